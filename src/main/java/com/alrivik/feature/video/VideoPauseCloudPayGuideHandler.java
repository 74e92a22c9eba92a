package com.alrivik.feature.video;

import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;

/**
 * On pause, a cloud video's player offers the membership's faster play once for each play, to a
 * user who is no member (message 310026 with the guide text).
 */
public class VideoPauseCloudPayGuideHandler {
    protected final VideoViewContract.View view;
    private String shownFor;

    public VideoPauseCloudPayGuideHandler(VideoViewContract.View view) {
        this.view = view;
    }

    protected String getGuideText() {
        return "开通会员，云端视频极速播放";
    }

    public void tryShow() {
        PlayerCallBackData data = view.getPlayerData();
        if (data == null || !data.isCloudDriveVideo() || MemberModel.getInstance().isVip()) {
            return;
        }
        String key = data.getFid() != null ? data.getFid() : data.getVideoUrl();
        if (key != null && key.equals(shownFor)) {
            return;
        }
        shownFor = key;
        UcParams params = UcParams.obtain().put(6, getGuideText());
        view.handleMessage(310026, params, null);
        params.recycle();
    }
}
