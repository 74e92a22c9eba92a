package com.alrivik.feature.clouddrive;

import com.uc.base.net.unet.HttpResponse;

/** The cloud drive's request helpers: the text of a response's body. */
public class CloudDriveHelper {
    // what the cast page's player sends for a cloud video

    /**
     * The headers a cloud video's play requests carry: the drive's referer and the cookie the
     * server gave (or, without one, the account's cookie for the time stamp, in seconds).
     */
    public static java.util.Map<String, String> buildCloudVideoPlayHeaders(String serverCookie, String timeStamp) {
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        headers.put("Referer", CloudDriveCookieModel.getReferer());
        String cookie = serverCookie;
        if (cookie == null || cookie.isEmpty()) {
            try {
                cookie = CloudDriveCookieModel.getInstance().getCookie(Long.parseLong(timeStamp));
            } catch (NumberFormatException e) {
                cookie = null;
            }
        }
        if (cookie != null && !cookie.isEmpty()) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    /** The body as text; null without a response. */
    public static String readResponseBody(HttpResponse response) {
        return response == null ? null : response.string();
    }

    // how the cloud drive opens

    /** Whether the cloud drive opens as its Flutter page (the remote switch, on by default) or as its web page. */
    public static boolean isFlutterEnabled() {
        return com.alrivik.services.cms.CMSServiceUtil.getBooleanConfig("cms_cloud_drive_flutter_enable", true);
    }

    /** Opens the cloud drive's web page in a web window. */
    public static void openCloudDrive(String url) {
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.LOAD_URL, url);
    }

    // the cloud drive's server and its requests' headers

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

    // the same steps under the names the download providers and the speed
    // tests call them, and the bodies they encode

    /** {@link #setRequestTime}. */
    public static void prepareRequest(com.uc.base.net.unet.HttpRequest.Builder request, String timeMillis) {
        setRequestTime(request, timeMillis);
    }

    /** {@link #setRequestTime}. */
    public static void addTimestamp(com.uc.base.net.unet.HttpRequest.Builder request, String timeMillis) {
        setRequestTime(request, timeMillis);
    }

    /** {@link #setRequestTime} and {@link #addRequestHeaders(com.uc.base.net.unet.HttpRequest.Builder)}. */
    public static void addCommonHeaders(com.uc.base.net.unet.HttpRequest.Builder request, String timeMillis) {
        setRequestTime(request, timeMillis);
        addRequestHeaders(request);
    }

    /** {@link #addCommonHeaders}. */
    public static void addRequestHeaders(com.uc.base.net.unet.HttpRequest.Builder request, String timeMillis) {
        addCommonHeaders(request, timeMillis);
    }

    /** {@link #addRequestHeaders(com.uc.base.net.unet.HttpRequest.Builder)}. */
    public static void prepareRequest(com.uc.base.net.unet.HttpRequest.Builder request) {
        addRequestHeaders(request);
    }

    /** {@link #addRequestHeaders(com.uc.base.net.unet.HttpRequest.Builder)}. */
    public static void prepareDownloadRequest(com.uc.base.net.unet.HttpRequest.Builder request) {
        addRequestHeaders(request);
    }

    /** {@link #readResponseBody}. */
    public static String getResponseString(HttpResponse response) {
        return readResponseBody(response);
    }

    /** {@link #getCloudDriveHost}. */
    public static String getBaseUrl() {
        return getCloudDriveHost();
    }

    /**
     * A request body in the drive's transport encoding (marked "X-U-Content-Encoding: wg"): Base64
     * of the bytes, which the server decodes; empty for no body.
     */
    public static byte[] encodeBody(byte[] body) {
        if (body == null || body.length == 0) {
            return new byte[0];
        }
        return android.util.Base64.encode(body, android.util.Base64.NO_WRAP);
    }

    /** {@link #encodeBody}. */
    public static byte[] encodeRequestBody(byte[] body) {
        return encodeBody(body);
    }

    /** A text in the drive's transport encoding, decoded (null when it is not one). */
    public static String decodeWgString(String text) {
        try {
            return new String(android.util.Base64.decode(text, android.util.Base64.NO_WRAP), java.nio.charset.StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // the learning upload's requests (ddlearn)

    /** Gets the drive's request helpers ready: its cookie model (the requests' time and cookie). */
    public static void init() {
        CloudDriveCookieModel.getInstance();
    }

    /** {@link #encodeBody}: the body of a request marked "X-U-Content-Encoding: wg". */
    public static byte[] encryptRequestBody(byte[] body) {
        return encodeBody(body);
    }

    /** A response's body as text, decoded when the server marked it "X-U-Content-Encoding: wg". */
    public static String decryptResponse(HttpResponse response) {
        String body = readResponseBody(response);
        if (body != null && "wg".equals(response.getHeaderValue("X-U-Content-Encoding"))) {
            return decodeWgString(body);
        }
        return body;
    }

    /** A drive API address with the app's common parameters expanded (its uc_param_str). */
    public static String buildRequestUrl(String url) {
        return com.alrivik.model.UcParamExpandUtil.expandUcParams(url);
    }

    /** {@link #buildRequestUrl}: the address the share requests go to. */
    public static String getProxyUrl(String url) {
        return buildRequestUrl(url);
    }

    /** {@link #buildRequestUrl}. */
    public static String buildUrl(String url) {
        return buildRequestUrl(url);
    }

    /** {@link #addCommonHeaders}. */
    public static void fillRequestHeaders(com.uc.base.net.unet.HttpRequest.Builder request, String timeMillis) {
        addCommonHeaders(request, timeMillis);
    }

    // the cloud drive's server environment and its pages

    /** The server environment the cloud drive's services are asked in. */
    public enum Env {
        Release, Test, Test2, Pre, Pre2
    }

    /** The environment that the cloud parameter "cloud_drive_env" names; the release one by default. */
    public static Env getEnv() {
        String name = com.alrivik.business.us.cd.CDParamsService.getInstance().getParamValue("cloud_drive_env", Env.Release.name());
        for (Env env : Env.values()) {
            if (env.name().equalsIgnoreCase(name)) {
                return env;
            }
        }
        return Env.Release;
    }

    /** Opens the page in a web window (a new one when newWindow). */
    public static void openUrl(String url, boolean newWindow, boolean fromUser) {
        if (android.text.TextUtils.isEmpty(url)) {
            return;
        }
        com.alrivik.feature.webwindow.UrlLoadParam param = new com.alrivik.feature.webwindow.UrlLoadParam();
        param.url = url;
        param.openInNewWindow = newWindow;
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.LOAD_URL, param);
    }

    /** The signed-in account whose drive the transfers use; empty when nobody is signed in. */
    public static String getAccountId() {
        com.alrivik.feature.account.AccountManager account = com.alrivik.feature.account.AccountManager.getInstance();
        return account.isLogin() ? account.getUid() : "";
    }

    // where the drive's downloads go

    /** The signed-in account's download session (the files' transfer list); empty when nobody is signed in. */
    public static String getDownloadDir() {
        return getAccountId().isEmpty() ? "" : com.alrivik.feature.clouddrive.download.CloudDriveDownloader.SESSION_ID;
    }

    /** The root folder of the app's downloads. */
    public static String getDownloadRootPath() {
        return com.alrivik.config.PathConfig.getDownloadRootPath();
    }

    /** Where the files downloaded from the group chats go: the group folder under the download root. */
    public static String getGroupDownloadPath(String rootPath) {
        return rootPath + com.alrivik.feature.clouddrive.group.GroupConstant.GROUP_DIR;
    }

    /** The folder the download session's files are saved to. */
    public static String getSavePath(String downloadDir) {
        return com.alrivik.config.PathConfig.getDownloadRootPath();
    }

    /** Whether the drive's home page is in front (its Flutter page tells it); messages for it go there then. */
    public static volatile boolean cloudDriveHomeTabForeground;
    // the video players' cloud requests

    /** The headers of a play's cookie as the drive's server gave it ({"Cookie": cookie}); empty for none. */
    public static java.util.HashMap<String, String> parseCookies(String cookie) {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        if (cookie != null && !cookie.trim().isEmpty()) {
            headers.put("Cookie", cookie.trim());
        }
        return headers;
    }

    /** Whether someone is signed in; if not and showLogin, the sign-in window opens. */
    public static boolean checkLogin(boolean showLogin) {
        if (com.alrivik.feature.account.AccountManager.getInstance().isLogin()) {
            return true;
        }
        if (showLogin) {
            com.alrivik.feature.webwindow.toolbox.util.ToolboxLoginUtil.showLoginWindow();
        }
        return false;
    }
}
