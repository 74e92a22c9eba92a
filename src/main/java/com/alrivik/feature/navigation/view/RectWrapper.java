package com.alrivik.feature.navigation.view;

import android.graphics.Rect;

/**
 * A rectangle moved by an animator's "left" and "top" properties: it keeps its size while its
 * corner moves.
 */
public class RectWrapper {
    private final Rect mRect;

    public RectWrapper(Rect rect) {
        mRect = rect;
    }

    public void setLeft(int left) {
        mRect.offsetTo(left, mRect.top);
    }

    public int getLeft() {
        return mRect.left;
    }

    public void setTop(int top) {
        mRect.offsetTo(mRect.left, top);
    }

    public int getTop() {
        return mRect.top;
    }
}
