package com.alrivik.feature.clouddrive;

import java.net.URLEncoder;

/** Where the cloud drive opens from an entry (the entry names the page that opens it, for its stats). */
public final class CloudDriveEntranceConfig {
    private CloudDriveEntranceConfig() {
    }

    // what the drive's Flutter pages are opened with (FlutterBizInterceptor)
    /** The file conversion pages' routes (biz_module of their links). */
    public static final String CONVERT_FILE_PAGE = "cloud_disk_/clouddrive/file_convert";
    public static final String CONVERT_FILE_SELECTOR_PAGE = "cloud_disk_/clouddrive/file_convert_selector";
    /** The page a shared file that no longer exists opens, and a share's detail page. */
    public static String cloudDriveNoExistDeepLink = "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/share_not_exist";
    public static String cloudDriveShareDetailDeepLink = "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/share_detail";

    /** The signed-in user as the drive's pages show it: id, whether signed in, name and avatar. */
    public static java.util.Map<String, Object> getUserInfoParams() {
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        com.alrivik.feature.account.AccountManager account = com.alrivik.feature.account.AccountManager.getInstance();
        info.put("uid", account.getUid() == null ? "" : account.getUid());
        info.put("is_login", account.isLogin());
        com.uc.base.account.service.account.profile.UCProfileInfo profile = account.getAccountProfileFromCache();
        info.put("nickname", profile == null || profile.getNickname() == null ? "" : profile.getNickname());
        info.put("avatar_url", profile == null || profile.getAvatar_url() == null ? "" : profile.getAvatar_url());
        return info;
    }

    /** The drive's cookie for now (its time stamp in seconds), which the pages' own requests carry. */
    public static java.util.Map<String, Object> getCookieParams() {
        long now = CloudDriveCookieModel.getInstance().getCurrentTime();
        java.util.Map<String, Object> cookie = new java.util.HashMap<>();
        cookie.put("cookie", CloudDriveCookieModel.getInstance().getCookie(now));
        cookie.put("vcode", String.valueOf(now));
        return cookie;
    }

    /** The account service's token and its signature for now, as the pages sign their requests with them. */
    public static java.util.Map<String, Object> getKuusParams() {
        String now = String.valueOf(CloudDriveCookieModel.getInstance().getCurrentTime());
        com.alrivik.feature.account.AccountManager account = com.alrivik.feature.account.AccountManager.getInstance();
        java.util.Map<String, Object> kuus = new java.util.HashMap<>();
        String kps = account.createKpsWg();
        kuus.put("kps", kps == null ? "" : kps);
        kuus.put("sign", kps == null || kps.isEmpty() ? "" : account.createSignWg(now));
        kuus.put("vcode", now);
        return kuus;
    }

    /** The cloud drive's web page, opened from the entry. */
    public static String getEntranceUrl(String entry) {
        return "https://pan.drive.example/?entry=" + entry;
    }

    /**
     * The cloud drive's main page (MSG_OPEN_FLUTTER_APP's url), opened from the entry: the link the
     * Flutter pages' controller builds for it (FlutterAppController), with the entry in its stats.
     */
    public static String getFlutterParams(String entry) {
        return com.alrivik.feature.flutter.FlutterAppController.buildCloudDriveDeeplink(entry);
    }

    // the drive API's addresses (its host is CloudDriveHelper's) and the group page

    private static String api(String path) {
        return CloudDriveHelper.getCloudDriveHost() + path + "?uc_param_str=dtmtutpcsnnnvebipfdnprfr";
    }

    /** A server task's state (task_id added by the caller). */
    public static String getTaskStateUrl() {
        return api("/1/clouddrive/task");
    }

    /** Where the drive predicts whether a web video downloads faster offline (the video's page, its referer, passed on). */
    public static String getOfflinePredictUrl(String referer) {
        return com.uc.util.base.net.URLUtil.addParamsToUrl(api("/1/clouddrive/offline/predict"), "referer",
                referer == null ? "" : referer);
    }

    /** Where a video's play progress is kept. */
    public static String getPlayHistoryUrl() {
        return api("/1/clouddrive/file/play/history");
    }

    /** Where the drive's events (a source's targets) are reported. */
    public static String getEventReportUrl() {
        return api("/1/clouddrive/event/report");
    }

    /** The group page's Flutter address (MSG_OPEN_FLUTTER_APP's url) for the group, with the link's parameters. */
    public static String buildGroupPageParams(String groupId, org.json.JSONObject param) {
        String params;
        try {
            org.json.JSONObject data = new org.json.JSONObject(param == null ? "{}" : param.toString());
            data.put("conversationId", groupId);
            params = URLEncoder.encode(data.toString(), "UTF-8");
        } catch (Exception e) {
            params = "";
        }
        return "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/chat&qk_params=" + params;
    }

    /** Where a file's risk check is asked (fid and pull_times added by the caller). */
    public static String getFileRiskCheckUrl() {
        return api("/1/clouddrive/file/risk/check");
    }

    // the share page's token and detail (the sniffer's share links)

    /** Where a share's token is asked (pwd_id and passcode in the body). */
    public static String getShareTokenUrl() {
        return api("/1/clouddrive/share/sharepage/token");
    }

    /** A share's detail (its files) for the share id and its token; force asks the server to read it afresh. */
    public static String getShareDetailUrl(String shareId, String stoken, int force) {
        try {
            return api("/1/clouddrive/share/sharepage/detail") + "&pwd_id=" + URLEncoder.encode(shareId, "UTF-8")
                    + "&stoken=" + URLEncoder.encode(stoken == null ? "" : stoken, "UTF-8") + "&force=" + force;
        } catch (java.io.UnsupportedEncodingException e) {
            return api("/1/clouddrive/share/sharepage/detail");
        }
    }

    // the pages and API addresses the push messages' handlers open and ask

    /** The page of a document converted to PDF (open_from and fid added by the caller). */
    public static String getPdfResultUrl() {
        return "https://pan.drive.example/pdf/result?entry=clouddrive";
    }

    /** The page of a conversion's result (open_from and fid added by the caller). */
    public static String getConvertResultUrl() {
        return "https://pan.drive.example/convert/result?entry=clouddrive";
    }

    /** A file's information (fid added by the caller). */
    public static String getFileInfoUrl() {
        return api("/1/clouddrive/file/info");
    }

    /** Which of the apps sent (package, version, size) are backed up already. */
    public static String getAppBackupJudgeUrl() {
        return api("/1/clouddrive/backup/app/judge");
    }

    /** The folder the app backups go to (its fid). */
    public static String getAppBackupDirUrl() {
        return api("/1/clouddrive/backup/app/dir");
    }

    /** The apps backed up in the drive. */
    public static String getAppBackupListUrl() {
        return api("/1/clouddrive/backup/app/list");
    }

    /** The download addresses of files (fids in the body). */
    public static String getFileDownloadUrl() {
        return api("/1/clouddrive/file/download");
    }

    /** Where a finished task's video is asked to get its HLS index (task_id in the body). */
    public static String getUploadHlsUrl() {
        return api("/1/clouddrive/task/hls/upload");
    }

    /** A folder's download task (include_fids in the body; its download address asked with task_id). */
    public static String getFolderDownloadUrl() {
        return api("/1/clouddrive/file/download/folder");
    }

    /** The drive's Flutter page of a folder (MSG_OPEN_FLUTTER_APP's url or a deep link). */
    public static String getFolderPageUrl(String fid) {
        return flutterPage("/clouddrive/files", "{\"params\":{\"fid\":\"" + (fid == null ? "" : fid) + "\"},\"flutter_view_mode\":{\"immerse\":true}}");
    }

    /** The drive's AI video page (the videos' summaries and coursewares), opened from the entry. */
    public static String getVideoAiHomeUrl(String entry) {
        return flutterPage("/clouddrive/video/ai/home", "{\"params\":{\"entry\":\"" + entry + "\"},\"flutter_view_mode\":{\"immerse\":true}}");
    }

    private static String flutterPage(String module, String params) {
        try {
            params = URLEncoder.encode(params, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            params = "";
        }
        return "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=" + module + "&qk_params=" + params;
    }

    /** A share's detail (pwd_id in the body). */
    public static String getShareDetailUrl() {
        return api("/1/clouddrive/share/sharepage/detail");
    }

    /** The shares saved that have updates (the home page's notice). */
    public static String getShareUpdateUrl() {
        return api("/1/clouddrive/share/update/list");
    }

    /** The account's drive settings (module and actions in the body). */
    public static String getConfigUrl() {
        return api("/1/clouddrive/config");
    }

    /** Files' information by fid (fids added by the caller), with their folders' names when asked. */
    public static String getFileInfoBatchUrl() {
        return api("/1/clouddrive/file/info/batch");
    }

    // the drive opened at a saved video's folder
    public static String getFlutterUrl(String path) {
        return "https://www.app.example/?qk_tech=flutter&qk_biz=clouddrive&qk_module=home&qk_params="
                + android.net.Uri.encode("{\"path\":\"" + (path == null ? "" : path) + "\"}");
    }

    public static String getWebUrl(String path) {
        return getEntranceUrl("video_save") + "&path=" + android.net.Uri.encode(path == null ? "" : path);
    }
    // the cloud player's page and a video file's state

    /** The drive's video player page (MSG_OPEN_FLUTTER_APP's url) for a play handed off from the web player. */
    public static String buildVideoPlayParams(String handoffJson, boolean fullScreen) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("params", new org.json.JSONObject(handoffJson == null ? "{}" : handoffJson));
            params.put("fullscreen", fullScreen);
        } catch (org.json.JSONException e) {
            return flutterPage("/clouddrive/video/play", "{}");
        }
        return flutterPage("/clouddrive/video/play", params.toString());
    }

    /** A video file's state in the drive (fid added by the caller): data.status 1 while the file is there. */
    public static String getVideoStatusUrl() {
        return api("/1/clouddrive/file/video/status");
    }

    /**
     * The progress (percent) from which a download asks before it restarts on the high-speed path
     * (cloud parameter "cms_fast_down_restart_confirm_progress"; below it the restart needs no asking).
     */
    public static int getFastDownRestartConfirmProgress() {
        String value = com.uc.sdk.cms.CMSService.getInstance().getParamConfig("cms_fast_down_restart_confirm_progress", "10");
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 10;
        }
    }
}
