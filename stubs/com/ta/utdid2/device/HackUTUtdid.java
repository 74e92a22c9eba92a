// Stand-in for the device id SDK's HackUTUtdid (com.ta.utdid2.device), which no registry serves: the SDK
// keeps the device's id in a folder of the shared storage; once the app may use that storage again, the
// override points it at the app's own files (utdid/), made if missing.
package com.ta.utdid2.device;

import android.content.Context;

import com.ucweb.common.util.ContextManager;

import java.io.File;

public final class HackUTUtdid {
    private static volatile File sUtdidDir;

    private HackUTUtdid() {
    }

    public static void overrideUtdidDir() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "utdid");
        if (dir.isDirectory() || dir.mkdirs()) {
            sUtdidDir = dir;
        }
    }
}
