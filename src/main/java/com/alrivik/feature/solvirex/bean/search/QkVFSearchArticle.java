/*
 * Search-result article that adds the JSON field vid to the inherited play data, plus
 * currentVideoInfo, a string with no JSON name mapping.
 */
package com.alrivik.feature.solvirex.bean.search;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;

@Keep
public class QkVFSearchArticle extends QkVideoPlayArticle {
    @JSONField(name = "vid")
    public String vid;

    public String currentVideoInfo;

    static {
        ReportUtil.addClassCallTime(1933355462);
    }
}
