package com.uc.compass.page.singlepage;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** A widget of a compass bar (its background ...), made by the registry for its key. */
public abstract class CompassWidgetView extends FrameLayout {
    protected final BarItemViewParams mParams;

    public CompassWidgetView(@NonNull Context context, @NonNull BarItemViewParams params) {
        super(context);
        mParams = params;
    }
}
