package com.ucweb.common.util.permission.scene;

/** The places that ask for storage. */
public enum StorageScene implements IScene {
    CLOUD_DRIVE, FILE_MANAGER, CAMERA
}
