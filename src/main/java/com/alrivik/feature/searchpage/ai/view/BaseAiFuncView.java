/*
 * Base panel container that keeps its clip bounds equal to its own size, so children drawn outside
 * that rectangle, such as translated content, are cut off.
 */
package com.alrivik.feature.searchpage.ai.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BaseAiFuncView extends FrameLayout implements IAiFuncView {
    protected final Rect mClipBounds = new Rect();

    public BaseAiFuncView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One Rect is reused on every size change; resizing to 1080 by 600 clips to
        // (0,0)-(1080,600).
        mClipBounds.set(0, 0, w, h);
        setClipBounds(mClipBounds);
    }

    public abstract View getContentView();

}
