package com.alrivik.feature.video.player.view.playspeed;

import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.video.player.PlaySpeed;
import com.alrivik.services.cms.CMSServiceUtil;

/** Which play speeds are for members: those above 1.5x when the remote config makes them so. */
public final class PlaySpeedHelper {
    private PlaySpeedHelper() {
    }

    public static boolean isMemberOnly() {
        return CMSServiceUtil.getBooleanConfig("video_speed_member_only", false);
    }

    /** A member-only speed is asked for by a user who is no member. */
    public static boolean needMemberCheck() {
        return isMemberOnly() && !MemberModel.getInstance().isVip();
    }

    public static boolean isMemberSpeed(PlaySpeed speed) {
        return speed != null && speed.getValue() > 1.5f;
    }

    public static boolean isMemberSpeed(float speed) {
        return speed > 1.5f;
    }
}
