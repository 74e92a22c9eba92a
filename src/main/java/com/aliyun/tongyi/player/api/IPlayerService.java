package com.aliyun.tongyi.player.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The app's audio player, handed out by the router. */
public interface IPlayerService extends IProvider {
    IFloatingViewService getFloatViewService();

    void play(Context context, PlayInfo info);

    void pause(Context context);

    /** Another sound (voice, recording, video) starts: the player stops its own. */
    void otherMediaPlayed(boolean byForeground);
}
