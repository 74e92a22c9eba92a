package com.alrivik.feature.video.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bririlin.browser.R;
import com.alrivik.ui.util.FloatingUtil;

/**
 * The permission to play over other apps (the little window and the audio float): whether it is
 * given, and asking the user to give it in the system settings.
 */
public class VideoFloatingPermissionUtil {

    /** Hears what the user chose when asked: to open the settings, or not. */
    public interface IUserSelectionCallback {
        void onOpenSetting();

        void onCancel();
    }

    public static boolean hasPermission(Context context) {
        return FloatingUtil.hasFloatPermission(context);
    }

    public static void requestLittleWinPermission(Context context, IUserSelectionCallback callback) {
        request(context, R.string.video_floating_permission_little_win, callback);
    }

    public static void requestAudioPermission(Context context, IUserSelectionCallback callback) {
        request(context, R.string.video_floating_permission_audio, callback);
    }

    private static void request(Context context, int message, IUserSelectionCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.video_floating_permission_open, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (callback != null) {
                        callback.onOpenSetting();
                    }
                })
                .setNegativeButton(R.string.video_floating_permission_cancel, (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
