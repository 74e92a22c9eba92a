/*
 * Computes a screen safe area as edge insets plus a usable rectangle, serialized with fastjson as
 * left, top, right, bottom, width and height, while the activity and the notch getters are
 * excluded. The constructor runs initSafeArea before initScreen because initScreen subtracts the
 * insets that initSafeArea sets. Both are overridable calls made before a subclass constructor
 * body runs, so overrides must not depend on subclass instance fields. convertDpi converts all six
 * pixel values to dp in place.
 */
package com.uc.miniprogram.safearea;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Surface;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.util.DeviceUtil;
import com.uc.miniprogram.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

public abstract class SafeArea {
    @JSONField(name = "left")
    public int left;
    @JSONField(name = "top")
    public int top;
    @JSONField(name = "height")
    public int height;
    @JSONField(name = "width")
    public int width;
    @JSONField(name = "bottom")
    public int bottom;
    @JSONField(name = "right")
    public int right;

    @JSONField(serialize = false)
    protected Activity mActivity;

    static {
        ReportUtil.addClassCallTime(756206329);
    }

    public SafeArea(Activity activity) {
        mActivity = activity;
        initSafeArea();
        initScreen();
    }

    // 像素转成 dpi
    public SafeArea convertDpi() {
        left = ResUtils.pxToDpI(left);
        top = ResUtils.pxToDpI(top);
        right = ResUtils.pxToDpI(right);
        bottom = ResUtils.pxToDpI(bottom);
        height = ResUtils.pxToDpI(height);
        width = ResUtils.pxToDpI(width);
        return this;
    }

    @JSONField(serialize = false)
    public int getNotchHeight() {
        return DeviceUtil.getStatusBarHeight(mActivity);
    }

    @JSONField(serialize = false)
    public abstract boolean isNotchScreen();

    /**
     * Only notched screens get an inset; on other screens all four insets stay 0.
     */
    protected void initSafeArea() {
        if (isNotchScreen()) {
            initWithNotchHeight(getNotchHeight());
        }
    }

    protected void initScreen() {
        int screenHeight = HardwareUtil.screenHeight;
        int screenWidth = HardwareUtil.screenWidth;

        int currentOrientation = mActivity.getResources().getConfiguration().orientation;

        // In any orientation other than portrait, the two screen sizes are swapped.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            width = screenWidth - left - right;
            height = screenHeight - top - bottom;
        } else {
            width = screenHeight - left - right;
            height = screenWidth - top - bottom;
        }

        // After this, right and bottom are absolute edges rather than insets. For example,
        // portrait 1080x2340 with top 80 gives width 1080, height 2260, right 1080 and bottom
        // 2340.
        right = width + left;
        bottom = height + top;
    }

    public void initWithNotchHeight(int notchHeight) {
        // Chooses which edge gets the notch from the display rotation: 90 gives left, 180 bottom,
        // 270 right, and 0 or any other value top.
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                left = notchHeight;
                break;
            case Surface.ROTATION_180:
                bottom = notchHeight;
                break;
            case Surface.ROTATION_270:
                right = notchHeight;
                break;
            case Surface.ROTATION_0:
            default:
                top = notchHeight;
                break;
        }
    }
}
