// Stand-in for FlutterBoost's FlutterViewContainer (com.idlefish.flutterboost.containers): a native
// container (activity, fragment or view) of one Flutter page, named by its url and unique id. FlutterBoost
// is not served by a registry here; see FlutterBoost.
package com.idlefish.flutterboost.containers;

import android.app.Activity;

import java.util.Map;

public interface FlutterViewContainer {
    Activity getContextActivity();

    String getUrl();

    Map<String, Object> getUrlParams();

    String getUniqueId();

    void finishContainer(Map<String, Object> result);

    void detachFromEngineIfNeeded();
}
