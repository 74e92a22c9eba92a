/*
 * Describes one activation request. Only the api name is fixed at construction; every other field
 * is public and mutable, and is set by the caller before the request is sent.
 */
package com.uc.channelsdk.activation.export;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 激活请求信息类
 */

public class RequestInfo {
    public final String api;                              //请求api
    public String fingerPrint;                    //指纹
    public String bid;                            //bid
    public String ch;                             //渠道
    public String cid;                             //cid
    public String btype;                           //btype
    public String utdid;                          //设备id
    public String utUtdid;                        //UT utdid
    /**
     * Both install flags are strings, not booleans, so their exact values are whatever the caller
     * writes.
     */
    public String isNew;                          //是否新安装
    public String isCover;                        //是否覆盖安装
    public String sdkVer;                         //sdk版本
    public String oaid;                           //oaid
    public String sessionToken;                   //sessionToken
    /**
     * Defaults to -1, which matches none of ChannelMatchResult's request-type constants (0, 1, 2,
     * 10), so an unset type can be told apart from a real one.
     */
    public int requestType = -1;                   //请求类型
    /**
     * Null until assigned. Each entry carries one third-party service's data.
     */
    public List<ActivationServiceInfo> serviceInfos; //三方服务数据
    public String flag;
    public String isEmptyRetry;
    public String umidToken;

    static
    {
        ReportUtil.addClassCallTime(294983559);
    }

    /**
     * api is final, so a request's api name cannot be changed after this constructor runs.
     */
    public RequestInfo(String api)
    {
        this.api = api;
    }

}
