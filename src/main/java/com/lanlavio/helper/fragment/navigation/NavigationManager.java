/*
 * Declares the shared state and operations for a navigator that shows one fragment of type T at a
 * time. fragmentMap holds registered fragments keyed by class, and fragmentList mirrors its values
 * in the same order. Subclasses show a fragment by class, instance or position, notify a callback,
 * and save or restore the visible fragment through a Bundle.
 */
package com.lanlavio.helper.fragment.navigation;

import android.os.Bundle;

import com.lanlavio.helper.sign.Keep;
import com.lanlavio.helper.sign.KeepMembers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@Keep
@KeepMembers
public abstract class NavigationManager<T> {
    protected OnNavigationChangeCallBack<T> navigationCallBack;
    protected List<T> realList = new ArrayList<>();

    protected LinkedHashMap<Class<?>, T> tempList = new LinkedHashMap<>();
    /**
     * One entry per class, in insertion order. A null value means the class is registered but has
     * no instance yet; that order is the index used by show(int).
     */
    protected LinkedHashMap<Class<?>, T> fragmentMap = new LinkedHashMap<>();
    /**
     * Copy of fragmentMap values, including null placeholders, rebuilt by notifyDataSetChanged so
     * that indexOf matches map positions.
     */
    protected List<T> fragmentList = new ArrayList<>();
    protected Class<?> currentClass;

    public abstract NavigationManager<T> addFragment(Class<? extends T>... classes);

    public abstract NavigationManager<T> addFragment(T... objects);

    public abstract void show(Class<? extends T> clazz);

    public abstract void show(T object);

    public abstract void show(int index);

    protected abstract void load(T object) throws Exception;

    public abstract void remove(Class<? extends T>... classes);

    protected abstract void notifyDataSetChanged();

    public abstract void setOnNavigationChangeCallBack(OnNavigationChangeCallBack<T> callBack);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract boolean show(Bundle savedInstanceState);
}
