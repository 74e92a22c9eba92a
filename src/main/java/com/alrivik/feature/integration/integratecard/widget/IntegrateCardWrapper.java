/*
 * Hosts one card view at a time on a transparent FrameLayout. show swaps in a card and can slide
 * it up from below, close slides it down and then removes it, and getCard returns the current one.
 * mCard and mIsShowingCard are the shared state: show sets both, and close acts only while a card
 * is shown and still attached here, clearing both at once or when the slide-down ends. Each public
 * method first asks InstrumentAPI.support about $surgeonFlag and, if it agrees, passes the call to
 * surgeon$dispatch and skips its own body.
 */
package com.alrivik.feature.integration.integratecard.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.homepage.HomePagePerf;
import com.alrivik.feature.integration.IntegrationULog;

public class IntegrateCardWrapper extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Slide-in length in milliseconds for show; close uses HIDE_ANI_DURATION, twice as long at 200
     * ms.
     */
    private static final int ANI_DURATION = 100;
    private static final int HIDE_ANI_DURATION = 200;

    private View mCard;
    /**
     * Set true by show and reset only when the card is torn down; close returns early while it is
     * false.
     */
    private boolean mIsShowingCard = false;

    static {
        ReportUtil.addClassCallTime(256546983);
    }

    public IntegrateCardWrapper(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        // 此wrapper可能出现card不够高无法完全覆盖导致的触摸穿透，因此consume掉
        // 当card距离底部有间距时，会出现误触风险但问题不大
        setClickable(false);
        // Android's setOnClickListener makes a view clickable again, so after the line above the
        // wrapper still ends up clickable, and the empty listener swallows taps that reach it.
        setOnClickListener(v -> {});
    }

    public void show(View card, boolean showAnim) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, card, showAnim});
            return;
        }
        IntegrationULog.logInfo("integrate card:show start");
        // A null card is ignored, and any card already shown stays in place.
        if (card == null) {
            return;
        }
        IntegrationULog.logInfo("integrate card:show pass");
        // Clearing earlier children first leaves the new card as the only child, so mCard and the
        // view hierarchy agree.
        removeAllViews();
        mCard = card;
        addView(mCard);
        mIsShowingCard = true;
        if (showAnim) {
            // Starts the card offset down by its own height and moves it to 0. For example, a 300
            // px card slides up 300 px over 100 ms, while a card not yet laid out reports height 0
            // and simply appears.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCard, "translationY", card.getHeight(), 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator);
            animatorSet.setDuration(ANI_DURATION);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
        }
    }

    public void close(boolean showAnim, final Animator.AnimatorListener animationListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, showAnim, animationListener});
            return;
        }
        // Nothing to close unless a card was shown and is still a child of this wrapper.
        if (mCard == null || mCard.getParent() != this || !mIsShowingCard) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(0);
            if (view != mCard) {
                removeView(view);
            }
        }
        if (showAnim) {
            // Kept so the end callback can tell whether show replaced the card while this
            // animation ran.
            final View closingCard = mCard;
            // Mirror of the slide-in: from 0 down by the card's height, e.g. 300 px over 200 ms,
            // with removal deferred to onAnimationEnd.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCard, "translationY", 0, mCard.getHeight());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator);
            animatorSet.setDuration(HIDE_ANI_DURATION);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationStart(Animator animation) {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "1")) {
                        listenerSurgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // The caller's listener is optional; each callback is forwarded to it only
                    // when one was given, after the wrapper's own handling.
                    if (animationListener != null) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "2")) {
                        listenerSurgeon.surgeon$dispatch("2", new Object[]{this, animation});
                        return;
                    }
                    // On cancel, Android calls onAnimationEnd after onAnimationCancel, so the card
                    // is still removed and the state reset, unless a newer card has been shown.
                    if (mCard == closingCard) {
                        removeAllViews();
                        mCard = null;
                        mIsShowingCard = false;
                    }
                    if (animationListener != null) {
                        animationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "3")) {
                        listenerSurgeon.surgeon$dispatch("3", new Object[]{this, animation});
                        return;
                    }
                    if (animationListener != null) {
                        animationListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "4")) {
                        listenerSurgeon.surgeon$dispatch("4", new Object[]{this, animation});
                        return;
                    }
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat(animation);
                    }
                }
            });
            animatorSet.start();
        } else {
            // Without animation the card is removed at once, and the caller's listener is never
            // called.
            removeAllViews();
            mCard = null;
            mIsShowingCard = false;
        }
    }

    @Nullable
    public View getCard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Null before the first show and after a close has finished tearing down.
        return mCard;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);

        // Runs after the children have been drawn, on every draw pass of this wrapper, so the step
        // time is recorded each time the card area redraws.
        HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_LAST_DISPATCH_DRAW_INTEGRATION_CARD_TIME);
    }
}
