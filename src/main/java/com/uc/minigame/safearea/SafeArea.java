/*
 * Holds the safe drawing rectangle that fastjson writes out as width, height, left, top, right and
 * bottom. The constructor fills it in two steps: initSafeArea asks the subclass whether the screen
 * is notched and, if so, turns the notch height into one inset chosen by display rotation;
 * initScreen then subtracts the insets from the screen size and rewrites right and bottom as the
 * rectangle's far edges. Subclasses supply isNotchScreen and may override getNotchHeight, and both
 * run from this constructor.
 */
package com.uc.minigame.safearea;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Surface;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.util.DeviceUtil;
import com.uc.util.base.device.HardwareUtil;

/**
 * 刘海屏区域常量。
 */
public abstract class SafeArea {
    @JSONField(serialize = false)
    protected Activity mActivity;
    @JSONField(name = "width")
    public int width;
    @JSONField(name = "height")
    public int height;
    @JSONField(name = "bottom")
    public int bottom;
    @JSONField(name = "right")
    public int right;
    @JSONField(name = "top")
    public int top;
    @JSONField(name = "left")
    public int left;

    static {
        ReportUtil.addClassCallTime(1165342931);
    }

    public SafeArea(Activity activity) {
        mActivity = activity;
        // Insets must be set first, because initScreen subtracts them from the screen size.
        initSafeArea();
        initScreen();
    }
    /**
     * 获取刘海区域的高度，此高度<strong>包含</strong>statusBar的高度。
     */
    @JSONField(serialize = false)
    public int getNotchHeight() {
        return DeviceUtil.getStatusBarHeight(mActivity);
    }

    protected void initSafeArea() {
        if (isNotchScreen()) {
            int height = getNotchHeight();
            initWithNotchHeight(height);
        }
    }

    /**
     * 计算施展区域的宽高
     */
    protected void initScreen() {
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            this.width = HardwareUtil.screenWidth - this.left - this.right;
            this.height = HardwareUtil.screenHeight - this.top - this.bottom;
        } else { // 横屏
            this.width = HardwareUtil.screenHeight - this.left - this.right;
            this.height = HardwareUtil.screenWidth - this.top - this.bottom;
        }

        // From here on, right and bottom are coordinates, not insets. Example: portrait 1080x2340
        // with an 80 px top notch gives width 1080, height 2260, right 1080, bottom 2340.
        this.right = this.width + this.left;
        this.bottom = this.height + this.top;
    }

    public void initWithNotchHeight(int height) {

        int rotationDegree = mActivity.getWindowManager().getDefaultDisplay().getRotation(); // 0, 1, 2, 3 对应旋转0，90， 180，270度

        // Only one inset is set and the others stay 0; an unexpected rotation value takes the same
        // branch as ROTATION_0.
        switch(rotationDegree) {
            case Surface.ROTATION_0: // (0,0, getScreenWidth(), getScreenHeight() - getNotchHeight())
            default:
                this.top = height;
                break;
            case Surface.ROTATION_90: // (getNotchHeight(), 0,screen_width, screen_height，)
                this.left = height;
                break;
            case Surface.ROTATION_180: // (0，0，screen_width, screen_height-notch_heigth)
                this.bottom = height;
                break;
            case Surface.ROTATION_270: // (0,0,screen_width-notch_height screen_height)
                this.right = height;
                break;
        }
    }

    /**
     * 是否是刘海屏
     */
    @JSONField(serialize = false)
    public abstract boolean isNotchScreen();
}
