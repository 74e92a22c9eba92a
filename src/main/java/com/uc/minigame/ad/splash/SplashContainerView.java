/*
 * Holds the splash ad and turns it sideways in landscape. On a landscape configuration change it
 * rotates its first child by -90 degrees, shifts it to fit the screen, and from then on blocks its
 * own layout passes so the turned child keeps its place. Once set, this class keeps the block on.
 * Any other orientation clears the child's rotation and shifts but not the block.
 */
package com.uc.minigame.ad.splash;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

public class SplashContainerView extends FrameLayout {

    private static final String TAG = "SplashContainerView";
    private boolean mIgnoreLayout;

    static {
        ReportUtil.addClassCallTime(443099211);
    }

    public SplashContainerView(Context context) {
        super(context);
    }

    /**
     * Returns the screen height taken from index 1 of the helper's width-and-height array;
     * rotation uses it as the long side.
     */
    public static int getContainerHeight(Context context) {
        int[] widthAndHeight = MiniGameSplashHelper.getWidthAndHeight(context);
        int screenHeight = widthAndHeight[1];
        new StringBuilder().append(" height  ").append(screenHeight).append(" 400dp的高度 ")
                .append(ResUtils.dpToPxI(400));

        return screenHeight ;
    }

    /**
     * Turns the first child around its pivot and shifts it by half the gap between height and
     * width. For example, width 1080 and height 2340 give a gap of 1260, so Y is -630 and X is
     * 630.
     */
    private void rotation() {

        if (getChildCount() > 0 && getChildAt(0) != null) {
            View contentView = getChildAt(0);
            int width = HardwareUtil.getDeviceWidth();
            int screenHeight = getContainerHeight(getContext());
            contentView.setRotation(-90);
            contentView.setTranslationY(-(screenHeight - width) / 2);
            contentView.setTranslationX(((screenHeight - width) / 2));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            logI("ignoreLayout");
            // Set before rotating, so layout requests and passes that follow cannot reposition the
            // turned child.
            mIgnoreLayout = true;
            // Runs only on landscape changes; other changes restore the child.
            rotation();
        } else if (getChildCount() > 0 && getChildAt(0) != null) {
            // Undoes each of the three transforms rotation applies.
            getChildAt(0).setRotation(0);
            getChildAt(0).setTranslationX(0);
            getChildAt(0).setTranslationY(0);
        }
        logI("onConfigurationChanged " + newConfig.orientation);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        logI("onLayout." + "start " + "");
        if (mIgnoreLayout) {
            logI("block onLayout");
            // Skipping super.onLayout leaves every child at its last position.
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void requestLayout() {
        logI("requestLayout." + "start " + "");
        if (mIgnoreLayout) {
            logI("block requestLayout");
            // Skipping super.requestLayout means no new layout pass is asked of the parents.
            return;
        }
        super.requestLayout();
    }

    /**
     * Drops its message, so the log calls in this class produce no output.
     */
    private void logI(String msg) {
    }
}
