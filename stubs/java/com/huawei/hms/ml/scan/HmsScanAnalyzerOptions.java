// Stand-in for the HMS scan kit (Huawei's SDK, not served by any registry): decode options.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

	/** Photo mode (a still image): decode harder, as zxing's TRY_HARDER. */
	public final boolean photoMode;

	private HmsScanAnalyzerOptions(boolean photoMode) {
		this.photoMode = photoMode;
	}

	public static class Creator {
		private boolean photoMode;

		public Creator setPhotoMode(boolean photoMode) {
			this.photoMode = photoMode;
			return this;
		}

		public HmsScanAnalyzerOptions create() {
			return new HmsScanAnalyzerOptions(photoMode);
		}
	}
}
