package com.alrivik.feature.setting.view.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A large choice row of the settings' choice dialog (UI4SelectDialog): an icon and a title.
 */
public class UI4LargeSelectItemView extends LinearLayout {
    public UI4LargeSelectItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
