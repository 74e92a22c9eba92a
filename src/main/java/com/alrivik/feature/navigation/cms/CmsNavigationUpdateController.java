/*
 * Feeds CMS-supplied home-page navigation data into the navigation UI through message dispatch.
 * The constructor picks one of two paths. The new-style path uses CmsNuNavigationModel and is
 * guarded by launch-window and user-edit checks. The old-style new-user path uses
 * CmsNavigationModel2. Each path loads data asynchronously and registers this controller as
 * listener, so later updates reach the same handlers. Separately, when the home page becomes
 * visible in old style, old-user CMS widgets are reconciled with the current widgets by CMS id,
 * then marked shown.
 */
package com.alrivik.feature.navigation.cms;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.data.CmsNaviData;
import com.alrivik.feature.navigation.cms.data.OldUserCmsNaviData;
import com.alrivik.feature.navigation.cms.data.OldUserCmsNaviWidget;
import com.alrivik.feature.navigation.cms.model.CmsNavigationModel2;
import com.alrivik.feature.navigation.cms.model.CmsNuNavigationModel;
import com.alrivik.feature.navigation.cms.model.OldUserNavigationModel;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对接 Cms 导航数据相关 Controller
 */
public class CmsNavigationUpdateController extends AbstractController implements CmsNavigationModel2.CmsNavigationChangeListener, CmsNuNavigationModel.CmsNuNavigationChangeListener {
    private static final String TAG = "CmsNavigationUpdate";
    /**
     * Created lazily, only on the old-style new-user path; it stays null when new style is enabled
     * or the window has passed.
     */
    private CmsNavigationModel2 mModel;

    public CmsNavigationUpdateController() {
        init();
    }

    /**
     * New style returns early, so the old-style model is never created or listened to in that
     * mode.
     */
    private void init() {
        //新版本
        if (NaviHelper.isNewStyleEnabled()) {
            dealWithNuCmsNavigationData();
            return;
        }
        //老版本
        if (CmsNavigationModel2.isWithinNewUserWindow()) {
            if (mModel == null) {
                mModel = new CmsNavigationModel2();
                mModel.setChangeListener(this);
            }
            // The first asynchronous result goes through onChange, the same handler that later
            // listener updates use.
            mModel.getNavigationDataAsync(data -> onChange(data));
        }
    }

    private void dealWithNuCmsNavigationData() {
        // Both the initial fetch and the listener registration are skipped when the guard fails.
        if (!canDealWithNuNavigationData()) {
            return;
        }
        CmsNuNavigationModel.getInstance().getNavigationDataAsync(this::onNuNavigationChange);
        CmsNuNavigationModel.getInstance().setChangeListener(this);
    }

    @Override
    public void onChange(CmsNaviData data) {
        if (data == null) {
            return;
        }
        // Start times are recorded for any non-null data, even when the widget list is empty or
        // the window check below fails.
        NaviHelper.recordStartTimes();

        if (data.getWidgets() == null || data.getWidgets().size() == 0) {
            return;
        }
        // The window is checked again at delivery time, because onChange also runs for later
        // listener updates. The launch report gives "user_modified" when the hardcoded navigation
        // was changed, otherwise "overtime".
        if (!CmsNavigationModel2.isWithinNewUserWindow()) {
            ULog.i(TAG, "checkUpdateRestriction false");
            NavigationStatHelper.reportNavigationLaunch(false,
                    CmsNavigationModel2.isHardcodeModified() ? "user_modified" : "overtime", false, false);
            return;
        }
        ULog.i(TAG, "onChange begin");

        // Conversion runs on a worker thread, and each result message is posted back through
        // ThreadManager.post.
        ThreadManager.execute(0, () -> {
            // The widget list is non-empty here because of the earlier size check; only the first
            // widget's mid is sent.
            String mid = data.getWidgets().get(0).getMid();
            String folderName = null;
            // The result map is read by the keys "widgets", "inFolderWidgets" and "folderName".
            // The folder title comes from the first entry under "folderName".
            Map<String, List<WidgetInfo>> widgetInfosMap = CmsNavigationProcessUtils.convertCmsNavi2UserNaviWithFolder(data, null);
            List<WidgetInfo> widgetInfos = new ArrayList<>();
            List<WidgetInfo> widgetInfosInFolder = new ArrayList<>();

            if (widgetInfosMap != null) {
                ULog.i(TAG, "convertCmsNavi2UserNaviWithFolder, " + widgetInfosMap.toString());
                widgetInfos = widgetInfosMap.get("widgets");
                widgetInfosInFolder = widgetInfosMap.get("inFolderWidgets");
                if (widgetInfosMap.get("folderName") != null && widgetInfosMap.get("folderName").size() > 0) {
                    WidgetInfo widgetInfo = widgetInfosMap.get("folderName").get(0);
                    if (widgetInfo != null) {
                        folderName = widgetInfo.getTitle();
                    }
                }
            } else {
                ULog.i(TAG, "convertCmsNavi2UserNaviWithFolder, widgetInfosMap empty");
            }
            // widgetInfos can be null here if the map has no "widgets" entry.
            if (widgetInfos != null && widgetInfos.size() > 0) {
                ULog.i(TAG, "MSG_APPLY_CMS_NAVIGATION begin");
                // Positional payload: the widget list, then the data id, then mid. Receivers read
                // it by index, so the order must not change.
                Object[] arg = new Object[]{widgetInfos, data.getId(), mid};
                ThreadManager.post(() -> MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_APPLY_CMS_NAVIGATION, arg));
            }
            // A folder is added only when there are folder widgets and a folder name as well;
            // either alone is dropped.
            if (widgetInfosInFolder != null && widgetInfosInFolder.size() > 0 && folderName != null) {
                ULog.i(TAG, "MSG_ADD_FOLDER begin");
                // The stat event is sent for every result before it is logged. Result 0 means
                // added, 1 means the folder already exists, and any other value is an error.
                Object[] arg = new Object[]{widgetInfosInFolder, folderName, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer result) {
                        Map<String, String> args = new HashMap<>();
                        args.put("result", String.valueOf(result));
                        StatAgent.onEvent(null, 19999, "navigation_folder_oper_add", null, null, null, args);
                        if (result == 0) {
                            ULog.i(TAG, "add folder widgets success");
                        } else if (result == 1) {
                            ULog.i(TAG, "folder exist");
                        } else {
                            ULog.i(TAG, "add folder error, " + result);
                        }
                    }
                }};
                ThreadManager.post(() -> MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ADD_FOLDER, arg));
            }
        });
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        switch (msgId) {
            case MessageDef.MSG_INIT_NAVIGATION_CMS: {
            }
            break;
        }
    }

    @Override
    public void onNotification(int id, Message msg) {
        // Old-user reconciliation runs only in old style; new style ignores all notifications
        // here.
        if (NaviHelper.isNewStyleEnabled()) {
            return;
        }
        // Only a visibility change with non-zero arg1 starts a request.
        if (id == NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED && msg.arg1 != 0) {
            handleOldUserNavigation();
        }
    }

    private void handleOldUserNavigation() {
        OldUserNavigationModel.getInstance().requestData(new ValueCallback<OldUserCmsNaviData>() {
            @Override
            public void onReceiveValue(OldUserCmsNaviData data) {
                if (data == null) {
                    return;
                }

                // shouldShow is checked inside the posted runnable, after the data arrives, not
                // when the request is made.
                ThreadManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!OldUserNavigationModel.getInstance().shouldShow()) {
                            return;
                        }
                        handleOldUserNavigationInner(data);
                    }
                });
            }
        });
    }

    private void handleOldUserNavigationInner(OldUserCmsNaviData data) {
        // This callback receives every current navigation widget, requested synchronously by
        // MSG_GET_ALL_NAVIGATION at the end of this method.
        final ValueCallback<ArrayList<WidgetInfo>> callback = new ValueCallback<ArrayList<WidgetInfo>>() {
            @Override
            public void onReceiveValue(ArrayList<WidgetInfo> value) {
                if ((value == null) || (value.isEmpty())) {
                    return;
                }

                //1. 统计没有 CmsId 的链接导航数量
                int nonCmsItemCount = 0;
                // Counts widgets of type 0 or 3 that have no CMS id. Example: type 0 without id,
                // type 3 without id, type 1 without id and type 0 with id gives 2.
                for (WidgetInfo widgetInfo: value) {
                    if ((widgetInfo.getType() != 0 && widgetInfo.getType() != 3)
                            || !TextUtils.isEmpty(widgetInfo.getCmsId())) {
                        continue;
                    }
                    nonCmsItemCount++;
                }

                // With none or ten or more such widgets, nothing is reconciled but the data is
                // still marked shown, so it is not tried again. For example, a count of 10 stops
                // here.
                if ((nonCmsItemCount == 0) || (nonCmsItemCount >= 10)) {
                    OldUserNavigationModel.getInstance().markShown();
                    return;
                }
                if (data == null) {
                    return;
                }

                //2. 比较 CmsId, 移除多余的, 增加缺失数据
                List<OldUserCmsNaviWidget> cmsWidgets = data.getWidgets();
                // Snapshot of the local widgets that carry a CMS id, taken before any removal.
                // Both passes below use it.
                List<WidgetInfo> naviTaskState = new ArrayList<WidgetInfo>();

                for (int i = 0; i < value.size(); i++) {
                    if ((value.get(i) == null) || TextUtils.isEmpty(value.get(i).getCmsId())) {
                        continue;
                    }
                    naviTaskState.add(value.get(i));
                }

                // Removal pass: each local CMS widget whose id is missing from the server list is
                // removed. mId is the first server widget's mid, or "" when the server list is
                // empty.
                for (int i = 0; i < naviTaskState.size(); i++) {
                    String cmsId = naviTaskState.get(i).getCmsId();
                    if (!findOldUserCmsNaviWidgetByCmsId(cmsWidgets, cmsId)) {
                        //移除cmsId
                        String mId = "";
                        if (!CollectionUtil.isEmpty(cmsWidgets)) {
                            mId = cmsWidgets.get(0).getMid();
                        }
                        Object[] arg = {cmsId, data.getNaviId(), mId};
                        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_REMOVE_NAVIGATION_WIDGET_BY_CMSID, arg);
                    }
                }

                // Addition pass: a server widget is added only if no local widget has its id and
                // OldUserCmsNavigationHelper does not already hold that key. Its data id is set to
                // the navi id before it is dispatched.
                for (int i = 0; cmsWidgets != null && i < cmsWidgets.size(); i++) {
                    OldUserCmsNaviWidget widget = cmsWidgets.get(i);
                    if (widget == null) {
                        continue;
                    }
                    String cmsId = widget.getId();

                    if (findWidgetInfoByCmsId(naviTaskState, cmsId)) {
                        continue;
                    }

                    if (OldUserCmsNavigationHelper.containsKey(cmsId)) {
                        continue;
                    }

                    widget.setDataId(data.getNaviId());
                    MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ADD_NAVIGATION_WIDGET_FOR_CMS, widget);
                }

                // Marked shown after both passes, even when nothing was added or removed.
                OldUserNavigationModel.getInstance().markShown();
            }
        };
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_ALL_NAVIGATION, callback);
    }

    /**
     * Linear search that skips null entries. TextUtils.equals treats two nulls as equal, so a null
     * id matches a widget whose id is null.
     */
    private boolean findOldUserCmsNaviWidgetByCmsId(List<OldUserCmsNaviWidget> cmsWidgets, String cmsId) {
        if (cmsWidgets == null) {
            return false;
        }

        for (int i = 0; i < cmsWidgets.size(); i++) {
            if ((cmsWidgets.get(i) != null) && TextUtils.equals(cmsWidgets.get(i).getId(), cmsId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as above over WidgetInfo CMS ids, with the same null handling.
     */
    private boolean findWidgetInfoByCmsId(List<WidgetInfo> widgetInfos, String cmsId) {
        if (widgetInfos == null) {
            return false;
        }

        for (int i = 0; i < widgetInfos.size(); i++) {
            if ((widgetInfos.get(i) != null) && TextUtils.equals(widgetInfos.get(i).getCmsId(), cmsId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All three must hold: inside the launch window, not yet on new-style navigation, and the user
     * has not been in the more page.
     */
    private boolean canDealWithNuNavigationData() {
        return NaviHelper.isWithinLaunchWindow()
                && !NaviHelper.isAlreadyNuNavigation()
                && !NaviHelper.sHasInMorePage;
    }

    @Override
    public void onNuNavigationChange(CmsNaviData data) {
        EvoNavigationManager.log("onNuNavigationChange");
        // The guard is checked again at delivery time. A failure is traced only when data is
        // non-null, with "user_edit" if the more page was visited, otherwise "time_out". Empty
        // widgets outside that case also report "time_out".
        if (data == null || CollectionUtil.isEmpty(data.getWidgets()) || !canDealWithNuNavigationData()) {
            if (data != null) {
                NavigationTraceManager.traceNuNavigationAddFail(data.getId(), NaviHelper.sHasInMorePage ? "user_edit" : "time_out");
            }
            return;
        }
        EvoNavigationManager.log("onNuNavigationChange sendMessage");
        // The whole CmsNaviData is passed as the payload and applied through a posted message.
        ThreadManager.post(() -> MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_APPLY_CMS_NU_NAVIGATION, data));
    }
}
