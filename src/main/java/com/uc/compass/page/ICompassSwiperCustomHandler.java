package com.uc.compass.page;

import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.page.model.CompassTabInfo;

import java.util.Map;

/** A swiper of compass pages that takes its pages' swiper calls (the JS bridge's swiper module). */
public interface ICompassSwiperCustomHandler {
    void onSlideTo(int index, boolean animate, Map<String, String> extras, IDataCallback<Object> callback);

    void addPage(int index, CompassTabInfo.TabItem item);

    void removePage(int index);

    void setScrollable(boolean scrollable);

    /** Shows or hides the tab at the index; false when there is none. */
    boolean setTab(boolean visible, int index);
}
