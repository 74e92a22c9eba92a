/*
 * A serializable holder for one prefetch entry. Fastjson maps its public fields to JSON keys: it
 * uses the @JSONField name where one is given (for example "expires" fills maxAge) and the Java
 * field name otherwise. The is* helpers work out the request type and timing from the raw strings
 * and are kept out of serialized output.
 */
package com.uc.compass.export.perf;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.annotation.EncodingPolicy;
import com.uc.compass.manifest.Manifest;

import java.io.Serializable;
import java.util.Map;

/**
 * 预下载资源信息
 */
public class PrefetchResource implements Serializable {

    /**
     * 预下载的时机
     */
    @JSONField(name = "timing")
    public String timing;

    /**
     * 预下载的类型
     */
    @JSONField(name = "type")
    public String type;

    /**
     * 预下载的地址
     */
    @JSONField(name = "url")
    public String url;

    /**
     * 预下载的编码类型
     **/
    @EncodingPolicy
    @JSONField(name = "encoding_policy")
    public int encodingPolicy = 1;

    /**
     * 预下载地址匹配规则等，详见Manifest.ParamsMatch
     */
    @JSONField(name = "match")
    public Manifest.ParamsMatch match;

    /**
     * 预下载的请求方法
     */
    @JSONField(name = "method")
    public String method;

    /**
     * 预下载地址的Header信息
     */
    @JSONField(name = "headers")
    public Map<String, String> headers;

    /**
     * 预下载的data数据
     */
    @JSONField(name = "data")
    public JSONObject data;

    /**
     * 预下载结果的缓存时间
     */
    @JSONField(name = "expires")
    public long maxAge;

    /**
     * 预下载地址的Referer信息
     */
    @JSONField(name = "referer")
    public String referer;

    /**
     * 预下载的资源是否深度预下载
     */
    public boolean deep;

    /**
     * 额外的字典信息
     */
    public Map<String, String> extra_info;

    @JSONField(name = "bundleName")
    public String bundleName;

    public String version;

    static {
        ReportUtil.addClassCallTime(2125169392);
    }

    /**
     * serialize = false keeps these derived flags out of JSON written from this object, so a round
     * trip does not add keys such as "dataOrMTop".
     */
    @JSONField(serialize = false)
    public boolean isDataOrMTop() {
        return isDataType() || isMTopType();
    }

    @JSONField(serialize = false)
    public boolean isDataType() {
        return "data".equals(type);
    }

    @JSONField(serialize = false)
    public boolean isMTopType() {
        return "mtop".equals(type);
    }

    /**
     * A resource counts as page-start when timing is exactly "page_start", or when it is a data or
     * mtop request with no timing set. For example, type "mtop" with null timing gives true, while
     * type "js" with null timing gives false.
     */
    @JSONField(serialize = false)
    public boolean isPageStartTiming() {
        return "page_start".equals(timing) || (isDataOrMTop() && TextUtils.isEmpty(timing));
    }
}
