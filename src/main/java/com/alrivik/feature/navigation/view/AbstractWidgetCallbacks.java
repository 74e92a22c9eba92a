package com.alrivik.feature.navigation.view;

/**
 * Told what the user does to a navigation widget: the event (1 touch down, 3 click, 4 long press,
 * 5 delete button ...) and its data.
 */
public interface AbstractWidgetCallbacks {
    void onWidgetEvent(AbstractWidget widget, int event, Object data);
}
