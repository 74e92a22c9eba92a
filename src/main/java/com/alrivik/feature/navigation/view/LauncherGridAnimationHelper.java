/*
 * Animates launcher grid children sliding into neighbouring slots with absolute translate
 * animations, used when a widget is removed and when an item moves. Every started animation is
 * kept in a shared list, and its end listener removes it and calls runIfIdle, so a completion
 * runnable runs only when the list has emptied. Reorders and removals start one animation per
 * shifted child with start offsets staggered by 20 ms.
 */
package com.alrivik.feature.navigation.view;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class LauncherGridAnimationHelper {
    private static final long ANIMATION_DURATION = 200L;
    private LauncherGridView gridView;

    public LauncherGridAnimationHelper(LauncherGridView gridView) {
        this.gridView = gridView;
    }

    /**
     * Moves the child at itemIndex - 1, not itemIndex, to the free slot past the last child, with
     * no start delay.
     */
    private void slideToRectAfterLastChild(int itemIndex, Runnable runnable) {
        Rect rect = this.gridView.getRectAfterLastChild();
        View view = this.gridView.getChildAt(itemIndex - 1);
        animateViewToRect(view, rect, 0L, runnable);
    }

    /**
     * Animations still in flight; an empty list is what runIfIdle treats as idle.
     */
    private ArrayList<Animation> animations = new ArrayList<>();


    public void clearAnimations() {
        animations.clear();
    }

    protected void runIfIdle(Runnable runnable) {
        if (this.animations.size() == 0 && runnable != null) {
            runnable.run();
        }
    }

    public boolean hasAnimations() {
        return this.animations.size() > 0;
    }

    public void animateViewToRect(final View view, Rect rect, long startOffset, final Runnable runnable) {
        // The shift is the difference of top-left corners, so a view at left 100 sent to a rect at
        // left 300 gets dx 200.
        Rect mRect = LauncherUtils.getViewRect(view);
        int dx = rect.left - mRect.left;
        int dy = rect.top - mRect.top;
        final Animation animation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, dx,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, dy);
        animation.setDuration(ANIMATION_DURATION);
        // -1 means the animation starts on its first drawn frame.
        animation.setStartTime(-1L);
        // Keeps the view drawn at its end position after the animation, since its layout itself is
        // not moved.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animations.remove(animation);
                runIfIdle(runnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        animation.setStartOffset(startOffset);
        view.startAnimation(animation);
        this.animations.add(animation);
    }

    /**
     * If either view is null, nothing starts and the runnable is not invoked from here.
     */
    public void animateViewToViewRect(View child, View target, long startDelay, Runnable onComplete) {
        if (child != null && target != null) {
            Rect targetRect = LauncherUtils.getViewRect(target);
            animateViewToRect(child, targetRect, startDelay, onComplete);
        }
    }

    public void animateWidgetRemoval(AbstractWidget abstractWidget, Runnable onEnd) {
        if (!(abstractWidget instanceof NavigationWidget) || onEnd == null) {
            return;
        }
        // Drops earlier tracked animations so onEnd does not wait on them.
        this.animations.clear();
        if (abstractWidget instanceof NavigationWidget) {
            NavigationWidget navigationWidget = (NavigationWidget) abstractWidget;
            navigationWidget.popIn();
            abstractWidget.zoomOutDeleteButton();
        }

        LauncherGridAdapter adapter = (LauncherGridAdapter) gridView.getAdapter();

        // lastIndex is one past the removed widget; lastInfoIndex is where the last visible widget
        // info sits.
        int lastIndex = 0, lastInfoIndex = 0;
        WidgetInfo lastInfo = adapter.getLastVisibleWidgetInfo();
        for (int i = 0; i < this.gridView.getChildCount(); ++i) {
            View childView = this.gridView.getChildAt(i);
            if (childView == abstractWidget) {
                lastIndex = i + 1;
                continue;
            }
            if (childView instanceof AbstractWidget && ((AbstractWidget) childView).getWidgetInfo() == lastInfo) {
                lastInfoIndex = i;
                continue;
            }
        }

        long startDelay = 100l;
        // The removed widget is after the last visible one, so nothing shifts and onEnd is just
        // posted.
        if (lastIndex > lastInfoIndex) {

            this.gridView.postDelayed(onEnd, startDelay);
        } else {

            // With the widget at 2 and the last info at 5, children 3 to 5 each move into the
            // previous slot at 100, 120 and 140 ms, and only child 5 carries onEnd.
            for (int i = lastIndex; i <= lastInfoIndex; i++) {
                Runnable runnable = (i == lastInfoIndex ? onEnd : null);
                View childView = this.gridView.getChildAt(i);
                animateViewToViewRect(childView, this.gridView.getChildAt(i - 1), startDelay, runnable);
                startDelay += 20l;
            }
        }
    }

    public void animateItemMove(int newIndex, int oldIndex, int maxIndex, Runnable runnable) {
        if (this.gridView.getChildCount() <= 0) {
            return;
        }
        if (newIndex < 0 || oldIndex < 0) {
            return;
        }
        if (newIndex == oldIndex) {
            return;
        }

        int startDelay = 0;
        if (newIndex < oldIndex) {
            for (int i = newIndex + 1; i <= oldIndex; i++) {
                View childView = this.gridView.getChildAt(i);
                View targetView = this.gridView.getChildAt(i - 1);
                animateViewToViewRect(childView, targetView, startDelay, runnable);
                startDelay += 20;
            }
        } else {
            // For oldIndex 1, newIndex 4 and maxIndex 4, child 3 goes past the last child, then
            // children 2 and 1 move to slots 3 and 2 at 20 and 40 ms.
            if (newIndex == maxIndex) {
                slideToRectAfterLastChild(newIndex, runnable);
                newIndex--;
                startDelay += 20;
            }

            for (int i = newIndex - 1; i >= oldIndex; i--) {
                View childView = this.gridView.getChildAt(i);
                View targetView = this.gridView.getChildAt(i + 1);
                animateViewToViewRect(childView, targetView, startDelay, runnable);
                startDelay += 20;
            }
        }
    }
}
