/*
 * Turns the personal center's button clicks into navigation and view-model actions. Each click
 * handler first records a tracking event. It then either sends a window message through
 * MsgDispatcher or opens an activity or URL, with remote CMS switches choosing between native
 * windows and web pages. Camera scanning goes through a permission request whose callback chooses
 * between starting the scanner and showing a guide dialog. Delete, session and unread-count
 * callbacks are passed on to the owning PersonalCenterView and its view models.
 */
package com.aliyun.tongyi.personal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.ValueCallback
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.discovery.AgentActivity
import com.aliyun.tongyi.qrcode.TYScanQrActivity
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bririlin.browser.R
import com.uc.sdk.cms.CMSService
import com.alrivik.chat_native.titlebar.ChatTitleBarEvent
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.services.permission.PermissionsUtil
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

class PersonalCenterInteractive(val context: Context,val view: PersonalCenterView): PersonalCenterView.InteractivePersonalCenter {
    override fun onClickScan() {
        UTTrackerHelper.trackClick("5176.negative_screen.scan_btn.clk", "negative_screen", "negative_screen_scan_btn_clk");
        // The activity is captured here so the asynchronous permission callback can start the
        // scanner from it.
        val activity = context as FragmentActivity? ?: return
        val callback = ValueCallback<Boolean> { granted ->
            openScanOrRequestCamera(activity, granted);
        }
        // The dialog body is the camera permission text formatted with the feature name. The
        // callback receives whether camera access was granted.
        PermissionsUtil.requestCameraPermission(callback, true,
            ResHelper.getString(R.string.permission_dialog_camera_title),
            String.format(
                ResHelper.getString(R.string.permission_dialog_camera_content),
                "AI对话"
            ),
            "Camera_Open");
    }

    private fun openScanOrRequestCamera(activity: FragmentActivity, granted: Boolean) {
        if (granted) {
            // The scanner is started for a result, so its outcome comes back to this activity's
            // onActivityResult under request code 16.
            activity.startActivityForResult(
                Intent(activity, TYScanQrActivity::class.java),
                16
            )
        } else {
            // On denial, a guide dialog for the camera permission is shown. It uses the
            // application context from ContextManager and the same Camera_Open tag as the request.
            PermissionsUtil.showPermissionGuideDialog(
                ContextManager.getContext(),
                ResHelper.getString(R.string.permission_group_camera),
                arrayOf(Manifest.permission.CAMERA),
                "Camera_Open"
            );
        }
    }

    override fun onClickMessage(hasMessage: Boolean) {
        UTTrackerHelper.trackClick("5176.negative_screen.message_btn.clk", "negative_screen", "negative_screen_message_btn_clk", mapOf("c1" to if (hasMessage) "1" else "0"));
        // An empty value, including the empty default, opens the built-in message center window.
        // Any other value is opened as a web page titled with the notification string.
        val messageUrl = CMSService.getInstance().getParamConfig("qwen_message_center_address", "")!!;
        if (messageUrl.isEmpty()) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_WEB_VIEW_WINDOW, PersonalConst.PAGE_MESSAGE_CENTER);
        } else {
            RouterUtils.openWebWithTitle(context as Activity, messageUrl, context.getString(R.string.new_main_notification))
        }
    }

    override fun onClickAgent(hasHistory: Boolean) {
        UTTrackerHelper.trackClick("5176.negative_screen.agent_entrance.clk", "negative_screen", "negative_screen_agent_entrance_clk");
        // This switch defaults to true and opens the agent window through a message. Otherwise
        // AgentActivity starts directly. On both paths, existing history passes "最近" as the extra
        // argument, and no history passes none.
        val agentActivityNative = CMSServiceUtil.getBooleanConfig("qwen_agent_window_config", true);
        if (agentActivityNative) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_AGENT_WINDOW, if (hasHistory) "最近" else null);
        } else {
            if (hasHistory) {
                AgentActivity.start(context, "最近");
            } else {
                AgentActivity.start(context);
            }
        }
    }

    override fun onClickSetting() {
        UTTrackerHelper.trackClick("5176.negative_screen.mysetting_entrance.clk", "negative_screen", "negative_screen_mysetting_entrance_clk");
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_SETTING_WINDOW, null);
    }

    override fun onClickMineSpace(hasData: Boolean) {
        UTTrackerHelper.trackClick("5176.negative_screen.myspace_entrance.clk", "negative_screen", "negative_screen_myspace_entrance_clk", mapOf("c1" to (if (hasData) "1" else "0")));
        // This switch defaults to true and opens the native My Space window. When it is off, the
        // web page is opened instead.
        val enableNative = CMSServiceUtil.getBooleanConfig("cms_my_space_native_enable", true);
        if (enableNative) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_MY_SPACE_WINDOW, null);
        } else {
            var targetUrl = SettingConst.MY_SPACE_URL;
            // The showMosTab parameter is appended only when this flag is on, and the flag
            // defaults to false.
            val showMosTab = CMSServiceUtil.getBooleanConfig("qwen_self_center_mos_gray", false);
            if (showMosTab) {
                targetUrl += "&showMosTab=1"
            }
            RouterUtils.openUrl(context,  targetUrl);
        }
    }

    /**
     * Pushes the unread message count to the chat title bar as its left dot number.
     */
    override fun onMessageTotal(count: Int) {
        view.chatVModel.sendEvent(ChatTitleBarEvent.UpdateLeftDotNumEvent(count));
    }

    override fun onDeleteMultipleAction(ids: MutableList<String>?) {
        // A null or empty selection only shows a toast. A non-empty list goes to the view's delete
        // confirmation dialog.
        if (ids.isNullOrEmpty()) {
            ToastManager.getInstance().showToast("删除内容为空", Toast.LENGTH_SHORT);
        } else {
            view.showRecordDeleteDialog(ids);
        }
    }

    override fun onDeleteMultipleCancel() {
        // Cancelling leaves multi-delete mode through the view model rather than the view.
        view.personalCenterViewModel.exitMultipleDelete();
    }

    override fun onClickSessionCreate() {
        // Session creation and search only record a click, then delegate to the view.
        UTTrackerHelper.trackClick("5176.negative_screen.new_session.clk", "negative_screen", "negative_screen_new_session_clk");
        view.openNewSession();
    }

    override fun onClickSessionSearch() {
        UTTrackerHelper.trackClick("5176.negative_screen.search_btn.clk", "negative_screen", "negative_screen_search_btn_clk");
        view.openHistorySessionSearch();
    }
}
