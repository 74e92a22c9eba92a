/*
 * Animates an icon being dragged out of a folder. start() places a mirror of the anchor at the
 * drag mirror's position and mirrors the folder and every NavigationWidget in the grid, then hides
 * the grid and drag mirror. A 300 ms animator translates the icon mirror by targetOffset. At the
 * same moment, the grid mirrors after the dragged slot each slide into their predecessor's place.
 * The listener added through addListener removes all mirrors and restores grid and folder alpha.
 * All four public fields must be set first.
 */
package com.alrivik.feature.navigation.animlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.navigation.view.DragLayer;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.LauncherGridView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.feature.statusbar.StatusBarManager;
import com.alrivik.ui.widget.MirrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 移出文件夹
 */
public class MoveOutOfFolderAnim extends AbsAnimDesc {
    public View folderView;
    public LauncherGridView gridView;
    public DragObject dragObject;
    /**
     * This holds the icon's absolute destination in animation-layer coordinates. start() rewrites
     * it in place into an offset from the start point, so the array must not be reused for a
     * second run.
     */
    public int[] targetOffset;

    private MirrorView iconMirror;
    private MirrorView folderMirror;
    private final List<MirrorView> gridMirrors = new ArrayList<>();

    /**
     * This is a position among gridMirrors and stays -1 when no match is found.
     */
    private int fromIndex = -1;

    @Override
    public boolean checkViewVaild() {
        if (gridView != null && dragObject != null && folderView != null && targetOffset != null) {
            return true;
        }
        return false;
    }


    @Override
    public void start(boolean reverse) {
        if (!checkViewVaild()) {
            return;
        }

        iconMirror = createMirrorView(dragObject.anchorView);
        FrameLayout.LayoutParams anchorParams = (FrameLayout.LayoutParams) iconMirror.getLayoutParams();
        anchorParams.leftMargin = ((DragLayer.LayoutParams)dragObject.mirrorView.getLayoutParams()).x;
        // The drag layer's x/y leave out the status bar, so its height is added back.
        anchorParams.topMargin = ((DragLayer.LayoutParams)dragObject.mirrorView.getLayoutParams()).y + StatusBarManager.getInstance().getStatusBarHeight();

        // 移动需要重新计算offset
        targetOffset[0] -= anchorParams.leftMargin;
        targetOffset[1] -= anchorParams.topMargin;

        // 创建移动镜像
        folderMirror = createMirrorView(folderView);

        fromIndex = -1;
        for (int i = 0; i < gridView.getChildCount(); i++) {
            if(gridView.getChildAt(i) instanceof NavigationWidget){
                MirrorView mirrorView = createMirrorView(gridView.getChildAt(i));
                gridMirrors.add(mirrorView);
                // Widgets are matched by WidgetInfo identity (==). With no match, fromIndex stays
                // -1, nothing is hidden, and no item shifts.
                if (dragObject.widgetInfo == ((NavigationWidget)(gridView.getChildAt(i))).getWidgetInfo()) {
                    fromIndex = gridMirrors.size() - 1;
                }
            }
        }

        dragObject.mirrorView.setAlpha(0);
        gridView.setAlpha(0);

        if (fromIndex >= 0 && fromIndex < gridMirrors.size()) {
            gridMirrors.get(fromIndex).setAlpha(0);
        }


        createAnimator(reverse);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                updateIconPosition(progress);
            }
        });
        // This is registered before start(), so the cleanup is in place however early the
        // animation ends.
        this.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFromParent(iconMirror);
                removeFromParent(folderMirror);
                for (MirrorView child : gridMirrors) {
                    removeFromParent(child);
                }
                if(gridView != null){
                    gridView.setAlpha(1f);
                }
                if(folderView != null){
                    folderView.setAlpha(1f);
                }
            }
        });
        mAnimator.setDuration(300);
        mAnimator.start();

        // The grid shift runs at the same time as the icon move instead of after it. These
        // per-item animations send no end callback.
        animateRemainingItems();
    }


    private void updateIconPosition(float progress) {
        iconMirror.setTranslationX(0 + (targetOffset[0] * progress));
        iconMirror.setTranslationY(0 + (targetOffset[1] * progress));
    }


    private void animateRemainingItems() {
        if (gridMirrors.isEmpty() || fromIndex == (gridMirrors.size() - 1)) {
            // 动画结束
            return;
        }
        if (fromIndex < 0 || fromIndex >= gridMirrors.size()) {
            return;
        }
        int delay = 0;
        // Each mirror after the dragged one moves onto its predecessor's margins, 120 ms long and
        // staggered 20 ms apart.
        for (int i = fromIndex + 1; i < gridMirrors.size(); i++) {
            MirrorView preChild = gridMirrors.get(i - 1);
            MirrorView cur = gridMirrors.get(i);
            float tx = ((FrameLayout.LayoutParams) preChild.getLayoutParams()).leftMargin -((FrameLayout.LayoutParams)cur.getLayoutParams()).leftMargin;
            float ty = ((FrameLayout.LayoutParams) preChild.getLayoutParams()).topMargin -((FrameLayout.LayoutParams)cur.getLayoutParams()).topMargin;

            animateTranslation(cur, tx, ty, delay);
            delay += 20; // 错峰效果，让其按顺序移动
        }
    }

    private void animateTranslation(View view, float tx, float ty, int delay) {
        view.animate().translationX(view.getTranslationX() +tx)
                .translationY(view.getTranslationY() + ty)
                .setDuration(120).setStartDelay(delay).start();
    }
}
