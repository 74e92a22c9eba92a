package com.alrivik.feature.video.vps.model.response;

import java.util.List;

/** A show's episodes as the video parse service lists them for a page. */
public class EpisodesInfo {
    public String title;
    public List<EpisodesItemInfo> episodes;
}
