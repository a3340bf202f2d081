package com.talbeza.doctor.main.permission;

/**
 * 应用内的权限申请结果，同库中的 com.lanlavio.helper.permission.PermissionsResultAction
 * （BaseActivity 以此类型区分两个 permission(...) 重载）
 */
public abstract class PermissionsResultAction extends com.lanlavio.helper.permission.PermissionsResultAction {
}
