package com.alrivik.feature.video.episodes;

import com.alrivik.feature.video.vps.model.response.EpisodesInfo;

import java.util.List;

/**
 * Hears a page's episode lists (one per source), or that none was found.
 */
public interface IEpisodeListCallback {
    void onResult(boolean success, String pageUrl, List<EpisodesInfo> episodes);
}
