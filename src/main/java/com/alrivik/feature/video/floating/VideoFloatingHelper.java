package com.alrivik.feature.video.floating;

import com.alrivik.model.setting.SettingModel;

/** The video's floating (small window) play. */
public final class VideoFloatingHelper {
    private VideoFloatingHelper() {
    }

    /** Whether the videos play in a floating window, as the video settings' play style says (in the page by default). */
    public static boolean isFloatPlayStyle() {
        return SettingModel.getInstance().getBoolean("setting_video_float_play_style", false);
    }

    /** Whether a page's video may float: the setting is on and its host is not on the remote config's block list. */
    public static boolean isFloatingEnabled(String pageUrl) {
        return SettingModel.getInstance().getBoolean("setting_video_floating_enable", true) && !isFloatingBlocked(pageUrl);
    }

    public static boolean isFloatingBlocked(String pageUrl) {
        return com.alrivik.feature.video.util.VideoUtil.isHostInConfigList(pageUrl, "video_floating_block_hosts");
    }

    private static boolean sInitialized;

    /** Reads the floating settings once for the process. */
    public static void init() {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /** A page that is itself a floating player's (the app's float page). */
    public static boolean isFloatingPage(String url) {
        return url != null && url.startsWith("ext:float_video");
    }

    private static boolean sBackgroundTipsShown;
    private static com.alrivik.feature.video.player.PlayerCallBackData sFloatingData;

    /** The layout of a floating player's window at (x, y), width by height (-2 wraps its content). */
    public static android.view.WindowManager.LayoutParams createLayoutParams(android.content.Context context, int x, int y,
                                                                            int width, int height) {
        int type = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                ? android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : android.view.WindowManager.LayoutParams.TYPE_PHONE;
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(width, height, type,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                android.graphics.PixelFormat.TRANSLUCENT);
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        params.x = x;
        params.y = y;
        return params;
    }

    /** How long after a pause a granted permission resumes the play (ms). */
    public static long getPermissionResumeTimeout() {
        return com.alrivik.services.cms.CMSServiceUtil.getLong("video_floating_permission_resume_timeout", 60000L);
    }

    public static boolean isGestureDownToLittleEnabled() {
        return SettingModel.getInstance().getBoolean("setting_video_gesture_down_little", true);
    }

    /** The tip on leaving the app with a floating video shows once. */
    public static boolean shouldShowBackgroundTips() {
        return !sBackgroundTipsShown && !SettingModel.getInstance().getBoolean("video_floating_background_tips_shown", false);
    }

    public static void markBackgroundTipsShown() {
        sBackgroundTipsShown = true;
        SettingModel.getInstance().setBoolean("video_floating_background_tips_shown", true);
    }

    /** A play floats or stops floating. */
    public static void onFloatingStateChanged(boolean floating, com.alrivik.feature.video.player.PlayerCallBackData data) {
        sFloatingData = floating ? data : null;
        if (data != null) {
            data.setFloating(floating);
        }
    }

    public static com.alrivik.feature.video.player.PlayerCallBackData getFloatingData() {
        return sFloatingData;
    }
}
