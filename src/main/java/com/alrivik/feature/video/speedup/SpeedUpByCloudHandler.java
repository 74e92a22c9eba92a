/*
 * Drives the cloud-member speed-up button in the video player. Availability combines the speed-up
 * status in the shared PlayerCallBackData, the enabled flag, screen orientation with the layout
 * style, and a remote switch that can require the cloud file to exist. After the video is
 * prepared, an enabled handler queries the remote resource at most once and posts message 29012 on
 * the UI thread when a resource exists. Clicks report stats, then either mark the cache completed
 * or send speed-up message 29007. onStop turns an active cloud speed-up into CACHE_COMPLETED and
 * marks it used, which keeps the button available afterwards.
 */
package com.alrivik.feature.video.speedup;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.reporter.PlayResourceDefines;
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager;
import com.alrivik.feature.video.VideoViewContract;
import com.alrivik.feature.video.player.FunctionSwitch;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class SpeedUpByCloudHandler extends SpeedUpHandler {
    /**
     * Set before the query is issued and never reset, so each handler instance queries at most
     * once, even if onVideoPrepared fires again.
     */
    private boolean cloudRequested = false;

    public SpeedUpByCloudHandler(@NonNull Context context, @NonNull VideoViewContract.View view) {
        super(context, view);
    }

    @Override
    public String getSpeedUpText(boolean isSpeedUp) {
        return isSpeedUp ? "会员加速中" : "会员试用中";
    }

    @Override
    public boolean isSpeedUpAvailable() {
        PlayerCallBackData data = mView.getPlayerData();
        // Once a cloud speed-up is active or has been used, the button stays available regardless
        // of isEnabled or the cloud-file switch. Only the old layout in portrait hides it.
        if (data.getSpeedUpStatus() == PlayerCallBackData.SpeedUpStatus.SPEED_UP_BY_CLOUD
                || data.isCloudSpeedUpUsed()
        ) {
            // mContext is cast to Activity, so the constructor's context must be an Activity or
            // this throws ClassCastException.
            if (!isNewLayoutEnabled() && SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
                return false;
            }
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        if (!isNewLayoutEnabled() && SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            return false;
        }
        // With the switch on, availability follows the cloud file's exists flag, e.g. false hides
        // the button even when everything else passes.
        if (FunctionSwitch.getInstance().mOnlyShowWhenCloudFileExist) {
            return mView.getPlayerData().getCloudFileInfo().exists;
        }
        return true;
    }

    @Override
    public void onVideoPrepared() {
        super.onVideoPrepared();
        if (isEnabled()) {
            requestCloudResource();
        }
    }

    @Override
    public void onSpeedUpClicked() {
        handleCloudSpeedUp();
    }

    @Override
    public void onStartSpeedUp() {
        VideoUtStatHelper.statStartSpeedUp();
        sendSpeedUpMessage();
    }

    // 已缓存完成时只更新状态，否则发起加速请求
    private void handleCloudSpeedUp() {
        // Stats are reported before interceptSpeedUp(2), so a click is counted even when it is
        // intercepted.
        PlayerCallBackData data = mView.getPlayerData();
        final boolean isSvip = MemberModel.getInstance().isSvipOrAbove();
        reportSpeedUpStat(isSvip ? "SVIP" : "xianmian", data);
        if (interceptSpeedUp(2)) {
            return;
        }
        if (data.isCacheCompleted()) {
            // The status and message 29012 change only on the first click after caching completes.
            // Later clicks do nothing.
            if (data.getSpeedUpStatus() != PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED) {
                data.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED);
                mView.handleMessage(29012, null, null);
            }
        } else {
            sendSpeedUpMessage();
        }
    }

    private void sendCacheCompletedMessage() {
        mView.handleMessage(29012, null, null);
    }

    private void onRemoteResourceMeta(PlayerCallBackData data, PlayResourceDefines.RemoteResourceMeta meta) {
        // A null meta counts as no resource. The query stat is recorded either way, and the
        // message goes through runOnUiThread whatever thread delivers the callback.
        if (meta != null && meta.hasResource()) {
            ThreadManager.runOnUiThread(this::sendCacheCompletedMessage);
        }
        VideoUtStatHelper.statCloudResourceQueried(data, 0);
    }

    private void requestCloudResource() {
        // Any failed guard returns without setting cloudRequested, so a later onVideoPrepared in
        // full-screen landscape can still issue the query.
        if (cloudRequested) {
            return;
        }
        if (!FunctionSwitch.getInstance().mOnlyShowWhenCloudFileExist) {
            return;
        }
        if (!mView.isFullScreen()) {
            return;
        }
        if (SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            return;
        }
        // Marked before the asynchronous call, so a query that never calls back is not retried.
        cloudRequested = true;
        PlayerCallBackData data = mView.getPlayerData();
        PlayResourceManager.getInstance().queryRemoteResource(mView.getVideoView(), data,
                resourceMeta -> onRemoteResourceMeta(data, resourceMeta));
    }

    private void sendSpeedUpMessage() {
        // Both onStartSpeedUp and a click on a not-yet-cached video send this same message.
        UcParams params = UcParams.obtain()
                .set(17, "video_speed_up")
                .set(72, 17);
        mView.handleMessage(29007, params, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PlayerCallBackData data = mView.getPlayerData();
        // Only an active cloud speed-up is converted. Marking it used keeps isSpeedUpAvailable
        // true through the first branch later.
        if (data.getSpeedUpStatus() == PlayerCallBackData.SpeedUpStatus.SPEED_UP_BY_CLOUD) {
            data.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED);
            data.setCloudSpeedUpUsed(true);
        }
    }

    /**
     * Sends two stat events. The layout uses isNewStyle with false as the first argument, and
     * topspeed_style is always "0" here, unlike the SVIP handler.
     */
    private void reportSpeedUpStat(String vipType, PlayerCallBackData data) {
        VideoUtStatHelper.statSpeedUpClick(vipType, data);

        boolean isSvip = MemberModel.getInstance().isSvip();
        boolean isSvipPlus = MemberModel.getInstance().isSvipPlus();
        boolean useNewLayout = SpeedUpStyleNewConfigManager.getInstance().isNewStyle(false, isSvip, isSvipPlus);
        Map<String, String> args = new HashMap<>();
        args.put("topspeed_style", "0");
        args.put("layout", useNewLayout ? "normal" : "old");
        VideoUtStatHelper.statClick(data, "speed_up", args);
    }
}
