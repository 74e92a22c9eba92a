/*
 * Holds relative request paths, with no host, for a server timestamp lookup and for three versions
 * of an image bytes endpoint. Each is a compile-time constant that is copied into the code that
 * uses it.
 */
package com.bririlin.dorvebex.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description: 文件直链请求地址
 */
public class FileDirectApiConstant {
    // 从服务器获取时间戳
    public static final String GET_TIMESTAMP = "/api/photo/v1/getTimestamp";


    // 文件直链请求：bytes 接口 v1
    public static final String PATH_FILE = "/api/photo/v1/img/bytes";

    // 文件直链请求：bytes 接口 v3
    public static final String PATH_FILE_V3 = "/api/photo/v3/img/bytes";


    // 文件直链请求：v4 接口
    public static final String PATH_FILE_V4 = "/api/w0fmXKinyvhm9DW/FrJPdI6URhPme9y";

    static {
        ReportUtil.addClassCallTime(1736737590);
    }
}
