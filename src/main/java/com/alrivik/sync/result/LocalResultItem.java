/*
 * Wraps a locally held WidgetInfo as a sync result; it always reports sync type 1, status 0 and
 * not-from-cloud, and returns the wrapped widget as its data.
 */
package com.alrivik.sync.result;

import androidx.annotation.Nullable;

import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.sync.model.AbsSyncItem;

public class LocalResultItem implements IResultItem {

    private WidgetInfo mWidgetInfo;

    public LocalResultItem(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
    }

    @Override
    public int getSyncType() {
        return 1;
    }

    @Override
    public boolean fromCloud() {
        return false;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Nullable
    @Override
    public AbsSyncItem getData() {
        // Returns the constructor argument unchanged, so it is null if null was passed in.
        return mWidgetInfo;
    }

    @Override
    public String toString() {
        return "LocalResultItem{" +
                "mWidgetInfo=" + mWidgetInfo +
                '}';
    }
}
