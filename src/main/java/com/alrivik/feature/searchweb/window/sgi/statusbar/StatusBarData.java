/*
 * Holds one CMS record of status bar offsets, kept as strings and read from the JSON keys
 * vm_offset and px_offset.
 */
package com.alrivik.feature.searchweb.window.sgi.statusbar;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class StatusBarData extends BaseCMSBizData {

    @JSONField(name = "vm_offset")
    public String vmOffset;

    @JSONField(name = "px_offset")
    public String pxOffset;

}
