package com.ucweb.common.util.permission.scene;

/** The places that ask to manage all files. */
public enum ManageAllFileScene implements IScene {
    FILE_MANAGER, CLOUD_DRIVE
}
