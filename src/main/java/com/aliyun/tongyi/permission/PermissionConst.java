package com.aliyun.tongyi.permission;

import com.aliyun.tongyi.network.NetworkConst;

public class PermissionConst {

    /**
     * Endpoint path appended to NetworkConst.BASE_MOBILE_URL_V2, so it follows that base.
     */
    public static final String URL_UPLOAD_NATIVE_STATUS = NetworkConst.BASE_MOBILE_URL_V2 + "/growth/api/event/native/nativestatus";

}
