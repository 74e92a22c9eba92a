// Stand-in for the traffic scheduler SDK (com.uc.sanxia): how long (ms) a request of each delay level
// (high, normal, low) may be held back while more urgent traffic runs.
package com.uc.sanxia;

public final class TrafficPriorityDuration {
    private final long[] durations;

    public TrafficPriorityDuration(long high, long normal, long low) {
        this.durations = new long[]{high, normal, low};
    }

    @Override
    public String toString() {
        return durations[0] + "|" + durations[1] + "|" + durations[2];
    }
}
