/*
 * Builds the AI-writing option lists from a fixed JSON document held in this class. Each public
 * getter parses HARD_CODE_JSON, takes one named array from it, and turns every element into a
 * SearchAiWriteCmsData.AiWriteData whose title and id come from category_title and category_id. No
 * state is kept between calls, so the getters can run in any order and each returns a new list.
 * Both getters first offer the call to the Surgeon hook and return its result instead when the
 * hook supports that method's key.
 */
package com.alrivik.feature.searchpage.aiwrite;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsData;

import java.util.ArrayList;
import java.util.List;

public class AiWriteHardcodeConfig {
    // Set by the Surgeon hotfix framework to redirect method calls.
    private static transient ISurgeon $surgeonFlag;

    public final static String AI_WRITE_HISTORY =
        "https://docs.example/blm/doc-ssr-293/manage?tab=writeHistory&webCompassApp=true&fp_form=aiwriterbannerpc&uc_biz_str=OPT%3ABACK_BTN_STYLE%400|qk_enable_gesture%3Afalse|OPT%3ATOOLBAR_STYLE%400|OPT%3Aqk_long_clk%400|OPT%3AW_PAGE_REFRESH%400|OPT%3ASAREA%401|OPT%3AW_ENTER_ANI%401|OPT%3ANIGHT_MODE_MASK%400|OPT%3AIMMERSIVE%400";

    /**
     * Fixed source for both getters. genre_category_list holds 13 genres with string ids such as
     * article or questionnaire. words_category_list holds 9 length options whose ids are the
     * numeric strings 0, 100, 150 and so on up to 1000. The getters return entries in the order
     * they appear here.
     */
    public final static String HARD_CODE_JSON = "{\n" +
        "  \"func_title\": \"AI写作\",\n" +
        "  \"func_subtitle\": \"填写主题帮你生成文章\",\n" +
        "  \"genre_category_list\": [\n" +
        "    {\n" +
        "      \"category_title\": \"文章\",\n" +
        "      \"category_id\": \"article\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"作文\",\n" +
        "      \"category_id\": \"composition\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"实习报告\",\n" +
        "      \"category_id\": \"internshipReport\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"心得体会\",\n" +
        "      \"category_id\": \"report\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"工作总结\",\n" +
        "      \"category_id\": \"summary\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"申请书\",\n" +
        "      \"category_id\": \"application\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"思想汇报\",\n" +
        "      \"category_id\": \"thoughtReport\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"工作计划\",\n" +
        "      \"category_id\": \"workPlan\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"策划方案\",\n" +
        "      \"category_id\": \"planningPlan\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"商业计划书\",\n" +
        "      \"category_id\": \"businessPlan\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"开题报告\",\n" +
        "      \"category_id\": \"openingReport\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"发言稿\",\n" +
        "      \"category_id\": \"speech\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"调查问卷\",\n" +
        "      \"category_id\": \"questionnaire\"\n" +
        "    }\n" +
        "  ],\n" +
        "  \"words_category_list\": [\n" +
        "    {\n" +
        "      \"category_title\": \"不限\",\n" +
        "      \"category_id\": \"0\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"100字\",\n" +
        "      \"category_id\": \"100\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"150字\",\n" +
        "      \"category_id\": \"150\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"300字\",\n" +
        "      \"category_id\": \"300\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"400字\",\n" +
        "      \"category_id\": \"400\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"500字\",\n" +
        "      \"category_id\": \"500\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"600字\",\n" +
        "      \"category_id\": \"600\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"800字\",\n" +
        "      \"category_id\": \"800\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"category_title\": \"1000字\",\n" +
        "      \"category_id\": \"1000\"\n" +
        "    }\n" +
        "  ]\n" +
        "}";

    /**
     * Key names read from HARD_CODE_JSON; renaming a key in the JSON without changing the matching
     * constant leaves the getters unable to find it.
     */
    private static final String GENRE_CATEGORY_LIST_KEY = "genre_category_list";
    private static final String WORDS_CATEGORY_LIST_KEY = "words_category_list";
    private static final String CATEGORY_TITLE_KEY = "category_title";
    private static final String CATEGORY_ID_KEY = "category_id";

    static {
        // Runs once at class initialisation and passes a fixed value to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(866217239);
    }

    public static List<SearchAiWriteCmsData.AiWriteData> getGenreCategoryList() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key 1, its dispatched result replaces the whole method body and
        // the JSON is not parsed.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        List<SearchAiWriteCmsData.AiWriteData> list = new ArrayList<>();
        // The JSON is parsed again on every call, so each caller gets its own AiWriteData objects,
        // and changing a returned item does not affect later calls.
        JSONObject jobj = JSON.parseObject(HARD_CODE_JSON);
        JSONArray array = jobj.getJSONArray(GENRE_CATEGORY_LIST_KEY);
        // The loop calls size() with no null check, so HARD_CODE_JSON must keep the
        // genre_category_list array; for example, index 0 gives title 文章 and id article.
        for (int i = 0; i < array.size(); i++) {
            JSONObject jtemp = array.getJSONObject(i);
            SearchAiWriteCmsData.AiWriteData category = new SearchAiWriteCmsData.AiWriteData();
            category.title = jtemp.getString(CATEGORY_TITLE_KEY);
            category.id = jtemp.getString(CATEGORY_ID_KEY);
            list.add(category);
        }
        return list;
    }

    public static List<SearchAiWriteCmsData.AiWriteData> getWordsCategoryList() {
        ISurgeon surgeon = $surgeonFlag;
        // Key 2 plays the same role as key 1 in getGenreCategoryList, here for the words list.
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        List<SearchAiWriteCmsData.AiWriteData> list = new ArrayList<>();
        JSONObject jobj = JSON.parseObject(HARD_CODE_JSON);
        // Same mapping as the genre list, applied to the words array; for example, index 3 yields
        // id 300, which stays a string, so callers that want a number must parse it.
        JSONArray array = jobj.getJSONArray(WORDS_CATEGORY_LIST_KEY);
        for (int i = 0; i < array.size(); i++) {
            JSONObject jtemp = array.getJSONObject(i);
            SearchAiWriteCmsData.AiWriteData category = new SearchAiWriteCmsData.AiWriteData();
            category.title = jtemp.getString(CATEGORY_TITLE_KEY);
            category.id = jtemp.getString(CATEGORY_ID_KEY);
            list.add(category);
        }
        return list;
    }
}
