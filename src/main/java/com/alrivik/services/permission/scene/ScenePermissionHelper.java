package com.alrivik.services.permission.scene;

import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.permission.scene.IScene;
import com.ucweb.common.util.permission.scene.LocationScene;
import com.ucweb.common.util.permission.scene.ScenePermissionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The permission switches by scene (the weather doodle and what is near by may read the location):
 * each scene's switch is saved in the settings model, on by default; the scene permission pages are
 * in use while their remote switch is on (on by default).
 */
public class ScenePermissionHelper {
    private static final String KEY_PREFIX = "scene_permission_enable_";

    public static boolean isScenePermissionEnabled() {
        return CMSServiceUtil.getParamConfig("cms_scene_permission_enable", true);
    }

    public static List<ScenePermissionConfig> getSceneConfigs(ScenePermissionType type) {
        if (type != ScenePermissionType.LOCATION) {
            return Collections.emptyList();
        }
        List<ScenePermissionConfig> configs = new ArrayList<>();
        configs.add(new ScenePermissionConfig(LocationScene.WEATHER_DOODLE, "天气涂鸦", "在首页涂鸦中显示当地天气"));
        configs.add(new ScenePermissionConfig(LocationScene.NEAR_BY, "附近", "搜索附近的地点和服务"));
        return configs;
    }

    public static boolean isSceneEnabled(IScene scene) {
        return SettingModel.getInstance().getBoolean(KEY_PREFIX + scene, true);
    }

    public static void setSceneEnabled(IScene scene, boolean enabled) {
        SettingModel.getInstance().setBoolean(KEY_PREFIX + scene, enabled);
    }
}
