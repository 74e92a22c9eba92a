package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A stand-in image of another view for animations: it is as large as its source view and draws
 * the source as it looks now, so the source itself can be hidden or moved meanwhile.
 */
public class MirrorView extends View {
    private View mSourceView;

    public MirrorView(Context context) {
        super(context);
    }

    public MirrorView(Context context, View sourceView) {
        super(context);
        setSourceView(sourceView);
    }

    public void setSourceView(View sourceView) {
        mSourceView = sourceView;
        requestLayout();
        invalidate();
    }

    public View getSourceView() {
        return mSourceView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSourceView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mSourceView.getWidth(), widthMeasureSpec),
                resolveSize(mSourceView.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSourceView != null) {
            mSourceView.draw(canvas);
        }
    }
}
