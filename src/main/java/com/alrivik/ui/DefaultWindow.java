/*
 * Builds a vertical column, added as a layer of the window: the title bar on top, then at most one
 * content view that takes the height left over. The window listens to its own title bar. A left
 * tap sends onWindowExitEvent(true) to the window's UI callbacks, and a right tap does nothing. A
 * theme change repaints the background and then the title bar.
 */
package com.alrivik.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

/**
 * A window with a title bar over its content (setContentView). A tap on the title bar's left side
 * asks the window's owner to close it.
 */
public class DefaultWindow extends AbsWindow implements TitleBar.OnTilteBarClickListener {
    protected TitleBar mTitleBar;
    private final LinearLayout mBaseLayer;
    private View mContentView;

    public DefaultWindow(Context context) {
        super(context);
        mBaseLayer = new LinearLayout(context);
        mBaseLayer.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(context, this);
        mBaseLayer.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addLayer(mBaseLayer);
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /** The view under the title bar; a later call replaces the earlier one. */
    public void setContentView(View contentView) {
        // The old view is taken out first, so only one content view sits under the title bar.
        // Passing null just clears it.
        if (mContentView != null) {
            mBaseLayer.removeView(mContentView);
        }
        mContentView = contentView;
        if (contentView != null) {
            // A height of 0 with weight 1 lets the content fill what the title bar leaves,
            // whatever its own size.
            mBaseLayer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View view, TitleBar.IMenuLeftType menuType) {
        WindowCallBacks callBacks = getUICallbacks();
        // Without callbacks set, the left tap does nothing.
        if (callBacks != null) {
            callBacks.onWindowExitEvent(true);
        }
    }

    @Override
    public void onClickRight(TitleBar titleBar, View view, TitleBar.IMenuRightType menuType) {
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        mTitleBar.onThemeChanged();
    }
}
