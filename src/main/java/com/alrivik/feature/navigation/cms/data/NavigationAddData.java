/*
 * Maps CMS data for adding navigation sites: a white list of biz ids, plus a list of sites that
 * each carry a biz id and an optional 1-based position. naviItemList has no annotation and sits
 * beside them.
 */
package com.alrivik.feature.navigation.cms.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;

@Keep
public class NavigationAddData extends BaseCMSBizData {

    @JSONField(name = "whitelist")
    public List<Whitelist> whitelist;

    @JSONField(name = "sites")
    public List<NaviData> dataList;

    @Keep
    public static class Whitelist {
        @JSONField(name = "biz_id")
        public String bizId;
    }

    @Keep
    public static class NaviData {
        @JSONField(name = "biz_id")
        public String bizId;
        public String mid;
        @JSONField(name = "pos")
        public String pos;
        public List<String> whitelist;

        // pos is 1-based; returns a 0-based index, or -1 if missing or not a number
        public int getPosition() {
            if (StringUtils.isEmpty(pos)) {
                return -1;
            }
            int position;
            try {
                // Any parse failure falls to the catch and returns -1. Example: "3" becomes index
                // 2, but "0" also gives -1, the same as a missing value, and "-5" gives -6. Any
                // negative result therefore means no usable position.
                position = Integer.parseInt(pos);
            } catch (Exception e) {
                return -1;
            }
            return position - 1;
        }
    }

    public List<NaviCateCmsData.NaviItem> naviItemList;
}
