package com.alrivik.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.alrivik.ui.DefaultWindow;

/** A window with the title bar over a vertical layout (mLinearLayout) that its content fills. */
public class BaseTitleBarView extends DefaultWindow {
    protected final LinearLayout mLinearLayout;

    public BaseTitleBarView(Context context) {
        super(context);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mLinearLayout);
    }
}
