// Stand-in for the on-device feature SDK's remote features (com.uc.wamafeature.remotefeature): the
// web page's content type comes from its on-device model, which is not shipped here, so every
// page's type is unknown (empty), as on a device whose model is not loaded.
package com.uc.wamafeature.remotefeature;

import com.alrivik.feature.video.player.PlayerCallBackData;

public class EdgeCmsFeatureManager {
    private EdgeCmsFeatureManager() {
    }

    public static String getWebContentType(PlayerCallBackData data) {
        return "";
    }
}
