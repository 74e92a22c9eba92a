package com.alrivik.services.permission.scene;

import com.ucweb.common.util.permission.scene.IScene;

/**
 * A scene that asks for a permission, with the title and description its switch shows.
 */
public class ScenePermissionConfig {
    private final IScene mScene;
    private final String mTitle;
    private final String mDescription;

    public ScenePermissionConfig(IScene scene, String title, String description) {
        mScene = scene;
        mTitle = title;
        mDescription = description;
    }

    public IScene getScene() {
        return mScene;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
