/*
 * Reports each flip of a scene permission switch to the statistics agent as one event, tagged with
 * the scene and the switch's new state.
 */
package com.alrivik.services.permission.scene;

import com.alrivik.business.stat.StatAgent;
import com.ucweb.common.util.permission.scene.IScene;

import java.util.HashMap;
import java.util.Map;

/**
 * The scene permission page's statistics, handed to the browser's statistics.
 */
public class ScenePermissionStat {
    public static void statSwitchClick(boolean enabled, IScene scene) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null scene into "null" instead of throwing.
        params.put("scene", String.valueOf(scene));
        // The new state is sent as "1" for on and "0" for off.
        params.put("switch_state", enabled ? "1" : "0");
        StatAgent.onEvent("scene_permission", "switch_click", params);
    }
}
