package com.uc.compass.jsbridge;

import android.content.Context;

import com.uc.compass.export.WebCompass;

/** Where a JS bridge call comes from: the page's context and the compass container that holds it. */
public interface IJSBridgeContext {
    Context getContext();

    WebCompass.IContainer getContainer();
}
