/*
 * Same navigation scheme as the platform variant, built on androidx fragments and the activity's
 * support FragmentManager. Registration by class or instance fills fragmentMap, and show by class
 * creates missing instances through UtilInstance. load hides all fragments and shows the target in
 * one transaction, then reports its fragmentList index to the callback. The visible fragment is
 * saved under "cf" and restored by show(Bundle), and most errors are swallowed.
 */
package com.lanlavio.helper.fragment.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlavio.helper.activity.AppActivity;
import com.lanlavio.helper.sign.SignVerifier;
import com.lanlavio.helper.util.UtilInstance;

import java.util.ArrayList;

class SupportFragmentNavigationManager extends NavigationManager<Fragment> {
    protected FragmentManager fragmentManager;
    private int containerId;
    private Fragment currentFragment;

    public SupportFragmentNavigationManager(AppActivity activity, int containerViewId) {
        // fragmentManager and containerId are set only when verifySignature returns true.
        if (SignVerifier.verifySignature(this)) {
            this.fragmentManager = activity.getSupportFragmentManager();
            this.containerId = containerViewId;
        }
    }

    public NavigationManager<Fragment> addFragment(Fragment... fragment) {
        for (int i = 0; i < fragment.length; i++) {
            try {
                // Map keys are runtime classes, so re-adding the same class swaps the instance
                // without moving its position. A null element fails on getClass and is skipped.
                fragmentMap.put(fragment[i].getClass(), fragment[i]);
            } catch (Exception e) {

            }
        }
        notifyDataSetChanged();
        return this;
    }

    @SuppressWarnings("unchecked")
    public NavigationManager<Fragment> addFragment(Class<? extends Fragment>... fragmentClass) {
        for (int i = 0; i < fragmentClass.length; i++) {
            try {
                // A null value registers the class for lazy creation; an instance already stored
                // for it is kept.
                if (fragmentMap.get(fragmentClass[i]) == null) {
                    fragmentMap.put(fragmentClass[i], null);
                }
            } catch (Exception e) {

            }
        }
        notifyDataSetChanged();
        return this;
    }

    public void show(Class<? extends Fragment> clazz) {
        Fragment object = null;
        try {
            // Three cases: reuse a stored instance, fill a null placeholder in place, or create an
            // instance for an unknown class and append it.
            if (fragmentMap.containsKey(clazz)) {
                object = fragmentMap.get(clazz);
                if (object == null) {
                    object = UtilInstance.Instance(clazz);
                    try {
                        fragmentMap.put(clazz, object);
                        notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            } else {
                // If creation throws, object stays null, and load then throws and prints the
                // trace.
                object = UtilInstance.Instance(clazz);
                try {
                    fragmentMap.put(clazz, object);
                    notifyDataSetChanged();
                } catch (Exception e2) {

                }
            }
        } catch (Exception e) {
            // instantiation failed, object stays null
        }
        try {
            load(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Fragment object) {
        try {
            // Lookup is by value. An unseen instance whose class is already mapped replaces the
            // stored one under that class key.
            if (!fragmentMap.containsValue(object)) {
                fragmentMap.put(object.getClass(), object);
                notifyDataSetChanged();
            }
            load(object);
        } catch (Exception e) {

        }
    }

    @Override
    public void show(int index) {
        // Converts the index to a class through the key order. For example, with keys [A, B, C],
        // show(2) shows C. An invalid index throws IndexOutOfBoundsException.
        show((Class<? extends Fragment>) new ArrayList<>(fragmentMap.keySet()).get(index));
    }

    @Override
    public boolean show(Bundle savedInstanceState) {
        boolean result = false;
        if (savedInstanceState != null) {
            // Restores the fragment that the support FragmentManager kept under the "cf" key
            // written by onSaveInstanceState.
            currentFragment = fragmentManager.getFragment(savedInstanceState, "cf");

            result = currentFragment != null;
        }
        if (result) {
            // Routing through show(Fragment) registers the restored instance if needed. A false
            // result signals the caller to choose a start fragment.
            show(currentFragment);
        }
        return result;
    }

    protected void load(Fragment object) throws Exception {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every non-null instance is hidden, the target included. Its show later in the same
        // transaction wins.
        for (Fragment i : fragmentMap.values()) {
            if (i != null) {
                transaction.hide(i);
            }
        }
        // The shown fragment may no longer be stored in fragmentMap, so it is hidden as well.
        if (currentFragment != null && currentFragment != object && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }

        // New fragments are added to containerId once, and later calls only show them.
        if (object.isAdded()) {
            transaction.show(object);
        } else {
            transaction.add(containerId, object).show(object);
        }
        // State loss is allowed, so switching after onSaveInstanceState does not throw, but the
        // change may be lost on recreation.
        transaction.commitAllowingStateLoss();

        try {
            // The position comes from fragmentList and equals the map order. A missing callback is
            // ignored by the catch.
            navigationCallBack.onNavigationChange(object, fragmentList.indexOf(object));
        } catch (Exception e) {

        }
        currentFragment = object;
    }

    protected void notifyDataSetChanged() {
        // A full rebuild keeps null placeholders, so fragmentList positions line up with
        // fragmentMap keys.
        fragmentList.clear();
        fragmentList.addAll(fragmentMap.values());
    }

    @SuppressWarnings("unchecked")
    @Override
	public void remove(Class<? extends Fragment>... classes) {
        // Every listed class is removed in this single transaction, committed once at the end.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < classes.length; i++) {
            try {
                // If removing from the transaction throws, the map entry is kept and the loop
                // moves on to the next class.
                Fragment fragment = fragmentMap.get(classes[i]);
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                fragmentMap.remove(classes[i]);
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void setOnNavigationChangeCallBack(OnNavigationChangeCallBack<Fragment> callBack) {
        this.navigationCallBack = callBack;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // Writes the visible fragment under "cf", the key show(Bundle) expects. Errors are
            // ignored.
            fragmentManager.putFragment(outState, "cf", currentFragment);
        } catch (Exception e) {

        }
    }
}
