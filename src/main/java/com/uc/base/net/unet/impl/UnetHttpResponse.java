/*
 * HttpResponse subclass for unet that adds no members of its own.
 */
package com.uc.base.net.unet.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpResponse;

/**
 * 标准Http响应
 */
public class UnetHttpResponse extends HttpResponse {
    static {
        ReportUtil.addClassCallTime(476765007);
    }
}
