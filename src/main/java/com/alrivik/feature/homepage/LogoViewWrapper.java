/*
 * Holds the home page logo as a frame with two children: a fixed-size default image and an
 * optional doodle view that fills the frame. Callers swap the doodle in or out, then flip
 * visibility between the two with showDefaultLogo and showDoodleLogo, which also tell the doodle
 * it was shown or hidden. The bottom inset reported for layout comes from the visible doodle, or
 * else from HomepageConfig. Each draw records a homepage timing step.
 */
package com.alrivik.feature.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.bririlin.monitor.spm.SpmAutoEnhancer;
import com.bririlin.monitor.spm.SpmComponentFactory;
import com.alrivik.business.promotion.doodle.view.IDoodleLogo;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.ui.resource.ResHelper;

@ComposeProxy(spmName = "doodle", type = ComposeProvider.CONSUMER, disableExpo = true)
public class LogoViewWrapper extends FrameLayout {

    /**
     * Created once in the constructor and never reassigned.
     */
    private ImageView mDefaultLogo;
    /**
     * The doodle most recently added; null until one is added and again after removeDoodleLogo. A
     * non-null value reached by the show methods must implement IDoodleLogo, because they cast it.
     */
    private View mDoodleLogo;

    public LogoViewWrapper(Context context) {
        super(context);

        // The image is wrapped by SpmComponentFactory under the name default_logo, and the view
        // that the wrapper returns is the one kept.
        mDefaultLogo = (ImageView) SpmComponentFactory.wrap(new ImageView(getContext()), "default_logo",
                ComposeProvider.CONSUMER).getView();
        // Sized at 150 by 40 dp, converted to pixels.
        addView(mDefaultLogo, new LayoutParams(ResHelper.dpToPx(150.0f), ResHelper.dpToPx(40.0f)));

        SpmAutoEnhancer.attach(this);
    }

    /**
     * Replaces the tracked doodle, removing the old one only if it is still a child of this frame,
     * so a doodle already moved elsewhere is left alone.
     */
    public void addDoodleLogo(View doodleLogo) {
        if (mDoodleLogo != null) {
            if (mDoodleLogo.getParent() == this) {
                removeView(mDoodleLogo);
            }
        }
        mDoodleLogo = doodleLogo;
        addView(mDoodleLogo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike addDoodleLogo, any earlier doodle stays attached and only the field moves to the new
     * view, so removeDoodleLogo and the show methods then act only on the newest one.
     */
    public void addDoodleLogoWithoutRemove(View doodleLogo) {
        mDoodleLogo = doodleLogo;
        addView(mDoodleLogo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);

        // Runs after the children are drawn, so the recorded time marks the end of each draw of
        // the logo area.
        HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_LAST_DISPATCH_DRAW_DOODLE_TIME);
    }

    public ImageView getDefaultLogo() {
        return mDefaultLogo;
    }

    public View getDoodleLogo() {
        return mDoodleLogo;
    }

    public int getInsetBottom() {
        // The doodle's own inset applies only while it is visible and implements IDoodleLogo; a
        // hidden or plain doodle falls back to the configured logo margin.
        if (mDoodleLogo instanceof IDoodleLogo && mDoodleLogo.getVisibility() == View.VISIBLE) {
            return ((IDoodleLogo)mDoodleLogo).getInsetBottom();
        }
        return HomepageConfig.getLogoMarginBottom();
    }

    public void removeDoodleLogo() {
        if (mDoodleLogo != null) {
            if (mDoodleLogo.getParent() == this) {
                removeView(mDoodleLogo);
            }
        }
        mDoodleLogo = null;
    }

    /**
     * Removes any given view that is a child here, not just the tracked doodle, and leaves
     * mDoodleLogo unchanged; any exception from the removal is swallowed.
     */
    public void removeDoodleView(View view) {
        try {
            if (view != null) {
                if (view.getParent() == this) {
                    DoodleULog.logInfo("removeDoodleView");
                    removeView(view);
                }
            }
        } catch (Exception ignored) {}
    }

    public void setColorFilter(int color) {
        if (mDefaultLogo != null) {
            mDefaultLogo.setColorFilter(color);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        mDefaultLogo.setImageDrawable(drawable);
    }

    public void showDefaultLogo() {
        // Does nothing unless both logos exist, so with no doodle the default logo's visibility is
        // left as it is.
        if (mDefaultLogo != null && mDoodleLogo != null) {
            mDefaultLogo.setVisibility(View.VISIBLE);
            mDoodleLogo.setVisibility(View.GONE);
            ((IDoodleLogo)mDoodleLogo).onHide();
        }
    }

    public void showDoodleLogo() {
        if (mDefaultLogo != null && mDoodleLogo != null) {
            mDefaultLogo.setVisibility(View.GONE);
            mDoodleLogo.setVisibility(View.VISIBLE);
            ((IDoodleLogo)mDoodleLogo).onShow();
        }
    }
}
