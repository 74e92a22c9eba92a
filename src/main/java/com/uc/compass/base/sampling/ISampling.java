package com.uc.compass.base.sampling;

/** A sampling of reports: whether a report of a key is taken, by the key's rate. */
public interface ISampling {
    boolean shouldSample(String key);
}
