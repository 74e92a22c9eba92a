package com.uc.compass.export.module;

import android.content.Context;

import com.uc.compass.export.view.BaseWebLoadingView;

/** The host's loading view over a compass page while it loads (a module service). */
public interface IWebLoadingViewService {
    BaseWebLoadingView createLoadingView(Context context, boolean hasBar);

    String getName();
}
