/*
 * Parses a JSON config string with fastjson into a version and a map from URL rule to ApiInfo,
 * then answers lookups by URL. getApiInfo scans the map and returns the first entry whose
 * urlMatchType is 0 and whose key matches the URL through UCacheUtils.checkMatchPrefixRule. A null
 * input string yields a config with null version and no map.
 */
package com.uc.ucache.dataprefetch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ucache.util.UCacheUtils;

import java.util.Map;

public class ApiConfigs {

    private static final String VERSION = "version";

    private static final String DATA = "data";


    private volatile Map<String , ApiInfo> apiMap;

    private String version;

    static {
        ReportUtil.addClassCallTime(820219574);
    }

    public static ApiConfigs parseApiConfigFromJson(String json){
        ApiConfigs ac = new ApiConfigs();
        if(json != null){
            JSONObject jo = JSON.parseObject(json);
            if(jo != null){
                ac.version = jo.getString(VERSION);
                // The data field is read back as text and parsed a second time into a typed map of
                // ApiInfo values.
                ac.apiMap = JSON.parseObject(jo.getString(DATA), new TypeReference<Map<String,ApiInfo>>(){});
            }
        }
        return ac;
    }

    public ApiInfo getApiInfo(String url){
        if(apiMap == null){
            return null;
        }
        for(Map.Entry<String, ApiInfo> entry : apiMap.entrySet()){
            // Entries of other match types are skipped; when several keys match, the winner
            // depends on the map's iteration order.
            if(entry.getValue().getUrlMatchType() == 0 && UCacheUtils.checkMatchPrefixRule(url,entry.getKey())){
                return entry.getValue();
            }
        }
        return null;
    }

    public int getSize(){
        // -1 tells a config with no map apart from an empty map, which gives 0.
        return apiMap == null ? -1 : apiMap.size();
    }

    public String getVersion(){
        return version;
    }
}
