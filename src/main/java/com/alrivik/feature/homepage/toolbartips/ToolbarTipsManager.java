/*
 * Contract for toolbar tips. A display container and the bottom pop control are set, and then
 * configs are shown with a listener, closed one by one, or all dismissed. Every method except
 * destroy, the two config getters and onNotification is marked for the main thread.
 */
package com.alrivik.feature.homepage.toolbartips;

import android.os.Message;

import androidx.annotation.MainThread;

import com.alrivik.feature.homepage.popview.HomePageBottomPopControl;
import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;
import com.alrivik.feature.homepage.toolbartips.view.TipsDisplayContainer;

public interface ToolbarTipsManager {

    @MainThread
    void setDisplayContainer(TipsDisplayContainer displayContainer);

    @MainThread
    void setHomeBottomPopManager(HomePageBottomPopControl homePageBottomPopControl);

    @MainThread
    void show(ToolbarTipsConfig config, TipsDisplayListener displayListener);

    @MainThread
    void close(ToolbarTipsConfig config);

    void destroy();

    @MainThread
    void dismissAllTips();

    ToolbarTipsConfig getCurrentConfig();

    ToolbarTipsConfig getShowingConfig();

    void onNotification(int msgId, Message msg);
}
