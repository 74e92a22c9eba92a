package com.alrivik.feature.video.player.resolution;

import java.util.HashMap;
import java.util.Map;

/** The names the resolution panel shows for the resolutions' keys. */
public final class ResolutionPanelModel {
    private static final ResolutionPanelModel INSTANCE = new ResolutionPanelModel();
    private final Map<String, String> names = new HashMap<>();

    private ResolutionPanelModel() {
        names.put("ai", "智能超清");
        names.put("dolby_vision", "杜比视界");
        names.put("4k", "4K");
        names.put("2k", "2K");
        names.put("super", "超清");
        names.put("high", "高清");
        names.put("normal", "标清");
        names.put("low", "流畅");
        names.put("local", "本地");
        names.put("raw", "原画");
    }

    public static ResolutionPanelModel getInstance() {
        return INSTANCE;
    }

    /** The shown name of a key; a cloud video's unknown key shows as it is, a web one's as "原画". */
    public String getDisplayName(boolean cloud, String key) {
        String name = key == null ? null : names.get(key);
        if (name != null) {
            return name;
        }
        return cloud && key != null ? key : "原画";
    }

    public String getResolutionName(boolean cloud, String key) {
        return getDisplayName(cloud, key);
    }
}
