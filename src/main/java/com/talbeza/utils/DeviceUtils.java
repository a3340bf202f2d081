/*
 * Decodes a Base64 string into a Bitmap.
 */
package com.talbeza.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

//设备工具类，可用来管理设备相关
public class DeviceUtils {

    /**
     * Java里将Base64位编码转换成图片流的方法
     *
     * @param base64String  base编码的字符串
     * @return Bitmap
     */
    public static Bitmap stringToBitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            // Invalid Base64 throws and is caught, and bytes that are not a decodable image make
            // decodeByteArray return null, so callers must handle a null result.
            byte[] bitmapArray = Base64.decode(base64String, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
