// Stand-in for the crash SDK's client callbacks (com.uc.crashsdk.export.ICrashClient): what the app
// hands to CrashApi.createInstanceEx to hear about generated logs and to add its own text to them.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    void onAddCrashStats(String processName, int key, int count);

    String onGetCallbackInfo(String category, boolean isForIsolatedProcess);

    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean isJava);
}
