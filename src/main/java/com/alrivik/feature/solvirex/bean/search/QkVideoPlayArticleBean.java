/*
 * Response bean whose JSON data array is parsed into articleData as QkVFSearchArticle items, so
 * every entry also gets the inherited playInfo, playUrl and content mappings.
 */
package com.alrivik.feature.solvirex.bean.search;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@Keep
public class QkVideoPlayArticleBean {
    /**
     * 状态码
     */
    @JSONField(name = "status")
    public int status;

    @JSONField(name = "code")
    public String code;

    /**
     * 状态错误信息
     */
    @JSONField(name = "msg")
    public String msg;

    /**
     * 视频文章列表
     */
    @JSONField(name = "data")
    public List<QkVFSearchArticle> articleData;

    static {
        ReportUtil.addClassCallTime(366007970);
    }

}
