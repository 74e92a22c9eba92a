/*
 * Builds what the player needs to start one video of an anthology, and reads the anthology's
 * remote switches. findAnthology picks a video out of a list by file id. buildPlayParams turns
 * that video's playable forms, as fetched into its videoInfo, into one UcParams bundle that holds
 * every resolution and the one chosen to play.
 */
package com.alrivik.feature.video.anthology;

import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.services.cms.CMSServiceUtil;

import java.util.List;

/** Playing an anthology's video: its play parameters and the anthology's settings. */
public final class VideoAnthologyHelper {
    /**
     * Only static members; no instance is made.
     */
    private VideoAnthologyHelper() {
    }

    public static boolean isAnthologyEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_anthology_switch", true);
    }

    /** How many seconds before the tail anchor the next video is started. */
    public static int getTailAdvanceSeconds() {
        return CMSServiceUtil.getIntConfig("video_anthology_tail_advance_seconds", 3);
    }

    /**
     * A linear scan that returns the first entry whose fid equals the given one; null entries are
     * skipped, and a null list or fid, or no match, gives null.
     */
    public static VideoAnthologyInfo findAnthology(List<VideoAnthologyInfo> list, String fid) {
        if (list == null || fid == null) {
            return null;
        }
        for (VideoAnthologyInfo info : list) {
            if (info != null && fid.equals(info.fid)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The play parameters of an anthology's video: its address (18), title (19), page (20), the
     * resolutions it offers (21) and the one it plays in (22), its file id (30).
     */
    public static UcParams buildPlayParams(VideoAnthologyInfo info, PlayerCallBackData data) {
        UcParams params = UcParams.obtain();
        java.util.List<Resolution> resolutions = new java.util.ArrayList<>();
        Resolution playing = null;
        // With no videoInfo or no video list the resolution list stays empty and nothing is
        // chosen, so keys 18 and 22 get null.
        if (info.videoInfo != null && info.videoInfo.video != null) {
            for (VideoAnthologyVideoInfo.Video video : info.videoInfo.video) {
                // Entries without a resolution name are left out of the offered list entirely.
                if (video == null || video.resolution == null) {
                    continue;
                }
                Resolution r = new Resolution(video.resolution);
                r.setRight(video.right);
                r.setMemberRight(video.memberRight);
                r.setTransStatus(video.transStatus);
                r.setSupportsFormat(video.supportsFormat);
                r.setAccessAble(video.accessAble);
                r.setCloudResolution(true);
                if (video.videoInfo != null) {
                    r.setUrl(video.videoInfo.url);
                    r.setAudioUrl(video.videoInfo.audioUrl);
                    r.setFormat(video.videoInfo.format);
                }
                resolutions.add(r);
                // The first accessible entry with an address, in the list's order, is the one
                // played: for 720p inaccessible, 1080p accessible with an address, then 480p
                // accessible, 1080p plays while all three are offered.
                if (playing == null && video.accessAble && r.getUrl() != null) {
                    playing = r;
                }
            }
        }
        params.put(18, playing != null ? playing.getUrl() : null);
        // Without callback data the title and page keys are not put at all.
        if (data != null) {
            params.put(19, data.getTitle());
            params.put(20, data.getPageUrl());
        }
        params.put(21, resolutions);
        params.put(22, playing);
        params.put(30, info.fid);
        return params;
    }
}
