/*
 * Slides RecyclerView children into their neighbours' slots with staggered translate animations
 * after items are reordered. startSortAnimation walks the affected children, and animateViewToView
 * takes each neighbour's rect for animateViewTo. animateViewTo starts a TranslateAnimation that
 * holds its end position and records it in the shared list. An end callback runs its runnable only
 * when that list is empty. Entries leave the list when their animation ends, through a delayed
 * removal or through clearAnimations.
 */
package com.alrivik.feature.navigation.more.anim.drag;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.navigation.view.LauncherUtils;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.LayoutHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

public class NaviMoveAnimPlayer {

    private final RecyclerView recyclerView;
    private static final long ANIMATION_DURATION = 200;

    /**
     * Animations still counted as running; hasRunningAnimations and runWhenIdle read this list.
     */
    private final ArrayList<Animation> animations = new ArrayList<>();

    public NaviMoveAnimPlayer(@NonNull RecyclerView rv) {
        recyclerView = rv;
    }

    /**
     * Only the end callback that finds the list empty runs the runnable.
     */
    private void runWhenIdle(Runnable runnable) {
        if (animations.isEmpty()) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 批量移动更新之后的动画
     *
     * @param fromPos        发生变化的item开始
     * @param toPos          发生变化的item结束
     * @param mayDeletionPos 已经被删除的可能
     */
    public void startSortAnimation(int fromPos, int toPos, int mayDeletionPos, Runnable action) {
        int size = recyclerView.getChildCount();
        if (size <= 0) return;
        // Negative positions or an unchanged position mean there is nothing to animate.
        if ((fromPos < 0 || toPos < 0) || fromPos == toPos) {
            return;
        }
        // Start offset in milliseconds, growing by 20 per view. For fromPos 2 and toPos 5,
        // children 3, 4 and 5 slide to slots 2, 3 and 4 at offsets 0, 20 and 40.
        long dis = 0;
        if (fromPos < toPos) {
            new StringBuilder("startSortAnimation: ").append(fromPos).append(" ").append(toPos);
            while (++fromPos <= toPos) {
                animateViewToView(recyclerView.getChildAt(fromPos), recyclerView.getChildAt(fromPos - 1), dis, action);
                dis += 20;
            }
        } else {
            // For fromPos 5, toPos 2 and mayDeletionPos 5: child 4 moves to the computed rect at
            // 0, then child 3 moves to slot 4 at 20 and child 2 to slot 3 at 40. Without the
            // deletion, children 4, 3 and 2 shift up one slot at 0, 20 and 40.
            if (fromPos == mayDeletionPos) {
                // 已经被删除的位置
                animateFromPreviousSlot(fromPos, action);
                fromPos -= 1;
                dis += 20;
            }
            new StringBuilder("startSortAnimation for behind: ").append(fromPos).append(" ").append(toPos);
            fromPos -= 1;
            while (fromPos >= toPos) {
                animateViewToView(recyclerView.getChildAt(fromPos), recyclerView.getChildAt(fromPos + 1), dis, action);
                dis += 20;
                fromPos -= 1;
            }
        }
    }

    private void animateFromPreviousSlot(int fromPos, Runnable endAnchor) {
        Rect rect = computeTargetRect();
        animateViewTo(recyclerView.getChildAt(fromPos - 1), rect, 0, endAnchor);
    }

    public void clearAnimations() {
        animations.clear();
    }

    /**
     * Finds the slot after the last child, treating children as rows of five. With 10 children,
     * child 5's rect moves down 14+70 dp. With 7 children, child 6's rect moves right by one
     * column, which is (screen width − 2·12dp − 2·8dp)/5.
     */
    public Rect computeTargetRect() {
        Rect rect = LauncherUtils.getViewRect(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (recyclerView.getChildCount() >= 5 && recyclerView.getChildCount() % 5 == 0) {
            rect = LauncherUtils.getViewRect(recyclerView.getChildAt(recyclerView.getChildCount() - 5));
            rect.offset(0, ResHelper.dpToPx(14) + ResHelper.dpToPx(70));
        } else {
            rect.offset(
                    (LayoutHelper.getScreenWidth() - ResHelper.dpToPx(12.0F) * 2 - ResHelper.dpToPx(8.0F) * 2) / 5, 0);
        }
        return rect;
    }

    public boolean hasRunningAnimations() {
        return !animations.isEmpty();
    }

    private void removeAnimation(Animation ani) {
        animations.remove(ani);
    }

    public void animateViewTo(View thumbView, Rect targetRect, long offset, Runnable endAnchor) {
        Rect tmpRect = LauncherUtils.getViewRect(thumbView);
        // The deltas take the view's top-left corner to the target's top-left corner, in absolute
        // pixels.
        int toXDelta = targetRect.left - tmpRect.left;
        int toYDelta = targetRect.top - tmpRect.top;
        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, toXDelta,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                toYDelta);

        animation.setDuration(ANIMATION_DURATION);
        animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        // Fill-after keeps the view drawn at its translated spot once the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animations.remove(animation);
                runWhenIdle(endAnchor);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation.setStartOffset(offset);
        thumbView.startAnimation(animation);
        animations.add(animation);

        // The entry is dropped once the start offset plus 200 ms have passed after this call,
        // regardless of onAnimationEnd.
        ThreadManager.postDelayed(() -> removeAnimation(animation), offset + ANIMATION_DURATION);
    }

    public void animateViewToView(View animTarget,
                                  View layoutAnchor,
                                  long offset,
                                  Runnable endAnchor) {
        // getChildAt gives null for an index outside the child range, so such pairs are skipped.
        if (animTarget == null || layoutAnchor == null) return;
        Rect anchorRect = LauncherUtils.getViewRect(layoutAnchor);
        animateViewTo(animTarget, anchorRect, offset, endAnchor);
    }

}
