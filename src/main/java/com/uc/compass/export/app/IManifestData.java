package com.uc.compass.export.app;

import com.alibaba.fastjson.JSONObject;

/** What an app event listener reads of a compass app's manifest. */
public interface IManifestData {
    String getBundleName();

    /** The manifest's extension settings ("app_state", "faas_worker" ...); null when it has none. */
    JSONObject getManifestExt();
}
