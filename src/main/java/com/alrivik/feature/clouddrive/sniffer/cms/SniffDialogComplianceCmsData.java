/*
 * Entity that fastjson fills from a CMS item holding title and subtitle texts for the sniff
 * dialog, one pair for video content and one for other content. Each @JSONField maps a snake_case
 * key onto a public String field.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * 嗅探弹窗 Native CMS 配置回调实体
 */
@Keep
public class SniffDialogComplianceCmsData extends BaseCMSBizData {
    /**
     * 视频类标题文案
     */
    @JSONField(name ="video_title")
    public String videoTitle;

    /**
     * 视频类副标题文案
     */
    @JSONField(name ="video_sub_title")
    public String videoSubTitle;

    /**
     * 其他类标题文案
     */
    @JSONField(name ="other_title")
    public String otherTitle;

    /**
     * 其他类副标题文案
     */
    @JSONField(name ="other_sub_title")
    public String otherSubTitle;

    static {
        ReportUtil.addClassCallTime(1858745023);
    }
}
