/*
 * Gathers screen measurements in pixels: display-metric width and height, real display size,
 * status and navigation bar heights, a tall-screen test, and a wrapped line count for chat text.
 * The real width and real height methods read the real size once per orientation into a two-slot
 * cache that they share. The tall-screen result is computed once and kept for the process, and
 * getFullActivityHeight uses it to choose between the metric height and the real height. Display
 * and Point values are read through wrapper helpers that take the object as an argument.
 */
package com.aliyun.tongyi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.UiKitUtils;

/**
 * 屏幕工具
 */

public class ScreenUtils {
    /**
     * Indices into mRealSizes: slot 0 holds the portrait size and slot 1 the landscape size.
     */
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    /**
     * The class lock guards lazy filling by getRealScreenWidth and getScreenRealHeight. A slot
     * stays set once written, so a later size change in that orientation is not read again.
     */
    private static volatile Point[] mRealSizes = new Point[2];
    /**
     * This flag is set before the measurement runs, so the first call's outcome is what every
     * later call returns. That includes the false returned when no WindowManager is available.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    /**
     * 获取Activity可用的高度
     */
    public static int getFullActivityHeight(Context context) {
        if (!isAllScreenDevice()) {
            return ScreenUtils.getScreenHeight(context);
        } else {
            return ScreenUtils.getScreenRealHeight(context);
        }
    }

    /**
     * 获得Activity可以展示的屏幕宽度
     */
    public synchronized static int getRealScreenWidth(Context context) {
        // A null context falls back to the application instance. Any orientation other than
        // portrait uses the landscape slot, and the first call in each orientation fills it.
        Context appContext = context != null ? context : SystemUtils.sApplication;
        int position = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
        if (mRealSizes[position] == null) {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return getScreenWidth(context);
            }
            Display display = wm.getDefaultDisplay();
            Point screenSize = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, screenSize);
            mRealSizes[position] = screenSize;
        }
        return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(mRealSizes[position]);
    }

    /**
     * 屏幕可用的实际高度
     */
    public synchronized static int getScreenRealHeight(Context context) {
        // Uses the same lookup and the same cached Point as getRealScreenWidth, returning its y
        // value instead of x.
        Context appContext = context != null ? context : SystemUtils.sApplication;
        int position = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
        if (mRealSizes[position] == null) {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return getScreenHeight(context);
            }
            Display display = wm.getDefaultDisplay();
            Point screenSize = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, screenSize);
            mRealSizes[position] = screenSize;
        }
        return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mRealSizes[position]);
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context != null ? DisplayMetrics.getheightPixels(context.getResources().getDisplayMetrics()) : 0;
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context != null ? DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()) : 0;
    }

    /**
     * 屏幕宽高
     */
    public static Point getScreenSize(Context context) {
        // If no WindowManager is available, the Point stays at 0,0. The context must be non-null.
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, size);
        }
        return size;
    }

    /**
     * 返回手机可用区域的高度值（单位像素）
     */
    public static int rejectedNavHeight(Context context) {
        // When x exceeds y (landscape), the full height is returned. Otherwise the navigation bar
        // height is subtracted; for example, a 1080x2340 real size with a 126 px bar gives 2214.
        // That branch needs an Activity, because getNavigationBarCurrentHeight casts the context.
        Point size = getScreenSize(context);
        if (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(size)
                > com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(size)) {
            return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(size);
        } else {
            return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(size) - getNavigationBarCurrentHeight(context);
        }
    }

    /**
     * 获取通知栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name. getIdentifier returns 0 when no such resource
        // exists, and then the height is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
            "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;

    }

    /**
     * 当前view，通知栏的高度
     */
    public static int statusBarHeight(View view) {
        return ScreenUtils.getStatusBarHeight(view.getContext().getApplicationContext());
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Reads the platform navigation bar dimension whether or not a bar is shown.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen",
            "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取导航栏高度
     *
     * @param context 上下文
     * @return 导航栏高度
     */
    public static int getNavigationBarCurrentHeight(Context context) {
        // Casts to Activity, so any other Context throws ClassCastException.
        if (isNavigationBarExist((Activity) context)) {
            return getNavigationBarHeight(context);
        } else {
            return 0;
        }
    }

    /**
     * 判断虚拟导航栏是否存在
     *
     * @param activity 上下文
     * @return 虚拟导航栏是否存在
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        // Walks the direct children of the decor view and returns true when one has an id whose
        // resource entry name equals NAVIGATION. Children with no id (-1) are skipped before the
        // name lookup.
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != -1 && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否全面屏，采用（长/宽）与 1.97 之间的比较处理
     */
    public static boolean isAllScreenDevice() {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        WindowManager wm = (WindowManager) SystemUtils.sApplication.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, point);
        float width;
        int height;
        // Puts the shorter side in width and the longer in height, so the ratio is the same in
        // portrait and landscape.
        if (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point)
                < com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point)) {
            width = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point);
            height = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point);
        } else {
            width = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point);
            height = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point);
        }
        // Because width is a float, the division is not integer division. A 1080x2340 size gives
        // 2.17, which meets 1.97, so the result is true; a 1080x1920 size gives 1.78, so it is
        // false.
        if (height / width >= 1.97f) {
            mIsAllScreenDevice = true;
        }
        return mIsAllScreenDevice;
    }

    /**
     * 当前屏幕是否竖屏的
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;//竖屏
    }

    /**
     * 计算聊天消息一个布局中的文本行数
     */
    public synchronized static int calculateLineCount(Context context, String content) {

        // The text width is the display-metric width minus 24 dp; for example, 1080 px at density
        // 3 leaves 1080 - 72 = 1008 px.
        int screenWidth = ScreenUtils.getScreenWidth(
                context) - UiKitUtils.dp2px(context, 24f);

        // The TextView serves only to supply a Paint set up for 14 sp text; it is never attached
        // to a window.
        TextView textView = new TextView(context);
        textView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(14f);

        // A width of zero or less returns 0 lines without laying out any text.
        if (screenWidth <= 0) {
            return 0;
        }
        TextPaint textPaint = new TextPaint(textView.getPaint());

        // Wraps the content at that width with single line spacing and no extra padding. The count
        // includes lines produced by wrapping as well as explicit newlines.
        StaticLayout staticLayout = new StaticLayout(content, textPaint, screenWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lines = staticLayout.getLineCount();

        return lines;
    }

    /**
     * Returns "Tablet" when isTablet holds and "Phone" otherwise, so the answer depends only on
     * the screen size bucket.
     */
    public static String getDeviceType(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
        com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getMetrics(windowManager.getDefaultDisplay(), displayMetrics);
        if (isTablet(context)) {
            return "Tablet";
        }
        return "Phone";
    }

    public static boolean isTablet(Context context) {
        // True for the LARGE and XLARGE screen layout size buckets, the values at or above LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    private static final String NAVIGATION = "navigationBarBackground";

}
