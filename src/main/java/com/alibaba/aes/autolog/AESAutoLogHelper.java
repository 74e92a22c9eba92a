/*
 * Decides whether a click, list item click, radio check, dialog button or list choice, or
 * expandable-list click should be logged, and if so passes the page, a feature label, the view's
 * text and its xpath to AES.sendAutoLog. Every public track method checks in the same order: first
 * the global switch in isCommonCheckReturn, then ignore rules for the view or its class, then
 * getPage, which applies the activity and fragment allow rules. Some methods then apply a
 * double-click or 500 ms debounce filter. Exceptions inside the try blocks are caught and dropped,
 * so a failed lookup loses only that one event and leaves the host app's listener unaffected.
 */
package com.alibaba.aes.autolog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.util.AESUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * AES 组件(兼容 androidx)自动埋点入口
 */
public class AESAutoLogHelper {
    private static final String TAG = "AESAutoLogHelper";

    /**
     * Holds the last accepted event time per source hashCode, in elapsedRealtime milliseconds.
     * Only isDeBounceTrack reads and writes it, and only an accepted event updates it.
     */
    private static HashMap<Integer, Long> eventTimestamp = new HashMap<Integer, Long>();

    /**
     * Returns true when the same source (matched by hashCode) was accepted less than 500 ms
     * earlier. Example: a dialog accepted at 10,000 ms and clicked again at 10,300 ms gives 300 <
     * 500, so the click is suppressed and the stored time is not changed. A click at 10,600 ms is
     * then compared with 10,000, passes, and stores 10,600.
     */
    private static boolean isDeBounceTrack(Object source) {
        // elapsedRealtime keeps counting even if the wall clock is changed, so the gap between two
        // events cannot come out negative.
        long mCurrentClickTime = SystemClock.elapsedRealtime();
        Long lastEventTimestamp = eventTimestamp.get(source.hashCode());
        if (lastEventTimestamp != null && mCurrentClickTime - lastEventTimestamp < 500) {
            return true;
        }
        eventTimestamp.put(source.hashCode(), mCurrentClickTime);
        return false;
    }

    /**
     * view click 点击事件埋点
     * @param view
     */
    public static void trackViewOnClick(View view) {
        if (view == null) { return; }
        // Passes the view's pressed state as fromUserClick.
        trackViewOnClick(view, view.isPressed());
    }

    /**
     * view click 点击事件埋点
     * @param view
     */
    public static void trackViewOnClick(View view, boolean fromUserClick) {
        if (view == null) {
            return;
        }
        try {
            // This runs first, so when auto logging is globally off no ignore, page or
            // double-click lookups happen.
            if (isCommonCheckReturn()) {
                return;
            }

            //view 是否被忽略
            if (AESUtil.isViewIgnored(view)) {
                return;
            }

            // A null page ends tracking. That happens when the context is null, when no activity
            // can be resolved, or when the allow rules reject the activity or fragment.
            Object page = getPage(view);
            if (page == null) {
                return;
            }

            //双击控件过滤
            if (AESUtil.isDoubleClick(view)) {
                return;
            }

            // The resolved activity is sent as the page, and the feature, combined text and xpath
            // all come from the clicked view. The last argument is always null here.
            AES.sendAutoLog(page, AESUtil.getViewFeature(view), AESUtil.getTotalViewText(view), AESUtil.getXpath(view), null);
        } catch (Exception e) {
        }
    }

    /**
     * listView item 点击事件埋点
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position  The position of the view in the adapter.
     */
    public static void trackListView(AdapterView<?> parent, View view, int position) {
        // Uses the same gate order as trackViewOnClick, applied to the item view. The logged data
        // is taken from the item view alone, not from the parent or the position.
        if (view == null) { return; }
        try {
            if (isCommonCheckReturn()) {
                return;
            }

            //view 是否被忽略
            if (AESUtil.isViewIgnored(view)) {
                return;
            }

            Object page = getPage(view);
            if (page == null) {
                return;
            }

            //双击控件过滤
            if (AESUtil.isDoubleClick(view)) {
                return;
            }

            AES.sendAutoLog(page, AESUtil.getViewFeature(view), AESUtil.getTotalViewText(view), AESUtil.getXpath(view), null);

        } catch (Exception e) {
        }
    }

    /**
     * RadioGroup view 选中事件埋点
     * @param group checked view
     * @param checkedId  The unique identifier of the newly checked radio button
     */
    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        if (group == null) { return; }
        try {
            if (isCommonCheckReturn()) {
                return;
            }

            //view 是否被忽略
            if (AESUtil.isViewIgnored(group)) {
                return;
            }

            // Finds the newly checked button inside the group. Only a button that is pressed at
            // this moment is logged, so a check change made while the button is not pressed is
            // skipped.
            final View radioButton = group.findViewById(checkedId);
            if (radioButton != null && radioButton.isPressed()) {
                // The page is resolved from the group, while the feature, text and xpath come from
                // the checked button.
                Object page = getPage(group);
                if (page == null) {
                    return;
                }
                AES.sendAutoLog(page, AESUtil.getViewFeature(radioButton), AESUtil.getTotalViewText(radioButton), AESUtil.getXpath(radioButton), null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * dialog click 点击事件埋点
     * @param dialog
     * @param which
     */
    public static void trackDialog(DialogInterface dialog, int which) {
        try {
            if (isCommonCheckReturn()) {
                return;
            }

            Dialog mDialog = null;
            // Other DialogInterface implementations are ignored, because the steps below need a
            // Dialog's context and owner activity.
            if (dialog instanceof Dialog) {
                mDialog = (Dialog) dialog;
            }

            if (null == mDialog) {
                return;
            }

            //防抖动处理
            if (isDeBounceTrack(mDialog)) {
                return;
            }

            //获取dialog的ownerActivity
            Activity ownActivity = AESUtil.getActivityFromContext(mDialog.getContext(), null);
            if (null == ownActivity) {
                ownActivity = mDialog.getOwnerActivity();
            }
            //黑白名单限制
            if (null != ownActivity) {
                if (!(AESAutoLog.instance().isAutoLog(ownActivity.getClass()))) {
                    return;
                }
            }
            //view ignore
            if (AESAutoLog.instance().isViewIgnored(Dialog.class)) {
                return;
            }


            // Looks up the support-library and androidx AlertDialog classes by name. Class.forName
            // throws when a class is absent from the classpath, and that is caught as null.
            Class<?> alertClass;
            Class<?> alertClassAndroidX;
            try {
                alertClass = Class.forName("android.support.v7.app.AlertDialog");
            } catch (Exception ex) {
                alertClass = null;
            }
            try {
                alertClassAndroidX = Class.forName("androidx.appcompat.app.AlertDialog");
            } catch (Exception ex) {
                alertClassAndroidX = null;
            }

            // If neither class is present, tracking stops here, even for a platform AlertDialog.
            if (alertClass == null && alertClassAndroidX == null) {
                return;
            }
            // When only androidx is present, its class takes the place of the support class for
            // the isInstance test below.
            if (alertClass == null) {
                alertClass = alertClassAndroidX;
            }

            final AlertDialog msgAlertDialog;
            final Button button;
            String buttonText = null;
            View trackView = null;
            if (mDialog instanceof AlertDialog) {
                msgAlertDialog = ((AlertDialog) mDialog);
                // For positive, negative or neutral ids, getButton returns that button. For a list
                // dialog, which is an item position, getButton gives null, and the list branch
                // reads the adapter instead.
                button = msgAlertDialog.getButton(which);
                if (button == null) {
                    ListView listView = msgAlertDialog.getListView();
                    if (listView == null) {
                        return;
                    }
                    ListAdapter listAdapter = listView.getAdapter();
                    // Item text is kept only when the adapter item is a String. Otherwise
                    // buttonText stays null and only the row's xpath identifies the choice.
                    Object selectedText = listAdapter.getItem(which);
                    if (selectedText != null && selectedText instanceof String) {
                        buttonText = (String) selectedText;
                    }
                    // getChildAt indexes visible rows only, so the adapter position is shifted.
                    // Example: item 7 with first visible position 5 maps to child 2.
                    trackView = listView.getChildAt(which - listView.getFirstVisiblePosition());

                } else {
                    buttonText = msgAlertDialog.getButton(which).getText().toString();
                    trackView = button;
                }
            } else if (alertClass.isInstance(mDialog)) {
                button = null;
                try {
                    Method methodButton = mDialog.getClass().getMethod("getButton", int.class);
                    if (methodButton != null) {
                        trackView = (Button) methodButton.invoke(mDialog, which);
                    }
                } catch (Exception ex) {
                    trackView = null;
                }

                if (trackView != null) {
                    // An empty button label is recorded as null rather than as an empty string.
                    buttonText = !TextUtils.isEmpty(((Button) trackView).getText()) ? ((Button) trackView).getText().toString() : null;
                } else {
                    try {
                        // Repeats the platform list branch through a reflective getListView, for
                        // choices in a list dialog.
                        Method methodList = mDialog.getClass().getMethod("getListView");
                        if (methodList != null) {
                            ListView listView = (ListView) methodList.invoke(mDialog);
                            if (listView == null) {
                                return;
                            } else {
                                ListAdapter listAdapter = listView.getAdapter();
                                Object selectedText = listAdapter.getItem(which);
                                if (selectedText != null && selectedText instanceof String) {
                                    buttonText = (String) selectedText;
                                }
                                try {
                                    trackView = listView.getChildAt(which - listView.getFirstVisiblePosition());
                                } catch (Exception ex) {
                                    trackView = null;
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            } else {
                return;
            }

            // Logs only when a button or row view was found. The feature is the fixed label
            // "dialog" and the page is the owner activity.
            if (trackView != null) {
                AES.sendAutoLog(ownActivity, "dialog", buttonText, AESUtil.getXpath(trackView), null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * expandableListView click 点击事件埋点
     * @param parent
     * @param v
     * @param groupPosition
     */
    public static void trackExpandableListViewOnGroupClick(ExpandableListView parent, View v, int groupPosition) {
        if (parent == null || v == null ) {
            return;
        }

        try {
            if (isCommonCheckReturn()) {
                return;
            }

            //黑名单处理 ViewIgnore
            if (AESAutoLog.instance().isViewIgnored(ExpandableListView.class)) {
                return;
            }
            //view 是否被忽略
            if (AESUtil.isViewIgnored(parent)) {
                return;
            }

            //获取view PageName
            Object page = getPage(parent);
            if (page == null) {
                return;
            }

            // The feature is the fixed label "ExpandableListView", and the text and xpath come
            // from the group row. The group position is not part of the log.
            AES.sendAutoLog(page, "ExpandableListView", AESUtil.getTotalViewText(v), AESUtil.getXpath(v), null);

        } catch (Exception e) {
        }
    }

    /**
     * expandableListView click 点击事件埋点
     * @param parent
     * @param v
     * @param groupPosition
     * @param childPosition
     */
    public static void trackExpandableListViewOnChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition) {
        if (parent == null || v == null ) {
            return;
        }

        try {
            if (isCommonCheckReturn()) {
                return;
            }

            //黑名单处理 ViewIgnore
            if (AESAutoLog.instance().isViewIgnored(ExpandableListView.class)) {
                return;
            }
            //view 是否被忽略
            if (AESUtil.isViewIgnored(parent)) {
                return;
            }
            //view 是否被忽略
            if (AESUtil.isViewIgnored(v)) {
                return;
            }
            //获取view PageName
            Object page = getPage(parent);
            if (page == null) {
                return;
            }

            // Sends the same fixed feature label as the group-click path, with the text and xpath
            // of the child row.
            AES.sendAutoLog(page, "ExpandableListView", AESUtil.getTotalViewText(v), AESUtil.getXpath(v), null);

        } catch (Exception e) {
        }
    }

    /**
     * A true result tells the caller to return immediately, because auto logging is switched off.
     */
    public static boolean isCommonCheckReturn() {
        if (!AES.isAutoLog()) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the hosting activity and applies the allow rule to its class, then looks for a
     * fragment holding the view and applies the same rule to the fragment's class. It returns the
     * activity, so a fragment can only veto an event and never becomes the page. Without an
     * activity the result is null even when the fragment is allowed.
     */
    private static Object getPage(View view) {
        Context context = view.getContext();
        if (context == null) {
            return null;
        }

        Activity activity = AESUtil.getActivityFromContext(context, view);
        if (activity != null) {
            //黑白名单限制
            if (!(AESAutoLog.instance().isAutoLog(activity.getClass()))) {
                return null;
            }
        }

        Object fragment = AESUtil.getFragmentFromView(view, activity);
        if (fragment != null) {
            if (!(AESAutoLog.instance().isAutoLog(fragment.getClass()))) {
                return null;
            }
        }

        return activity;
    }
}
