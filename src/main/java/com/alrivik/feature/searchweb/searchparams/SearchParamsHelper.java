package com.alrivik.feature.searchweb.searchparams;

import android.net.Uri;

import org.json.JSONObject;

/** The search's parameters a result page carries on: its spm. */
public final class SearchParamsHelper {
    private SearchParamsHelper() {
    }

    /**
     * The spm in the page's business data: a JSON object's "spm", or a query string's "spm"; ""
     * when there is none.
     */
    public static String parseSpm(String bizData) {
        if (bizData == null || bizData.isEmpty()) {
            return "";
        }
        String text = bizData.trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text).optString("spm", "");
            } catch (Exception e) {
                return "";
            }
        }
        String spm = Uri.parse(text.contains("?") ? text : "q:/?" + text).getQueryParameter("spm");
        return spm == null ? "" : spm;
    }
}
