/*
 * Keeps a process-wide static stack of live activities, so the app can find the top one, finish
 * activities by instance or class, or close them all. AppActivity pushes each instance in onCreate
 * and removes it in onDestroy. init must run before any other method, since every method
 * dereferences the field that init creates.
 */
package com.lanlavio.helper.activity;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity堆栈管理器
 *
 */
public class ActivityStack {

    /**
     * Null until init runs, and null again after release.
     */
    private static Stack<Activity> activityStack;

    /**
     * 初始化栈 栈的作用是管理app的activity，方便退出或结束时使用
     */
    public static void init() {
        // Repeated calls keep the existing stack and its contents.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
    }

    /**
     * 获取栈
     */
    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 获取栈的大小
     */
    public static int getActivityStackSize() {
        return activityStack.size();
    }

    /**
     * 入栈
     */
    public static Activity pushActivity(Activity activity) {
        return activityStack.push(activity);
    }

    /**
     * 移除
     */
    public static boolean removeActivity(Class<? extends Activity> activity) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity act = activityStack.get(i);
            if (act != null && act.getClass().equals(activity)) {
                activityStack.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 返回栈顶的Activity
     */
    public static Activity getTopActivity() {
        return activityStack.peek();
    }

    /**
     * 出栈
     */
    public static boolean popActivity() {
        // Removes and finishes the top activity; pop throws EmptyStackException on an empty stack,
        // and the method always returns false.
        activityStack.pop().finish();
        return false;
    }

    /**
     * 结束一个Activity，并移除它
     */
    public static void finishActivity(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }

    /**
     * 根据类名，结束Activity，并在栈中移除它
     */
    public static void finishActivity(Class<? extends Activity> className) {
        // Uses the iterator's own remove so entries can be dropped while walking; matching is by
        // exact class, so subclasses of className are left alone, and any exception ends the walk
        // silently.
        Iterator<Activity> iterator = activityStack.iterator();
        try {
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().equals(className)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void finishActivitys(Class... classes) {
        for (int i = 0; i < classes.length; i++) {
            finishActivity(classes[i]);
        }
    }

    /**
     * 关闭全部Activity，并移除它们
     */
    public static void finishAllActivity() {
        // 从栈顶向下遍历，移除元素后不会跳过后面的元素
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Null slots are skipped and left in place.
            if (activityStack.get(i) != null) {
                activityStack.remove(i).finish();
            }
        }
    }

    /**
     * 结束Activity，保留一个类名
     */
    public static void retainActivity(Class<? extends Activity> activity) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity act = iterator.next();
            // Every activity whose exact class differs is removed and finished, so all instances
            // of the kept class survive, however many there are.
            if (!act.getClass().equals(activity)) {
                iterator.remove();
                act.finish();
            }
        }
    }

    /**
     * 判断堆栈中是否存在指定类名的Activity
     *
     * @param clzz Activity.class
     * @return true 代表存在这个Activity
     */
    public static boolean hasActivity(Class<? extends Activity> clzz) {
        for (int i = 0; i < activityStack.size(); i++) {
            // Compares Class objects by identity, so only the exact class counts, not its
            // subclasses.
            if (activityStack.get(i).getClass() == clzz) {
                return true;
            }
        }
        return false;
    }

    /**
     * 释放内存
     */
    public static void release() {
        // After this, every method except init throws NullPointerException until init runs again.
        activityStack.clear();
        activityStack = null;
    }
}
