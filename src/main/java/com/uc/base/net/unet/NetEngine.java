package com.uc.base.net.unet;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 定义 NetEngine 的实现类
 */
public abstract class NetEngine {
    static {
        ReportUtil.addClassCallTime(1587947938);
    }

    /**
     * 获得 NetEngine 的 TYPE
     * @return NetEngine 的唯一标示
     */
    public abstract String getType();

    /**
     * Builds a request from reqInfo; each engine type supplies its own.
     */
    public abstract HttpRequest getRequest(HttpRequestInfo reqInfo);
}
