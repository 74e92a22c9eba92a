/*
 * A singleton IHAStatHandler that forwards statistics calls to WpkUtils. Records go to
 * commitWpkRecord, custom data goes to setWpkCustomData, and sampling checks go to
 * wpkShouldSample. The instance lives in the nested Holder class, so it is built when getInstance
 * first touches Holder. Apart from its name, the handler keeps no state of its own.
 */
package com.uc.compass.export.extension.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.module.IHAStatHandler;
import com.uc.webview.export.extension.WpkUtils;

import java.util.Map;

public class WpkStatHandler implements IHAStatHandler {
    private static final String TAG = WpkStatHandler.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1784618237);
        ReportUtil.addClassCallTime(513854883);
    }

    /**
     * The JVM initializes Holder once, on first access, so the single instance is created lazily
     * without explicit synchronization.
     */
    public static IHAStatHandler getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * The two-argument form passes empty strings for both related sub-page ids, so plain records
     * carry no sub-page link.
     */
    @Override
    public void logJson(String category, Map<String, String> data) {
        logJson(category, data, "", "");
    }

    /**
     * Stores the data through setWpkCustomData under the category and categoryId pair, rather than
     * committing a record.
     */
    public void logJsonToCore(String category, String categoryId, Map<String, String> data) {
        new StringBuilder().append("logJsonToCore, category=").append(category).append(", data=").append(data)
                .append(", frameId=").append(categoryId);
        WpkUtils.setWpkCustomData(category, categoryId, data);
    }

    /**
     * Passes its arguments to wpkShouldSample in the order sampleLen, category, defaultPercent,
     * and returns that decision unchanged.
     */
    @Override
    public boolean shouldSample(String category, String sampleLen, double defaultPercent) {
        new StringBuilder().append("shouldSample, category=").append(category).append(", tag=").append(sampleLen)
                .append(", defaultRate=").append(defaultPercent);
        return WpkUtils.wpkShouldSample(sampleLen, category, defaultPercent);
    }

    /**
     * The two sub-page ids are passed to commitWpkRecord as given, after the category and the data
     * map.
     */
    @Override
    public void logJson(String category, Map<String, String> data, String relatedCurSubPageId, String relatedLastSubPageId) {
        new StringBuilder().append("logJson, category=").append(category).append(", data=").append(data)
                .append(", parentCategory=").append(relatedCurSubPageId).append(", linkKey=").append(relatedLastSubPageId);
        WpkUtils.commitWpkRecord(category, data, relatedCurSubPageId, relatedLastSubPageId);
    }
    private static final class Holder {
        private static final WpkStatHandler INSTANCE;

        static {
            ReportUtil.addClassCallTime(1915503675);
            INSTANCE = new WpkStatHandler();
        }
    }
}
