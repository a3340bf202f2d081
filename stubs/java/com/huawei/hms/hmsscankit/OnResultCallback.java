// Stand-in for the HMS scan kit (Huawei's SDK, not served by any registry): continuous-scan result listener.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
	void onResult(HmsScan[] result);
}
