package com.alrivik.feature.webturbo.search;

import java.util.ArrayList;

public class SearchPredictResult {
    public ArrayList<PreRender> preRenders = new ArrayList<>();
    public long timestamp;
    /**
     * Both ids default to "000" rather than null until assigned.
     */
    public String searchId = "000";
    public String roundId = "000";

    public static class PreRender {
        String query;
        String url;
        String state;
    }
}
