package com.alrivik.feature.webturbo.search;

import java.util.ArrayList;

public class SearchPredictResult {
    public ArrayList<PreRender> preRenderList = new ArrayList<>();
    public long consumeTime;
    /**
     * Both buckets default to "000" rather than null until assigned.
     */
    public String bucket = "000";
    public String sgsBucket = "000";

    public static class PreRender {
        String query;
        String url;
        String hid;
    }
}
