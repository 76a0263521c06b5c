/*
 * Keeps one process-wide stack of activities, pushed by callers and finished from the top down.
 * Every method works on the same static Stack, so all callers of getInstance share its entries.
 * Each removal goes through popActivity, which both drops the entry and calls finish().
 */
package com.lorlavio.modularapp.util;

import android.app.Activity;

import java.util.Stack;

/**
 *
 * Description : 堆栈管理类（用于创建，移除，跟踪堆栈对象）
 */
public class JSSActivityManager {
    private static JSSActivityManager            instance;
    private static Stack<Activity>               activityStack  = new Stack<>();

    public static JSSActivityManager getInstance() {
        if (instance == null) {
            // 构造函数
            instance = new JSSActivityManager();
        }
        return instance;
    }

    /**
     * Removes the first matching entry, then finishes it. A null argument is ignored, and any
     * exception is only printed.
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            try {
                activityStack.remove(activity);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The last element is the most recently pushed activity. On an empty stack this returns null,
     * which ends the pop loops below.
     */
    public Activity currentActivity() {
        if (activityStack != null) {
            if(activityStack.empty()){
                return null;
            }
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * There is no duplicate check, so an activity pushed twice needs two pops to leave the stack.
     */
    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 关闭除指定类外的Activity
     * @param targetClass
     */
    public void popAllActivityExceptOne(Class targetClass) {
        // Finishes activities from the top until the top's class name equals the target's. If the
        // target is absent, the stack is emptied. Example: with [A, B, C] and target A, C and then
        // B are finished and A stays.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().getName().equals(targetClass.getName())) {
                break;
            }
            popActivity(activity);
        }
    }

    public void popAllActivityExceptOne(String name) {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().getName().equals(name)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * 关闭除指定类外的Activity并销毁该Activity
     * @param targetClass
     */
    public void popAllActivityExceptOne2(Class targetClass) {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().getName().equals(targetClass.getName())) {
                break;
            }
            popActivity(activity);
        }
        // After the loop the target, if it was found, is on top and is finished too. On an empty
        // stack currentActivity is null, and popActivity ignores it.
        Activity activity = currentActivity();
        popActivity(activity);
    }

    public void removeAllActivity() {
        try {
            // Walks indices downward, so each removal only shifts entries that have already been
            // handled.
            for (int i = activityStack.size()-1; i >=0; i--) {
                Activity activity = activityStack.get(i);
                popActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**关闭除了栈顶的Activity**/
    public void removeAllActivityExceptTop() {
        try {
            // Starting at size-2 skips the top entry, so with zero or one entry nothing is
            // finished.
            for (int i = activityStack.size()-2; i >=0; i--) {
                Activity activity = activityStack.get(i);
                popActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getActivityByClass(Class targetClass) {
        if (activityStack == null) {
            return null;
        }
        // Searches from the top, so the most recently pushed instance of the class is returned.
        for (int i = activityStack.size()-1; i >=0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().getName().equals(targetClass.getName())) {
                return activity;
            }
        }
        return null;
    }

    public boolean isCurrentActivity(Class clazz) {
        if (currentActivity() == null) {
            return false;
        } else {
            // Compares with endsWith on the full class names rather than with equals.
            return currentActivity().getClass().getName().endsWith(clazz.getName());
        }
    }
}
