package com.lanlavio.helper.app;

/**
 * 页面生命周期的监听（AppInterface.setAppCycle 传入）
 */
public interface AppCycle {
}
