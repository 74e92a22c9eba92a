package com.alrivik.config;

import com.ucweb.common.util.ContextManager;

import java.io.File;

/**
 * The app's private folders (under its files dir) that features keep their downloads in.
 */
public class PrivatePathConfig {

    /** The personalised doodles' folder (fonts, weather images); no separator at its end. */
    public static String getPersonaliseDoodlePath() {
        File dir = new File(ContextManager.getApplicationContext().getFilesDir(), "personalise_doodle");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
