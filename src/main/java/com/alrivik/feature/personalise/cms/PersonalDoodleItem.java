/*
 * Holds one doodle entry as fastjson reads it: an id, two type strings and light and dark resource
 * URLs. @Keep preserves the field names that the JSON mapping relies on.
 */
package com.alrivik.feature.personalise.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class PersonalDoodleItem {
    @JSONField(name = "res_dark_url")
    public String res_dark_url;
    @JSONField(name = "res_url")
    public String res_url;
    @JSONField(name = "res_type")
    public String res_type;
    @JSONField(name = "doodle_type")
    public String doodle_type;
    @JSONField(name = "id")
    public String id;

    static {
        ReportUtil.addClassCallTime(1648721310);
    }
}
