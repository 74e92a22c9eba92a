package com.alrivik.feature.setting.model;

import com.ucweb.common.util.permission.scene.IScene;

/**
 * One row of the scene permission page: the scene (a web page's row holds its origin as title),
 * its title and subtitle, and whether (checked) the scene may use the permission.
 */
public class ScenePermissionSettingItem {
    public final IScene scene;
    public final String title;
    public final String subTitle;
    public boolean checked;

    public ScenePermissionSettingItem(IScene scene, String title, String subTitle, boolean checked) {
        this.scene = scene;
        this.title = title;
        this.subTitle = subTitle;
        this.checked = checked;
    }
}
