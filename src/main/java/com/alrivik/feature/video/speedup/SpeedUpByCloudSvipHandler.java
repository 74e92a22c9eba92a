/*
 * Drives the SVIP speed-up button in the video player. It is available only for a logged-in user,
 * when the layout and orientation allow it, and when the player data marks an SVIP speed-up that
 * is not disabled. A click sends one of two view messages, chosen by the new-layout decision and
 * SVIP-plus membership, and reports click stats. onResume sets the speed-up status from cache
 * state and membership, and onStop forces CACHE_COMPLETED, notifying the view only on a change.
 */
package com.alrivik.feature.video.speedup;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.video.VideoViewContract;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.stat.VideoUtStatHelper;

import java.util.HashMap;
import java.util.Map;

public class SpeedUpByCloudSvipHandler extends SpeedUpHandler {

    public SpeedUpByCloudSvipHandler(@NonNull Context context, @NonNull VideoViewContract.View view) {
        super(context, view);
    }

    @Override
    public String getSpeedUpText(boolean isSpeedUp) {
        return isSpeedUp ? "会员加速中" : "会员试用中";
    }

    @Override
    public boolean isSpeedUpAvailable() {
        // Login is checked first, so a logged-out user never sees the button whatever the player
        // data says.
        if (!AccountManager.getInstance().isLogin()) {
            return false;
        }
        if (!isNewLayoutEnabled() && SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            return false;
        }
        PlayerCallBackData data = mView.getPlayerData();
        return data.isSvipSpeedUp() && !data.isSpeedUpDisabled();
    }

    @Override
    public boolean isNewLayoutEnabled() {
        boolean isSvip = MemberModel.getInstance().isSvip();
        boolean isSvipPlus = MemberModel.getInstance().isSvipPlus();
        PlayerCallBackData data = mView.getPlayerData();
        return SpeedUpStyleNewConfigManager.getInstance().isNewStyle(data.isSvipSpeedUp(), isSvip, isSvipPlus);
    }

    @Override
    public void onSpeedUpClicked() {
        boolean isSvip = MemberModel.getInstance().isSvip();
        boolean isSvipPlus = MemberModel.getInstance().isSvipPlus();
        PlayerCallBackData data = mView.getPlayerData();
        boolean useNewLayout = SpeedUpStyleNewConfigManager.getInstance().isNewStyle(data.isSvipSpeedUp(), isSvip, isSvipPlus);
        // For example, the old layout or SVIP plus sends 10400, while the new layout for a
        // non-plus user sends 10104 with key 26 set to isSvip.
        if (!useNewLayout || isSvipPlus) {
            mView.handleMessage(10400, null, null);
        } else {
            UcParams params = UcParams.obtain()
                    .set(26, isSvip);
            mView.handleMessage(10104, params, null);
        }
        Map<String, String> args = new HashMap<>();
        // topspeed_style is "1" only with the new layout and SVIP or plus. With the new layout,
        // isSvip true and isSvipPlus false, layout is "svip".
        args.put("topspeed_style", useNewLayout && (isSvip || isSvipPlus) ? "1" : "0");
        String layout = useNewLayout ? (isSvipPlus ? "svip_plus" : (isSvip ? "svip" : "normal")) : "old";
        args.put("layout", layout);
        VideoUtStatHelper.statSvipSpeedUpClick(mView.getPlayerData(), args);
    }

    /**
     * Left empty, so starting a speed-up sends nothing from this handler.
     */
    @Override
    public void onStartSpeedUp() {

    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerCallBackData data = mView.getPlayerData();
        // A completed cache takes precedence. Otherwise SVIP or above gets SVIP_SPEED_ING and
        // everyone else gets EXP_ING.
        data.setSpeedUpStatus(data.isCacheCompleted() ? PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED :
                (MemberModel.getInstance().isSvipOrAbove() ? PlayerCallBackData.SpeedUpStatus.SVIP_SPEED_ING : PlayerCallBackData.SpeedUpStatus.EXP_ING));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Message 29012 is sent only when the status actually changes, so a repeated stop does not
        // send it again.
        if (mView.getPlayerData().getSpeedUpStatus() != PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED) {
            mView.getPlayerData().setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED);
            mView.handleMessage(29012, null, null);
        }
    }
}
