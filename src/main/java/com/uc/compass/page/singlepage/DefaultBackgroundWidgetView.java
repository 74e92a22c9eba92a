package com.uc.compass.page.singlepage;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

/** A bar's plain background: white under the bar's dark text. */
public class DefaultBackgroundWidgetView extends CompassWidgetView {
    public DefaultBackgroundWidgetView(@NonNull Context context, @NonNull BarItemViewParams params) {
        super(context, params);
        setBackgroundColor(Color.WHITE);
    }
}
