package com.alrivik.feature.video.switchTrack;

/**
 * The CMS entry "cloud_drive_switch_track_config": whether the player switches tracks smoothly,
 * how often at most, and which track kind goes first.
 */
public class SwitchTrackConfigData {
    public String smoothSwitchEnable;
    public String smoothSwitchMaxCount;
    public String smoothSwitchTrackPriority;
}
