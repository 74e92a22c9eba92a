package com.alrivik.feature.video.speedup;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;

/**
 * Which users see the speed-up entry's new layout. The config "video_speed_up_new_style" lists the
 * kinds of user that get it, comma separated: "svip_plus", "svip", "svip_trial" (a video with SVIP
 * speed-up played by a non-member) and "normal". Without the config every user keeps the old layout.
 */
public class SpeedUpStyleNewConfigManager {
    private static final String CONFIG_KEY = "video_speed_up_new_style";
    private static final SpeedUpStyleNewConfigManager INSTANCE = new SpeedUpStyleNewConfigManager();

    public static SpeedUpStyleNewConfigManager getInstance() {
        return INSTANCE;
    }

    private SpeedUpStyleNewConfigManager() {
    }

    public boolean isNewStyle(boolean svipSpeedUp, boolean isSvip, boolean isSvipPlus) {
        String config = CMSService.getInstance().getParamConfig(CONFIG_KEY, "");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        String kind = isSvipPlus ? "svip_plus" : (isSvip ? "svip" : (svipSpeedUp ? "svip_trial" : "normal"));
        for (String item : config.split(",")) {
            if (kind.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
