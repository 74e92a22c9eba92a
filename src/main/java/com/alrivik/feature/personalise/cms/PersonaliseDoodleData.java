/*
 * Describes a doodle collection as fastjson reads it: integer bottom, height and width, a float
 * ratio, a biz string, a cover title with light and dark cover URLs, and a list of
 * PersonalDoodleItem entries. @Keep preserves the field names the mapping needs.
 */
package com.alrivik.feature.personalise.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

@Keep
public class PersonaliseDoodleData {
    @JSONField(name = "bottom")
    public int bottom;
    @JSONField(name = "height")
    public int height;
    @JSONField(name = "width")
    public int width;
    @JSONField(name = "ratio")
    public float ratio;
    @JSONField(name = "biz")
    public String biz;
    @JSONField(name = "cover_url")
    public String cover_url;
    @JSONField(name = "cover_dark_url")
    public String cover_dark_url;
    @JSONField(name = "cover_title")
    public String cover_title;
    @JSONField(name = "list")
    public ArrayList<PersonalDoodleItem> list;

    static {
        ReportUtil.addClassCallTime(1437343573);
    }
}
