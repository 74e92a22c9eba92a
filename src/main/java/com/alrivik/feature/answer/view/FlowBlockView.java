package com.alrivik.feature.answer.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/**
 * The window that stands under a flow window while it opens: it shows the window behind it and
 * takes the touches meant for that one, so nothing under the flow is used meanwhile.
 */
public class FlowBlockView extends AbsWindow {

    public FlowBlockView(Context context) {
        super(context);
        setTransparent(true);
        setStatusBarShow(false);
        View blocker = new View(context);
        blocker.setClickable(true);
        getLayerContainer().addView(blocker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
