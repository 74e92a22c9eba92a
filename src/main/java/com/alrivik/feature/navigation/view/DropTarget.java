/*
 * Contract for a drop zone: it fills a rect with its drag-layer bounds, decides acceptDrop, and
 * receives enter, over, exit and drop callbacks.
 */
package com.alrivik.feature.navigation.view;

import android.graphics.Rect;

public interface DropTarget {

    void getRectInDragLayer(Rect rect);

    boolean acceptDrop(DragObject dragObject);

    void onDrop(DragObject dragObject, Runnable onCompleteRunnable);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);
}
