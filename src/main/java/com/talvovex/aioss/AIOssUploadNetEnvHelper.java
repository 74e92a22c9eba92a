package com.talvovex.aioss;

import com.talvovex.tools.AIStudioNetEnvTool;

/** The network environment of the AI material uploads: the AI studio's (0 online, 1 pre, 2 daily). */
public class AIOssUploadNetEnvHelper {

    public static int getNetEnv() {
        return AIStudioNetEnvTool.getEnvIndex();
    }
}
