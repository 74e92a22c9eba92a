package com.alrivik.feature.clouddrive;

import com.uc.base.net.unet.HttpResponse;

/** The cloud drive's request helpers: the text of a response's body. */
public class CloudDriveHelper {
    /** The body as text; null without a response. */
    public static String readResponseBody(HttpResponse response) {
        return response == null ? null : response.string();
    }

    // part setting2 (issue 19): how the cloud drive opens

    /** Whether the cloud drive opens as its Flutter page (the remote switch, on by default) or as its web page. */
    public static boolean isFlutterEnabled() {
        return com.alrivik.services.cms.CMSServiceUtil.getBooleanConfig("cms_cloud_drive_flutter_enable", true);
    }

    /** Opens the cloud drive's web page in a web window. */
    public static void openCloudDrive(String url) {
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.LOAD_URL, url);
    }

    // part clouddrive (issue 20): the cloud drive's server and its requests' headers

    /** The cloud drive's API host: the cloud parameter "cloud_drive_host" (a setting points it elsewhere), else its own. */
    public static String getCloudDriveHost() {
        return com.alrivik.business.us.cd.CDParamsService.getInstance().getParamValue("cloud_drive_host", "https://drive.app.example");
    }

    /** The cloud drive's API host (the download requests' name for it). */
    public static String getServerHost() {
        return getCloudDriveHost();
    }

    /** Stamps a request with its time (seconds) and the account's cookie for that time. */
    public static void setRequestTime(com.uc.base.net.unet.HttpRequest.Builder request, String timeMillis) {
        long seconds = Long.parseLong(timeMillis) / 1000;
        request.addHeader("X-U-VCODE", timeMillis);
        String cookie = CloudDriveCookieModel.getInstance().getCookie(seconds);
        if (cookie != null && !cookie.isEmpty()) {
            request.addHeader("Cookie", cookie);
        }
    }

    /** The headers every cloud drive request carries: the referer of its pages. */
    public static void addRequestHeaders(com.uc.base.net.unet.HttpRequest.Builder request) {
        request.addHeader("Referer", getCloudDriveHost() + "/");
    }

    /** The signed-in account whose drive the transfers use; empty when nobody is signed in. */
    public static String getAccountId() {
        com.alrivik.feature.account.AccountManager account = com.alrivik.feature.account.AccountManager.getInstance();
        return account.isLogin() ? account.getUid() : "";
    }
}
