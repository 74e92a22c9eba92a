/*
 * Animates a dragged widget being dropped onto another widget to form a folder. start places
 * copies of the target's icon background and icon, a new icon for the dragged widget, and one
 * mirror per grid NavigationWidget in the animation layer, then hides the real views. A 150 ms
 * animator shrinks the target and brings the dragged icon next to it. When it ends,
 * animateSiblings closes the gap left by the dragged item, and the end is reported through
 * mListener. The cleanup added in start then removes all these overlay views and shows
 * navigationWidget and gridView again.
 */
package com.alrivik.feature.navigation.animlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.FolderIconView;
import com.alrivik.feature.navigation.view.LauncherGridView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.MirrorView;

import java.util.ArrayList;
import java.util.List;

public class CreateFolderAnim extends AbsAnimDesc {

    public LauncherGridView gridView;

    public NavigationWidget navigationWidget;

    public DragObject dragObject;

    private MirrorView bgMirror;

    private MirrorView iconMirror;

    private View floatIcon;

    /**
     * Index into mirrors of the dragged widget's copy; it stays 0 when no child's widget info is
     * the same object as dragObject.widgetInfo.
     */
    private int dragIndex = 0;

    /**
     * Index into mirrors of navigationWidget's copy, with the same default of 0 when nothing
     * matches.
     */
    private int targetIndex = 0;

    /**
     * Copies of the grid's NavigationWidget children, in child order, so neighbouring entries are
     * neighbouring slots.
     */
    private List<MirrorView> mirrors = new ArrayList<>();

    @Override
    public boolean checkViewVaild() {
        if (gridView == null || dragObject == null || navigationWidget == null) {
            return false;
        }
        return true;
    }

    @Override
    public void start(boolean isFromEdit) {
        // Nothing is created unless there is a grid child to mirror and the drag is anchored on a
        // NavigationWidget, since the float icon is built from that anchor.
        if (navigationWidget == null || dragObject == null
                || gridView == null || gridView.getChildCount() == 0
                || !(dragObject.anchorView instanceof NavigationWidget)) {
            return;
        }
        bgMirror = createMirrorView(navigationWidget.getIconBgView());
        iconMirror = createMirrorView(navigationWidget.getIconView());
        floatIcon = createFloatIcon((NavigationWidget) dragObject.anchorView);
        if (floatIcon instanceof FolderIconView.IconView) {
            ((FolderIconView.IconView) floatIcon).setPaintAlpha(0);
        }
        // The float icon was placed at the anchor's window position; adding the drag rect's offset
        // from the anchor's left and top moves it to where the drag currently is.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
        layoutParams.leftMargin = layoutParams.leftMargin + (dragObject.dragRect.left - dragObject.anchorView.getLeft());
        layoutParams.topMargin = layoutParams.topMargin + (dragObject.dragRect.top - dragObject.anchorView.getTop());
        for (int i = 0; i < gridView.getChildCount(); i++) {
            if (gridView.getChildAt(i) instanceof NavigationWidget) {
                MirrorView mirrorView = createMirrorView(gridView.getChildAt(i));
                mirrors.add(mirrorView);
                // Widget info is matched by reference, not by equals.
                if (dragObject.widgetInfo == ((NavigationWidget) gridView.getChildAt(i)).getWidgetInfo()) {
                    dragIndex = mirrors.size() - 1;
                }
                if (navigationWidget.getWidgetInfo() == ((NavigationWidget) gridView.getChildAt(i)).getWidgetInfo()) {
                    targetIndex = mirrors.size() - 1;
                }
            }
        }
        // The real views are hidden so that only the overlay copies are seen moving.
        navigationWidget.setAlpha(0);
        dragObject.mirrorView.setAlpha(0);
        gridView.setAlpha(0);
        // The target's and dragged widget's grid copies are hidden because bgMirror, iconMirror
        // and floatIcon stand in for them.
        if (targetIndex >= 0 && targetIndex < mirrors.size()) {
            mirrors.get(targetIndex).setAlpha(0);
        }
        if (dragIndex >= 0 && dragIndex < mirrors.size()) {
            mirrors.get(dragIndex).setAlpha(0);
        }
        createAnimator(isFromEdit);
        // Drops the Animator listeners already on mAnimator, so its end runs animateSiblings
        // instead of ending the whole description; mListener is called later by animateSiblings.
        mAnimator.removeAllListeners();
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                applyProgress(f);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateSiblings();
            }
        });
        mAnimator.setDuration(150);
        mAnimator.start();
        // Registered after start; it undoes the overlay setup when the description ends.
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFromParent(bgMirror);
                removeFromParent(iconMirror);
                removeFromParent(floatIcon);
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

    private void applyProgress(float animatedValue) {
        // Each scale runs linearly from 1 at progress 0 to its ratio at progress 1, as (ratio - 1)
        // * progress + 1. With an icon width of 120 px and dpToPxI(20f) of 60 px, icox is 0.5 and
        // progress 0.5 gives scale 0.75.
        float bgx = (float) AbstractWidget.sIconViewWidthPortrait / (float) NavigationWidget.sIconBgViewWidth;
        float icox = (float) ResHelper.dpToPxI(20f) / (float) AbstractWidget.sIconViewWidthPortrait;
        float iconoffest = -ResHelper.dpToPxI(6f);
        bgMirror.setScaleX((bgx - 1.0f) * animatedValue + 1f);
        bgMirror.setScaleY((bgx - 1.0f) * animatedValue + 1f);
        iconMirror.setScaleX((icox - 1.0f) * animatedValue + 1f);
        iconMirror.setScaleY((icox - 1.0f) * animatedValue + 1f);
        // The target icon slides left by ResHelper.dpToPxI(6f), and the float icon lands at the target's
        // margins plus the same amount to the right, so the two end up side by side.
        iconMirror.setTranslationX(iconoffest * animatedValue + 0);
        floatIcon.setScaleX((icox - 1.0f) * animatedValue + 1f);
        floatIcon.setScaleY((icox - 1.0f) * animatedValue + 1f);
        // The float icon's translation is the gap between its margins and the target icon's
        // margins; the value is cast to int before it is scaled by progress.
        float ofx = ((FrameLayout.LayoutParams) iconMirror.getLayoutParams()).leftMargin -
                ((FrameLayout.LayoutParams) floatIcon.getLayoutParams()).leftMargin;
        floatIcon.setTranslationX(((int) (ofx + ResHelper.dpToPxI(6f))) * animatedValue + 0);
        float ofy = ((FrameLayout.LayoutParams) iconMirror.getLayoutParams()).topMargin -
                ((FrameLayout.LayoutParams) floatIcon.getLayoutParams()).topMargin;
        floatIcon.setTranslationY(((int) ofy) * animatedValue + 0);
        // Paint alpha climbs 1.3 times faster than progress and reaches 255 at a progress of about
        // 0.77.
        if (floatIcon instanceof FolderIconView.IconView) {
            ((FolderIconView.IconView) floatIcon).setPaintAlpha(((int) ((animatedValue * 255) * 1.3f)));
        }
    }

    // Shifts the mirrors after the dragged item into the freed slots, one after another.
    private void animateSiblings() {
        // If the dragged item is last in the grid, or no mirrors exist, there is no gap to close
        // and the end is reported at once.
        if (!mirrors.isEmpty() && dragIndex != mirrors.size() - 1) {
            if (dragIndex >= 0 && dragIndex < mirrors.size()) {
                int delay = 0;
                // Each mirror after the dragged one moves by the margin difference to its
                // predecessor, which puts it on the previous slot.
                for (int i = dragIndex + 1; i < mirrors.size(); i ++) {
                    MirrorView cur = mirrors.get(i - 1);
                    MirrorView next = mirrors.get(i);
                    float ofx = ((FrameLayout.LayoutParams) cur.getLayoutParams()).leftMargin -
                            ((FrameLayout.LayoutParams) next.getLayoutParams()).leftMargin;
                    float ofy = ((FrameLayout.LayoutParams) cur.getLayoutParams()).topMargin -
                            ((FrameLayout.LayoutParams) next.getLayoutParams()).topMargin;
                    // When the target lies after the dragged item, its overlay copies move along
                    // with its slot so they stay on it.
                    if (dragIndex < targetIndex && targetIndex == i) {
                        translateView(bgMirror, ofx, ofy, delay);
                        translateView(iconMirror, ofx, ofy, delay);
                        translateView(floatIcon, ofx, ofy, delay);
                    }
                    translateView(next, ofx, ofy, delay);
                    // Only the last shifted mirror gets mListener, so the end is reported by the
                    // shift that starts last.
                    if (i == mirrors.size() - 1) {
                        next.animate().setListener(mListener);
                    }
                    // Starts are staggered by 20 ms: the first shift starts at once, the third
                    // after 40 ms.
                    delay += 20;
                }
            }
        } else {
            mListener.onAnimationEnd(mAnimator);
        }
    }

    /**
     * Moves are added to the view's current translation, so a view moved twice ends at the sum of
     * both offsets.
     */
    private void translateView(View view, float x, float y, int delay) {
        view.animate()
                .translationX(view.getTranslationX() + x)
                .translationY(view.getTranslationY() + y)
                .setDuration(100)
                .setStartDelay(delay)
                .start();
    }

    /**
     * Returns null when the widget or its icon view is missing.
     */
    private ImageView createFloatIcon(NavigationWidget navigationWidget) {
        if (navigationWidget == null || navigationWidget.getIconView() == null) {
            return null;
        }
        View iconView = navigationWidget.getIconView();
        ImageView imageView = new FolderIconView.IconView(mContext);
        int[] location = new int[2];
        iconView.getLocationInWindow(location);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                iconView.getWidth(), iconView.getHeight());
        lp.leftMargin = location[0];
        // The status bar height is subtracted so the window position can serve as a top margin in
        // the animation layer.
        lp.topMargin = location[1] - getStatusBarHeight();
        mAnimLayer.addView(imageView, lp);
        imageView.setImageDrawable(navigationWidget.getIcon());
        return imageView;
    }
}
