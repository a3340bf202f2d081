// Stand-in for the HMS scan kit (Huawei's SDK, not served by any registry): one decoded code, its text and format.
package com.huawei.hms.ml.scan;

public class HmsScan {

	/** All formats (zxing's formats: QR, Data Matrix, PDF417, Aztec and the 1D codes). */
	public static final int ALL_SCAN_TYPE = 0;

	public String originalValue;
	private final String format;

	public HmsScan(String originalValue, String format) {
		this.originalValue = originalValue;
		this.format = format;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	/** zxing's BarcodeFormat name, e.g. QR_CODE */
	public String getFormat() {
		return format;
	}
}
