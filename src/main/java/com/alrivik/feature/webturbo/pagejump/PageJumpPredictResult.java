/*
 * Parsed prediction holding the pre-render entries, a bucket that stays "000" unless the response
 * sets it, and the elapsed milliseconds.
 */
package com.alrivik.feature.webturbo.pagejump;

import java.util.ArrayList;

public class PageJumpPredictResult {
    public ArrayList<PreRender> preRenders = new ArrayList<>();
    public String bucket = "000";
    public long consumeTime;

    public static class PreRender {
        String predict;
        String url;
    }
}
