/*
 * Launches the system camera and shrinks the resulting photo. startCamera and startFrontCamera
 * give the camera a timestamped JPEG path in the image cache folder and return its Uri. The caller
 * keeps that Uri and, once the result arrives, passes it to compress or compressToFile. Those
 * first decode at reduced resolution (scaleBitmap, aiming near 720×1280), then lower JPEG quality
 * in steps until the bytes fit maxSize (compressBitmap). The File-based path also undoes EXIF
 * rotation with loadBitmap, and the public compress methods recycle the bitmap they encode.
 */
package com.talbeza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraUtils {

    public static Uri startCamera(Activity act, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mainDir = CacheFileUtils.getOtherExDir(act, CacheFileUtils.CACHE_IMG);
        if(mainDir == null) {
            return null;
        }
        File tempFile = new File(mainDir, "cameraImg_" + System.currentTimeMillis() + ".jpg");
        Uri imgUri = Uri.fromFile(tempFile);
        //为拍摄的图片指定一个存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        if (intent.resolveActivity(act.getPackageManager()) != null) {
            act.startActivityForResult(intent, requestCode);
            return imgUri;
        } else {
            return null;
        }
    }

    /**
     * No EXTRA_OUTPUT is set, so nothing here records a file location and the result comes back
     * only through the result intent; nothing starts when no app handles the intent.
     */
    public static void startCameraNormal(Activity act, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(act.getPackageManager()) != null) {
            act.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * 启动前置摄像头
     *
     * @param activity FrontActivity
     * @param requestCode 响应码
     */
    public static Uri startFrontCamera(Activity activity, int requestCode) {
        // Uses the app's external files directory rather than the SD-card folder that startCamera
        // uses; the returned Uri is where the photo is expected.
        File file = activity.getExternalFilesDir(null);
        File fileTypeDir = new File(file, CacheFileUtils.CACHE_IMG);
        if (!fileTypeDir.exists()) {
            fileTypeDir.mkdir();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);// 调用前置摄像头
        intent.putExtra("autofocus", true);// 自动对焦
        intent.putExtra("fullScreen", false);// 非全屏
        intent.putExtra("showActionIcons", false);
        File tempFile = new File(fileTypeDir, "cameraImg_" + System.currentTimeMillis() + ".jpg");
        Uri imgUri = Uri.fromFile(tempFile);
        //为拍摄的图片指定一个存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        activity.startActivityForResult(intent, requestCode);
        return imgUri;
    }

    /**
     * 质量压缩方法
     */
    public static Bitmap compressImageToBitmap(Bitmap bitmap, Uri fileUri, int maxSize) {
        // The input bitmap is recycled once encoded, so callers must not reuse it; the result is a
        // new bitmap decoded from the compressed JPEG bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressBitmap(bitmap, maxSize, baos);
        bitmap.recycle();
        // 把压缩后的数据存放到bais中
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    private static void compressBitmap(Bitmap bitmap, long maxSize, ByteArrayOutputStream baos) {
        // Quality starts at 100 and drops by 10 while the output exceeds maxSize bytes: 100, 90,
        // …, 0. baos is reset before each re-encode so it holds only the latest attempt.
        int options = 100;
        // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        Log.e("Test", "options::" + options);
        Log.e("Test", "size::" + baos.size());
        while (baos.size() > maxSize) {
            // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
            // The break comes after the quality-0 attempt, so the bytes left in baos can still
            // exceed maxSize.
            if (options < 0) break;
            // 重置baos即清空baos
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.e("Test", "options::" + options);
            Log.e("Test", "size::" + baos.size());
        }
    }

    public static String compressBitmapToFile(Bitmap bitmap, Uri fileUri, long maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressBitmap(bitmap, maxSize, baos);
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileUri.getPath());
            fos.write(baos.toByteArray());
            return fileUri.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Same encoding and recycling as the Uri overload, but writes to a File and returns its
     * absolute path.
     */
    public static String compressBitmapToFile(Bitmap bitmap, File fileUri, long maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressBitmap(bitmap, maxSize, baos);
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileUri);
            fos.write(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileUri.getAbsolutePath();
    }

    /**
     * Decodes the photo at reduced size through the content resolver, then quality-compresses it
     * in memory; throws FileNotFoundException if the Uri cannot be opened.
     */
    public static Bitmap compress(Context ctx, Uri fileUri, int maxSize) throws FileNotFoundException {
        Bitmap bitmap = scaleBitmap(ctx, fileUri);
        return compressImageToBitmap(bitmap, fileUri, maxSize);
    }

    /**
     * Reads and then overwrites the same file, so the original photo is replaced by the scaled,
     * compressed version.
     */
    public static String compressToFile(Context ctx, Uri fileUri, long maxSize) throws FileNotFoundException {
        Bitmap bitmap = scaleBitmap(ctx, fileUri);
        return compressBitmapToFile(bitmap, fileUri, maxSize);
    }

    /**
     * Reads fromFile, applies EXIF rotation through the File overload of scaleBitmap and writes to
     * toFile; fromFile is left unchanged when the two differ.
     */
    public static String compressToFile(File fromFile, File toFile, long maxSize) throws FileNotFoundException {
        Bitmap bitmap = scaleBitmap(fromFile);
        return compressBitmapToFile(bitmap, toFile, maxSize);
    }

    /**
     * 将图片尺寸压缩
     */
    private static Bitmap scaleBitmap(Context ctx, Uri fileUri) throws FileNotFoundException {
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only options.outWidth and outHeight without allocating pixels. The
        // stream is then closed and reopened because the first decode consumed it.
        options.inJustDecodeBounds = true;
        InputStream in = ctx.getContentResolver().openInputStream(fileUri);
        BitmapFactory.decodeStream(in, null, options);
        FileUtils.close(in);
        int w = options.outWidth;
        int h = options.outHeight;
        Log.e("Test", "w::" + w);
        Log.e("Test", "h::" + h);
        // 目标尺寸为1280 * 720
        float hh = 1280f;
        float ww = 720f;
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // Sample factor: images at least as wide as tall and wider than 720 divide the width by
        // 720; taller images over 1280 divide the height by 1280, truncated. A 4000×3000 photo
        // gives 5, a 3000×4000 one gives 3, and smaller images stay at 1.
        if (w >= h && w > ww) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            // 如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / hh);
        }
        // be=1表示不缩放
        if (be <= 0) be = 1;
        // 设置缩放比例
        options.inSampleSize = be;
        // 再次开始读入图片
        options.inJustDecodeBounds = false;
        in = ctx.getContentResolver().openInputStream(fileUri);
        // The second decode applies inSampleSize; this overload applies no EXIF rotation.
        Bitmap newBitmap = BitmapFactory.decodeStream(in, null, options);
        FileUtils.close(in);
        Log.e("Test", "newBitmapWid::" + newBitmap.getWidth());
        Log.e("Test", "newBitmapHgt::" + newBitmap.getHeight());
        return newBitmap;
    }

    /**
     * 将图片尺寸压缩
     */
    private static Bitmap scaleBitmap(File fileUri) {
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only reads the size and returns no pixels; the
        // variable is reassigned below.
        Bitmap newBitmap = BitmapFactory.decodeFile(fileUri.getAbsolutePath(), options);
        int w = options.outWidth;
        int h = options.outHeight;
        Log.e("Test", "w::" + w);
        Log.e("Test", "h::" + h);
        float hh = 1280f;
        float ww = 720f;
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        if (w >= h && w > ww) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            // 如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / hh);
        }
        // be=1表示不缩放
        if (be <= 0) be = 1;
        // 设置缩放比例
        options.inSampleSize = be;
        // 再次开始读入图片
        options.inJustDecodeBounds = false;
        newBitmap = BitmapFactory.decodeFile(fileUri.getAbsolutePath(), options);
        Log.e("Test", "newBitmapWid::" + newBitmap.getWidth());
        Log.e("Test", "newBitmapHgt::" + newBitmap.getHeight());
        // File-based decoding is then rotated according to EXIF, so the written file is upright.
        newBitmap = loadBitmap(fileUri.getAbsolutePath(), newBitmap, true);
        return newBitmap;
    }

    /**
     * 一般来说拍摄的图片是旋转的，这里将图片旋转会来
     *
     * @param turnRound 图片是否需要滚回来   true:需要按照图片方向旋转回来
     */
    public static Bitmap loadBitmap(String filePath, Bitmap bitmap, boolean turnRound) {
        // When turnRound is false, the bitmap is returned untouched.
        if (!turnRound) return bitmap;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int degree = 0;
        // Only the three pure rotation orientations change the bitmap. Mirrored, normal or
        // undefined orientations, or an EXIF read failure, leave degree at 0 and return the input.
        if (exif != null) {
            //exif.TAG_ORITATION,代表方向
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        if (degree != 0) {
            // 旋转图片
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // createBitmap returns a new rotated bitmap whose width and height swap for 90 and 270
            // degrees.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

}
