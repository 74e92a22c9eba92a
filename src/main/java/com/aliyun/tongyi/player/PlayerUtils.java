package com.aliyun.tongyi.player;

import android.content.Context;

import com.aliyun.tongyi.player.api.PlayInfo;

public class PlayerUtils {

    /** What the controller holds, or null when it holds nothing. */
    public static PlayInfo getPlayInfo(PlayerController controller) {
        PlayerController.MediaItem item = controller.getCurrentMediaItem();
        return item != null ? item.playInfo : null;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
