package com.alrivik.brivanix.utils;

import com.alrivik.config.PathConfig;

import java.io.File;

/** Where the camera keeps the pictures it works on: a temporary folder in the app's main directory. */
public class ImageTempStorageUtil {
    static final String TEMP_DIRECTORY = "camera_temp";

    /** The path of the temporary picture of that name (a JPEG file; the folder is made when missing). */
    public static String getTempImagePath(String name) {
        return new File(PathConfig.getDirectoryPathOfMain(TEMP_DIRECTORY), name + ".jpg").getAbsolutePath();
    }
}
