/*
 * Maps a player id, possibly null, to its video view adapter.
 */
package com.uc.ump_video_plugin;

public interface IVideoViewAdapterProvider {
    IVideoViewAdapter getVideoViewAdapter(Long playerId);
}
