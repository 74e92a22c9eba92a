/*
 * Reacts to a share-save result push. For four fixed entry strings it tags the raw message with a
 * result and an error code and forwards it to Flutter as onCloudDriveShareSaveNotify. Then, unless
 * the static skipNotify flag is set, it shows a toast and commits statistics. Status 2 with a
 * non-empty fid counts as success and status 3 as failure; any other status gets only the Flutter
 * event. A success from the share-detail or album-share entry adds a clickable toast whose action,
 * openResultPage, opens a Flutter page chosen by entry.
 */
package com.alrivik.feature.clouddrive.push;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDriveShareSaveHandler implements IHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both templates take one %s, filled with the page entry name, and differ in the Flutter
     * module they open; the album template also passes tab index 2.
     */
    private static final String imageAlbumPathUrl = "http://www.cloudapp.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/image_album_path&qk_params={\"params\":{\"tabIndex\":2},\"statParams\":{\"pageEntry\":\"%s\"},\"flutter_view_mode\":{\"immerse\":true}}";
    private static final String shareSaveListUrl = "http://www.cloudapp.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/share_save_list_page&qk_params={\"params\":{},\"statParams\":{\"pageEntry\":\"%s\"},\"flutter_view_mode\":{\"immerse\":true}}";
    /**
     * Static and package-visible, so setting it silences toasts and statistics for every instance,
     * while the Flutter event is still sent.
     */
    static boolean skipNotify = false;

    static {
        ReportUtil.addClassCallTime(1501137345);
        ReportUtil.addClassCallTime(2114014227);
    }

    /**
     * True only for the share-detail and album-share entries, a subset of the four that handle
     * accepts, so the two group entries never get the clickable toast.
     */
    private boolean isFromShareEntry(CloudDriveRMBMessageData cloudDriveRMBMessageData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, cloudDriveRMBMessageData})).booleanValue();
        }
        if (!"quark_mobile_share_detail".equals(cloudDriveRMBMessageData.entry) && !"album_share".equals(cloudDriveRMBMessageData.entry)) {
            return false;
        }
        return true;
    }

    /**
     * Commits the click statistic first, skipping it if buildControlEvent returns null, then asks
     * MsgDispatcher to open the chosen Flutter page.
     */
    private static void openResultPage(CloudDriveRMBMessageData cloudDriveRMBMessageData, View view) {
        String url;
        UtControlEvent event = CloudDriveStats.buildControlEvent("save_succeeded_toast_click", "toast", "save_succeeded");
        if (event != null) {
            CloudDriveStats.commitClick(event);
        }
        // album_share picks the album template; every other entry, including share-detail, falls
        // back to the share-save list.
        if ("album_share".equals(cloudDriveRMBMessageData.entry)) {
            url = String.format(imageAlbumPathUrl, new Object[]{"share_save_toast"});
        } else {
            url = String.format(shareSaveListUrl, new Object[]{"share_save_toast"});
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url);
    }

    @Override
    public void handle(CloudDriveRMBMessageData cloudDriveRMBMessageData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // Entries other than the four listed here are ignored entirely, with no event, toast
            // or statistic.
            iSurgeon.surgeon$dispatch("1", new Object[]{this, cloudDriveRMBMessageData});
        } else if ("quark_mobile_share_detail".equals(cloudDriveRMBMessageData.entry) || "album_share".equals(cloudDriveRMBMessageData.entry) || "quark_mobile_group".equals(cloudDriveRMBMessageData.entry) || "quark_mobile_group_player".equals(cloudDriveRMBMessageData.entry)) {
            // result starts as success and flips to failure for every status except 2; e.g. status
            // 3 and status 0 both send failure.
            String result = "success";
            try {
                JSONObject json = new JSONObject(cloudDriveRMBMessageData.getOriginJson());
                if (cloudDriveRMBMessageData.status != 2) {
                    result = "failure";
                }
                json.put("result", result);
                json.put("error_code", String.valueOf(cloudDriveRMBMessageData.errorCode));
                FlutterManager.getInstance().sendEvent("onCloudDriveShareSaveNotify", json.toString());
            } catch (JSONException ignored) {
            }
            if (!skipNotify) {
                // Status 2 with a null or empty fid falls through both branches, so nothing is
                // shown or recorded even though the Flutter event said success.
                if (cloudDriveRMBMessageData.status == 2 && !TextUtils.isEmpty(cloudDriveRMBMessageData.fid)) {
                    UtControlEvent event = CloudDriveStats.buildControlEvent("save_succeeded_toast", "toast", "save_succeeded");
                    if (event != null) {
                        CloudDriveStats.commitExposure(event);
                    }
                    if (isFromShareEntry(cloudDriveRMBMessageData)) {
                        // The lambda captures the message so openResultPage can choose its page
                        // when the toast is tapped.
                        ToastManager.getInstance().showClickableToast("\u4fdd\u5b58\u6210\u529f", "\u67e5\u770b", 5000,
                                view -> openResultPage(cloudDriveRMBMessageData, view));
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("result", "success");
                    params.put("errorcode", String.valueOf(cloudDriveRMBMessageData.errorCode));
                    params.put("id", cloudDriveRMBMessageData.pwdID);
                    CloudDriveStats.commitCustomEvent("save_result", "", params);
                } else if (cloudDriveRMBMessageData.status == 3) {
                    // The failure toast is plain rather than clickable and is shown for all four
                    // accepted entries.
                    ToastManager.getInstance().showToast("\u4fdd\u5b58\u5931\u8d25", (byte) 0);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("result", "failure");
                    params.put("errorcode", String.valueOf(cloudDriveRMBMessageData.errorCode));
                    params.put("id", cloudDriveRMBMessageData.pwdID);
                    CloudDriveStats.commitCustomEvent("save_result", "", params);
                }
            }
        }
    }
}
