/*
 * Navigation over a ViewPager: each registered androidx fragment is one page, in fragmentMap order.
 * Pages are created lazily through UtilInstance, show by class, instance or position moves the
 * pager there, the callback hears every page change, and the current position is saved under "cf".
 */
package com.lanlavio.helper.fragment.navigation;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlavio.helper.activity.AppActivity;
import com.lanlavio.helper.util.UtilInstance;

import java.util.ArrayList;
import java.util.List;

class ViewPagerNavigationManager extends SupportFragmentNavigationManager {
    private ViewPager pager;
    private FragmentPagerAdapter adapter;

    public ViewPagerNavigationManager(AppActivity activity, ViewPager viewPager) {
        // The support manager sets fragmentManager only when verifySignature returns true; the
        // pager follows it. There is no container: the pager holds the pages.
        super(activity, 0);
        if (fragmentManager != null) {
            this.pager = viewPager;
        }
    }

    /**
     * The pager's adapter, made and attached on first use.
     */
    private FragmentPagerAdapter adapter() {
        if (adapter == null && pager != null) {
            adapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return fragmentAt(position);
                }

                @Override
                public int getCount() {
                    return fragmentMap.size();
                }

                @Override
                public long getItemId(int position) {
                    // Stable per class, so pages keep their fragments when others are removed.
                    return keys().get(position).getName().hashCode();
                }

                @Override
                public int getItemPosition(Object object) {
                    int index = fragmentList.indexOf(object);
                    return index < 0 ? PagerAdapter.POSITION_NONE : index;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // After recreation the FragmentManager hands back the restored fragment; the
                    // map keeps that instance.
                    Object item = super.instantiateItem(container, position);
                    if (fragmentMap.get(keys().get(position)) != item) {
                        fragmentMap.put(keys().get(position), (Fragment) item);
                        fragmentList.clear();
                        fragmentList.addAll(fragmentMap.values());
                    }
                    return item;
                }
            };
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    report(position);
                }
            });
        }
        return adapter;
    }

    private List<Class<?>> keys() {
        return new ArrayList<>(fragmentMap.keySet());
    }

    /**
     * The page's instance, created and stored on first use.
     */
    private Fragment fragmentAt(int position) {
        Class<?> clazz = keys().get(position);
        Fragment object = fragmentMap.get(clazz);
        if (object == null) {
            try {
                object = (Fragment) UtilInstance.Instance(clazz);
                fragmentMap.put(clazz, object);
                fragmentList.clear();
                fragmentList.addAll(fragmentMap.values());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    private void report(int position) {
        try {
            navigationCallBack.onNavigationChange(fragmentAt(position), position);
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    public NavigationManager<Fragment> addFragment(Class<? extends Fragment>... fragmentClass) {
        for (int i = 0; i < fragmentClass.length; i++) {
            try {
                if (!fragmentMap.containsKey(fragmentClass[i])) {
                    fragmentMap.put(fragmentClass[i], null);
                }
            } catch (Exception e) {
            }
        }
        notifyDataSetChanged();
        return this;
    }

    public void show(Class<? extends Fragment> clazz) {
        try {
            if (!fragmentMap.containsKey(clazz)) {
                fragmentMap.put(clazz, null);
                notifyDataSetChanged();
            }
            load(fragmentAt(keys().indexOf(clazz)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean show(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("cf")) {
            int index = savedInstanceState.getInt("cf");
            if (index >= 0 && index < fragmentMap.size()) {
                show(index);
                return true;
            }
        }
        return false;
    }

    protected void load(Fragment object) throws Exception {
        adapter();
        int index = fragmentList.indexOf(object);
        if (pager.getCurrentItem() == index) {
            // No page change, so the listener stays silent: report here.
            report(index);
        } else {
            pager.setCurrentItem(index, false);
        }
    }

    protected void notifyDataSetChanged() {
        fragmentList.clear();
        fragmentList.addAll(fragmentMap.values());
        try {
            adapter().notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void remove(Class<? extends Fragment>... classes) {
        for (int i = 0; i < classes.length; i++) {
            fragmentMap.remove(classes[i]);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // The pager position, under the same "cf" key the other managers use.
            outState.putInt("cf", pager.getCurrentItem());
        } catch (Exception e) {
        }
    }
}
