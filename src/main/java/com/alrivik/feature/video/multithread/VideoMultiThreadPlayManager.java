package com.alrivik.feature.video.multithread;

import android.content.Context;
import android.view.View;

import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.video.VideoViewContract;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The player's online acceleration: loading a video over several connections. It is a member's
 * right; a user who is no member is refused with 46001 (the membership's "no right" code).
 */
public final class VideoMultiThreadPlayManager {
    public static final VideoMultiThreadPlayManager INSTANCE = new VideoMultiThreadPlayManager();

    private PlayerCallBackData current;

    private VideoMultiThreadPlayManager() {
    }

    public interface MultiThreadPlayRightCallback {
        void onFailed(int code, String message);

        void onSuccess();
    }

    public boolean isMultiThreadPlay(PlayerCallBackData data) {
        return data != null && data == current;
    }

    /** Whether the switch allows acceleration at all. */
    public boolean c0() {
        return CMSServiceUtil.getBooleanConfig("video_multi_thread_play_switch", true);
    }

    /** Shows the acceleration guide instead for an entry that has one; false when none shows. */
    public boolean y(String type, Context context, View.OnClickListener listener, PlayerCallBackData data) {
        return false;
    }

    /** Asks for the right to accelerate. */
    public void x(MultiThreadPlayRightCallback callback) {
        if (!c0()) {
            callback.onFailed(-1, null);
        } else if (MemberModel.getInstance().isVip()) {
            callback.onSuccess();
        } else {
            callback.onFailed(46001, null);
        }
    }

    public void start(VideoViewContract.View view) {
        if (view != null && ApolloProxy.setOption(view.getVideoView(), "rw.instance.multi_thread", "1")) {
            current = view.getPlayerData();
        }
    }

    /** Stops the view's acceleration. */
    public void q0(VideoViewContract.View view) {
        if (view != null) {
            ApolloProxy.setOption(view.getVideoView(), "rw.instance.multi_thread", "0");
            if (view.getPlayerData() == current) {
                current = null;
            }
        }
    }

    /** Whether the play's page can be accelerated at all: a web video that is no local file. */
    public boolean isAccelSupported(PlayerCallBackData data) {
        return data != null && !data.isLocalFile() && c0();
    }

    /** The acceleration guide shows once for a play that buffers, to a user who may accelerate. */
    public boolean canShowAccelGuide(PlayerCallBackData data) {
        return isAccelSupported(data) && !isMultiThreadPlay(data) && !guideShown;
    }

    /** Shows the acceleration guide's dialog; a click on it goes to the listener. */
    public void showAccelDialog(String type, Context context, View.OnClickListener listener, PlayerCallBackData data) {
        guideShown = true;
        if (context != null && listener != null) {
            new android.app.AlertDialog.Builder(context)
                    .setMessage("视频卡顿？试试在线加速")
                    .setPositiveButton("加速", (dialog, which) -> listener.onClick(null))
                    .setNegativeButton("close".equals(type) ? "关闭" : "取消", null)
                    .show();
        }
    }

    private boolean guideShown;

    /** The scene the acceleration stats are made in. */
    public String getStatScene() {
        return current != null ? "playing" : "idle";
    }

    /** A new page: no acceleration carries over. */
    public void reset() {
        current = null;
        guideShown = false;
    }
}
