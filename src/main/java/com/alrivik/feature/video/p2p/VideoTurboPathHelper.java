package com.alrivik.feature.video.p2p;

import com.alrivik.config.FreePathConfig;

import java.io.File;

/**
 * Where the video turbo (the accelerated P2P download of a played video) keeps its files, under the
 * app's own folder ".videoTurbo": each task's data in a folder of its own, the engine's
 * configuration and the tasks' seeds.
 */
public class VideoTurboPathHelper {
    private static final String ROOT_DIR = ".videoTurbo";

    private static String subDir(String name) {
        return FreePathConfig.getExternalAppSubDirPath(ROOT_DIR) + File.separator + name;
    }

    /** The folder holding one folder of data per task. */
    public static String getBtDataDir() {
        return subDir("btdata");
    }

    public static String getBtConfigDir() {
        return subDir("btconfig");
    }

    public static String getBtSeedDir() {
        return subDir("btseed");
    }
}
