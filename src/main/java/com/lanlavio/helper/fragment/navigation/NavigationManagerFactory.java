/*
 * Builds a NavigationManager for a given activity and picks the implementation by fragment type.
 * create uses platform android.app.Fragment in a container view, createV4 uses androidx fragments
 * in a container view, and createV4Pager works from a ViewPager. The private constructor leaves
 * only the static methods.
 */
package com.lanlavio.helper.fragment.navigation;

import android.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.lanlavio.helper.activity.AppActivity;

public final class NavigationManagerFactory {

    private NavigationManagerFactory() {
    }

    public static NavigationManager<Fragment> create(AppActivity activity, int containerViewId) {
        return new FragmentNavigationManager(activity, containerViewId);
    }

    public static NavigationManager<androidx.fragment.app.Fragment> createV4(AppActivity activity, int containerViewId) {
        return new SupportFragmentNavigationManager(activity, containerViewId);
    }

    public static NavigationManager<androidx.fragment.app.Fragment> createV4Pager(AppActivity activity, ViewPager pager) {
        return new ViewPagerNavigationManager(activity, pager);
    }
}
