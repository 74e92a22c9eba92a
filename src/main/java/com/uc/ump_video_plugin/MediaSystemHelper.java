/*
 * Reads and sets the music-stream volume and screen brightness as fractions. Volume uses the
 * AudioManager and maximum captured when the singleton is first built. Brightness works on the
 * window of the kept Context and falls back to the system setting, scaled from 0 to 255, when the
 * window has no override of its own.
 */
package com.uc.ump_video_plugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Process-wide singleton that keeps the latest Activity passed in, or else the first Context. The instance brightness methods
 * cast that Context to Activity.
 */
public class MediaSystemHelper {
    private static MediaSystemHelper mHelper;
    private AudioManager mAudioManager;
    /**
     * Stays 0 when the audio service is missing or its lookup throws.
     */
    private int mMaxVolume;
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(783506228);
    }

    private MediaSystemHelper(Context context) {
        mContext = context;
        try {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Created lazily without locking. An Activity passed after the first call replaces the kept Context.
     */
    public static MediaSystemHelper getInstance(Context context) {
        if (mHelper == null) {
            mHelper = new MediaSystemHelper(context);
        } else if (context instanceof Activity) {
            mHelper.mContext = context;
        }
        return mHelper;
    }

    /**
     * 获取系统当前亮度百分比
     */
    public static float getSystemBrightnessPercent(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        // Example: a setting of 128 gives 128/255 ≈ 0.502; a failed read leaves 0 and returns 0.0.
        return ((float) systemBrightness / 255.f);
    }

    /**
     * 设置当前activity得window的亮度
     */
    public static boolean setBrightness(Window window, int brightness) {
        if (null == window) {
            return false;
        }
        boolean ret = false;
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Negative input sets -1, which makes the window follow the system level. 0 is raised
            // to 1, so it gives about 0.0039 rather than 0.
            if (brightness < 0) {
                lp.screenBrightness = -1f;
            } else {
                if (brightness < 1) {
                    brightness = 1;
                }
                lp.screenBrightness = brightness / 255.0f;
            }
            window.setAttributes(lp);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 当前亮度情况
     *
     * @return 百分比
     */
    public double getCurrentBrightnessPercent() {

        // Requires that getInstance was given an Activity, or this cast throws ClassCastException.
        double windowBrightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
        // A negative window value means the window has no brightness override, so the system
        // setting is returned instead.
        if (windowBrightness < 0) {
            windowBrightness = getSystemBrightnessPercent((Activity) mContext);
        }
        return windowBrightness;
    }

    /**
     * 当前音量设置百分比
     */
    public double getCurrentVolumePercent() {
        double ret = 0.0;
        try {
            // Example: volume 7 of a maximum 15 gives about 0.467; any exception returns 0.0.
            ret = 1.f * mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mMaxVolume;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 设置当前音量百分比
     */
    public void setVolume(double percent) {
        try {
            if (mAudioManager != null) {
                // The level is truncated: 0.5 with a maximum of 15 sets 7.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (percent * mMaxVolume), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置当前window亮度百分比
     */
    public void setWindowBrightness(double percent) {
        Window window = ((Activity) mContext).getWindow();
        // Example: 0.5 gives 127, so the window gets 127/255 ≈ 0.498. A negative percent falls to
        // the system default, and a tiny one is raised to 1.
        setBrightness(window, (int) (percent * 255.0));
    }
}
