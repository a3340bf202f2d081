/*
 * Hashes a password salted with the user name into an MD5 hex string through UtilMD5.
 */
package com.talbeza.utils;

import com.lanlavio.helper.util.UtilMD5;

import java.security.NoSuchAlgorithmException;

/**
 * 密码加密
 */
public class SecurityUtil {

    /**
     * 以用户名为盐的MD5:md5(pwd + "{" + user + "}"),小写十六进制
     */
    public static String md5(String user, String pwd) throws NoSuchAlgorithmException {
        try {
            return UtilMD5.MD5Encode(pwd + "{" + user + "}", "UTF-8");
        } catch (Exception e) {
            // Any failure from the helper is rethrown wrapped as the one checked type that callers
            // already handle.
            throw new NoSuchAlgorithmException(e);
        }
    }
}
