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

    /** Shows or hides the title bar over the content. */
    public void isShowTitleBar(boolean show) {
        mTitleBar.setVisibility(show ? VISIBLE : GONE);
    }

    /** Adds a view over the whole window (title bar and content), placed by its layout params. */
    public void addBaseLayout(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        addLayer(view, params);
    }
}
