package com.uc.compass.stat;

import java.util.Map;

/**
 * A business statistic of compass pages: the values it records, assembled and committed under its
 * category when sampled.
 */
public interface IBizStat {
    /** The statistic's category (its business code). */
    String category();

    /** Called before the values are assembled for a commit. */
    void beforeCommit();

    /** The values to report. */
    Map<String, String> assemble();

    boolean shouldSample(String bizCode);

    void clear();

    void commit();

    String getKey();
}
