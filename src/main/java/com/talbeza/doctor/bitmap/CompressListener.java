/*
 * Callbacks for an image compression result: the output path on success or a message on failure.
 */
package com.talbeza.doctor.bitmap;

public interface CompressListener {
	void onSuccess(String path);
	void onFaild(String msg);
}
