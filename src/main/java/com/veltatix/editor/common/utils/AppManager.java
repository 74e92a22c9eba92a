/*
 * Keeps one process-wide stack of Activity instances that callers push and remove themselves, and
 * finishes activities by identity, by class or from the top. It also starts activities with
 * optional extras and flags, and closes the whole app after two back presses. The stack is static
 * and shared by every caller. Push order is stack order: the last activity pushed is the top that
 * getTopActivity and finishTopActivity act on. Finishing through this class also takes the
 * activity out of the stack.
 */
package com.veltatix.editor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Stack;

/**
 * Activity管理工具类
 */
public class AppManager {
    /**
     * Static, so it is shared by all callers; lastElement() is the most recently pushed entry.
     */
    private static Stack<Activity> activities = new Stack<>();
    /**
     * Created when the class loads, so getInstance normally returns this object and the null check
     * there is only a fallback.
     */
    private static volatile AppManager instance = new AppManager();
    /**
     * Starts at 0, so the first exitApp call is always more than 2000 ms later and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    private AppManager() {
    }

    /**
     * Returns the live stack itself, so any change a caller makes also changes what this manager
     * tracks.
     */
    public static Stack<Activity> getActivityStack() {
        return activities;
    }

    /**
     * 获取AppManager实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 获取栈中Activity数量
     */
    public int getActivityCount() {
        return activities != null ? activities.size() : 0;
    }

    /**
     * There is no duplicate check, so pushing the same activity twice stores it twice.
     */
    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * 获得当前栈顶Activity
     */
    public Activity getTopActivity() {
        if (activities == null || activities.size() == 0) {
            return null;
        }
        return activities.lastElement();
    }

    /**
     * 结束除指定类之外的所有Activity，cls为空时结束栈顶Activity
     */
    public void finishAllExcept(Class<?> cls) {
        // A null class does not mean "finish all"; only the top activity is finished.
        if (cls == null) {
            finishTopActivity();
            return;
        }
        // Walks from the top down, so removing index i does not shift the entries still to visit.
        // Matching is by canonical name, and entries whose name is null or empty are kept. For
        // example, with [Main, Edit, Preview] and cls = Main, Preview and Edit are finished and
        // only Main remains.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity == null) {
                continue;
            }
            String canonical = activity.getClass().getCanonicalName();
            if (!TextUtils.isEmpty(canonical) && !canonical.equals(cls.getCanonicalName())) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 结束当前栈顶Activity
     */
    public void finishTopActivity() {
        if (activities == null || activities.size() == 0) {
            return;
        }
        Activity activity = activities.lastElement();
        finishActivity(activity);
    }

    /**
     * 退出Activity
     */
    public void finishActivity(Activity activity) {
        // The activity is removed first, and finish() is skipped if it is already finishing, so it
        // is not asked to finish twice.
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 根据Activity对象删除堆栈里的Activity
     */
    public void removeActivity(Activity activity) {
        // Only untracks the activity without finishing it, for one that is already closing by
        // itself.
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * 根据Activity类退出Activity
     */
    public void finishActivityByClass(Class<?> cls) {
        // 倒序遍历，finishActivity会从栈中移除元素
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Uses exact class equality, so subclasses of cls do not match.
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 退出所有Activity
     */
    public void finishAllActivities() {
        // The size is read once and entries are finished without removal, so indexes stay stable;
        // clear() afterwards empties the stack in one step.
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 启动Activity
     */
    public void startActivity(Activity baseActivity, Class<? extends Activity> targetActivity) {
        startActivityWithExtras(baseActivity, targetActivity, null);
    }

    public void startActivityWithExtras(Activity baseActivity, Class<? extends Activity> targetActivity, Bundle bundle) {
        // A null bundle starts the target with no extras.
        Intent intent = new Intent(baseActivity, targetActivity);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        baseActivity.startActivity(intent);
    }

    /**
     * 通过Context启动Activity，context为空时不做处理
     */
    public void startActivityFromContext(Context context, Class<? extends Activity> targetActivity, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, targetActivity);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * @param requestCode  requestCode
     */
    public void startActivityForResult(Activity baseActivity, Class<? extends Activity> targetActivity, Bundle bundle, int requestCode) {
        // Delegates with clear-top off.
        startActivityForResultWithFlags(baseActivity, targetActivity, bundle, false, requestCode);
    }

    /**
     * @param FLAG_CLEAR_TOP 是否添加 FLAG_ACTIVITY_CLEAR_TOP
     */
    public void startActivityForResultWithFlags(Activity baseActivity, Class<? extends Activity> targetActivity, Bundle bundle, boolean FLAG_CLEAR_TOP, int requestCode) {
        Intent intent;
        intent = new Intent(baseActivity, targetActivity);
        if (FLAG_CLEAR_TOP) {
            // setFlags replaces any flags on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        baseActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断该Activity是不是在栈顶
     */
    public boolean isTopActivity(Class<?> cls) {
        Activity activity = getTopActivity();
        // Compares full class names, so it is false for a null class, an empty stack or a
        // subclass.
        return cls != null && activity != null && cls.getName().equals(activity.getClass().getName());
    }

    /**
     * 设置返回结果并结束Activity
     */
    public void setResultAndFinish(Intent intent, Activity activity, Bundle intentBundle) {
        // The result code is always RESULT_OK, and finishing goes through finishActivity, so the
        // activity also leaves the stack.
        intent.putExtras(intentBundle);
        activity.setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().finishActivity(activity);
    }

    public int getStackSize() {
        return activities == null ? 0 : activities.size();
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        // A press more than 2000 ms after the last recorded one shows a toast and records the
        // time; a closer press exits. For example, presses at 10000 ms and 11500 ms (gap 1500)
        // exit, while a second press at 12500 ms (gap 2500) only shows the toast again. Exceptions
        // during exit are ignored.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(context.getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            try {
                finishAllActivities();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception e) {
            }
        }
    }

}
