package com.aliyun.tongyi.widget.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The panel half of the keyboard/panel switch: the area under the input bar (pictures, files,
 * voice) that the page shows in place of the soft keyboard and hides when the keyboard comes up.
 * The page sets its visibility; its root (KPSwitchRootLinearLayout) watches the keyboard.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {

    public KPSwitchPanelLinearLayout(@NonNull Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
