/*
 * Maps a CMS config with an enable flag, an integer version, a biz id, a URL prefix and a white
 * list. Each white-list item pairs its own biz id with its own URL prefix, read from item_ keys.
 */
package com.alrivik.feature.navigation.cms.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class NaviMoveConfigData extends BaseCMSBizData {

    @JSONField(name = "func_enable")
    public String funcEnable;

    @JSONField(name = "fun_version")
    public int funVersion;

    /**
     * This key is camelCase while the others are snake_case, so the JSON must spell it bizId, not
     * biz_id.
     */
    @JSONField(name = "bizId")
    public String bizId;

    @JSONField(name = "url_prefix")
    public String urlPrefix;

    @JSONField(name = "navi_white_list")
    public List<WhiteItemData> whiteList;

    @Keep
    public static class WhiteItemData {

        @JSONField(name = "item_biz_id")
        public String bizId;

        @JSONField(name = "item_url_prefix")
        public String urlPrefix;
    }
}
