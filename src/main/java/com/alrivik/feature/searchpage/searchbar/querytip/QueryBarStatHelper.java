/*
 * Sends statistics events for the query bar: an exposure when it is shown, and clicks for insert
 * and close. Each public method builds a fresh map, fills in the scene and type through
 * putSceneAndType, and passes the map to StatAgent with an event id from SearchPageStatDef. Every
 * method first checks the surgeon hook; if the hook supports that method's key, it gets the
 * arguments and the method returns without sending anything.
 */
package com.alrivik.feature.searchpage.searchbar.querytip;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchpage.main.SearchPageStatDef;

import java.util.HashMap;
import java.util.Map;

public class QueryBarStatHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Property keys under which every event carries its scene and type.
     */
    public static final String KEY_SCENE = "scene";
    public static final String KEY_TYPE = "type";

    /**
     * Scene and type values a caller can pass; nothing here checks that the passed strings match
     * them.
     */
    public static final String VALUE_SCENE_NORMAL = "normal";
    public static final String VALUE_SCENE_DEEP_THINK = "deepthink";
    public static final String VALUE_SCENE_MODALITY = "modality";

    public static final String VALUE_SCENE_TYPE_URL = "url";
    public static final String VALUE_SCENE_TYPE_QUERY = "query";


    private static final String LOG_TAG = "QueryBarStatHelper";

    static {
        ReportUtil.addClassCallTime(1168501652);
    }

    /**
     * A null map is ignored; otherwise both keys are written even when scene or type is null. For
     * example, scene "deepthink" and type "query" give {scene=deepthink, type=query}.
     */
    private static void putSceneAndType(Map<String, String> properties, String scene, String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{properties, scene, type});
            return;
        }
        if (properties != null) {
            properties.put(KEY_SCENE, scene);
            properties.put(KEY_TYPE, type);
        }
    }

    public static void statQueryBarShow(String scene, String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{scene, type});
            return;
        }
        // A new map per call, so no two events share properties.
        HashMap<String, String> properties = new HashMap<>();
        putSceneAndType(properties, scene, type);
        // Show is reported as an exposure, while insert and close below are reported as clicks.
        StatAgent.exposure(SearchPageStatDef.SEARCH_QUERY_BAR_SHOW, properties);
        new StringBuilder().append("statQueryBarShow: properties = ").append(properties);
    }

    public static void statQueryBarInsert(String scene, String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{scene, type});
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        putSceneAndType(properties, scene, type);
        // Same properties as show, sent as a click under the input event id.
        StatAgent.click(SearchPageStatDef.SEARCH_QUERY_BAR_INPUT, properties);
        new StringBuilder().append("statQueryBarInsertClick: properties = ").append(properties);
    }

    public static void statQueryBarClose(String scene, String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{scene, type});
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        putSceneAndType(properties, scene, type);
        // Close uses the same scene and type pair, sent as a click under its own event id.
        StatAgent.click(SearchPageStatDef.SEARCH_QUERY_BAR_CLOSE, properties);
        new StringBuilder().append("statQueryBarCloseClick: properties = ").append(properties);
    }

}
