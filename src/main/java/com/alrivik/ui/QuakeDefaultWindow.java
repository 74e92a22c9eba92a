package com.alrivik.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A DefaultWindow whose column (title bar, then what a subclass adds, then the content) is open to
 * its subclasses as mLinearLayout, with the title set on its title bar.
 */
public class QuakeDefaultWindow extends DefaultWindow {
    protected final LinearLayout mLinearLayout;

    public QuakeDefaultWindow(Context context) {
        super(context);
        mLinearLayout = (LinearLayout) mTitleBar.getParent();
    }

    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }
}
