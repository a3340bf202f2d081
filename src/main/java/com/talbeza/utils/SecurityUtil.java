package com.talbeza.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密
 */
public class SecurityUtil {

    /**
     * 以用户名为盐的MD5:md5(pwd + "{" + user + "}"),小写十六进制
     */
    public static String md5(String user, String pwd) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes;
        try {
            bytes = digest.digest((pwd + "{" + user + "}").getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new NoSuchAlgorithmException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
