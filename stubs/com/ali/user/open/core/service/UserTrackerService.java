// Stand-in for the account SDK's UserTrackerService (com.ali.user.open.core.service): sends its
// analytics events, plain and control (click) ones.
package com.ali.user.open.core.service;

import java.util.Map;

public interface UserTrackerService {
    void send(String page, String event, Map<String, String> properties);

    void sendControl(String page, String control, String arg, Map<String, String> properties);
}
