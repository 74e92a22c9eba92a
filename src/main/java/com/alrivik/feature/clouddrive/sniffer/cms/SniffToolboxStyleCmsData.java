/*
 * Fastjson-mapped CMS entry for the sniffer toolbox UI. Each field binds to the JSON key named in
 * its annotation, and @Keep keeps the class and fields from being stripped or renamed.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class SniffToolboxStyleCmsData extends BaseCMSBizData {
    @JSONField(name = "popover_style")
    public String popoverStyle;
    @JSONField(name = "popover_bg_image")
    public String popoverBgImage;

    /**
     * The key "list_enable" is read into this field; the model treats only the exact string "true"
     * as enabled.
     */
    @JSONField(name = "list_enable")
    public String sniffSrcListStyle;
    @JSONField(name = "tips_style")
    public String sniffTipStyle;
    @JSONField(name = "float_view_bg_type")
    public String floatBallBgType;

    @JSONField(name = "show_more_title")
    public String showMoreTitle;
    @JSONField(name = "cloud_save_title")
    public String cloudSaveTitle;
    @JSONField(name = "banner_show_title")
    public String bannerShowTitle;
    @JSONField(name = "banner_show_subtitle")
    public String bannerShowSubTitle;

    /**
     * Being an int, it stays 0 when the key is absent.
     */
    @JSONField(name = "notice_timeout")
    public int sniffTimeOut;

    @JSONField(name = "show_tool_enable")
    public String showToolEnable;

}
