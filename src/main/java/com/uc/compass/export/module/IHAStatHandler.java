package com.uc.compass.export.module;

import java.util.Map;

/** The host's performance and error records of compass pages (a module service). */
public interface IHAStatHandler extends IModuleService {
    void logJson(String category, Map<String, String> data);

    void logJson(String category, Map<String, String> data, String relatedCurSubPageId, String relatedLastSubPageId);

    boolean shouldSample(String category, String sampleKey, double defaultPercent);
}
