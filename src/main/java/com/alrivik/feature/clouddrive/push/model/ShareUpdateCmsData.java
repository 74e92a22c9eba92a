/*
 * Maps a CMS entry onto two fastjson-bound fields, "value" and "num". Both are kept as strings, so
 * callers must parse num themselves.
 */
package com.alrivik.feature.clouddrive.push.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class ShareUpdateCmsData extends BaseCMSBizData {

    @JSONField(name = "value")
    public String value;

    @JSONField(name = "num")
    public String num;

    static {
        ReportUtil.addClassCallTime(1330514468);
    }
}
