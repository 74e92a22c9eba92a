// Stand-in for the traffic scheduler SDK (com.uc.sanxia): the SDK's delay levels of a request, the
// more urgent the lower its number (a scene tags its requests with one).
package com.uc.sanxia;

public enum TrafficPriority {
    DELAY_LEVEL_HIGH(1),
    DELAY_LEVEL_NORMAL(2),
    DELAY_LEVEL_LOW(3);

    private final int priority;

    TrafficPriority(int priority) {
        this.priority = priority;
    }

    public int priority() {
        return priority;
    }
}
