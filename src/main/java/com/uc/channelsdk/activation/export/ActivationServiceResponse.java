/*
 * Holds one service's reply as two strings, the service name and its raw response data. Both
 * fields are public as well as exposed through getters and setters, so either route reads and
 * writes the same value.
 */
package com.uc.channelsdk.activation.export;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivationServiceResponse {
    public String mResponseData;
    public String mServiceName;

    static
    {
        ReportUtil.addClassCallTime(100468275);
    }

    public String getResponseData()
    {
        return mResponseData;
    }

    public String getServiceName()
    {
        return mServiceName;
    }

    public void setResponseData(String data)
    {
        mResponseData = data;
    }

    public void setServiceName(String serviceName)
    {
        mServiceName = serviceName;
    }
}
