package com.alrivik.feature.video.cache.download.downloader.apollo;

import com.alrivik.services.cms.CMSServiceUtil;

/** The video engine's (Apollo's) downloads: whether a saved video is fetched by the video cache's downloader. */
public class ApolloVideoDownloadHelper {
    /** A remote switch, off by default: off, a fast download's save is followed as a drive task instead. */
    public static boolean isApolloDownloadEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_apollo_video_download_enable", false);
    }

    /** The engine settings a video download starts with (a remote setting, empty by default). */
    public static String getDownloadApolloStr() {
        return CMSServiceUtil.getStringConfig("video_download_apollo_str", "");
    }
}
