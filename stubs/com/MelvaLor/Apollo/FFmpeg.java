// Stand-in for the Apollo media SDK's FFmpeg command runner. Its native library is not shipped
// here, so, as on a device without it, no command is supported and a command run fails.
package com.MelvaLor.Apollo;

import android.content.Context;

public final class FFmpeg {
    /** What executeCommand answers when no FFmpeg library can run the command. */
    public static final int RESULT_NOT_SUPPORTED = -1;

    private FFmpeg() {
    }

    public static boolean checkIsSupportCommandBySo(Context context) {
        return false;
    }

    public static int executeCommand(Context context, String[] command, String[] options) {
        return RESULT_NOT_SUPPORTED;
    }
}
