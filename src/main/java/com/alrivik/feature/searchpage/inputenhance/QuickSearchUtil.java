/*
 * Parses a quick-search JSON response into QuickSearchApiData. The status and msg are always
 * copied. The intent and word list are filled only when the status is 0 and the intent is SEARCH
 * or APPEND, in any case. Any parse failure sets code -1001 with the exception message. A null or
 * empty string returns null instead of an object.
 */
package com.alrivik.feature.searchpage.inputenhance;

import android.text.TextUtils;

import com.alrivik.feature.searchpage.inputenhance.bean.QuickSearchApiData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 辅助搜索工具类
 **/
public class QuickSearchUtil {

    private static boolean isValidIntent(String intent) {
        return !TextUtils.isEmpty(intent) && (intent.equalsIgnoreCase("SEARCH") || intent.equalsIgnoreCase("APPEND"));
    }

    /**
     * Returns null for anything other than the two accepted intents.
     */
    private static QuickSearchIntent parseIntent(String intentStr) {
        QuickSearchIntent status = null;
        if (isValidIntent(intentStr)) {
            if (intentStr.equalsIgnoreCase("SEARCH")) {
                status = QuickSearchIntent.SEARCH;
            } else if (intentStr.equalsIgnoreCase("APPEND")) {
                status = QuickSearchIntent.APPEND;
            }
        }
        return status;
    }

    public static QuickSearchApiData parseResponse(String json) {
        QuickSearchApiData data = null;
        if (!TextUtils.isEmpty(json)) {
            data = new QuickSearchApiData();
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                // A missing status reads as -1000, so the data branch is skipped.
                int code = obj.optInt("status", -1000);
                String msg = obj.optString("msg", "");
                data.setCode(code);
                data.setMsg(msg);

                if (code == 0) {
                    String intentStr = obj.optString("intent", "");
                    if (isValidIntent(intentStr)) {
                        data.setIntent(parseIntent(intentStr));
                        // A missing or non-array "data" throws to the outer catch; the code
                        // becomes -1001, and the intent already set stays on the result.
                        JSONArray jsonArray = obj.getJSONArray("data");
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // An element that cannot be read as a string is skipped, and the
                                // rest keep their order.
                                String word = jsonArray.getString(i);
                                list.add(word);
                            } catch (Exception e) {
                            }
                        }
                        data.setData(list);
                    }
                }
            } catch (Exception e) {
                data.setCode(-1001);
                data.setMsg(e.getMessage());
            }
        }
        return data;
    }
}
