/*
 * Plays the drop of a dragged navigation icon onto a folder. start() builds mirrors of the folder
 * background, the title, each visible folder thumbnail and every NavigationWidget in the grid,
 * plus an icon copy in mAnimLayer, then hides the real views so only the copies show. A 150 ms
 * animator scales the folder background toward grid icon size, nudges the thumbnails and shrinks
 * the icon copy onto the folder. When it ends, the mirrors after the dragged slot shift one slot
 * back, and the end is reported through mListener. The three public fields must be set before
 * start().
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
import com.alrivik.feature.navigation.view.FolderWidget;
import com.alrivik.feature.navigation.view.LauncherGridView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.MirrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖入文件夹, 图标释放到文件夹图标上
 */
public class MoveIntoFolderAnim extends AbsAnimDesc {

    /**
     * Must be set by the caller before start(); start() returns without animating if any of the
     * three is null.
     */
    public FolderWidget folderWidget;
    public LauncherGridView gridView;
    public DragObject dragObject;

    /**
     * These copies are created in start() and removed by the end listener registered there.
     */
    private MirrorView iconBgMirror;
    private MirrorView titleMirror;
    private List<MirrorView> folderIconMirrors = new ArrayList<>();
    private List<MirrorView> gridMirrors = new ArrayList<>();
    /**
     * This is an icon copy made by createIconView. Its layout margins give the drop point that
     * applyProgress measures the slide from.
     */
    private View movingIcon;

    /**
     * These are positions in gridMirrors and stay 0 when no match is found, so slot 0 is
     * then hidden. Only NavigationWidget children of gridView are counted.
     */
    private int fromIndex = 0;
    private int toIndex = 0;

    @Override
    public boolean checkViewVaild() {
        if (gridView != null && dragObject != null && folderWidget != null) {
            return true;
        }
        return false;
    }

    @Override
    public void start(boolean reverse) {
        // An empty grid also stops here, because there would be nothing to mirror.
        if (folderWidget == null || dragObject == null || gridView == null || gridView.getChildCount() == 0) {
            return;
        }
        // only work for navigation widget
        if (!(dragObject.anchorView instanceof NavigationWidget)) {
            return;
        }
        // 创建动画所需的镜像
        iconBgMirror = createMirrorView(folderWidget.getIconBgView());
        titleMirror = createMirrorView(folderWidget.getTitleView());
        ImageView[] views = folderWidget.getFolderIconView().getImageViews();
        for (ImageView view : views) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                folderIconMirrors.add(createMirrorView(view));
            }
        }

        movingIcon = createIconView((NavigationWidget)dragObject.anchorView);
        // The copy starts with paint alpha 0, and applyProgress fades it in.
        if (movingIcon instanceof FolderIconView.IconView) {
            ((FolderIconView.IconView) movingIcon).setPaintAlpha(0);
        }
        // The margins set by createIconView come from the anchor's resting place. The next two
        // lines move them to where the drag was released; e.g. dragRect.left 300 and anchor left
        // 200 add 100 px.
        FrameLayout.LayoutParams anchorParams = (FrameLayout.LayoutParams) movingIcon.getLayoutParams();

        anchorParams.leftMargin += (dragObject.dragRect.left - dragObject.anchorView.getLeft());
        anchorParams.topMargin += (dragObject.dragRect.top - dragObject.anchorView.getTop());

        for (int i = 0; i < gridView.getChildCount(); i++) {
            if (gridView.getChildAt(i) instanceof NavigationWidget) {
                MirrorView mirrorView = createMirrorView(gridView.getChildAt(i));
                // 添加移动变化
                gridMirrors.add(mirrorView);

                // Widgets are matched by WidgetInfo identity (==), not equality.
                if (dragObject.widgetInfo == ((NavigationWidget) (gridView.getChildAt(i))).getWidgetInfo()) {
                    fromIndex = gridMirrors.size() - 1;
                }
                if (folderWidget.getWidgetInfo() == ((NavigationWidget) (gridView.getChildAt(i))).getWidgetInfo()) {
                    toIndex = gridMirrors.size() - 1;
                }
            }
        }


        // The real views are hidden so only the mirrors show. The end listener restores
        // folderWidget and gridView, but not dragObject.mirrorView.
        folderWidget.setAlpha(0);
        dragObject.mirrorView.setAlpha(0);
        gridView.setAlpha(0);

        // The dragged and target slots are hidden in the grid copy, because the icon copy and the
        // folder mirrors stand in for them.
        if (toIndex >= 0 && toIndex < gridMirrors.size()) {
            gridMirrors.get(toIndex).setAlpha(0);
        }
        if (fromIndex >= 0 && fromIndex < gridMirrors.size()) {
            gridMirrors.get(fromIndex).setAlpha(0);
        }

        createAnimator(reverse);
        // This drops any Animator listeners left on mAnimator, so only the end listener added next
        // runs when the main phase finishes. Update listeners are not removed by this call.
        mAnimator.removeAllListeners();
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                applyProgress(progress);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The slide of the remaining grid items waits until the icon has landed.
                animateRemainingItems();
            }
        });
        mAnimator.setDuration(150);
        mAnimator.start();
        // Cleanup goes through this class's addListener rather than mAnimator, so it fires with
        // whatever end notice that channel receives.
        this.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFromParent(iconBgMirror);
                removeFromParent(titleMirror);
                for (MirrorView child : folderIconMirrors) {
                    removeFromParent(child);
                }
                removeFromParent(movingIcon);
                for (MirrorView child : gridMirrors) {
                    removeFromParent(child);
                }
                if (folderWidget != null) {
                    folderWidget.setAlpha(1.0f);
                }
                if (gridView != null) {
                    gridView.setAlpha(1.0f);
                }
            }
        });
    }

    private ImageView createIconView(NavigationWidget widget) {
        if (widget == null || widget.getIconView() == null) {
            return null;
        }
        View iconView = widget.getIconView();
        ImageView imageView = new FolderIconView.IconView(mContext);
        int[] location = new int[2];
        iconView.getLocationInWindow(location);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconView.getWidth(), iconView.getHeight());
        params.leftMargin = location[0];
        // getLocationInWindow is window-relative, so the status bar height is subtracted to place
        // the copy in the animation layer.
        params.topMargin = location[1] - getStatusBarHeight();

        mAnimLayer.addView(imageView, params);
        imageView.setImageDrawable(widget.getIcon());

        return imageView;
    }

    // 属性就是各项的渐变
    private void applyProgress(float progress) {
        int n = folderIconMirrors.size();

        // gridScale is the grid icon width divided by the folder background width. The folder
        // background goes from scale 1 to gridScale; e.g. widths 48 and 64 give 0.75, and progress
        // 0.5 gives 0.875.
        float gridScale = (1.0f * AbstractWidget.sIconViewWidthPortrait / NavigationWidget.sIconBgViewWidth);
        float scale = 1.0f + (gridScale - 1.0f) * progress;
        iconBgMirror.setScaleX(scale);
        iconBgMirror.setScaleY(scale);

        // With at most one thumbnail, each shifts 6 dp left at full progress. With two, the first
        // shifts 2 dp and the second 6 dp. With three or more, no thumbnail moves and the icon
        // copy's view alpha falls from 1 to 0.
        if (n <= 1) {
            for (int i = 0; i < n; ++i) {
                float dx = 0 + progress * -ResHelper.dpToPxI(6);
                folderIconMirrors.get(i).setTranslationX(dx);
            }
        } else {
            if (folderIconMirrors.size() == 2) {
                for (int i = 0; i < folderIconMirrors.size(); i++) {
                    float dx = 0 + progress * -(i == 0 ? ResHelper.dpToPxI(2) : ResHelper.dpToPxI(6));
                    folderIconMirrors.get(i).setTranslationX(dx);
                }
            } else {
                // 把原来的图标半透显示
                movingIcon.setAlpha(1 - progress);
            }
        }

        {
            // 拖动镜像可变
            float targetScale = (ResHelper.dpToPxI(20) * 1.0f) / AbstractWidget.sIconViewWidthPortrait;
            float movingViewScale = 1.00f + (targetScale - 1.0f) * progress;
            movingIcon.setScaleX(movingViewScale);
            movingIcon.setScaleY(movingViewScale);
            // The target is the folder background's left edge plus half the width it loses by
            // scaling, plus 6 or 8 dp for the thumbnail slot; e.g. width 64 and gridScale 0.75 add
            // 8 px. The translation grows linearly with progress.
            int offsetX = (int) (((FrameLayout.LayoutParams) iconBgMirror.getLayoutParams()).leftMargin - ((FrameLayout.LayoutParams) movingIcon.getLayoutParams()).leftMargin + (NavigationWidget.sIconBgViewWidth * (1 - gridScale)) / 2.0f + (n <= 1 ? ResHelper.dpToPxI(6) : ResHelper.dpToPxI(8)));
            int offsetY = (int) (((FrameLayout.LayoutParams) iconBgMirror.getLayoutParams()).topMargin - ((FrameLayout.LayoutParams) movingIcon.getLayoutParams()).topMargin + (NavigationWidget.sIconBgViewWidth * (1 - gridScale)) / 2.0f);
            float translationX = 0;
            float translationY = 0;
            translationX += offsetX * progress;
            translationY += offsetY * progress;


            movingIcon.setTranslationX(translationX + 0);
            movingIcon.setTranslationY(translationY + 0);
            if (movingIcon instanceof FolderIconView.IconView) {
                ((FolderIconView.IconView) movingIcon).setPaintAlpha((int) (progress * 255 * 1.3f));
            }
        }
    }

    private void animateRemainingItems() {
        // If the dragged item was the last grid item, nothing needs to shift, so the end is
        // reported at once.
        if (gridMirrors.isEmpty() || fromIndex == (gridMirrors.size() - 1)) {
            // 动画结束
            mListener.onAnimationEnd(mAnimator);
            return;
        }
        if (fromIndex < 0 || fromIndex >= gridMirrors.size()) {
            return;
        }
        int delay = 0;
        // Each mirror after fromIndex slides onto its predecessor's margins, 20 ms apart; e.g.
        // fromIndex 2 of 5 moves slot 3 at 0 ms and slot 4 at 20 ms.
        for (int i = fromIndex + 1; i < gridMirrors.size(); i++) {
            MirrorView preChild = gridMirrors.get(i - 1);
            MirrorView cur = gridMirrors.get(i);
            float tx = ((FrameLayout.LayoutParams) preChild.getLayoutParams()).leftMargin - ((FrameLayout.LayoutParams) cur.getLayoutParams()).leftMargin;
            float ty = ((FrameLayout.LayoutParams) preChild.getLayoutParams()).topMargin - ((FrameLayout.LayoutParams) cur.getLayoutParams()).topMargin;

            // When the folder sits after the dragged item, every folder copy moves with its slot's
            // offset, so the folder stays under its shifted grid cell.
            if(fromIndex < toIndex){
                if (toIndex == i) { // animate折叠中的显现位移变化
                    animateTranslation(iconBgMirror, tx, ty, delay);
                    animateTranslation(movingIcon, tx, ty, delay);
                    animateTranslation(titleMirror, tx, ty, delay);
                    for (MirrorView child : folderIconMirrors) {
                        animateTranslation(child, tx, ty, delay);
                    }
                }
            }
            animateTranslation(cur, tx, ty, delay);
            // 最后一个动画加回调
            if (i == gridMirrors.size() - 1) {
                // Only the last shifted mirror reports the end through mListener.
                cur.animate().setListener(mListener);
            }

            delay += 20; // 错峰效果，让其按顺序移动
        }
    }

    private void animateTranslation(View view, float tx, float ty, int delay) {
        // The offset is added to the current translation, so repeated calls add up. Each slide
        // lasts 100 ms.
        view.animate().translationX(view.getTranslationX() + tx)
                .translationY(view.getTranslationY() + ty)
                .setDuration(100).setStartDelay(delay).start();
    }
}
