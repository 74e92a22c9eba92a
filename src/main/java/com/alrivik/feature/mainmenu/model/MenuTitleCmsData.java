/*
 * Holds the menu title and subtitle of one CMS entry, mapped from the menu_title and
 * menu_sub_title JSON keys.
 */
package com.alrivik.feature.mainmenu.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
class MenuTitleCmsData extends BaseCMSBizData {
    @JSONField(name = "menu_title")
    public String menuTitle;

    @JSONField(name = "menu_sub_title")
    public String menuSubTitle;

    static {
        ReportUtil.addClassCallTime(299346191);
    }
}
