package com.aliyun.tongyi.camerax;

import com.aliyun.tongyi.network.NetworkConst;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraConst {

    static {
        ReportUtil.addClassCallTime(1973474071);
    }

    /**
     * All three endpoints share NetworkConst.BASE_MOBILE_URL_V2, so changing that base moves them
     * together.
     */
    public static final String TRANSLATE_SCENE_SUBMIT_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/scene/task/submit";//发起请求
    public static final String TRANSLATE_SCENE_GET_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/scene/task/get";//获取结果
    public static final  String TRANSLATE_SCENE_GET_DETAIL = NetworkConst.BASE_MOBILE_URL_V2+ "/dialog/chat/detail";//获取会话详情
}
