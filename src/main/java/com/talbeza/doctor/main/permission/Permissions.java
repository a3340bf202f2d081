package com.talbeza.doctor.main.permission;

/**
 * 权限
 */
enum Permissions {
    /**
     * 权限已授予
     */
    GRANTED,
    /**
     * 权限已拒绝
     */
    DENIED,
    /**
     * 未找到权限
     */
    NOT_FOUND;
}
