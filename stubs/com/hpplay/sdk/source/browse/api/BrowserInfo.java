// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): no screen is reachable from here, see LelinkSourceSDK.
package com.hpplay.sdk.source.browse.api;

import java.util.HashMap;
import java.util.Map;

/** What one discovery protocol learnt of a screen (manufacturer, model, ...). */
public class BrowserInfo {
    private final Map<String, String> extras = new HashMap<>();

    public Map<String, String> getExtras() { return extras; }
}
