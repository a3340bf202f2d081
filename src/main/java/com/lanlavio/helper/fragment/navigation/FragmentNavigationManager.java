/*
 * Switches which platform Fragment is visible in one container view by hiding every known fragment
 * and showing the target in one transaction. Fragments are registered by class or instance in
 * fragmentMap and created through UtilInstance the first time they are shown by class.
 * fragmentList is rebuilt after every map change, so callback indices follow insertion order.
 * currentFragment tracks the visible fragment, which onSaveInstanceState writes under "cf" and
 * show(Bundle) reads back. Most failures are caught and ignored.
 */
package com.lanlavio.helper.fragment.navigation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.lanlavio.helper.activity.AppActivity;
import com.lanlavio.helper.sign.SignVerifier;
import com.lanlavio.helper.util.UtilInstance;

import java.util.ArrayList;

class FragmentNavigationManager extends NavigationManager<Fragment> {
    private FragmentManager fragmentManager;
    private int containerId;
    private Fragment currentFragment;

    public FragmentNavigationManager(AppActivity activity, int containerViewId) {
        // The fields are assigned only when verifySignature returns true; otherwise
        // fragmentManager stays null.
        if (SignVerifier.verifySignature(this)) {
            this.fragmentManager = activity.getFragmentManager();
            this.containerId = containerViewId;
        }
    }

    public NavigationManager<Fragment> addFragment(Fragment... fragment) {
        for (int i = 0; i < fragment.length; i++) {
            try {
                // Keyed by runtime class, so a second instance of the same class replaces the
                // first but keeps the original map position. A null element throws on getClass and
                // is skipped.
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
                // Stores a placeholder. Re-adding a class that already has an instance keeps
                // that instance.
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
            // A registered instance is reused. A null placeholder is instantiated and stored in
            // place. An unknown class is instantiated and appended at the end of the map.
            if (fragmentMap.containsKey(clazz)) {
                object = fragmentMap.get(clazz);
                if (object == null) {
                    // If instantiation throws, the outer catch leaves object null, so load throws
                    // on it and the stack trace is printed.
                    object = UtilInstance.Instance(clazz);
                    try {
                        fragmentMap.put(clazz, object);
                        notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            } else {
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
            // If the instance is not found but its class is already mapped, the put replaces the
            // old instance under that key.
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
        // Position follows map insertion order. For example, after addFragment(A.class, B.class),
        // show(1) shows B. An out-of-range index throws IndexOutOfBoundsException to the caller.
        show((Class<? extends Fragment>) new ArrayList<>(fragmentMap.keySet()).get(index));
    }

    @Override
    public boolean show(Bundle savedInstanceState) {
        boolean result = false;
        if (savedInstanceState != null) {
            // Reads back the fragment that the FragmentManager restored under the key written by
            // onSaveInstanceState.
            currentFragment = fragmentManager.getFragment(savedInstanceState, "cf");

            result = currentFragment != null;
        }
        if (result) {
            // Going through show(Fragment) registers a restored instance that is not in the map
            // before showing it. A false result (null bundle or nothing saved) lets the caller
            // show a default.
            show(currentFragment);
        }
        return result;
    }

    protected void load(Fragment object) throws Exception {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The target is hidden here too. The show added afterwards in the same transaction leaves
        // it visible.
        for (Fragment i : fragmentMap.values()) {
            if (i != null) {
                transaction.hide(i);
            }
        }

        // An already-added fragment is only shown. A new one is added to containerId, so each
        // instance is added at most once.
        if (object.isAdded()) {
            transaction.show(object);
        } else {
            transaction.add(containerId, object).show(object);
        }
        // Committing with state loss allowed means switching does not throw after state is saved,
        // but such a change may not survive recreation.
        transaction.commitAllowingStateLoss();

        try {
            // The index comes from fragmentList, so it matches show(int) positions. A null
            // callback throws, and the catch ignores it.
            navigationCallBack.onNavigationChange(object, fragmentList.indexOf(object));
        } catch (Exception e) {

        }
        currentFragment = object;
    }

    protected void notifyDataSetChanged() {
        // Rebuilt in full rather than patched, so order and placeholders always match fragmentMap.
        fragmentList.clear();
        fragmentList.addAll(fragmentMap.values());
    }

    @SuppressWarnings("unchecked")
    @Override
	public void remove(Class<? extends Fragment>... classes) {
        // All removals share one transaction, committed after the loop.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < classes.length; i++) {
            try {
                // The transaction remove runs before the map entry is dropped. If it throws, that
                // class keeps its entry and the loop moves on.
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
            // Saves under the same "cf" key that show(Bundle) reads. Failures are ignored.
            fragmentManager.putFragment(outState, "cf", currentFragment);
        } catch (Exception e) {

        }
    }
}
