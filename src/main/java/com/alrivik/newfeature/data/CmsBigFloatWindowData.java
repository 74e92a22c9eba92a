/*
 * Holds one CMS record for the big float window. The show_page and show_moment values are read
 * from the record's string values, and the pages parsed from the record are kept in a list. A
 * client-side shown flag sits beside them, and Addition is the form in which that flag is saved
 * and later restored.
 */
package com.alrivik.newfeature.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.feature.upgrade.data.UpgradeIntroduction;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmsBigFloatWindowData extends AbsCms2ConvertData {

    /**
     * The model compares show_moment against these constants with exact string equality. So a
     * value such as "upgrade|new" matches none of them and is never shown.
     */
    public static final String SHOW_MOMENT_ALL = "*";
    public static final String SHOW_MOMENT_NEW_INSTALL = "new";
    public static final String SHOW_MOMENT_UPGRADE_INSTALL = "upgrade";
    public static final String SHOW_MOMENT_UPGRADE_AND_NEW_INSTALL = "new|upgrade";

    public static final String SHOW_PAGE_ALL = "*"; // 全部显示
    public static final String SHOW_PAGE_MAIN_PAGE = "page_home"; // 首页展示

    /***********以下内容时客户端自标记******************/
    private volatile boolean hasShow = false; // 是否显示过
    /**
     * Starts empty, and the model's parser appends one page per array element. setItems replaces
     * the list itself, so later parsing appends to whatever list was passed in.
     */
    private List<UpgradeIntroduction.Page> mItems = new ArrayList<>();

    public List<UpgradeIntroduction.Page> getItems() { return mItems; }
    public void setItems(List<UpgradeIntroduction.Page> items){mItems = items;}

    /**
     * 展示页面: page_home 首页启动
     */
    public String getShowPage() { return getStrValue("show_page"); }

    /**
     * 首次安装和升级都会展示, 展示时机: new|upgrade;   新用户首次安装: new;   老用户升级时候显示: upgrade
     */
    public String getShowMoment() { return getStrValue("show_moment"); }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    /**
     * Extra state saved per record. fastjson maps the has_show field to the JSON key has_show,
     * which the model reads back after parsing to restore hasShow.
     */
    @Keep
    public static class Addition {
        @JSONField(name = "has_show")
        public boolean has_show;
    }
}
