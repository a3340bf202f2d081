/*
 * Package-private holder of the key that SignVerifier hashes with the package name when ClassProbe
 * succeeds.
 */
package com.lanlavio.helper.sign;

class DebugKeyHolder {

    /**
     *  debug密钥
     */
    public static final String DEBUG_KEY = "e41b113be5f174f298176daff1109bfe";

    /**
     * 获取debug密钥
     *
     * @return {@link String}
     */
    public static final String getDebugKey() {
        return DEBUG_KEY;
    }
}
