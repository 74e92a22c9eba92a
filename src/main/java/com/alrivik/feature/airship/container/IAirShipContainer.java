/*
 * Exposes the parts of an airship container: banner, content view, tool, action and slide bars,
 * video container and owning window. It also exposes a current-window check and a content-fill
 * switch, and inherits IThemeChanged.
 */
package com.alrivik.feature.airship.container;

import android.view.View;

import com.alrivik.feature.airship.AirShipWindow;
import com.alrivik.feature.airship.IThemeChanged;
import com.alrivik.feature.airship.widget.ContentContract;
import com.alrivik.feature.video.web.IVideoContainer;

public interface IAirShipContainer extends IThemeChanged {

    View getBanner();

    ContentContract.View getContentView();

    View getToolBar();

    View getActionBar();

    View getSlideBar();

    /**
     * 视频容器
     */
    IVideoContainer getVideoContainer();

    /**
     * 是否是当前显示的window
     */
    boolean isCurrentWindow();

    /**
     * 内容是否充满父容器
     */
    void setContentFillParent(boolean contentFillParent);

    AirShipWindow getAirShipWindow();

}
