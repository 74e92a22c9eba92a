package com.alrivik.feature.video.player;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * One item of the cloud config "cms_web_hp_member_config": the member types and statuses and the
 * web videos' content types that it is for.
 */
public class WebHpMemberCMSConfig extends BaseCMSBizData {
    @JSONField(name = "member_type")
    public List<String> memberType;

    @JSONField(name = "member_status")
    public List<String> memberStatus;

    @JSONField(name = "video_content_type")
    public List<String> videoContentType;

    public List<String> getMemberType() {
        return memberType;
    }

    public List<String> getMemberStatus() {
        return memberStatus;
    }

    public List<String> getVideoContentType() {
        return videoContentType;
    }
}
