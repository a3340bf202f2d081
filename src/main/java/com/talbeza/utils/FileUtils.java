/*
 * Stream helpers for reading a text file into one string, copying a file, and closing streams
 * while swallowing IOException. readFile and copyFile close through close in finally blocks, and
 * CameraUtils also uses close.
 */
package com.talbeza.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

//文件工具类
public class FileUtils {

    public static String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String str;
            // readLine strips line terminators, so lines are rejoined with '\n' and the final one
            // removed: a file of "a\r\nb\n" yields "a\nb". Any failure, including a missing file,
            // returns null rather than partial text.
            while ((str = reader.readLine()) != null) {
                sb.append(str).append('\n');
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * Null-safe; a failing close is only printed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyFile(File copyFile, File pasteFile) {
        FileInputStream fis = null;
        OutputStream fos = null;
        try {
            // Copies in 8 KB chunks and overwrites pasteFile. On any error the partly written copy
            // is closed and deleted, and errors are printed, not thrown.
            fis = new FileInputStream(copyFile);
            fos = new FileOutputStream(pasteFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                close(fos);
                pasteFile.delete();
            }
        } finally {
            close(fis);
            close(fos);
        }
    }


}
