package com.alrivik.business.appstate;

import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.uc.sdk.cms.CMSService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's state that a Flutter page asks for in its manifest (FlutterManifestCmsModel's
 * buildParams): the user's info when "user_info" is asked, the cloud drive parameters (cd_info) and
 * remote configuration values (cms_info) of the keys listed, and, for each custom name space
 * switched on, the state the app keeps under it (AppStateMemoryCache).
 */
public final class AppState {
    private static final AppState INSTANCE = new AppState();

    public static AppState getInstance() {
        return INSTANCE;
    }

    private AppState() {
    }

    public JSONObject buildAppState(com.alibaba.fastjson.JSONObject request) throws JSONException {
        JSONObject state = new JSONObject();
        if (request == null) {
            return state;
        }
        for (Map.Entry<String, Object> entry : request.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if ("user_info".equals(key)) {
                if (value != null && !"false".equals(String.valueOf(value)) && !String.valueOf(value).isEmpty()) {
                    state.put(key, new JSONObject(CloudDriveEntranceConfig.getUserInfoParams()));
                }
            } else if ("cd_info".equals(key) || "cms_info".equals(key)) {
                JSONObject values = new JSONObject();
                if (value instanceof Iterable) {
                    for (Object name : (Iterable<?>) value) {
                        String n = String.valueOf(name);
                        values.put(n, "cd_info".equals(key) ? CDParamsService.getInstance().getParamValue(n, "")
                                : CMSService.getInstance().getParamConfig(n, ""));
                    }
                }
                state.put(key, values);
            } else if ("uc_params".equals(key)) {
                state.put(key, value == null ? "" : String.valueOf(value));
            } else if (Boolean.TRUE.equals(value)) {
                Object kept = AppStateMemoryCache.getInstance().get(key);
                if (kept != null) {
                    state.put(key, kept);
                }
            }
        }
        return state;
    }
}
