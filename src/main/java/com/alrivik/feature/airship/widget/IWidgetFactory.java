/*
 * Declares how the airship container gets each of its parts from a context, the container and the
 * window config: banner, slide bar, action bar, tool bar and content view.
 */
package com.alrivik.feature.airship.widget;

import android.content.Context;
import android.view.View;

import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.container.IAirShipContainer;

public interface IWidgetFactory {

    /**
     * Outcomes of the banner image load are reported through bannerListener.
     */
    View createBanner(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config,BannerListener bannerListener);

    View createSlideBar(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config);

    View createActionBar(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config);

    View createToolBar(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config);

    ContentContract.View createContentView(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config);

}
