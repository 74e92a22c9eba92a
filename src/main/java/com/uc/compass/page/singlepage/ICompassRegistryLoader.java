package com.uc.compass.page.singlepage;

import android.content.Context;

import androidx.annotation.NonNull;

/** The factories CompassBarRegistry keeps: of a bar for its style, of a bar's widget for its key. */
public interface ICompassRegistryLoader {
    interface Bar {
        BaseCompassBarView create(@NonNull Context context, @NonNull BarViewParams params);
    }

    interface BarItem {
        CompassWidgetView create(@NonNull Context context, @NonNull BarItemViewParams params);
    }
}
