// Stand-in for the traffic scheduler SDK (com.uc.sanxia): a sampler of the app's traffic, whose
// figures the SDK reads and then clears.
package com.uc.sanxia.monitor;

import java.util.Map;

public interface ISamplerEvent {
    interface TrafficEvent {
        void clear();

        Map<String, Object> getTrafficParams();
    }
}
