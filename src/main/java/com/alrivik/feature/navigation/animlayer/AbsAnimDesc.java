/*
 * Base for navigation animation descriptions: it keeps one ValueAnimator at a time, forwards that
 * animator's start, end and cancel callbacks to every listener registered through addListener, and
 * places mirror copies of views into a NavigationAnimLayer at the views' on-screen positions.
 * setContext and setAnimLayer must run before createMirrorView, which uses both. A subclass calls
 * createAnimator for each run and sets up the returned animator itself; this class does not start
 * it.
 */
package com.alrivik.feature.navigation.animlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.widget.MirrorView;
import com.ucweb.common.util.ActivityLifeCycleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAnimDesc implements IAnimDesc {
    /**
     * Checked at the top of each method of this class; a key accepted by InstrumentAPI.support
     * sends the call to surgeon$dispatch instead of the body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final int ANIM_TIME = 300;
    protected Context mContext;
    protected NavigationAnimLayer mAnimLayer;
    /**
     * Survives animator recreation, since createAnimator attaches only mListener to each new
     * animator and mListener reads this list at callback time.
     */
    protected List<AnimatorListenerAdapter> mListeners = new ArrayList();
    /**
     * Fans each callback out to mListeners in the order they were added; adding a listener from
     * inside a callback would break the for-each iteration over the ArrayList.
     */
    protected AnimatorListenerAdapter mListener = new AnimatorListenerAdapter() {
        private static transient ISurgeon $surgeonFlag;

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                return;
            }
            for (AnimatorListenerAdapter animatorListenerAdapter : AbsAnimDesc.this.mListeners) {
                animatorListenerAdapter.onAnimationCancel(animator);
            }
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                return;
            }
            for (AnimatorListenerAdapter animatorListenerAdapter : AbsAnimDesc.this.mListeners) {
                animatorListenerAdapter.onAnimationEnd(animator);
            }
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                return;
            }
            for (AnimatorListenerAdapter animatorListenerAdapter : AbsAnimDesc.this.mListeners) {
                animatorListenerAdapter.onAnimationStart(animator);
            }
        }
    };
    protected ValueAnimator mAnimator;

    static {
        ReportUtil.addClassCallTime(611961586);
        ReportUtil.addClassCallTime(554884912);
    }

    protected ValueAnimator createAnimator(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (ValueAnimator) surgeon.surgeon$dispatch("7", new Object[]{this, z});
        }
        ValueAnimator valueAnimator = this.mAnimator;
        if (valueAnimator != null) {
            // Cancelling first lets the forwarder report the end of the old run to listeners if
            // that run had started; removing its listeners afterwards stops the old animator from
            // calling back into this object.
            valueAnimator.cancel();
            this.mAnimator.removeAllUpdateListeners();
            this.mAnimator.removeAllListeners();
        }
        // true yields values from 1 to 0, false from 0 to 1; duration, interpolator and update
        // listeners are left to the caller.
        if (z) {
            this.mAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        } else {
            this.mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        }
        this.mAnimator.addListener(this.mListener);
        return this.mAnimator;
    }

    @Override // com.alrivik.feature.navigation.animlayer.IAnimDesc
    public void addListener(AnimatorListenerAdapter animatorListenerAdapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, animatorListenerAdapter});
            return;
        }
        this.mListeners.add(animatorListenerAdapter);
    }

    protected MirrorView createMirrorView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (MirrorView) surgeon.surgeon$dispatch("5", new Object[]{this, view});
        }
        MirrorView mirrorView = new MirrorView(this.mContext, view);
        int[] iArr = new int[2];
        // The mirror takes the view's current width and height, so a view not yet laid out gives a
        // 0 by 0 mirror.
        view.getLocationInWindow(iArr);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
        layoutParams.leftMargin = iArr[0];
        // Window coordinates are shifted up by getStatusBarHeight. Example: a view at (40, 300)
        // with an offset of 60 gets left margin 40 and top margin 240.
        layoutParams.topMargin = iArr[1] - getStatusBarHeight();
        // mAnimLayer must already be set, and it receives FrameLayout layout parameters.
        this.mAnimLayer.addView(mirrorView, layoutParams);
        return mirrorView;
    }

    public NavigationAnimLayer getAnimLayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (NavigationAnimLayer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.mAnimLayer;
    }

    public Context getContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Context) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.mContext;
    }

    protected int getStatusBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // The value is the y position, within its window, of the top activity's decor view; it is
        // 0 when no activity, window or decor view is available.
        Activity activity = ActivityLifeCycleManager.getInstance().getTopActivity();
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return 0;
        }
        int[] iArr = new int[2];
        activity.getWindow().getDecorView().getLocationInWindow(iArr);
        return iArr[1];
    }

    @Override // com.alrivik.feature.navigation.animlayer.IAnimDesc
    public boolean isRunning() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        ValueAnimator valueAnimator = this.mAnimator;
        // false before createAnimator has ever been called.
        return valueAnimator != null ? valueAnimator.isRunning() : false;
    }

    protected void removeFromParent(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, view});
            return;
        }
        // A null view, or one whose parent is not a ViewGroup, is left untouched.
        if (view != null && (view.getParent() instanceof ViewGroup)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setAnimLayer(NavigationAnimLayer navigationAnimLayer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, navigationAnimLayer});
            return;
        }
        this.mAnimLayer = navigationAnimLayer;
    }

    public void setContext(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        this.mContext = context;
    }
}
