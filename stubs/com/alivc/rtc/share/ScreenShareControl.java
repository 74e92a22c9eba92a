// Stand-in for the RTC SDK's screen-share controller (com.alivc.rtc.share.ScreenShareControl), absent
// from the first commit. Screen capture and its streaming are a device and a server, not rebuilt: the
// controller keeps the share's state and the capture permission that ScreenCaptureAssistantActivity
// hands back (state 0 idle, 1 asking, 2 granted; 4 sharing already).
package com.alivc.rtc.share;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import java.util.concurrent.atomic.AtomicInteger;

public class ScreenShareControl {
    /** The share that the assistant activity asks the permission for. */
    public static ScreenShareControl current;

    public final AtomicInteger state = new AtomicInteger(0);
    public MediaProjectionManager projectionManager;
    public Intent resultData;
    public PermissionListener permissionListener;

    public interface PermissionListener {
        void onFailure(int code, String msg);
    }

    /** The answer of the system's capture dialog: granted keeps its data, refused resets the share. */
    public void handleActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            resultData = data;
            state.set(2);
        } else {
            reset(data);
            if (permissionListener != null) {
                permissionListener.onFailure(resultCode, "screen capture refused");
            }
        }
    }

    /** Drops the given capture data and goes back to idle. */
    public void reset(Intent data) {
        if (data == resultData) {
            resultData = null;
        }
        state.set(0);
    }
}
