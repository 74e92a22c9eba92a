/*
 * Builds a floating copy of a navigation widget while it is dragged. setSourceView adds one
 * MirrorView child each for the source widget's icon, delete button and title, sized and placed
 * from that child's current bounds. draw then moves the canvas to the position held in the
 * DragLayer layout params before drawing those children. setSourceView has to run after the source
 * has been laid out, because sizes and margins are read from its current width, height, left and
 * top.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrivik.ui.widget.MirrorView;
import com.ucweb.common.util.Should;

public class DragView extends FrameLayout {

    private NavigationWidget mSourceView;

    private MirrorView mMirrorIcon;
    private MirrorView mMirrorTitle;
    private MirrorView mMirrorDeleteBtn;
    private MirrorView mMirrorBg;

    public DragView(@NonNull Context context) {
        super(context);
    }

    public void setSourceView(NavigationWidget sourceView) {
        Should.notNull(sourceView);
        mSourceView = sourceView;
        mMirrorIcon = createMirror(mSourceView.getIconView());
        mMirrorDeleteBtn = createMirror(mSourceView.getDeleteButton());
        mMirrorTitle = createMirror(mSourceView.getTitleView());
    }

    private MirrorView createMirror(View view) {
        final MirrorView mirror = new MirrorView(getContext());
        mirror.setSourceView(view);
        // The source child's size, plus its left/top inside the source widget used as margins,
        // keeps the three copies in the same relative layout; a child not yet laid out gives a 0×0
        // copy at 0,0.
        final LayoutParams layoutParams = new LayoutParams(view.getWidth(), view.getHeight());
        layoutParams.leftMargin = view.getLeft();
        layoutParams.topMargin = view.getTop();
        addView(mirror, layoutParams);
        return mirror;
    }

    @Override
    public void draw(Canvas canvas) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        // Without layout params the view is not attached to a parent layout yet, so nothing is
        // drawn, children included.
        if (lp == null) {
            return;
        }
        // Plain FrameLayout params leave the offset at 0,0; only DragLayer params carry the drag
        // position.
        int x = 0, y = 0;
        if (lp instanceof DragLayer.LayoutParams) {
            DragLayer.LayoutParams dragLayerParams = (DragLayer.LayoutParams)lp;
            x = dragLayerParams.x;
            y = dragLayerParams.y;
        }
        // Saving and restoring keeps the translation from leaking into the rest of the parent's
        // drawing pass; for example x=100, y=300 with source scrollY=20 draws at (100, 280).
        canvas.save();
        // 这里需要减掉dragView 将要显示的控件的滚动偏移量
        canvas.translate(x - mSourceView.getScrollX(), y - mSourceView.getScrollY());
        super.draw(canvas);
        canvas.restore();
    }
}
