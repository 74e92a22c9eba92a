/*
 * Carries one CMS configuration record, which fastjson fills into public fields whose JSON keys
 * come from @JSONField rather than from the field names.
 */
package com.alrivik.feature.operations.taobao;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class TaobaoNuTaskCmsData extends BaseCMSBizData {

    /**
     * Both player and counter flags default to false, so a payload without these keys leaves them
     * off.
     */
    @JSONField(name = "enable_for_player")
    public boolean mEnableForPlayer = false;
    @JSONField(name = "enable_for_counter")
    public boolean mEnableForCounter = false;
    /**
     * 是否控制云同步气泡展示
     */
    @JSONField(name = "enable_for_cloud_save_ball")
    public boolean mEnableForSniffBall = false;

    /**
     * 活动id
     */
    @JSONField(name = "coral_act_id")
    public String mActId = "";
    /**
     * 统计text
     */
    @JSONField(name = "stat_text")
    public String mStatText = "";
    /**
     * 文本
     */
    @JSONField(name = "text")
    public String mText = "";
    /**
     * 图片链接
     */
    @JSONField(name = "img")
    public String mImagePath = "";
    /**
     * 跳转链接
     */
    @JSONField(name = "url")
    public String mUrl = "";
    /**
     * 左上
     */
    @JSONField(name = "bg_lt")
    public String mBgLt = "";
    /**
     * 右下
     */
    @JSONField(name = "bg_rb")
    public String mBgRb = "";
    /**
     * 用于标识服务端发布资源的CMS应用名
     */
    @JSONField(name = "app_id")
    public String mAppId = "";
    /**
     * 用于标识服务端发布资源的具体编号
     */
    @JSONField(name = "module_code")
    public String mModuleCode = "";
    /**
     * Field name and JSON key differ here, so search by the key hongbao_bg_img or hongbao_act_img
     * when tracing a payload to its field.
     */
    @JSONField(name = "hongbao_bg_img")
    public String mHongBaoImage = "";
    @JSONField(name = "hongbao_act_img")
    public String mHongBaoBtnImage = "";
    /**
     *  领取成功的背景图
     */
    @JSONField(name = "hongbao_reward_img")
    public String mHongBaoTipsBg = "";
    /**
     * 限制总次数
     */
    @JSONField(name = "limit_by_total")
    public int mLimitCount = 1;

    static {
        // Registers the class with ReportUtil when it is first initialized.
        ReportUtil.addClassCallTime(869843692);
    }
}
