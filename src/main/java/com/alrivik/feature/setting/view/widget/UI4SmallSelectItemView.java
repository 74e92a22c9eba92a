package com.alrivik.feature.setting.view.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A small choice row of the settings' choice dialog (UI4SelectDialog): an icon and a title.
 */
public class UI4SmallSelectItemView extends LinearLayout {
    public UI4SmallSelectItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
