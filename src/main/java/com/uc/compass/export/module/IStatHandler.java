package com.uc.compass.export.module;

import java.util.Map;

/** The host's statistics of compass pages; none is registered here, so nothing is uploaded. */
public interface IStatHandler {
    void commit(String event, Map<String, String> data);

    void commit(String category, String key, Map<String, String> data);
}
