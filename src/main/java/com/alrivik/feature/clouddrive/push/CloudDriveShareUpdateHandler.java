/*
 * Decides whether to show a home-page popup about updated shared cloud-drive files, fetches the
 * update from the server and shows it. requestShareUpdates first checks that a web window is on
 * its home page, that the CMS-driven cooldown allows a showing, and that no clipboard, token or
 * update-remind popup is up. If any check fails, it only sets a pending flag in shared
 * preferences. Otherwise it posts a JSON request on a worker thread, parses the reply into a
 * ShareUpdateModel and hands it to showDialog. showDialog builds the dialog on the UI thread,
 * clears the pending flag and stores the show time that the cooldown reads next time.
 */
package com.alrivik.feature.clouddrive.push;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.clipboard.CloudDriverClipboardManager;
import com.alrivik.feature.clouddrive.push.model.ShareFileModel;
import com.alrivik.feature.clouddrive.push.model.ShareUpdateCmsData;
import com.alrivik.feature.clouddrive.push.model.ShareUpdateModel;
import com.alrivik.feature.clouddrive.push.view.ShareUpdateDialog;
import com.alrivik.feature.updatesubscription.cms.HomepageUpdateRemindCmsModel;
import com.alrivik.feature.utoken.reflux.UTokenRefluxHelper;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.TimeUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is one instance per process, reached through getInstance, so every caller shares its
 * window manager and dialog fields.
 */
public class CloudDriveShareUpdateHandler {

    /**
     * Set by initWindowManager; isWebHomePageShowing reads it without a null check, so
     * initWindowManager has to run before requestShareUpdates.
     */
    private AbsWindowManager windowManager;
    /**
     * The last dialog created by showDialog; it is null until the first showing and is kept
     * afterwards so isDialogShowing can ask whether it is still up.
     */
    private ShareUpdateDialog dialog;

    /**
     * Preference key of the pending flag: set to true when a gate skips a request, set to false
     * once the dialog has been shown.
     */
    public static final String SHARE_UPDATE_NOTIFY_SHOW = "share_update_notify_show";
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Preference key holding the wall-clock millis of the last showing; 0 means no showing has
     * been recorded.
     */
    private static final String SHOW_TIME_KEY = "share_update_notify_show_time";
    private static final String SHARE_UPDATE_MODEL_KEY = "share_update_model";

    private CloudDriveShareUpdateHandler() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final CloudDriveShareUpdateHandler INSTANCE = new CloudDriveShareUpdateHandler();
    }

    public static CloudDriveShareUpdateHandler getInstance() {
        return CloudDriveShareUpdateHandler.SingletonHolder.INSTANCE;
    }

    private boolean isWebHomePageShowing() {
        // True only when the current window is a WebWindow that reports being on its home page;
        // any other window type fails the instanceof check first.
        return windowManager.getCurrentWindow() instanceof WebWindow && ((WebWindow) windowManager.getCurrentWindow()).isInHomePage();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 分享更新CMS配置
     */
    ShareUpdateCmsData getCmsData() {
        // Only the first entry of this config's business data list is used; null is returned when
        // the config or its list is absent or empty.
        CMSData<ShareUpdateCmsData> cmsData = CMSService.getInstance().getDataConfig("cloud_share_update_dialog_num", ShareUpdateCmsData.class);
        if (cmsData != null && cmsData.getBizDataList() != null && cmsData.getBizDataList().size() != 0) {
            return cmsData.getBizDataList().get(0);
        }
        return null;
    }

    public void requestShareUpdates() {
        // Gate order is home page shown, cooldown passed, then no clipboard, token-reflux or
        // update-remind popup; failing any of them records the pending flag and skips the network
        // call.
        if (!isWebHomePageShowing() || !shouldShowNotify() || CloudDriverClipboardManager.getInstance().isShowing() || UTokenRefluxHelper.getInstance().isShowing() || HomepageUpdateRemindCmsModel.getInstance().isRemindEnabled()) {
            ProcessSafeSPUtil.putBoolean(SHARE_UPDATE_NOTIFY_SHOW, true);
            return;
        }

        // Network work runs off the calling thread; the dialog itself is created later on the UI
        // thread by showDialog.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String url = CloudDriveEntranceConfig.getShareUpdateUrl();
                    url = CloudDriveHelper.buildRequestUrl(url);

                    // The body asks for a page size of one plus the total and the file updates;
                    // the reply's metadata._count is what later decides whether anything is shown.
                    JSONObject requestJson = new JSONObject();
                    JSONArray readStatuesJson = new JSONArray();
                    readStatuesJson.put(0);
                    requestJson.put("share_read_statues", readStatuesJson);
                    requestJson.put("fetch_update_files", 1);
                    requestJson.put("page_size", 1);
                    requestJson.put("fetch_total", 1);
                    requestJson.put("entry", "quark_homepage_share_notice");
                    requestJson.put("fetch_max_file_update_pos", 1);

                    String data = requestJson.toString();
                    // The body is sent as the JSON string's bytes in the platform default charset,
                    // with the common cloud-drive headers stamped with the current millis.
                    HttpRequest.Builder builder = Http.post(url, data.getBytes());
                    builder.contentType("application/json");
                    CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));

                    HttpResponse response = builder.execute();
                    String string = CloudDriveHelper.readResponseBody(response);
                    // An empty or null body ends the task without showing anything and without
                    // setting the pending flag.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    JSONObject resultObject = new JSONObject(string);
                    // A reply without a code field yields -1 and is treated like an error; both
                    // HTTP 200 and code 0 are needed to go on.
                    int code = resultObject.optInt("code", -1);
                    if (response.statusCode() == 200 && code == 0) {
                        JSONObject dataObject = resultObject.optJSONObject("data");
                        ShareUpdateModel shareUpdateModel = new ShareUpdateModel();
                        if (dataObject != null) {
                            JSONArray list = dataObject.optJSONArray("list");
                            if (list != null) {
                                // Every entry writes into the same ShareUpdateModel, so if the
                                // list holds several entries, the values of the last one remain.
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonObject = list.getJSONObject(i);
                                    shareUpdateModel.setShareId(jsonObject.optString("share_id"));
                                    shareUpdateModel.setTitle(jsonObject.optString("title"));
                                    JSONObject authorObject = jsonObject.optJSONObject("author");
                                    // A missing author object gives an empty author name rather
                                    // than null.
                                    shareUpdateModel.setAuthorName(authorObject != null ? authorObject.optString("author_name") : "");
                                    shareUpdateModel.setUpdateAt(jsonObject.optLong("file_update_at"));
                                    shareUpdateModel.setUpdateFileCount(jsonObject.optInt("update_file_cnt"));
                                    JSONArray updateFiles = jsonObject.optJSONArray("update_files");
                                    // The file list is set only when update_files is present;
                                    // otherwise the model's file list is left untouched.
                                    if (updateFiles != null) {
                                        List<ShareFileModel> shareFileModels = new ArrayList<>();
                                        for (int j = 0; j < updateFiles.length(); j++) {
                                            JSONObject jsonObject2 = updateFiles.getJSONObject(j);
                                            ShareFileModel shareFileModel = new ShareFileModel();
                                            shareFileModel.setTitle(jsonObject2.optString("file_name"));
                                            shareFileModel.setUpdateAt(jsonObject2.optLong("updated_at"));
                                            shareFileModel.setSize(jsonObject2.optLong("size"));
                                            shareFileModels.add(shareFileModel);
                                        }
                                        shareUpdateModel.setUpdateFiles(shareFileModels);
                                    }
                                }
                            }
                        }

                        JSONObject metaObject = resultObject.optJSONObject("metadata");
                        if (metaObject != null) {
                            // Only this count drives the decision below: list entries alone show
                            // no dialog when _count is 0 or absent.
                            int count = metaObject.optInt("_count");
                            shareUpdateModel.setCount(count);
                        }
                        // The update-remind check is repeated because its state can change while
                        // the request is in flight; for example, _count 3 with remind disabled
                        // shows the dialog, while _count 0 does not.
                        if (shareUpdateModel.getCount() > 0 && !HomepageUpdateRemindCmsModel.getInstance().isRemindEnabled()) {
                            showDialog(shareUpdateModel);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Keeps the first non-null manager; later calls are ignored once the field is set.
     */
    public void initWindowManager(AbsWindowManager abstractWindowManager) {
        if (windowManager == null) {
            windowManager = abstractWindowManager;
        }
    }

    /**
     * 是否显示通知
     */
    boolean shouldShowNotify() {
        // Returns true only when the CMS value is "1" and either no showing is recorded or enough
        // days have passed; for example, num "3" with the last showing two days ago gives 2 < 3,
        // so false.
        ShareUpdateCmsData cmsData = getCmsData();
        if (cmsData != null && "1".equals(cmsData.value)) {
            long showTimeMillis = ProcessSafeSPUtil.getLong(SHOW_TIME_KEY, 0L);
            if (showTimeMillis != 0) {
                int diffDay = TimeUtil.daysBetween(new Date(showTimeMillis), new Date());
                // num is parsed as a decimal integer on each call and compared with the day
                // difference TimeUtil.daysBetween reports between the stored time and now.
                return diffDay >= Integer.parseInt(cmsData.num);
            }
            return true;
        }
        return false;
    }

    /**
     * 显示弹窗
     */
    public void showDialog(ShareUpdateModel shareUpdateModel) {
        // Nothing is shown or recorded while a previous dialog is still showing.
        if (!isDialogShowing()) {
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built on the UI thread with the context from ContextManager,
                    // and the field is replaced so later isDialogShowing calls see this one.
                    dialog = new ShareUpdateDialog(ContextManager.getContext(), shareUpdateModel);
                    dialog.show();
                    ProcessSafeSPUtil.putBoolean(SHARE_UPDATE_NOTIFY_SHOW, false);
                    // Storing now as the show time restarts the cooldown that shouldShowNotify
                    // checks.
                    ProcessSafeSPUtil.putLong(SHOW_TIME_KEY, System.currentTimeMillis());
                    // The exposure stat takes the dialog's own parameters, so it has to run after
                    // the dialog is built.
                    CloudDriveStats.statExposure("Page_home_default", "8937521", "share_updates", "popup", "share_updates_popup", "unknown", dialog.buildStatParams());
                }
            });
        }
    }
}
