// Stand-in for the traffic scheduler SDK (com.uc.sanxia): the app's statistics for the SDK's events.
package com.uc.sanxia.module;

import java.util.Map;

public interface IStatHandler {
    void commit(String page, int event, String eventId, String arg1, String arg2, String arg3, Map<String, String> params);

    String getName();
}
