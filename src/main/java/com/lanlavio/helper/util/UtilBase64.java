package com.lanlavio.helper.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

/**
 * Reads a whole file into memory and returns it as Base64 with DEFAULT flags, which inserts line
 * breaks.
 */
public final class UtilBase64 {

    private UtilBase64() {
    }

    public static String encodeBase64File(String path) {
        try {
            File file = new File(path);
            FileInputStream inputFile = new FileInputStream(file);
            try {
                // The buffer size comes from the file length cast to int.
                byte[] buffer = new byte[(int) file.length()];
                inputFile.read(buffer);
                return Base64.encodeToString(buffer, Base64.DEFAULT);
            } finally {
                inputFile.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing file, gives an empty string rather than an exception.
            return "";
        }
    }
}
