/*
 * Listener told which fragment became visible and its list position.
 */
package com.lanlavio.helper.fragment.navigation;

public interface OnNavigationChangeCallBack<T> {
    void onNavigationChange(T fragment, int index);
}
