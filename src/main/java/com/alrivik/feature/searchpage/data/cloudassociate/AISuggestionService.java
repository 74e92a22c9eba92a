/*
 * Builds a suggestion URL from the typed word, session id, source, previous query and configured
 * parameters, then sends it as an asynchronous HTTP GET and parses the JSON reply into
 * CloudAssociateItem objects for the listener. The URL template is read from shared preferences
 * once, in the constructor, and falls back to DEFAULT_CLOUD_SERVER. suggestionParam is read on
 * every request, so setSuggestionParam must be called before requestSuggestion for its parameters
 * to be sent. The listener gets null on a network or HTTP failure, and otherwise gets a list that
 * may be empty.
 */
package com.alrivik.feature.searchpage.data.cloudassociate;

import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;
import com.alrivik.feature.searchpage.params.SearchExParamsManager;
import com.alrivik.model.UcParamExpandUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AISuggestionService implements CloudSuggestionService {

    /**
     * URL template for each request; every %s in it is later replaced by the encoded word.
     */
    private String serverAddress = "";
    /**
     * Optional extra parameters; while it is null, neither base nor conditional extras are added.
     */
    private SuggestionParam suggestionParam;
    public static final String DEFAULT_CLOUD_SERVER = "https://sug.example/api/sug?q=%s&uc_param_str=dnntvepffrgibijbprsvdsdichmeut";

    public AISuggestionService() {
        serverAddress = SharedPreferencesUtil.getString(ContextManager.getContext(), "5C350B4321A9F125", "ai_sug_address", DEFAULT_CLOUD_SERVER);
    }

    @Override
    public void requestSuggestion(String word, final OnCloudSuggestionListener listener, String sessionId) {
        Should.notNull(word);
        Should.notNull(listener);

        // The word is encoded before substitution, so "a b" becomes "a+b" in the query string.
        String encodedWord = URLEncoder.encode(word);
        String urlString = UcParamExpandUtil.expandUcParams(serverAddress.replace("%s", encodedWord));
        if (!TextUtils.isEmpty(sessionId)) {
            // Appended after expansion; a null or empty session id adds nothing.
            urlString += "&client_session_id=" + sessionId;
        }

        String from = SearchExParamsManager.getInstance().getFrom();
        if (!TextUtils.isEmpty(from)) {
            // Removing the parameter first leaves a single from parameter that carries the current
            // value.
            String res = URLUtil.removeParam(urlString, "from");
            urlString = URLUtil.addParam(res, "from", from);
        }
        /**
         * 给sug接口 增加 preqy 字段
         */
        String preqy = SearchExParamsManager.getInstance().getPreQuery();
        // The CMS switch defaults to "1", so the previous query is sent unless config turns it
        // off; a JSONException leaves the URL unchanged.
        if (!TextUtils.isEmpty(preqy) && "1".equals(CMSService.getInstance().getParamConfig("cms_search_add_prequery_enable", "1"))) {
            try {
                JSONObject json = new JSONObject();
                json.put("preqy", preqy);
                urlString = SearchExParamsManager.getInstance().appendExParams(urlString, json);
            } catch (JSONException ignore) {
            }
        }

        // Base parameters go on first, then conditional ones.
        urlString = appendSuggestionParams(urlString);
        urlString = applyConditionalParams(urlString);

        SystemClock.uptimeMillis();
        final String query = word;

        Http.get(urlString).callback(new HttpSimpleCallback() {
            @Override
            public void onFailure(HttpRequest request, HttpException e) {
                // A failure reports null, which differs from the empty list that a successful but
                // unparsable reply yields.
                listener.onCloudSuggestion(query, null);
            }

            @Override
            public void onResponse(HttpRequest request, HttpResponse response) {
                if (!response.isSuccessful()) {
                    listener.onCloudSuggestion(query, null);
                    return;
                }
                ArrayList<CloudAssociateItem> suggestions = parseSuggestions(response.string(), query);
                listener.onCloudSuggestion(query, suggestions);
            }
        }).enqueue();
    }

    private String appendSuggestionParams(String urlString) {
        if (suggestionParam == null) {
            return urlString;
        }
        Map<String, String> params = suggestionParam.getParams();
        return applyUrlParams(urlString, params);
    }

    /**
     * A null map returns the URL unchanged; null entries, empty keys and empty values are skipped.
     */
    private String applyUrlParams(String urlString, Map<String, String> params) {
        if (params == null) {
            return urlString;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            urlString = URLUtil.putParam(urlString, key, value, true);
        }
        return urlString;
    }


    /**
     * 动态条件
     */
    private String applyConditionalParams(String urlString) {
        if (suggestionParam == null) {
            return urlString;
        }
        // Conditional parameters are added only if isConditionMet holds at request time.
        if (!suggestionParam.isConditionMet()) {//条件不满足
            return urlString;
        }
        return applyUrlParams(urlString, suggestionParam.getConditionalParams());
    }

    /**
     * A missing data or value field ends parsing in the outer catch and returns an empty list; an
     * item that throws is dropped by the inner catch, and later items still parse.
     */
    static ArrayList<CloudAssociateItem> parseSuggestions(String response, String query) {
        Should.notEmpty(response);
        ArrayList<CloudAssociateItem> suggestions = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response).getJSONObject("data");
            JSONObject statinfo = json.optJSONObject("statInfo");
            if (statinfo != null) {
                SearchUTStatHelper.updateSugStatInfo(statinfo.toString());
            }
            JSONArray words = json.getJSONArray("value");
            for (int i = 0; i < words.length(); ++i) {
                try {
                    CloudAssociateItem suggestion = new CloudAssociateItem();
                    JSONObject sug = words.optJSONObject(i);

                    String sugType = sug.optString("type", "");

                    statinfo = json.optJSONObject("statInfo");
                    // Each item gets a fresh copy of statInfo, so its pos, type and log keys stay
                    // out of the other items; with no statInfo the copy starts empty. Example: a
                    // third item of type sgs_query gets pos 2 and type sgs_query.
                    JSONObject new_statinfo = new JSONObject(statinfo != null ? statinfo.toString() : "{}");

                    String rec_type = new_statinfo.optString("rec_type", "");
                    suggestion.setRecType(rec_type);

                    String title_name = new_statinfo.optString("head_title", "");
                    suggestion.setHeadTitle(title_name);

                    new_statinfo.put("pos", i);
                    new_statinfo.put("type", sugType);

                    // Type codes: old_sugs maps to 1 and reads title and url, sgs_query maps to 5
                    // and reads sug_title, search_url and word, and any other type maps to 0.
                    if (sugType.equals("old_sugs")) {//网址类型
                        suggestion.setTitle(sug.optString("title", ""));
                        suggestion.setUrl(sug.optString("url", ""));
                        suggestion.setType(1);//webpage
                    } else if (sugType.equals("sgs_query")) {//标准搜索词类型
                        suggestion.setSugTitle(sug.optString("sug_title", ""));
                        suggestion.setSearchUrl(sug.optString("search_url", ""));
                        suggestion.setTitle(sug.optString("word", ""));
                        suggestion.setType(5);//query
                    } else {
                        suggestion.setTitle(sug.optString("word", ""));
                        suggestion.setType(0);//cloud

                        if (!sugType.equals("text")) {//text的没有style了
                            // A non-text item with no style object throws here and is skipped.
                            JSONObject style = sug.getJSONObject("style");
                            // statInfo is attached before the name, source and log keys are added,
                            // but style is serialized only afterwards, so the stored style string
                            // includes them.
                            style.put("statInfo", new_statinfo);

                            String toollog_name = style.optString("sc_name", "");
                            new_statinfo.put("name", toollog_name);

                            String toollog_source = style.optString("source", "");
                            new_statinfo.put("source", toollog_source);

                            JSONObject toollog = style.optJSONObject("log");
                            if (toollog != null) {
                                Iterator<String> it = toollog.keys();
                                if (it != null) {
                                    // Log values are copied as strings and overwrite same-named
                                    // keys such as pos or type.
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        String value = toollog.optString(key, "");
                                        new_statinfo.put(key, value);
                                    }
                                }
                            }
                            suggestion.setStyle(style.toString());
                        }
                        int hot = sug.optInt("hot", 0);//0:非热词，1:热词， 字段非必须
                        // Only the value 1 marks a hot word, and only items that fall to the cloud
                        // branch set this flag.
                        suggestion.setHot((hot == 1) ? true : false);

                    }
                    suggestion.setSugType(sugType);
                    suggestion.setStatInfo(new_statinfo);

                    String icon = sug.optString("icon", "");
                    suggestion.setIcon(icon);

                    // sug_mode defaults to "query" when the field is absent.
                    String sugMode = sug.optString("sug_mode", "query");
                    suggestion.setSugMode(sugMode);

                    suggestions.add(suggestion);

                } catch (Exception exception) {
                }
            }
        } catch (Exception ignored) {
        }
        return suggestions;
    }

    @Override
    public void setSuggestionParam(SuggestionParam suggestionParam) {
        this.suggestionParam = suggestionParam;
    }
}
