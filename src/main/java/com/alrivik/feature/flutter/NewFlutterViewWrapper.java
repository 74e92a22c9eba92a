package com.alrivik.feature.flutter;

import android.content.Context;
import android.widget.FrameLayout;

import com.alrivik.ui.widget.UILifeCycle;

/**
 * The view that holds an embedded Flutter page in a native page (the add-navigation sites tab): its
 * host attaches it and hands it the page's life (created, started, resumed, paused, stopped,
 * destroyed). No Flutter engine is in this build, so it holds no page content of its own.
 */
public class NewFlutterViewWrapper extends FrameLayout implements UILifeCycle {
    private boolean mCreated;
    private boolean mResumed;

    public NewFlutterViewWrapper(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        mCreated = true;
    }

    @Override
    public void onResume() {
        mResumed = mCreated;
    }

    @Override
    public void onPause() {
        mResumed = false;
    }

    @Override
    public void onDestroy() {
        mResumed = false;
        mCreated = false;
        removeAllViews();
    }
}
