package com.alrivik.feature.video.player.base;

/**
 * Names of the player's message ids (IObserver.handleMessage), as the presenters' logs show them.
 */
public final class MessageId {
    public static final int PLAYER_PREPARED = 30006;
    public static final int PLAYER_BUFFER_START = 30008;
    public static final int PLAYER_BUFFER_END = 30009;
    public static final int PLAYER_PAUSE = 30010;
    public static final int SWITCH_RESOLUTION = 10074;
    public static final int STOP_VIDEO = 10037;
    public static final int AUDIO_EFFECT_MODE = 10227;

    private MessageId() {
    }
}
