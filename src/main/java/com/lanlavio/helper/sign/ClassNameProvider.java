package com.lanlavio.helper.sign;

/**
 *  提供要探测的类名
 */
public class ClassNameProvider {

    /**
     * 获取目标类名
     *
     * @return {@link String}
     */
    public static String getTargetClassName() {
        return "com.lanlavio.helper.sign.t";
    }
}
