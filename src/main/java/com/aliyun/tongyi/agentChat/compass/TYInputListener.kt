/*
 * Implements the input view's callback interface by passing each event on to the compass chat
 * fragment, and reads upload readiness from the input view's file and media controllers. The main
 * path is inputContent. Typed text first goes to the fragment's debug-command handler, then
 * through a network check, then an upload-in-progress check. Only after all three does it become a
 * SendMsgModel that the fragment sends. Most other callbacks map directly onto one fragment
 * member, and the class keeps no state beyond the two constructor references.
 */
package com.aliyun.tongyi.agentChat.compass

import android.view.View

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.bririlin.browser.R

/**
 * Forwards the input view's callbacks to the compass chat fragment.
 */
class TYInputListener(
    private val fragment: TYHybridChatCompassBaseFragment<*, *>,
    private val inputView: TYInputViewV2
) : TYInputViewV2.InputListener {

    override fun actionWhenBottomPanelExpand(isExpand: Boolean) {
        fragment.onMicStateChanged(isExpand)
    }

    override fun clearInput() {
        (fragment.viewModel as TYHybridChatBaseViewModel).clearDraft(
            fragment.requireContext(),
            inputView.agentId
        )
    }

    override fun getCurrentSessionId(): String? {
        return fragment.getPageId();
    }

    override fun getMediaListener(): TYMediaUsController.MediaUsListener? {
        return fragment.mediaListener
    }

    override fun hasFinalStateFile(): Boolean {
        // A missing file controller yields false, so "no controller" is treated the same as "not
        // all ready".
        return inputView.getFileUsController()?.isAllReady(fragment.scene) ?: false
    }

    override fun hasFinalStateMedia(): Boolean {
        return inputView.getMediaUsController()?.isAllReady(fragment.scene) ?: false
    }

    override fun inputContent(
        content: String,
        action: String?,
        formData: String?,
        viewConfig: JSONObject?
    ) {
        // Debug commands are consumed before the network check, so they still work offline and are
        // never sent as chat messages.
        if (fragment.handleDebugCommand(content)) {
            return
        }
        // When offline, the text is dropped after the warning snackbar; this method neither
        // retries nor keeps it.
        if (!NetworkUtil.isConnected(inputView.context)) {
            KAliyunUI.showSnackBar(
                fragment.requireActivity(),
                fragment.requireContext().getString(R.string.network_error),
                KAliyunUI.ToastType.WARNING
            )
            return
        }
        // Media uploads are checked before file uploads, so if both are in progress only the media
        // warning appears. The dialog receives content and viewConfig but not action or formData.
        if (fragment.getInputView().isMediaUploading()) {// 图片，视频上传中
            fragment.showUploadingWarnDialog(
                if (inputView.getMediaUsController()?.isAllVideo(inputView.scene) == true) {
                    TYHybridChatCompassBaseFragment.UploadingWarnReason.VIDEO
                } else {
                    TYHybridChatCompassBaseFragment.UploadingWarnReason.IMAGE
                },
                TYHybridChatCompassBaseFragment.UploadingWarnFrom.KEYBOARD,
                content,
                viewConfig
            )
        } else if (fragment.getInputView().isFileUploading()) {
            fragment.showUploadingWarnDialog(
                TYHybridChatCompassBaseFragment.UploadingWarnReason.FILE,
                TYHybridChatCompassBaseFragment.UploadingWarnFrom.KEYBOARD,
                content,
                viewConfig
            )
        } else {
            // Reached only with a network connection and no media or file upload in progress.
            val model = SendMsgModel(content)
            model.bizExtInfo = viewConfig
            model.action = action
            model.formData = formData
            fragment.sendMsg(model)
        }
    }

    override fun interceptCloseButtonClick(): Boolean {
        return super.interceptCloseButtonClick()
    }

    override fun interceptHintViewClick(): Boolean {
        return super.interceptHintViewClick()
    }

    override fun interceptSwitchTextMode(): Boolean {
        return super.interceptSwitchTextMode()
    }

    override fun interceptToggleVoiceClick(): Boolean {
        return super.interceptToggleVoiceClick()
    }

    override fun interceptToolBarItemClick(item: InputFunButton): Boolean {
        // Running inside with(fragment) puts the fragment in scope, so checkLoginForButton can
        // resolve as a member or extension declared there; its Boolean result decides whether the
        // toolbar click is intercepted.
        return with(fragment) { inputView.checkLoginForButton(item) }
    }

    override fun isCurrentMainChat(): Boolean {
        return fragment.isMainChat
    }

    override fun onClickChitChat() {
        fragment.onInputReady()
    }

    override fun onClickCreateNewConversation() {
        // Starting a new conversation ends the answer currently in progress through the fragment.
        fragment.finishAnswering2()
    }

    override fun onItemViewClick(
        clickWhere: String,
        item: String,
        data: View?
    ) {
        TLogger.info(
            "TYHybridChatCompassBaseFragment",
            "item click:  $clickWhere $item"
        )
        fragment.onActionClick(clickWhere, item, data)
    }

    override fun onViewChange(event: String) {
        // Only the "panelChange" event scrolls the chat to the bottom; every other event string is
        // ignored.
        if ("panelChange" == event) {
            fragment.scrollToBottom()
        }
    }

    override fun reportClickNeedSessionId(viewId: String, params: Map<String, String>?) {
        fragment.notifyWebEvent(viewId, params)
    }

    override fun showFastAlbumView(): Boolean {
        return fragment.isVoiceChatEnabled
    }

    override fun stopAnswer() {
        // If the fragment has no extraInfo, nothing is stopped; otherwise the stop is reported
        // with the click source.
        fragment.extraInfo?.let {
            fragment.notifyStopAnswer(it, EnumChatTTSStopSource.CLK)
        }
    }

    override fun afterTextChanged(actionId: Int, fromClose: Boolean) {

    }
}
