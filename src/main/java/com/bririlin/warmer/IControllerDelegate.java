/*
 * Operations a controller hands off: registering warmer options, asking asynchronously whether a
 * page has been shown, initialization, and pushing or popping a route by page name.
 */
package com.bririlin.warmer;

import java.util.Collection;
import java.util.Map;

public interface IControllerDelegate {

    void addOptions(Collection<WarmerOptions> options);

    void hasShownPage(Messages.FlutterWarmerApi.Reply<Boolean> callback);

    void onInit();

    void popRoute(String pageName, Map<Object, Object> params);

    void pushRoute(String pageName, Map<Object, Object> params);

}
