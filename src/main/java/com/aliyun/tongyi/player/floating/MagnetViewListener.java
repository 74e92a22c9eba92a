package com.aliyun.tongyi.player.floating;

/** Taps on a {@link FloatingMagnetView}. */
public interface MagnetViewListener {
    void onIconClick(FloatingMagnetView magnetView);

    void onPauseClick(FloatingMagnetView magnetView);

    void onPlayClick(FloatingMagnetView magnetView);

    void onCloseClick(FloatingMagnetView magnetView);
}
