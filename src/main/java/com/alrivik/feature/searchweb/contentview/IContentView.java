/*
 * Declares what a search content view offers: loading a URL with headers, its Android View, JS
 * event dispatch, reload, back navigation, theme changes and teardown.
 */
package com.alrivik.feature.searchweb.contentview;

import android.view.View;

import java.util.Map;

import org.json.JSONObject;

public interface IContentView {

    public void init(String url, Map<String, String> headerMap);

    public View getView();

    int getDispatcherID();

    void onThemeChanged();

    public void dispatchJSEvent(String event, JSONObject args);

    public void reload();

    public boolean canGoBack();

    public void goBack();

    void onDestroy();

}
