package com.alrivik.feature.video.player.view.audiotrack;

/**
 * One audio track of the played video: its index in the video and whether it is the one the video
 * plays by default.
 */
public class VideoAudioTrackInfo {
    public int index;
    public boolean isDefault;

    /** The engine's id of the track, which selects it. */
    public int trackId;
    public String title;
    public String language;
    /** A track an AI audio effect made. */
    public boolean aiEffect;
    /** A Dolby track. */
    public boolean isDolby;
}
