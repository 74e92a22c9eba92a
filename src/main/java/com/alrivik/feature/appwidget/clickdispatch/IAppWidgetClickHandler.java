/*
 * Callback contract for reacting when a widget of a given type opens the app.
 */
package com.alrivik.feature.appwidget.clickdispatch;

public interface IAppWidgetClickHandler {
    void onWidgetOpenApp(String widgetType);
}
