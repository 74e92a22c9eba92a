package com.uc.compass.export.extension.appstate;

import com.alibaba.fastjson.JSONObject;

/** The host's script that puts an app's state into its page as the page starts. */
public interface IAppStateService {
    String getInjectT0JS(JSONObject appState);
}
