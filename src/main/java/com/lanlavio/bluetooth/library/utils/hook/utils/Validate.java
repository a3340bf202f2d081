/*
 * Throws IllegalArgumentException with a String.format-built message whenever the given condition
 * is false.
 */
package com.lanlavio.bluetooth.library.utils.hook.utils;

public class Validate {

    public static void isTrue(final boolean expression, final String message,
            final Object... values) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }

}
