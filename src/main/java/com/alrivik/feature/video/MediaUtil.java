package com.alrivik.feature.video;

import android.content.Context;
import android.media.AudioManager;

/** The media player's helpers around the device's audio (the volume the video pages' JS events report). */
public final class MediaUtil {
    private MediaUtil() {
    }

    /** The media stream's volume now (0 to its maximum); 0 without an audio service. */
    public static int getCurrentVolume(Context context) {
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the window's brightness (0..1; a negative value follows the system's). */
    public static void setBrightness(android.app.Activity activity, float brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }
}
