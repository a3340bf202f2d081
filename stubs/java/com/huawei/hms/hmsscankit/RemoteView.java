// Stand-in for the HMS scan kit (Huawei's SDK, not served by any registry): the camera scan view. There is no
// camera here: it is a plain FrameLayout that keeps the scan box, the paused/resumed state and the torch state;
// continuous results come only from a camera, so the callback is held but never fed.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {

	private final Rect boundingBox;
	private OnResultCallback callback;
	private boolean scanning = true;
	private boolean light;

	private RemoteView(Activity context, Rect boundingBox) {
		super(context);
		this.boundingBox = boundingBox;
	}

	public static class Builder {
		private Activity context;
		private Rect boundingBox;

		public Builder setContext(Activity context) {
			this.context = context;
			return this;
		}

		public Builder setBoundingBox(Rect rect) {
			this.boundingBox = rect;
			return this;
		}

		public Builder setFormat(int format, int... formats) {
			return this;
		}

		public RemoteView build() {
			return new RemoteView(context, boundingBox);
		}
	}

	public Rect getBoundingBox() {
		return boundingBox;
	}

	public void setOnResultCallback(OnResultCallback callback) {
		this.callback = callback;
	}

	public boolean isScanning() {
		return scanning;
	}

	public void pauseContinuouslyScan() {
		scanning = false;
	}

	public void resumeContinuouslyScan() {
		scanning = true;
	}

	public boolean getLightStatus() {
		return light;
	}

	public void switchLight() {
		light = !light;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
