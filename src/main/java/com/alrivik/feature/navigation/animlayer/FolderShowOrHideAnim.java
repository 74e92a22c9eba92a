/*
 * Animates a folder opening or closing, growing or shrinking its background and contents from the
 * widget's icon. The real target view and container are hidden and replaced by a FolderBgView over
 * the target, a mirror of the container, and a mirror of the widget's anim view. The pivots of the
 * background and container copy are set at the icon's centre, so scaling grows from and shrinks
 * into the icon. A 300 ms eased animator runs applyProgress on each frame, and the end listener
 * removes the overlays and shows the real views again.
 */
package com.alrivik.feature.navigation.animlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.navigation.folder.FolderBgView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.ui.animation.interpolator.EaseCubicBezierInterpolator;
import com.alrivik.ui.widget.MirrorView;
import com.ucweb.common.util.thread.ThreadManager;

public class FolderShowOrHideAnim extends AbsAnimDesc {

    public View targetView;

    public FrameLayout container;

    public NavigationWidget navigationWidget;

    /**
     * When true, the icon copy is kept fully transparent on every frame while still being scaled.
     */
    public boolean iconHidden = false;

    private MirrorView iconMirror;

    private View bgView;

    private MirrorView containerMirror;

    @Override
    public boolean checkViewVaild() {
        if (targetView == null || navigationWidget == null || container == null) {
            return false;
        }
        return true;
    }

    /**
     * Builds a FolderBgView with the target's size at its window position, converted to the layer
     * by subtracting the status bar height.
     */
    protected View createBgView(View targetView) {
        FolderBgView bgView = new FolderBgView(mContext);
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                targetView.getWidth(), targetView.getHeight());
        lp.leftMargin = location[0];
        //状态栏的处理
        lp.topMargin = location[1] - getStatusBarHeight();
        mAnimLayer.addView(bgView, lp);
        return bgView;
    }

    @Override
    public void start(final boolean isOpen) {
        // All three of targetView, navigationWidget and container are needed before anything is
        // hidden.
        if (!checkViewVaild()) {
            return;
        }
        // Both dimensions being zero means the target has not been measured, so the real views are
        // hidden now and the overlay setup is handed to ThreadManager.runOnUiThread instead of
        // running here.
        if (targetView.getWidth() == 0 && targetView.getHeight() == 0) {
            targetView.setAlpha(0);
            container.setAlpha(0);
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animateShowOrHide(isOpen);
                }
            });
        } else {
            targetView.setAlpha(0);
            container.setAlpha(0);
            animateShowOrHide(isOpen);
        }
    }

    private void animateShowOrHide(boolean isOpen) {
        // Checked again because the fields are public and may change before the handed-off call
        // runs.
        if (!checkViewVaild()) {
            return;
        }
        iconMirror = createMirrorView(navigationWidget.getAnimView());
        bgView = createBgView(targetView);
        containerMirror = createMirrorView(container);
        // Pivots must be set after bgView and containerMirror exist, since updatePivots returns
        // early without them.
        updatePivots();
        createAnimator(isOpen);
        // The first frame is applied before the animator starts: progress 1 when opening, 0 when
        // closing.
        applyProgress(isOpen ? 1 : 0);
        mAnimator.setInterpolator(new EaseCubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float f = (float) animation.getAnimatedValue();
                                            applyProgress(f);
                                        }
                                    }
        );
        // Removes the three overlay views and makes targetView and container visible again.
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFromParent(iconMirror);
                removeFromParent(bgView);
                removeFromParent(containerMirror);
                if (targetView != null) {
                    targetView.setAlpha(1.0f);
                }
                if (container != null) {
                    container.setAlpha(1.0f);
                }
            }
        });
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    //进度计算
    private void applyProgress(final float progress) {
        // Does nothing until animateShowOrHide has created all three overlay views.
        if (iconMirror == null || bgView == null || containerMirror == null) {
            return;
        }
        // Background and container copy fade and scale together from nothing at 0 to full size at
        // 1.
        bgView.setAlpha(progress);
        bgView.setScaleX(progress);
        bgView.setScaleY(progress);
        containerMirror.setAlpha(progress);
        containerMirror.setScaleX(progress);
        containerMirror.setScaleY(progress);
        // The icon grows from 1 to 1.3 times its size; progress 0.5 gives 1.15.
        iconMirror.setScaleX((1.3f - 1.0f) * progress + 1f);
        iconMirror.setScaleY((1.3f - 1.0f) * progress + 1f);
        if (iconHidden) {
            iconMirror.setAlpha(0f);
        }
    }

    private void updatePivots() {
        if (bgView == null || containerMirror == null || navigationWidget == null || targetView == null) {
            return;
        }
        int[] location = new int[2];
        // The pivot is the icon's position relative to the container plus half the icon's width.
        // With the icon at (100, 400), the container at (20, 300) and an icon 40 px wide, the
        // pivot is (100, 120).
        navigationWidget.getAnimView().getLocationInWindow(location);
        int cx1 = location[0];
        int cy1 = location[1];
        container.getLocationInWindow(location);
        int cx2 = location[0];
        int cy2 = location[1];

        int pivotX = navigationWidget.getAnimView().getWidth()/2;
        int pivotY = navigationWidget.getAnimView().getWidth()/2;
        pivotX = cx1 - cx2 + pivotX;
        pivotY = cy1 - cy2 + pivotY;
        bgView.setPivotX(pivotX);
        bgView.setPivotY(pivotY);
        containerMirror.setPivotX(pivotX);
        containerMirror.setPivotY(pivotY);
    }
}
