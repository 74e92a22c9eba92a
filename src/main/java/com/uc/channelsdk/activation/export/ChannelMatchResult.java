/*
 * Carries the outcome of a channel match request: the result type, the UCLink built from it, the
 * raw deeplink, and values from the ACParamSet and ChannelSet responses. It also holds user-tier,
 * timing and per-service response data. The class has no methods; every field is public and is
 * filled by whoever builds the result.
 */
package com.uc.channelsdk.activation.export;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class ChannelMatchResult {
    /**
     * The request-type constants are the values used for requestType. They are not consecutive (0,
     * 1, 2, then 10), so do not treat them as a dense range.
     */
    public static final int NEW_INSTALL_REQUEST = 0;
    public static final int REPLACE_INSTALL_REQUEST = 1;
    public static final int RETICENT_USER_REQUEST = 2;
    public static final int RE_ACTIVE_REQUEST = 10;

    public static final int MATCH_CHANNEL = 100;


    public int result;                              //结果类型
    public UCLink ucLink;                           //生成的UCLink对象
    public String originDeeplink;                   //后台返回的DeepLink地址
    public String bid;                              //ACParamSet读接口返回的bid
    public String ch;                               //ACParamSet读接口返回的渠道
    public String cid;                              //ACParamSet读接口返回的cid
    public String btype;                            //ACParamSet读接口返回的分类
    public String channelGroup;                     //ChannelSet接口返回的渠道组
    public String cmsConfig;                        //ChannelSet接口返回的CMS配置
    /**
     * Kept as a string, not a number, so callers must parse it themselves.
     */
    public String inActiveDays;                     //设备的非激活时长，以天为单位
    public long costTime;                   //请求消耗的时长
    public String realtimeConfig;
    public String xssUserLevel;                     //用户分层值
    public String xssUserDegree;                    //用户分层标签，仅缩量用户为3，新增用户或者老用户为空
    /**
     * Null until assigned. Nothing here creates the map.
     */
    public Map<String, Long> perfTraceMap;          //渠道拉活性能跟踪数据
    public String activeTimestamp;                  //激活时上报的timestamp
  	public String originUtdid;
    public String oneid;
    public String installationFeatureLevel;         //安装特征值
    /**
     * Defaults to NEW_INSTALL_REQUEST (0), so a result whose type is never set reads as a
     * new-install request.
     */
    public int requestType = NEW_INSTALL_REQUEST;   //请求类型
    /**
     * Null until assigned. Each element pairs a service name with that service's raw response.
     */
    public List<ActivationServiceResponse> serviceResponses;

    static
    {
        ReportUtil.addClassCallTime(2130614246);
    }

}
