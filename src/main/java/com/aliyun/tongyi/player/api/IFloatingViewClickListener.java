package com.aliyun.tongyi.player.api;

import android.view.View;

/** Taps on the player's floating view: its icon and its pause, play and close buttons. */
public interface IFloatingViewClickListener {
    void onIconClick(View view);

    void onPauseClick(View view);

    void onPlayClick(View view);

    void onCloseClick(View view);
}
