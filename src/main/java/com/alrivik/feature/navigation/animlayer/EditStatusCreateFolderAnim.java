/*
 * Plays the folder animation used in edit mode, where only the target widget's icon and background
 * change. start copies the target's background and icon plus every grid NavigationWidget into the
 * animation layer as mirrors, and hides the real views and the target's grid copy. A 150 ms
 * animator scales the background toward icon width and the icon down, and its end is forwarded
 * straight to mListener, with no sibling shifts. The listener added through addListener then
 * removes the mirrors and shows the real views again.
 */
package com.alrivik.feature.navigation.animlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.LauncherGridView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.MirrorView;

import java.util.ArrayList;
import java.util.List;

public class EditStatusCreateFolderAnim extends AbsAnimDesc {

    public LauncherGridView gridView;

    public NavigationWidget navigationWidget;

    /**
     * Despite the name, this is the position of navigationWidget among the mirrors. It stays 0
     * if no child matches.
     */
    private int dragIndex = 0;

    /**
     * Copy of navigationWidget's icon background view, scaled each frame by applyProgress.
     */
    private MirrorView iconBgMirror;

    private MirrorView iconMirror;

    private final List<MirrorView> mirrors = new ArrayList<>();

    @Override
    public boolean checkViewVaild() {
        if (gridView == null || navigationWidget == null) {
            return false;
        }
        return true;
    }

    @Override
    public void start(boolean isFromEdit) {
        // Without a grid child there would be nothing to mirror, so no overlay is created.
        if (navigationWidget == null || gridView == null || gridView.getChildCount() == 0) {
            return;
        }
        iconBgMirror = createMirrorView(navigationWidget.getIconBgView());
        iconMirror = createMirrorView(navigationWidget.getIconView());
        for (int i = 0; i < gridView.getChildCount(); i++) {
            if (gridView.getChildAt(i) instanceof NavigationWidget) {
                MirrorView mirrorView = createMirrorView(gridView.getChildAt(i));
                mirrors.add(mirrorView);
                // Matching is by reference identity of the widget info objects.
                if (navigationWidget.getWidgetInfo() == ((NavigationWidget) gridView.getChildAt(i)).getWidgetInfo()) {
                    dragIndex = mirrors.size() - 1;
                }
            }
        }
        navigationWidget.setAlpha(0);
        gridView.setAlpha(0);
        // The target's grid copy is hidden so that only iconBgMirror and iconMirror show the
        // target.
        if (dragIndex >= 0 && dragIndex < mirrors.size()) {
            mirrors.get(dragIndex).setAlpha(0);
        }
        createAnimator(isFromEdit);
        // Clears the Animator listeners already on mAnimator so its end goes directly to
        // mListener.
        mAnimator.removeAllListeners();
        mAnimator.addUpdateListener(this::onProgressUpdate);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mListener.onAnimationEnd(mAnimator);
            }
        });
        mAnimator.setDuration(150);
        mAnimator.start();
        // Undoes the overlay setup when the description's end is reported.
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFromParent(iconBgMirror);
                removeFromParent(iconMirror);
                for (MirrorView view : mirrors) {
                    removeFromParent(view);
                }
                if (navigationWidget != null) {
                    navigationWidget.setAlpha(1.0f);
                }
                if (gridView != null) {
                    gridView.setAlpha(1.0f);
                }
            }
        });
    }

    /**
     * Reads the animated value as a float and passes it to applyProgress on every frame.
     */
    private void onProgressUpdate(ValueAnimator animator) {
        final float value = (float) animator.getAnimatedValue();
        applyProgress(value);
    }

    private void applyProgress(float progress) {
        // The background scales toward icon width over background width, and the icon toward
        // ResHelper.dpToPxI(20f) over icon width. Both are linear in progress.
        float bgx = (float) AbstractWidget.sIconViewWidthPortrait / (float) NavigationWidget.sIconBgViewWidth;
        float icox = (float) ResHelper.dpToPxI(20f) / (float) AbstractWidget.sIconViewWidthPortrait;
        iconBgMirror.setScaleX((bgx - 1.0f) * progress + 1f);
        iconBgMirror.setScaleY((bgx - 1.0f) * progress + 1f);
        iconMirror.setScaleX((icox - 1.0f) * progress + 1f);
        iconMirror.setScaleY((icox - 1.0f) * progress + 1f);
    }
}
