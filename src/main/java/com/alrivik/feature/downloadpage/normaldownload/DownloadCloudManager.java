/*
 * Starts cloud-drive saves for download tasks and tracks each task's save state for the download
 * list. A successful save is persisted in a per-account SharedPreferences file, keyed by the URL's
 * hash. Other outcomes go into an in-memory list, and currentTask marks the request in flight.
 * When a result arrives, state is updated, a toast or handler is shown, and RELOAD_DOWNLOAD_TASK
 * is broadcast so the list re-queries isSavedToCloud, isPendingDownload and isCurrentTask.
 */
package com.alrivik.feature.downloadpage.normaldownload;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bririlin.browser.R;
import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.uc.quark.QuarkDownloadTask;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.saveto.DownloadInfo;
import com.alrivik.feature.clouddrive.saveto.FileInfo;
import com.alrivik.feature.clouddrive.saveto.PlayInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToRequestListener;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadCloudManager {
    private static final String PREFERENCE_NAME_PREFIX = "DOWNLOAD_CLOUD";

    /**
     * URLs whose save ended with a status other than 0 or 32007. Held in memory only and emptied
     * by clear().
     */
    private List<String> downloadedUrls = new ArrayList<String>();
    /**
     * Task whose save request is in flight. It is reset to null when the result arrives or clear()
     * runs.
     */
    private QuarkDownloadTask currentTask;

    private static DownloadCloudManager instance = null;

    private DownloadCloudManager() {

    }

    public static DownloadCloudManager getInstance() {
        if (instance == null) {
            instance = new DownloadCloudManager();
        }
        return instance;
    }

    /**
     * The prefix plus the uid's String.hashCode gives each account its own file. For example, uid
     * "abc" gives "DOWNLOAD_CLOUD96354". A negative hash adds a minus sign, and with no profile or
     * an empty uid the bare prefix is used.
     */
    private String getSharedPreferenceName() {
        String name = PREFERENCE_NAME_PREFIX;
        UCProfileInfo userProfile = AccountManager.getInstance().getAccountProfileFromCache();
        if (userProfile == null) {
            // The cached profile is tried first, and the synchronous fetch runs only when the
            // cache has none.
            userProfile = AccountManager.getInstance().getAccountProfileSync();
        }
        if (userProfile != null && !TextUtils.isEmpty(userProfile.getUid())) {
            String uid = userProfile.getUid();
            name = name + uid.hashCode();
        }
        return name;
    }

    private void showSaveFailTip() {
        ToastManager.getInstance().showToast(ResHelper.p0(R.string.cloud_save_fail), 2000);
    }

    private void showSaveSuccessTip() {
        ToastManager.getInstance().showClickableToast(ResHelper.p0(R.string.cloud_save_send_tip1), ResHelper.p0(R.string.cloud_save_success_tip2), 5000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDispatcher.c().m(MessageDef.MSG_OPEN_FLUTTER_APP, CloudDriveEntranceConfig.v0("quark_download"));
            }
        });
    }

    public void clear() {
        downloadedUrls.clear();
        currentTask = null;
    }

    /**
     * Returns false when no uid is set or the URL is empty. Otherwise it reads the boolean stored
     * under the URL hash as a decimal string, defaulting to false. URLs with equal hashes share
     * one entry.
     */
    public boolean isSavedToCloud(QuarkDownloadTask task) {
        if (StringUtils.isEmpty(AccountManager.getInstance().getUid())) {
            return false;
        }

        String url = task.getUrl();
        if (!TextUtils.isEmpty(url)) {
            int hashCode = url.hashCode();
            return SharedPreferencesUtil.e(ContextManager.getContext(), getSharedPreferenceName(), String.valueOf(hashCode), false);
        }
        return false;
    }

    /**
     * Matches the exact URL string against the failed-save list.
     */
    public boolean isPendingDownload(QuarkDownloadTask task) {
        String url = task.getUrl();
        if (!TextUtils.isEmpty(url)) {
            return downloadedUrls.contains(url);
        }
        return false;
    }

    /**
     * Compares by reference, so only the same task object counts.
     */
    public boolean isCurrentTask(QuarkDownloadTask item) {
        return item == currentTask;
    }

    public void saveToCloud(QuarkDownloadTask item) {
        // Set before the request so the list can show this task as in progress until onResult
        // clears it.
        currentTask = item;
        String fromUrl = item.getRefUrl();
        String downloadUrl = item.getUrl();
        Bundle bundle = SaveToManager.F("save_to",
                downloadUrl,
                SaveToManager.N(fromUrl),
                fromUrl,
                "dl_list",
                item.getTitle(), "", false, 9);
        SaveToRequestListener listener = new SaveToRequestListener("quark_download", "dl_list") {
            @Override
            protected void onResult(int status, String message) {
                // Statuses 0 and 32007 both persist the URL as saved, but only 0 shows the success
                // toast. Any other status records the URL in the in-memory list instead.
                if (status == 0 || status == 32007) {
                    setSavedToCloud(downloadUrl, true);
                } else {
                    downloadedUrls.add(downloadUrl);
                }

                if (status == 0) {
                    showSaveSuccessTip();
                } else {
                    // Specific statuses are routed to their own SaveToManager handlers. Any other
                    // failure shows the generic toast only for a logged-in user.
                    if (status == 32006 || status == 32018) {
                        SaveToManager.M0("", "dl_list","");
                    } else if (status == 32005) {
                        SaveToManager.K0("dl_list", "");
                    } else if (status == 32003) {
                        SaveToManager.O0("", "dl_list","");
                    } else if (status == 32004) {
                        SaveToManager.x0("", "dl_list", "");
                    } else if (status == 32022) {
                        SaveToManager.I0("", "dl_list", "");
                    } else {
                        if (AccountManager.getInstance().isLogin()) {
                            showSaveFailTip();
                        }
                    }
                }
                // Runs for every status, so the in-progress mark is always dropped before the list
                // reloads.
                currentTask = null;
                MsgDispatcher.c().h(MessageDef.RELOAD_DOWNLOAD_TASK);
            }

            @Override
            protected void onStat(Map<String, String> dataMap) {
                StatAgent.W(WebPageStatDef.CLOUDDRIVE_SAVEFILE, dataMap);
            }

            @Override
            protected void i(String downloadUrl, String refUrl) {

            }

            @Override
            protected void j(String downloadUrl, String refUrl, String netDiskSign, Runnable runnable) {
            }

            @Override
            protected void m(boolean isOfficial, long bizType, List<SaveToInfo> netdiskList, String role, PlayInfo playInfo, FileInfo fileInfo, String source, String videoUrl, DownloadInfo downloadInfo, int position, int startPosition) {

            }
        };
        // The listener is given the download URL and the "dl_list" source before the request is
        // submitted with the bundle.
        listener.t(downloadUrl);
        listener.r("dl_list");
        SaveToManager.t0(bundle, listener);
    }

    /**
     * Does nothing when no uid is set or the URL is empty. It writes with the same hash key that
     * isSavedToCloud reads, so both must be given the identical URL string.
     */
    public void setSavedToCloud(String url, boolean savedToCloud) {
        if (StringUtils.isEmpty(AccountManager.getInstance().getUid())) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            int hashCode = url.hashCode();
            SharedPreferencesUtil.r(ContextManager.getContext(), getSharedPreferenceName(), String.valueOf(hashCode), savedToCloud);
        }
    }
}
