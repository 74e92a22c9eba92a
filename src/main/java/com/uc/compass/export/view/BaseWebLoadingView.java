package com.uc.compass.export.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.compass.page.singlepage.UIMsg;

/** A host's loading view over a compass page: shown with its animation while the page loads. */
public abstract class BaseWebLoadingView extends FrameLayout {
    protected UIMsg.Event mEvent;

    public BaseWebLoadingView(Context context) {
        super(context);
    }

    /** Where the view sends its events (a retry tap ...). */
    public void setUIMsgEvent(UIMsg.Event event) {
        mEvent = event;
    }

    public abstract void startLoading();

    public abstract void stopLoading();
}
