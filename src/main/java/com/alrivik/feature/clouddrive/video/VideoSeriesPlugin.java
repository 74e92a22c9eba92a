package com.alrivik.feature.clouddrive.video;

import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The cloud drive's series page side of a play handed off from the web player: the play's JSON
 * (VideoHandoffPlayHelper) is kept for the series page, which opens on it.
 */
public class VideoSeriesPlugin {
    private static final VideoSeriesPlugin INSTANCE = new VideoSeriesPlugin();

    private volatile String handoffJson;

    public static VideoSeriesPlugin getInstance() {
        return INSTANCE;
    }

    /** The web player went floating: the series page takes the play up from this JSON when it opens. */
    public void handoff(String json) {
        handoffJson = json;
    }

    /** Opens the drive's player page on the handed-off play (its JSON). */
    public void openSeriesPage(String json) {
        handoffJson = json;
        MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.MSG_OPEN_FLUTTER_APP,
                CloudDriveEntranceConfig.buildVideoPlayParams(json, false));
    }
}
