/*
 * Package-private holder of the key that SignVerifier hashes with the package name when ClassProbe
 * fails.
 */
package com.lanlavio.helper.sign;

class ReleaseKeyHolder {
    /**
     *  正式密钥
     */
    public static final String RELEASE_KEY = "d84be334c067bd91422c5c2d29ba616a";

    /**
     * 获取正式密钥
     *
     * @return {@link String}
     */
    public static final String getReleaseKey() {
        return RELEASE_KEY;
    }
}
