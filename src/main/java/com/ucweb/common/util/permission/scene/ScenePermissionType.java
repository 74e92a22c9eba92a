package com.ucweb.common.util.permission.scene;

/** The kinds of permission that scenes ask for. */
public enum ScenePermissionType {
    LOCATION, STORAGE, INSTALLED_PACKAGES
}
