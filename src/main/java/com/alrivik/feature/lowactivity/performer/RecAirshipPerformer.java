/*
 * End step of the promotion flow that puts an airship url on screen. The url comes either from a
 * cached local airship or from the "url" entry of serverData. A shown url is loaded on the UI
 * thread through a LOAD_URL message, with stats and trace spans recorded on the way. When
 * ignoreDialogTime is set, the code first checks whether the target page is visible; if not, it
 * stores the url as a per-page record in PromoteActivityDepartment instead of loading it. This
 * class never forwards to a next performer, and every path clears the page's requesting flag.
 */
package com.alrivik.feature.lowactivity.performer;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadHelper;
import com.alrivik.feature.lowactivity.LowActivityLogUtil;
import com.alrivik.feature.lowactivity.LowActivityStatHelper;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.trace.LowActivityTraceHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class RecAirshipPerformer extends AbsPerformer {
    @Override
    void perform(Map<String, Object> serverData, SubscriberPage uiModelId,
                        boolean ignoreDialogTime, String localAirship, String localShowIndies, IPerformerCallback callback) {
        LowActivityStatHelper.markPromoteStepStart();
        // A cached airship wins over serverData and skips the visibility check. Passing true makes
        // loadAirshipUrl record the AIRSHIP step as "2", while server urls record "1".
        if(!TextUtils.isEmpty(localAirship)) {
            PromoteActivityDepartment.getInstance().setRecommendation(localShowIndies);
            showAirship(localAirship, uiModelId, true);
            if(callback != null) {
                callback.callback(ignoreDialogTime, true);
            }
        } else if(serverData != null && serverData.containsKey("url") && serverData.get("url") instanceof String) {
            if(ignoreDialogTime) {
                if(uiModelId == SubscriberPage.HOMEPAGE) {
                    // Show right away only if the top window is the home page; otherwise keep the url for later
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, (ValueCallback<AbsWindow>)absWindow -> {
                        // The CMS pre-run switch must also be on. With it off, the url is deferred
                        // even when the home page is on top.
                        if(absWindow instanceof WebWindow && ((WebWindow)absWindow).isInHomePage()
                            && PromoteActivityCmsModel.isPreRunEnabled()) {
                            showAirship((String) serverData.get("url"), uiModelId, false);
                        } else {
                            PromoteActivityDepartment.getInstance().setHomepageRecord((String) serverData.get("url"));
                            PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                        }
                    });
                } else if (CloudDriveUploadHelper.sIsHomePageAppear) {
                    showAirship((String) serverData.get("url"), uiModelId, false);
                } else {
                    PromoteActivityDepartment.getInstance().setCloudDriveRecord((String) serverData.get("url"));
                    PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                }
            } else {
                showAirship((String) serverData.get("url"), uiModelId, false);
            }
            // This reports success even when the url was only stored as a record. In the home page
            // case it can fire before the top-window reply is handled.
            if(callback != null) {
                callback.callback(ignoreDialogTime, true);
            }
        } else {
            LowActivityTraceHelper.finishSpanAndStartNext("promote_show_airship","", new HashMap<>(), false);
            LowActivityLogUtil.logInfo("RecAirshipPerformer，execute no url");
            LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.AIRSHIP,"0");
            PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
            if(callback != null) {
                callback.callback(ignoreDialogTime, false);
            }
        }
    }

    /**
     * The load is posted to the UI thread, while the trace span, dialog time and log run at once
     * on the caller thread. So they, and perform's callback, can happen before the page loads and
     * before the requesting flag is cleared.
     */
    private void showAirship(String url, SubscriberPage uiModelId, boolean ignoreDialogTime) {
        ThreadManager.runOnUiThread(()-> loadAirshipUrl(url, ignoreDialogTime, uiModelId));
        LowActivityTraceHelper.finishSpanAndStartNext("promote_show_airship","", new HashMap<>(), true);
        PromoteActivityCmsModel.getInstance().saveDialogTime();
        LowActivityLogUtil.logInfo("RecAirshipPerformer，execute:"+url);
    }

    /**
     * Runs on the UI thread. It sets the dismiss key before the load is dispatched. Afterwards it
     * empties the record slot that perform fills when deferring, so no deferred url stays stored
     * for this page once one has been shown.
     */
    private static void loadAirshipUrl(String url, boolean ignoreDialogTime, SubscriberPage uiModelId){
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = url;
        PromoteActivityCmsModel.getInstance().setDismissKey(url);
        LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.AIRSHIP,ignoreDialogTime?"2":"1");
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
        LowActivityStatHelper.statRecPopDisplay(url, uiModelId);
        if (uiModelId == SubscriberPage.HOMEPAGE) {
            PromoteActivityDepartment.getInstance().setHomepageRecord("");
        } else {
            PromoteActivityDepartment.getInstance().setCloudDriveRecord("");
        }
        PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
    }
}
