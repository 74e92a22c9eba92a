/*
 * A navigation widget that shows a themed add icon whose alpha fades in and out through
 * ObjectAnimators. fadeInNormalIcon and fadeOutNormalIcon each cancel the opposite animator first.
 * They start a new one only if the icon is not already at the target alpha and the same direction
 * is not running, and they keep the started animator in a field so later calls can check or cancel
 * it. switchToEditMode sets mIsEditMode and fades the icon to zero through the view's own
 * animate(), and switchToNormalMode clears that flag.
 */
package com.alrivik.feature.navigation.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class PlusWidget extends NavigationWidget {

    /**
     * Milliseconds, used by the no-argument fade methods and by the edit-mode fade.
     */
    private static final long FADE_ANIMATION_DURATION = 300;

    /**
     * Makes switchToEditMode start its fade only on the transition into edit mode.
     * switchToNormalMode returns early when the flag is already false.
     */
    private boolean mIsEditMode;
    /**
     * Null until the first fade of that direction. It holds the last started animator, so the
     * isRunning checks and cancel calls act only on that one.
     */
    private Animator mFadeOutNormalIconAnimator;
    private Animator mFadeInNormalIconAnimator;

    static {
        ReportUtil.addClassCallTime(1537606038);
    }

    /**
     * Does not call init, so no content description or add icon is set through this constructor.
     */
    public PlusWidget(Context context) {
        super(context);
    }

    public PlusWidget(Context context, AbstractWidgetCallbacks callbacks, WidgetInfo widgetInfo) {
        super(context, callbacks, widgetInfo);
        // Runs after super so getResources, getIconView and setIcon act on a fully built base
        // widget.
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setContentDescription(getResources().getString(R.string.access_add));
        // Loads the initial add icon through the same path a later theme change uses.
        onThemeChange();
    }

    private boolean isRunningFadeInNormalIconAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return mFadeInNormalIconAnimator != null && mFadeInNormalIconAnimator.isRunning();
    }

    private boolean isRunningFadeOutNormalIconAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return mFadeOutNormalIconAnimator != null && mFadeOutNormalIconAnimator.isRunning();
    }

    public void cancelFadeInNormalIconAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (mFadeInNormalIconAnimator != null && mFadeInNormalIconAnimator.isRunning()) {
            mFadeInNormalIconAnimator.cancel();
        }
    }

    public void cancelFadeOutNormalIconAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mFadeOutNormalIconAnimator != null && mFadeOutNormalIconAnimator.isRunning()) {
            mFadeOutNormalIconAnimator.cancel();
        }
    }

    public void fadeInNormalIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        fadeInNormalIcon(FADE_ANIMATION_DURATION);
    }

    public void fadeOutNormalIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        fadeOutNormalIcon(FADE_ANIMATION_DURATION);
    }

    public boolean isIconVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Any alpha above zero counts as visible. For example, 0.1 partway through a fade-out
        // returns true.
        return getIconView().getAlpha() > 0.0f;
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onThemeChange();
        // Reloaded on each theme change so the icon follows the current theme's drawable.
        setIcon(ResHelper.getThemedDrawable("home_nav_add.svg"));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void switchToNormalMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        switchToNormalMode(true);
    }

    public void switchToEditMode(boolean animate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, animate});
            return;
        }
        if (!mIsEditMode) {
            mIsEditMode = true;
            // Uses the view's ViewPropertyAnimator rather than the stored animators. The cancel
            // methods and the isRunning checks do not see this fade, and a later fadeInNormalIcon
            // can start over it.
            getIconView().animate().alpha(0.0f).setDuration(FADE_ANIMATION_DURATION).start();
        }
    }

    public void fadeInNormalIcon(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, duration});
            return;
        }
        // 防止和 fadeOutNormalIcon 并发执行
        cancelFadeOutNormalIconAnimation();
        View iconView = getIconView();
        // Skips when the icon is already fully opaque or a fade-in is running; in that case a
        // second call's duration is ignored. The animator always starts from 0, so an icon at 0.6
        // alpha jumps to 0 and then rises to 1.
        if ((iconView != null) && (iconView.getAlpha() != 1.0f) && !isRunningFadeInNormalIconAnimation()) {
            cancelFadeInNormalIconAnimation();
            ObjectAnimator anim = ObjectAnimator.ofFloat(iconView, "alpha", 0f, 1f);
            anim.setDuration(duration);
            anim.start();
            // Stored after starting so later calls can detect and cancel this fade.
            mFadeInNormalIconAnimator = anim;
        }
    }

    public void fadeOutNormalIcon(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, duration});
            return;
        }
        // 防止和 fadeInNormalIcon 并发执行
        cancelFadeInNormalIconAnimation();
        View iconView = getIconView();
        // Mirror of fadeInNormalIcon. It skips when alpha is already 0 or a fade-out is running,
        // and it always animates from 1, so an icon at 0.4 first jumps to full opacity.
        if ((iconView != null) && (iconView.getAlpha() != 0.0f) && !isRunningFadeOutNormalIconAnimation()) {
            cancelFadeOutNormalIconAnimation();
            ObjectAnimator anim = ObjectAnimator.ofFloat(iconView, "alpha", 1.0f, 0f);
            anim.setDuration(duration);
            anim.start();
            mFadeOutNormalIconAnimator = anim;
        }
    }

    public void switchToNormalMode(boolean animate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, animate});
            return;
        }
        // Only clears the flag; the icon's alpha is left as it is.
        if (!mIsEditMode) {
            return;
        }
        mIsEditMode = false;
    }

    @Override
    public boolean isPrefetchForce() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return false;
    }

    private static transient ISurgeon $surgeonFlag;
}
