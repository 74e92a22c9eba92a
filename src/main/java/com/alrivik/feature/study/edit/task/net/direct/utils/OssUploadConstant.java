/*
 * Fixed values for uploading images to Alibaba Cloud OSS: the endpoint, bucket names, object key
 * prefixes, the STS credential API path, the upload callback path and a private CDN host.
 */
package com.alrivik.feature.study.edit.task.net.direct.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OssUploadConstant {
    public static final String END_POINT = "https://oss-cn-hangzhou.aliyuncs.com";
    public static final String BUCKET_NAME = "sm-frontend-private-img";
    public static final String PATH = "image/";
    public static final String NEW_PATH = "client_upload/image/";
    /**
     * Ends with "?" so query parameters are appended straight after it.
     */
    public static final String API = "/api/auth/v1/sts/all?";

    public static final String PATH_OSS_CALLBACK = "/api/photo/v1/img/callback";//oss 的callback地址
    public static final String PRIVATE_BUCKET_NAME = "quark-photo-hz";//私有bucket
    public static final String CDN_URL_HOST = "https://cdn-private.example/";//私有CDN
    public static final String sStsTokenUseHttpDefault = "0";

    static {
        ReportUtil.addClassCallTime(617948996);
    }
}
