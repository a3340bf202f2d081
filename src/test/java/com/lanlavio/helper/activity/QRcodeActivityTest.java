/*
 * Tests QRcodeActivity's album decoding and its scan view set-up. picture writes a 300×300 PNG to
 * the cache directory, drawn from a zxing QR matrix or left blank. pickAlbum builds a new
 * activity, starts the album pick and answers it with that file's URI. The checks that follow read
 * the result without idling, so decoding is done by the time receiveResult returns, and
 * ShadowMediaImages lets the picked file be decoded for real.
 */
package com.lanlavio.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics gives real pixel data for setPixel, compress and decoding; the extra shadow
 * replaces MediaStore.Images.Media.getBitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class QRcodeActivityTest {

	/**
	 * Keeps the last decoded text and the container that setScan fills.
	 */
	public static class ScanActivity extends QRcodeActivity {
		String scanned;
		FrameLayout box;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
			super.onCreate(savedInstanceState);
			box = new FrameLayout(this);
			setContentView(box);
			// Runs after setContentView, so the scan view is added to box, where the scan test
			// finds it as the first child.
			setScan(savedInstanceState, box, 250);
		}

		@Override
		public void onScan(String msg) {
			scanned = msg;
		}
	}

	private static Uri picture(String text, boolean withCode) throws Exception {
		int size = 300;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		if (withCode) {
			// The matrix is requested at the bitmap size, so x and y index the matrix and the
			// bitmap the same way.
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size; y++) {
					// Set cells are black and all other pixels white; the white fill above leaves
					// the plain picture blank.
					bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
		}
		// The name depends on withCode, so the coded and blank pictures never overwrite each
		// other.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr_" + withCode + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless and ignores the quality argument, so the decoder reads exactly the
		// pixels drawn.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	private static ScanActivity pickAlbum(Uri picture) {
		// Mounted storage is required: the no-SD test shows that startAlbum refuses without it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
		ScanActivity activity = controller.get();
		activity.startAlbum();
		ShadowActivity shadow = shadowOf(activity);
		// Robolectric records the pick instead of opening a gallery, so the test answers it by
		// hand.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the result to the activity with the pick's own request code and the file URI as
		// its data.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		return activity;
	}

	/** A QR picture made with zxing, picked from the album, reaches onScan as its text. */
	@Test
	public void albumQrPictureDecodesToItsText() throws Exception {
		ScanActivity activity = pickAlbum(picture("patient:101", true));
		assertEquals("patient:101", activity.scanned);
	}

	/** A picture without a code reports nothing. */
	@Test
	public void albumPictureWithoutCodeReportsNothing() throws Exception {
		// An all-white picture holds no code, so onScan is never called.
		assertNull(pickAlbum(picture("", false)).scanned);
	}

	/** Without an SD card the album does not open and a toast says so. */
	@Test
	public void noSdCardNoAlbum() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
		activity.startAlbum();
		// null means no activity was started for a result at all.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("未检测到SD卡", ShadowToast.getTextOfLatestToast());
	}

	/** setScan puts the scan view in the container, paused, with a centred square box; startScan resumes it. */
	@Test
	public void scanViewStartsPausedInContainer() {
		ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
		RemoteView view = activity.getRemoteView();
		assertSame(view, activity.box.getChildAt(0));
		assertFalse(view.isScanning());
		// The box is square, and its centre lies at half the display width; e.g. a 1080-pixel-wide
		// screen puts centerX at 540.
		assertEquals(view.getBoundingBox().width(), view.getBoundingBox().height());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, view.getBoundingBox().centerX());
		activity.startScan();
		assertTrue(view.isScanning());
		// Called while the light is off; the check below shows only that it turns the light on.
		activity.setFlashOperation();
		assertTrue(view.getLightStatus());
	}
}
