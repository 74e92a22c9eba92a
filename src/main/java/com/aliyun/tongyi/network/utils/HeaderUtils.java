package com.aliyun.tongyi.network.utils;

import java.util.Collections;
import java.util.Map;

/**
 * Request headers the app's web pages add to their loads.
 */
public class HeaderUtils {

    /** The header that asks the H5 servers for the grey (pre-release) version of a page. */
    public static final String HEADER_H5_GREY_MODE = "h5-grey-mode";

    /** Headers of a page load in H5 grey mode; callers add them only while grey mode is on. */
    public static Map<String, String> getGreyHeaders() {
        return Collections.singletonMap(HEADER_H5_GREY_MODE, "true");
    }
}
