/*
 * Carries a panel url and its parameter map as one Serializable object, so pushPanel can put both
 * into a single intent extra, "params", that DefaultPanelActivity reads back.
 */
package com.uc.compass.router;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class PushParams implements Serializable {
    private String url;
    private Map params;

    static {
        ReportUtil.addClassCallTime(451783203);
    }

    public PushParams(@NonNull String url,Map params) {
        this.url = url;
        this.params = params;
    }

    public static PushParams obtain(@NonNull String url,Map params) {
        return new PushParams(url,params);
    }

    public Map getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }
}
