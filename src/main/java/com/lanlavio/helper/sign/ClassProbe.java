/*
 * Reports whether the class named by ClassNameProvider can be loaded; any exception from the
 * lookup yields false.
 */
package com.lanlavio.helper.sign;

/**
 * 检测目标类是否存在
 */
public final class ClassProbe {

    /**
     * 存在
     * @return boolean
     */
    public static boolean isPresent() {
        try {
            Class.forName(ClassNameProvider.getTargetClassName());
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
