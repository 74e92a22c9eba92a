/*
 * Returns the AEM service addresses for either the production host or the pre host, chosen by the
 * mutable static flag IsPre. The login-success and schema-query addresses are made by adding a
 * path to getAEMUrl, so they switch along with it. The heat-detail and aData login addresses are
 * complete constants with a separate pre copy for each.
 */
package com.alibaba.aes;

public class AEMSystemConfig {

    private static final String URL_AEM = "https://aem.internal.example";
    private static final String PRE_URL_AEM = "https://pre-aem.internal.example";
    private static final String PATH_SCHEMA_QUERY = "/api/open/schemaQuery/query";
    private static final String PATH_AEM_LOGIN_SUCCESS = "/mobile/adata_native_login";
    private static final String URL_AEM_HEAT_DETAIL = "https://aem.internal.example/mobile/adata_native_heat";
    private static final String PRE_URL_AEM_HEAT_DETAIL = "https://pre-aem.internal.example/mobile/adata_native_heat";
    private static final String URL_AEM_ADATA_LOGIN = "https://login.internal.example/ssoLogin.htm?APP_NAME=aes&BACK_URL=https%3A%2F%2Faem.internal.example%2FsendBucSSOToken.do%3Fredirect%3D%252Fmobile%252Fadata_native_login";
    private static final String PRE_URL_AEM_ADATA_LOGIN = "https://login.internal.example/ssoLogin.htm?APP_NAME=aes&BACK_URL=https%3A%2F%2Fpre-aem.internal.example%2FsendBucSSOToken.do%3Fredirect%3D%252Fmobile%252Fadata_native_login";
    /**
     * Read on every getter call, so setting it at any time changes all later results. Nothing here
     * synchronises access to it.
     */
    public static boolean IsPre = false;

    public static String getAEMUrl() {
        return IsPre ? PRE_URL_AEM : URL_AEM;
    }

    public static String getADataLoginUrl() {
        return IsPre ? PRE_URL_AEM_ADATA_LOGIN : URL_AEM_ADATA_LOGIN;
    }

    public static String getLoginSuccessUrl() {
        // For example, with IsPre false this returns the production base followed by
        // /mobile/adata_native_login.
        return getAEMUrl() + PATH_AEM_LOGIN_SUCCESS;
    }

    public static String getAEMQueryUrl() {
        return getAEMUrl() + PATH_SCHEMA_QUERY;
    }

    public static String getAEMHeatDetailUrl() {
        return IsPre ? PRE_URL_AEM_HEAT_DETAIL : URL_AEM_HEAT_DETAIL;
    }
}
