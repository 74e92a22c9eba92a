package com.alrivik.feature.video.player.state;

/**
 * The player's states that its views follow: how it is displayed and where a cast stands.
 */
public class MediaPlayerStateData {

    /** How the player is displayed: in the page, full screen, or floating (mini, little window, audio only). */
    public enum DisplayStatus {
        Normal,
        FullScreen,
        FloatingMini,
        FloatingLittle,
        FloatingAudio
    }

    /** A cast of the video to a screen: none, connecting, playing there, broken off, or failed. */
    public enum ProjStatus {
        Idle,
        Connecting,
        Projecting,
        Disconnect,
        Error
    }
}
