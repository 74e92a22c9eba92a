/*
 * Response bean for a URL exchange: at the top level status is an int and code a string, while the
 * nested DataBean holds the resulting url with its own int code.
 */
package com.alrivik.feature.solvirex.bean.search;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class QkVideoExchangeUrlBean {
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "data")
    public DataBean data;

    static {
        ReportUtil.addClassCallTime(2067095357);
    }

    @Keep
    public static class DataBean {
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "code")
        public int code;

        static {
            ReportUtil.addClassCallTime(1506286050);
        }
    }
}
