/*
 * Applies one fixed set of insets to every item of a RecyclerView; the values come from the
 * constructors or from setters that return this, so calls can be chained.
 */
package com.veltatix.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public ItemDecoration setBottom(int bottom) {
        this.bottom = bottom;
        return this;
    }

    public ItemDecoration setLeft(int left) {
        this.left = left;
        return this;
    }

    public ItemDecoration setRight(int right) {
        this.right = right;
        return this;
    }

    public ItemDecoration setTop(int top) {
        this.top = top;
        return this;
    }

    public ItemDecoration() {

    }

    /**
     * Sets only the horizontal insets; top and bottom stay 0.
     */
    public ItemDecoration(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public ItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The four assignments below overwrite every side of the rect, so what the superclass
        // wrote is replaced; a value set later takes effect on the next call.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
