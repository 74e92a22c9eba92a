/*
 * Rewrites and intercepts deep links that open Flutter pages, keyed by the router biz and page
 * router URL that FlutterAdapter extracts from each link. interceptDeepLink returns a possibly
 * rewritten link: it chooses one page-specific interceptor, or an external hook, or a CMS manifest
 * entry. Each interceptor parses the JSON in the "qk_params" query parameter, adds app, account,
 * backup, permission or config values, and writes it back with replaceQueryParameter.
 * handleDeepLink returns true when the link was taken over here: opened later after a permission
 * grant or login, turned into an event for an open window, or answered by opening another window.
 * Every method first asks InstrumentAPI whether its id string is supported and, if so, returns the
 * result of surgeon$dispatch instead of running its own body.
 */
package com.alrivik.feature.flutter;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.elmeza.group.GroupManager;
import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKFlutter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.appstate.AppState;
import com.alrivik.business.channel.QuarkLinkMonitorHelper;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.backup.CDBackupJudgeProxy;
import com.alrivik.feature.clouddrive.backup.CDBackupTaskMgr;
import com.alrivik.feature.clouddrive.backup.CDBackupUtils;
import com.alrivik.feature.clouddrive.backup.model.CDBackupModel;
import com.alrivik.feature.clouddrive.backup.model.database.CDBackupSetting;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.model.CloudDriveSpUtils;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.flutter.cms.FlutterManifestCmsModel;
import com.alrivik.feature.flutter.cms.FlutterManifestData;
import com.alrivik.feature.flutter.plugin.filemanager.AndroidRAccessNote;
import com.alrivik.feature.flutter.plugin.filemanager.AndroidRAccessNoteStat;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.files.FileFactory;
import com.alrivik.office.OfficeProxy;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.services.permission.RequestConfig;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.permission.scene.ManageAllFileScene;
import com.ucweb.common.util.permission.scene.StorageScene;
import com.ucweb.common.util.saf.SafUtils;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class FlutterBizInterceptor {
    /**
     * Shared by all methods of the class; when InstrumentAPI.support accepts it for a method's id,
     * that method's body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String LOG_TAG = "FlutterBizInterceptor";
    /**
     * Gives access to the window stack (current window, window behind, removal) and opens Flutter
     * apps once permission or login succeeds.
     */
    private final FlutterAppController appController;

    static {
        ReportUtil.addClassCallTime(372189383);
    }

    public FlutterBizInterceptor(FlutterAppController flutterAppController) {
        this.appController = flutterAppController;
    }

    /**
     * Walks the window stack from the top down and removes every FlutterAppWindow whose page name
     * starts with the prefix; other windows, and windows with an empty page name, are kept.
     */
    private void removeWindowsWithPrefix(String prefix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, prefix});
            return;
        }
        AbsWindow window = this.appController.getCurrentWindow();
        while (window != null) {
            if (window instanceof FlutterAppWindow) {
                String pageName = ((FlutterAppWindow) window).getWindowPageName();
                if (!TextUtils.isEmpty(pageName) && pageName.startsWith(prefix)) {
                    // The window behind is read before removal so that the walk can go on from the
                    // next window after the current one has left the stack.
                    AbsWindow nextWindow = this.appController.getWindowBehind(window);
                    this.appController.removeWindow(window);
                    window = nextWindow;
                    continue;
                }
            }
            window = this.appController.getWindowBehind(window);
        }
    }

    /**
     * Applies one enabled CMS manifest entry: it adds extra router parameters and puts an
     * "app_state" object, built from the entry's parameters, into qk_params. Any exception, for
     * example from a malformed link or from building state, returns the original link unchanged.
     */
    private String interceptManifestConfigPage(String deeplink, FlutterManifestData data, String routerUrl, long startTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this, deeplink, data, routerUrl, Long.valueOf(startTime)});
        }
        try {
            // Only status "enable" takes effect; a missing status or any other value leaves the
            // link as it is.
            if (TextUtils.isEmpty(data.status) || !TextUtils.equals(data.status, "enable")) {
                return deeplink;
            }
            Uri uri = Uri.parse(deeplink);
            JSONObject qkParams = getDeepLinkParams(uri);
            com.alibaba.fastjson.JSONObject appState = FlutterManifestCmsModel.getInstance().buildParams(data);
            qkParams.put("app_state", AppState.getInstance().buildAppState(appState));
            // Extra router params are applied first, then qk_params is replaced on that result, so
            // both changes end up in the returned link. replaceQueryParameter only replaces an
            // existing qk_params and never adds one.
            String newUrl = replaceQueryParameter(applyExtraRouterParams(data, uri), "qk_params", qkParams.toString()).toString();
            long endTime = System.currentTimeMillis();
            ULog.i(LOG_TAG, "interceptManifestConfigPage " + routerUrl + " cost : " + (endTime - startTime) + "ms");
            new StringBuilder("replaceDeepLinkByManifestConfig result uri is: ").append(newUrl);
            return newUrl;
        } catch (Exception ignore) {
            // keep the original deep link
            return deeplink;
        }
    }

    public static Uri replaceQueryParameter(Uri uri, String key, String newValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Uri) surgeon.surgeon$dispatch("23", new Object[]{uri, key, newValue});
        }
        // Names come as a set, so a name that repeats collapses to one entry carrying its first
        // value (getQueryParameter returns the first occurrence).
        Set<String> names = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String paramName : names) {
            builder.appendQueryParameter(paramName, paramName.equals(key) ? newValue : uri.getQueryParameter(paramName));
        }
        return builder.build();
    }

    /**
     * Returns an empty map when logged out. Otherwise it reads two per-user values from
     * CloudDriveSpUtils whose keys end in the uid: the switch, which defaults to true and is
     * written as "1" or "0", and the stored card data, which defaults to "".
     */
    private Map<String, Object> getShareCardInfo(boolean isLogin, String uid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Map) surgeon.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(isLogin), uid});
        }
        Map<String, Object> shareCardInfoMap = new HashMap<>();
        if (!isLogin) {
            return shareCardInfoMap;
        }
        String shareCardSwitchKey = "flutter.cloud_home_share_card_switch".concat(String.valueOf(uid));
        String shareCardDataKey = "flutter.cloud_home_share_file_sp_little" + uid;
        boolean shareCardSwitch = CloudDriveSpUtils.getBoolean(shareCardSwitchKey, true);
        String shareCardData = CloudDriveSpUtils.getString(shareCardDataKey, "");
        shareCardInfoMap.put("switch", shareCardSwitch ? "1" : "0");
        shareCardInfoMap.put("data", shareCardData);
        return shareCardInfoMap;
    }

    /**
     * Sets each extra router param whose key is not empty, in list order. A later entry with the
     * same key overwrites an earlier one, because each call rebuilds the URI. Null entries and a
     * missing or empty list leave the URI unchanged.
     */
    private Uri applyExtraRouterParams(FlutterManifestData data, Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Uri) surgeon.surgeon$dispatch("21", new Object[]{this, data, uri});
        }
        if (data.manifestConfig != null && data.manifestConfig.extraRouterParamsList != null && data.manifestConfig.extraRouterParamsList.size() > 0) {
            List<FlutterManifestData.ExtraRouterParams> extraParams = data.manifestConfig.extraRouterParamsList;
            for (int i = 0; i < extraParams.size(); i++) {
                FlutterManifestData.ExtraRouterParams param = extraParams.get(i);
                if (param != null && !TextUtils.isEmpty(param.key)) {
                    uri = setQueryParameter(uri, param.key, param.value);
                }
            }
        }
        return uri;
    }

    private static Uri setQueryParameter(Uri uri, String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Uri) surgeon.surgeon$dispatch("24", new Object[]{uri, key, value});
        }
        Uri newUri = replaceQueryParameter(uri, key, value);
        Set<String> keys = newUri.getQueryParameterNames();
        Uri.Builder newBuilder = newUri.buildUpon();
        if (!keys.contains(key)) {
            newBuilder.appendQueryParameter(key, value);
        }
        return newBuilder.build();
    }

    /**
     * A share link is recognised by the "action" inside qk_params.params; a missing params object
     * or an empty action means it is not one.
     */
    private boolean isShareActionDeepLink(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, deeplink})).booleanValue();
        }
        JSONObject simpleParams = getDeepLinkParams(Uri.parse(deeplink)).optJSONObject("params");
        if (simpleParams == null) {
            return false;
        }
        String action = simpleParams.optString("action");
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return "share".equals(action) || "share_space_notenough".equals(action) || "share_save_num_limit".equals(action);
    }

    /**
     * Never returns null: when FlutterUtil.getQkParams yields null, an empty JSONObject is
     * returned, so callers can read and write into it directly.
     */
    @NotNull
    public static JSONObject getDeepLinkParams(Uri qkParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (JSONObject) surgeon.surgeon$dispatch("22", new Object[]{qkParams});
        }
        JSONObject deepLinkParams = FlutterUtil.getQkParams(qkParams);
        return deepLinkParams == null ? new JSONObject() : deepLinkParams;
    }

    /**
     * Adds image and video backup items, the login flag and a CMS card style to qk_params.params,
     * and sets local_backup_id at the top level. The elapsed time is logged on both success and
     * failure.
     */
    private String interceptAlbumPage(String deepLink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this, deepLink});
        }
        long startTime = System.currentTimeMillis();
        try {
            Uri uri = Uri.parse(deepLink);
            // This call does not go through getDeepLinkParams, so a null result throws on the next
            // line and the catch returns the original link.
            JSONObject qkParams = FlutterUtil.getQkParams(uri);
            JSONObject simpleParams = qkParams.optJSONObject("params");
            if (simpleParams != null) {
                JSONObject imageBackupItem = CDBackupTaskMgr.getInstance().getBackupItem("IMAGE");
                if (imageBackupItem != null) {
                    simpleParams.put("imageBackupItem", imageBackupItem);
                }
                JSONObject videoBackupItem = CDBackupTaskMgr.getInstance().getBackupItem("VIDEO");
                if (videoBackupItem != null) {
                    simpleParams.put("videoBackupItem", videoBackupItem);
                }
                simpleParams.put("isLogin", AccountManager.getInstance().isLogin() ? "1" : "0");
                simpleParams.put("category_card_style", CMSServiceUtil.getStringConfig("clouddrive_album_category_card_style_new", ""));
            }
            // With org.json, putting a null params value removes the key, so a link without params
            // leaves this method with no params entry.
            qkParams.put("params", simpleParams);
            CDBackupSetting setting = CDBackupModel.getInstance().getBackupSetting();
            String id = "";
            if (setting != null && !TextUtils.isEmpty(setting.getBackupId())) {
                id = setting.getBackupId();
            }
            qkParams.put("local_backup_id", id);
            Uri resultUri = replaceQueryParameter(uri, "qk_params", qkParams.toString());
            ULog.i("相册跳转时长", String.valueOf(System.currentTimeMillis() - startTime));
            return resultUri.toString();
        } catch (Exception e) {
            ULog.e("相册跳转时长", "error: " + e.getMessage());
            ULog.i("相册跳转时长", String.valueOf(System.currentTimeMillis() - startTime));
            return deepLink;
        }
    }

    /**
     * Sets local_backup_id (empty when there is no setting or no id), is_enable_backup (false when
     * there is no setting) and show_permission_banner in qk_params. Any exception returns the
     * original link.
     */
    private String interceptCloudBackupHomePage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this, deeplink});
        }
        String id;
        long startTime = System.currentTimeMillis();
        try {
            Uri uri = Uri.parse(deeplink);
            JSONObject qkParams = getDeepLinkParams(uri);
            CDBackupSetting setting = CDBackupModel.getInstance().getBackupSetting();
            boolean enableBackup = false;
            if (setting != null) {
                if (TextUtils.isEmpty(setting.getBackupId())) {
                    id = "";
                } else {
                    id = setting.getBackupId();
                }
                enableBackup = setting.isBackupEnabled(CDBackupSetting.DEFAULT_BACKUP_LIST);
            } else {
                id = "";
            }
            qkParams.put("local_backup_id", id);
            qkParams.put("is_enable_backup", enableBackup);
            // The banner flag is true only in SAF mode while the all-files permission for cloud
            // drive is missing; outside SAF mode it is always false.
            qkParams.put("show_permission_banner", SafUtils.isSafMode() ? PermissionsUtil.hasManageAllFilePermission(ManageAllFileScene.CLOUD_DRIVE) ^ true : false);
            Uri resultUri = replaceQueryParameter(uri, "qk_params", qkParams.toString());
            ULog.i("BackupHomePage_DeepLink", "interceptCloudBackupHomePage: " + (System.currentTimeMillis() - startTime));
            return resultUri.toString();
        } catch (Exception ignore) {
            // keep the original deep link
            return deeplink;
        }
    }

    /**
     * Only when params.action is "join_share_album" is the link rebuilt onto
     * cloudDriveNoExistDeepLink. The new qk_params is the params object itself, with statParams
     * and flutter_view_mode copied in from the top level. Any other link is returned unchanged.
     */
    private String interceptJoinShareAlbumPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this, deeplink});
        }
        try {
            JSONObject qkParams = getDeepLinkParams(Uri.parse(deeplink));
            JSONObject simpleParams = qkParams.optJSONObject("params");
            JSONObject statParams = qkParams.optJSONObject("statParams");
            JSONObject viewMode = qkParams.optJSONObject("flutter_view_mode");
            if (simpleParams != null && "join_share_album".equals(simpleParams.optString("action"))) {
                simpleParams.put("statParams", statParams);
                simpleParams.put("flutter_view_mode", viewMode);
                return URLUtil.addParam(CloudDriveEntranceConfig.cloudDriveNoExistDeepLink, "qk_params", simpleParams.toString());
            }
            return deeplink;
        } catch (Exception ignore) {
            // keep the original deep link
            return deeplink;
        }
    }

    /**
     * A CMS switch, on by default, can turn this rewrite off. Values already present in params are
     * kept; only missing keys are filled in. The NU card, share card and novel entries are always
     * overwritten.
     */
    private String interceptCloudMainPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this, deeplink});
        } else if (!CMSServiceUtil.getBooleanConfig("cloud_drive_intercept_cloud_main", true)) {
            return deeplink;
        } else {
            try {
                Uri uri = Uri.parse(deeplink);
                JSONObject qkParams = getDeepLinkParams(uri);
                JSONObject simpleParams = qkParams.optJSONObject("params");
                if (simpleParams == null) {
                    simpleParams = new JSONObject();
                }
                if (!simpleParams.has("user_info")) {
                    simpleParams.put("user_info", new JSONObject(CloudDriveEntranceConfig.getUserInfoParams()));
                }
                if (!simpleParams.has("cookie")) {
                    simpleParams.put("cookie", new JSONObject(CloudDriveEntranceConfig.getCookieParams()));
                }
                if (!simpleParams.has("kuus")) {
                    simpleParams.put("kuus", new JSONObject(CloudDriveEntranceConfig.getKuusParams()));
                }
                if (!simpleParams.has("is_new_user")) {
                    String is_new_user = MemberModel.getInstance().getNewUserFlag();
                    if (!TextUtils.isEmpty(is_new_user)) {
                        // A flag that is not numeric throws NumberFormatException here, and the
                        // catch returns the original link.
                        simpleParams.put("is_new_user", Integer.parseInt(is_new_user));
                    }
                }
                // This stays 0 when the link already carries backup_all_close. Only a freshly
                // computed value (1 when no default backup is enabled) reaches getNuCardInfo.
                int backupAllClose = 0;
                if (!simpleParams.has("backup_card_type")) {
                    simpleParams.put("backup_card_type", CMSServiceUtil.getIntConfig("cms_cloud_home_backup_card_config", 0));
                }
                if (!simpleParams.has("backup_all_close")) {
                    backupAllClose = !CDBackupUtils.isAnyBackupEnabled(CDBackupSetting.DEFAULT_BACKUP_LIST) ? 1 : 0;
                    simpleParams.put("backup_all_close", backupAllClose);
                }
                if (!simpleParams.has("permission")) {
                    boolean permission = PermissionsUtil.hasStoragePermission(StorageScene.CLOUD_DRIVE);
                    simpleParams.put("permission", permission ? 1 : 0);
                }
                if (!simpleParams.has("member_type")) {
                    simpleParams.put("member_type", MemberModel.getInstance().getMemberType());
                }
                boolean isLogin = AccountManager.getInstance().isLogin();
                String accountUid = AccountManager.getInstance().getUid();
                simpleParams.put("nu_card_info", new JSONObject(getNuCardInfo(backupAllClose, isLogin, accountUid)));
                simpleParams.put("share_card_info", new JSONObject(getShareCardInfo(isLogin, accountUid)));
                simpleParams.put("novel", new JSONObject(getNovelConfig()));
                qkParams.put("params", simpleParams);
                return replaceQueryParameter(uri, "qk_params", qkParams.toString()).toString();
            } catch (Exception e) {
                return deeplink;
            }
        }
    }

    /**
     * Redirects share actions to cloudDriveShareDetailDeepLink, using params.query as the new
     * qk_params. The two limit actions add a true flag, and statParams and flutter_view_mode are
     * copied in. Without params or query, the original link is returned.
     */
    private String interceptShareDetailPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this, deeplink});
        }
        try {
            JSONObject qkParams = getDeepLinkParams(Uri.parse(deeplink));
            JSONObject simpleParams = qkParams.optJSONObject("params");
            JSONObject statParams = qkParams.optJSONObject("statParams");
            JSONObject viewMode = qkParams.optJSONObject("flutter_view_mode");
            if (simpleParams != null) {
                String action = simpleParams.optString("action");
                JSONObject queryParams = simpleParams.optJSONObject("query");
                if (queryParams != null) {
                    if ("share_space_notenough".equals(action)) {
                        queryParams.put("space_not_enough", true);
                    } else if ("share_save_num_limit".equals(action)) {
                        queryParams.put("share_save_num_limit", true);
                    }
                    queryParams.put("statParams", statParams);
                    queryParams.put("flutter_view_mode", viewMode);
                    return URLUtil.addParam(CloudDriveEntranceConfig.cloudDriveShareDetailDeepLink, "qk_params", queryParams.toString());
                }
                return deeplink;
            }
            return deeplink;
        } catch (Exception ignore) {
            // keep the original deep link
            return deeplink;
        }
    }

    /**
     * Consumes only the camera_assets_home_page route and starts creating the home window; any
     * other page of that biz returns false.
     */
    private boolean handleCameraAssetsHomePage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, deeplink})).booleanValue();
        }
        String page = FlutterAdapter.getPageRouterUrl(deeplink);
        if (!StringUtils.isEqual(page, "camera_assets_home_page")) {
            return false;
        }
        // The callback passed here has no effect of its own apart from the instrumentation check.
        SKModule.getInstance().getStartup().createHomeWindow(null, null, new ValueCallback<Boolean>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReceiveValue(Boolean value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, value});
                }
            }
        });
        return true;
    }

    /**
     * With storage permission it returns false, so the link is not taken over here. Without
     * permission it requests it, with a rationale and a source tagged by the link's "entry" param,
     * and returns true. On grant the app is opened through MSG_OPEN_FLUTTER_APP.
     */
    private boolean handleCleanUtilPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, deeplink})).booleanValue();
        }
        StorageScene scene = StorageScene.FILE_MANAGER;
        boolean hasPermission = PermissionsUtil.hasStoragePermission(scene);
        DeepLink deepLink = DeepLinkManager.getInstance().parseDeepLink(deeplink);
        String entry = "";
        if (deepLink != null) {
            entry = deepLink.getParam("entry", "");
        }
        if (!hasPermission) {
            PermissionsUtil.requestStoragePermission(granted -> openFlutterAppIfGranted(deeplink, granted),
                    new RequestConfig.Builder().setShowRationale(true).setSource("CleanUtil_" + entry).build(), scene);
        }
        return !hasPermission;
    }

    /**
     * Applies only to the two convert-file pages. A logged-out user gets the personal login window
     * through a message, and the link is consumed; logged in, or on any other page, it returns
     * false.
     */
    private boolean showLoginForConvertPage(String deepLink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, deepLink})).booleanValue();
        }
        String page = FlutterAdapter.getPageRouterUrl(deepLink);
        if (TextUtils.equals(page, CloudDriveEntranceConfig.CONVERT_FILE_PAGE) || TextUtils.equals(page, CloudDriveEntranceConfig.CONVERT_FILE_SELECTOR_PAGE)) {
            if (AccountManager.getInstance().isLogin()) {
                return false;
            }
            // The message payload is positional: FALSE, the cloud-drive AccountDefine, then "2".
            List<Object> params = new ArrayList<>();
            params.add(Boolean.FALSE);
            params.add(new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.CLOUDDRIVE, AccountDefine.BindEntry.CLOUDDRIVE));
            params.add("2");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, params);
            return true;
        }
        return false;
    }

    /**
     * Always consumes the link and requests storage permission. The page opens only in
     * openFlutterAppAfterPermission, when the result says it was granted.
     */
    private boolean handleFileManagerPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, deeplink})).booleanValue();
        }
        String entry = "";
        DeepLink deepLink = DeepLinkManager.getInstance().parseDeepLink(deeplink);
        if (deepLink != null) {
            entry = deepLink.getParam("entry", "");
        }
        PermissionsUtil.requestStoragePermission(granted -> openFlutterAppAfterPermission(deeplink, granted),
                new RequestConfig.Builder().setShowRationale(true).setSource("FileManager_" + entry).build(), StorageScene.FILE_MANAGER);
        return true;
    }

    /**
     * When logged out, shows login and reopens the same link on success. When logged in, closes
     * any top study camera window first and then checks the route.
     */
    private boolean handleCloudDriveGroupPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, deeplink})).booleanValue();
        }
        if (!AccountManager.getInstance().isLogin()) {
            PersonalLoginParams loginParams = new PersonalLoginParams();
            loginParams.setNeedAnimation(false);
            loginParams.setAccountDefine(new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.CLOUDDRIVE_HOMEPAGE, AccountDefine.BindEntry.CLOUDDRIVE_HOMEPAGE));
            loginParams.setLoginType("2");
            loginParams.setLoginSuccessRunnable(() -> openFlutterApp(deeplink));
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, loginParams);
            return true;
        }
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CLOSE_CURRENT_TOP_STUDY_CAMERA_WINDOW);
        String routerUrl = FlutterAdapter.getPageRouterUrl(deeplink);
        // If a group page is already on top, the main page is not stacked again: a reload event
        // carries qk_params ("" when absent) to it instead.
        if ("cloud_disk_/clouddrive/group/main".equals(routerUrl)) {
            AbsWindow topWindow = this.appController.getCurrentWindow();
            if (topWindow instanceof FlutterAppWindow) {
                FlutterAppWindow appWindow = (FlutterAppWindow) topWindow;
                if (!(TextUtils.isEmpty(appWindow.getWindowPageName()) || !appWindow.getWindowPageName().startsWith("cloud_disk_/clouddrive/group"))) {
                    JSONObject qkParams = FlutterUtil.getQkParams(Uri.parse(deeplink));
                    FlutterManager.getInstance().sendEvent("onCloudDriveGroupReloadNotify", qkParams != null ? qkParams.toString() : "");
                    return true;
                }
            }
        } else if ("cloud_disk_/clouddrive/group/chat".equals(routerUrl)) {
            AbsWindow topWindow2 = this.appController.getCurrentWindow();
            if (topWindow2 instanceof FlutterAppWindow) {
                FlutterAppWindow appWindow2 = (FlutterAppWindow) topWindow2;
                // Consumed only when the top window is exactly the chat page.
                if ("cloud_disk_/clouddrive/group/chat".equals(appWindow2.getWindowPageName())) {
                    // The link is consumed only when the requested chat is the current session, so a
                    // different conversation still opens a new window.
                    JSONObject qkParams2 = FlutterUtil.getQkParams(Uri.parse(deeplink));
                    if (qkParams2 != null) {
                        String conversationId = qkParams2.optString("conversationId");
                        return GroupManager.getInstance().getSessionId().equals(conversationId);
                    }
                    return false;
                }
            }
        } else if ("cloud_disk_/clouddrive/group/group_select".equals(routerUrl)) {
            // The select page posts an enter event but still returns false.
            NotificationCenter.getInstance().postEvent(NotificationDef.N_CLOUD_ON_ENTER_GROUP_SELECT_PAGE);
        }
        return false;
    }

    /**
     * Takes over every nearby_transfer link, always returning true without opening anything here.
     */
    private boolean handleNearbyTransferPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, deeplink})).booleanValue();
        }
        return true;
    }

    /**
     * Takes over every mutual_transport link, always returning true without opening anything here.
     */
    private boolean handleMutualTransportPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, deeplink})).booleanValue();
        }
        return true;
    }

    /**
     * Matches in two passes over the CMS list. Example: for entries [A(routerBiz "cloud_disk"),
     * B(routerUrl "cloud_disk_/x")] and a link to cloud_disk_/x, B is used even though A comes
     * first. With no match, or an empty or null list, the link is returned unchanged.
     */
    private String interceptManifestPage(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this, deeplink});
        }
        long startTime = System.currentTimeMillis();
        List<FlutterManifestData> dataList = FlutterManifestCmsModel.getInstance().getDataList();
        String routerBiz = FlutterAdapter.getRouterBiz(deeplink);
        String routerUrl = FlutterAdapter.getPageRouterUrl(deeplink);
        if (!(dataList == null || dataList.size() <= 0)) {
            // an exact router url match wins over a biz match
            for (int i = 0; i < dataList.size(); i++) {
                FlutterManifestData data = dataList.get(i);
                if (!TextUtils.isEmpty(data.routerUrl) && TextUtils.equals(data.routerUrl, routerUrl)) {
                    return interceptManifestConfigPage(deeplink, data, routerUrl, startTime);
                }
            }
            for (int i = 0; i < dataList.size(); i++) {
                FlutterManifestData data = dataList.get(i);
                if (!TextUtils.isEmpty(data.routerBiz) && TextUtils.equals(data.routerBiz, routerBiz)) {
                    return interceptManifestConfigPage(deeplink, data, routerUrl, startTime);
                }
            }
        }
        return deeplink;
    }

    /**
     * Static permission callback; the app opens only when the permission result says granted.
     */
    private static void openFlutterAppIfGranted(String deeplink, Boolean granted) {
        if (granted.booleanValue()) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, deeplink);
        }
    }

    /**
     * On grant it opens the file manager, then starts a file scan, warms up office support and,
     * when required, shows an access note whose stat is derived from the link. Nothing happens on
     * denial.
     */
    private void openFlutterAppAfterPermission(String deeplink, Boolean granted) {
        if (granted.booleanValue()) {
            this.appController.openFlutterApp(deeplink);
            FileFactory.getInstance().startFileScan();
            OfficeProxy.warmupUCOffice();
            if (AndroidRAccessNote.shouldShowNote()) {
                AndroidRAccessNote.show(AndroidRAccessNoteStat.getControlEvent(AndroidRAccessNoteStat.resolveEntry(deeplink), AndroidRAccessNoteStat.getEntryFromUrl(deeplink)));
            }
        }
    }

    private void openFlutterApp(String deeplink) {
        this.appController.openFlutterApp(deeplink);
    }

    /**
     * Passes the CMS novel switch through as a string, defaulting to "0".
     */
    private Map<String, Object> getNovelConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Map) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        Map<String, Object> map = new HashMap<>();
        map.put("switch", CMSServiceUtil.getStringConfig("cms_cloud_novel_config", "0"));
        return map;
    }

    /**
     * Decides whether the new-user card shows. Logged out: "1". Logged in with backupAllClose 0:
     * "0". Otherwise, per uid, a stored status "0" gives "0". If the recent-files switch is off or
     * a first time is already stored, the result is "1" plus first_time. If the switch is on and
     * no time is stored, the result is "0" and status "0" is saved.
     */
    private Map<String, Object> getNuCardInfo(int backupAllClose, boolean isLogin, String accountUid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Map) surgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(backupAllClose), Boolean.valueOf(isLogin), accountUid});
        }
        Map<String, Object> result = new HashMap<>();
        if (!isLogin) {
            result.put("show", "1");
        } else if (backupAllClose == 0) {
            result.put("show", "0");
        } else {
            String NU_INFO_SHOW_SWITCH_KEY = "flutter.cloud_drive_home_recent_files_show" + accountUid;
            String NU_INFO_STATUS_KEY = "flutter.HomeCardNuInfoStatus" + accountUid;
            String NU_INFO_FIRST_TIME_KEY = "flutter.HomeCardNuInfoTime" + accountUid;
            String status = CloudDriveSpUtils.getString(NU_INFO_STATUS_KEY, "");
            if (!TextUtils.isEmpty(status) && status.equals("0")) {
                result.put("show", "0");
            } else if (!CloudDriveSpUtils.getBooleanValue(NU_INFO_SHOW_SWITCH_KEY) || !TextUtils.isEmpty(CloudDriveSpUtils.getString(NU_INFO_FIRST_TIME_KEY, ""))) {
                result.put("show", "1");
                // The first display time is recorded once and reused afterwards. For example, the
                // first call stores the current millis and later calls return that same value.
                String firstTime = CloudDriveSpUtils.getString(NU_INFO_FIRST_TIME_KEY, "");
                if (TextUtils.isEmpty(firstTime)) {
                    firstTime = String.valueOf(System.currentTimeMillis());
                    CloudDriveSpUtils.putString(NU_INFO_FIRST_TIME_KEY, firstTime);
                }
                result.put("first_time", firstTime);
            } else {
                result.put("show", "0");
                // Saving status "0" makes every later call for this uid return "0" through the
                // first check.
                CloudDriveSpUtils.putString(NU_INFO_STATUS_KEY, "0");
            }
        }
        return result;
    }

    /**
     * Dispatches on router biz. A true result means the link was taken over here: opened later
     * after a permission grant or login, turned into an event, or answered by another window. Any
     * unlisted biz returns false.
     */
    public boolean handleDeepLink(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, deeplink})).booleanValue();
        }
        String routerBizName = FlutterAdapter.getRouterBiz(deeplink);
        if (TextUtils.equals(routerBizName, "filemanager")) {
            return handleFileManagerPage(deeplink);
        } else if (TextUtils.equals(routerBizName, "nearby_transfer")) {
            return handleNearbyTransferPage(deeplink);
        } else if (TextUtils.equals(routerBizName, "cloud_disk")) {
            // Every cloud_disk link starts a backup check, announces the opened page and posts a
            // session init before its route is examined.
            CDBackupJudgeProxy.startJudge(false, CDBackupJudgeProxy.START_FROM_DEEP_LINK);
            String pageRouterUrl = FlutterAdapter.getPageRouterUrl(deeplink);
            NotificationCenter.getInstance().postEventWithData(NotificationDef.N_ON_CLOUD_DRIVE_PAGE_OPEN, pageRouterUrl);
            MsgDispatcher.getInstance().postMessage(MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED);
            if (!TextUtils.isEmpty(pageRouterUrl) && pageRouterUrl.startsWith("cloud_disk_/clouddrive/mutual_transport")) {
                return handleMutualTransportPage(deeplink);
            }
            // Routes other than mutual transport and group, including an empty route, go through
            // the convert-page login check.
            if (TextUtils.isEmpty(pageRouterUrl) || !pageRouterUrl.startsWith("cloud_disk_/clouddrive/group")) {
                return showLoginForConvertPage(deeplink);
            }
            return handleCloudDriveGroupPage(deeplink);
        } else if (TextUtils.equals(routerBizName, "clean_util")) {
            return handleCleanUtilPage(deeplink);
        } else if (StringUtils.isEqual(routerBizName, "camera_assets")) {
            QuarkLinkMonitorHelper.monitorStart("camera_assets");
            QuarkLinkMonitorHelper.monitorCommit("camera_assets");
            return handleCameraAssetsHomePage(deeplink);
        } else {
            return false;
        }
    }

    /**
     * The first matching rule wins, so the order of the checks matters. The share check on the
     * main page must come before the general main-page rewrite, so that share actions go to share
     * detail.
     */
    public String interceptDeepLink(String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, deeplink});
        }
        String page = FlutterAdapter.getPageRouterUrl(deeplink);
        if (TextUtils.equals(page, "cloud_disk_/clouddrive/image_album_path") || TextUtils.equals(page, "cloud_disk_/clouddrive/image_main_single_page")) {
            return interceptAlbumPage(deeplink);
        }
        if (TextUtils.equals(page, "cloud_disk_/clouddrive/backup_home")) {
            return interceptCloudBackupHomePage(deeplink);
        }
        if (TextUtils.equals(page, "cloud_disk_/clouddrive/main") && isShareActionDeepLink(deeplink)) {
            return interceptShareDetailPage(deeplink);
        }
        if (TextUtils.equals(page, "cloud_disk_/clouddrive/main")) {
            return interceptCloudMainPage(deeplink);
        }
        if (TextUtils.equals(page, "cloud_disk_/clouddrive/image_library_single_page")) {
            return interceptJoinShareAlbumPage(deeplink);
        }
        // An external Flutter module gets the next chance; a non-empty result from it is returned
        // as is and skips the manifest step.
        ISKFlutter skFlutter = SKModule.getInstance().getFlutter();
        if (skFlutter != null) {
            String newDeeplink = skFlutter.interceptUpdateDeeplink(page, deeplink);
            if (!TextUtils.isEmpty(newDeeplink)) {
                return newDeeplink;
            }
        }
        // The manifest rewrite runs only when the CMS list has been loaded; otherwise the link
        // comes back unchanged.
        return FlutterManifestCmsModel.getInstance().getDataList() != null ? interceptManifestPage(deeplink) : deeplink;
    }
}
