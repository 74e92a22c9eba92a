/*
 * Holds one menu banner entry parsed from CMS JSON; image, title and url come from the payload,
 * while imagePath has no JSON mapping and is filled in by MenuBannerDataModel.
 */
package com.alrivik.feature.mainmenu.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * 菜单banner
 */
@Keep
public class MenuBannerData extends BaseCMSBizData {
    // 图片
    @JSONField(name = "image")
    public String image;
    // 本地图片地址
    public String imagePath;
    // 标题
    @JSONField(name = "title")
    public String title;
    // 跳转URL
    @JSONField(name = "url")
    public String url;

    static {
        ReportUtil.addClassCallTime(1619992516);
    }
}
