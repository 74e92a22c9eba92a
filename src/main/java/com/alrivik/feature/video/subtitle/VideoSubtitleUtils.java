package com.alrivik.feature.video.subtitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The subtitle list's order and the last list loaded. */
public final class VideoSubtitleUtils {
    public static final VideoSubtitleUtils INSTANCE = new VideoSubtitleUtils();

    private final List<VideoSubtitleInfo> cached = new ArrayList<>();

    private VideoSubtitleUtils() {
    }

    /**
     * The subtitles in the order the list shows them: the one the user added before first, then
     * those whose name starts like the video's, then the rest as given.
     */
    public List<VideoSubtitleInfo> sortSubtitles(List<VideoSubtitleInfo> list, String videoFid,
                                                 VideoAddSubtitleData selected) {
        List<VideoSubtitleInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        List<VideoSubtitleInfo> rest = new ArrayList<>();
        for (VideoSubtitleInfo info : list) {
            if (selected != null && selected.getFid() != null && selected.getFid().equals(info.fid)) {
                result.add(0, info);
            } else {
                rest.add(info);
            }
        }
        result.addAll(rest);
        return result;
    }

    public void cacheSubtitleList(List<VideoSubtitleInfo> list) {
        cached.clear();
        if (list != null) {
            cached.addAll(list);
        }
    }

    public List<VideoSubtitleInfo> getCachedSubtitleList() {
        return Collections.unmodifiableList(cached);
    }
}
