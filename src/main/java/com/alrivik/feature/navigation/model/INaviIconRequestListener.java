/*
 * Callback pair reporting whether a navigation icon request succeeded or failed.
 */
package com.alrivik.feature.navigation.model;

public interface INaviIconRequestListener {
    public void onGetNaviIconSuccess(NaviIconData jsonResult, String strTitle, String strUrl);
    public void onGetNaviIconFailed(String[] titles, String[] urls);
}
