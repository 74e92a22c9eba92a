package com.alrivik.feature.video.speedup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.video.VideoViewContract;
import com.alrivik.feature.video.player.PlayerCallBackData;

/**
 * The video player's speed-up entry: whether it shows, its text, and what a click and the player's
 * speed-up events do. The presenter makes one per player (the SVIP one for a cloud drive video with
 * SVIP speed-up, else the cloud one) and hands it the player's events.
 */
public abstract class SpeedUpHandler {
    protected final Context mContext;
    protected final VideoViewContract.View mView;

    public SpeedUpHandler(@NonNull Context context, @NonNull VideoViewContract.View view) {
        mContext = context;
        mView = view;
    }

    public abstract String getSpeedUpText(boolean isSpeedUp);

    public abstract boolean isSpeedUpAvailable();

    public abstract void onSpeedUpClicked();

    public abstract void onStartSpeedUp();

    /** Whether the entry takes the new layout, as the style config gives it for this user. */
    public boolean isNewLayoutEnabled() {
        MemberModel member = MemberModel.getInstance();
        return SpeedUpStyleNewConfigManager.getInstance().isNewStyle(false, member.isSvip(), member.isSvipPlus());
    }

    /** Speed-up is offered for a played video whose speed-up is not disabled. */
    protected boolean isEnabled() {
        PlayerCallBackData data = mView.getPlayerData();
        return data != null && !data.isSpeedUpDisabled();
    }

    /**
     * Whether a speed-up asked from the given entry is stopped before it starts: the video must be
     * prepared first.
     */
    protected boolean interceptSpeedUp(int entry) {
        PlayerCallBackData data = mView.getPlayerData();
        return data == null || !data.isPrepared();
    }

    public void onVideoPrepared() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /** The player started the speed-up (its message 29011). */
    public void onSpeedUpStart() {
        onResume();
    }

    /** The player stopped the speed-up (its message 29015). */
    public void onSpeedUpStop() {
        onStop();
    }

    /** The player cached the whole video (its message 29016). */
    public void onCacheComplete() {
        PlayerCallBackData data = mView.getPlayerData();
        if (data != null) {
            data.setCacheCompleted(true);
        }
        onStop();
    }

    public void onOrientationChanged() {
    }

    public void release() {
    }

    /** The player's data was set anew: the speed-up starts over. */
    public void i() {
        onSpeedUpStop();
    }
}
