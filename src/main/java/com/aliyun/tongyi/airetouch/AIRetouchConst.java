/*
 * Endpoint URLs made by appending paths to NetworkConst base URLs: two image-generation paths on
 * the direct v2 base and one sync path on the v2 base.
 */
package com.aliyun.tongyi.airetouch;

import com.aliyun.tongyi.network.NetworkConst;

public class AIRetouchConst {


    public static final String API_IMAGE_FILTER_GENERATE = NetworkConst.BASE_MOBILE_URL_V2_DIRECT + "/wanx/api/common/imageGen";
    public static final String API_IMAGE_FILTER_CHECK = NetworkConst.BASE_MOBILE_URL_V2_DIRECT + "/wanx/api/common/taskResult";

    public static final String API_SYNC_SELF_CENTER = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/assistant/syncSelfCenterImageWorks";

}
