/*
 * Bridges the input view's callbacks to the hybrid chat fragment, mostly by forwarding straight to
 * fragment methods. Typed input has to pass a gate before it is sent. First the fragment may block
 * it. Then a missing network shows a warning snackbar. Then an upload still in flight diverts the
 * content into a warning dialog. Only content that passes every check becomes a text message.
 * Readiness queries ask the input view's media and file controllers about the fragment's input
 * scene.
 */
package com.aliyun.tongyi.chatcard

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton

class TYHybridChatInputListener (
    private val fragment: TYHybridChatBaseFragment<*, *>,
    private val inputView: TYInputViewV2
) : TYInputViewV2.InputListener {

    /**
     * The four intercept hooks return the interface's default results, so interception behaves as
     * if they were not overridden.
     */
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

    override fun isCurrentMainChat(): Boolean {
        return fragment.isMainChat()
    }

    override fun getCurrentSessionId(): String? {
        return fragment.getCurrentSessionId()
    }

    override fun hasFinalStateMedia(): Boolean {
        // A missing controller counts as not ready, so the answer is false rather than null.
        return inputView.getMediaUsController()?.isAllReady(fragment.inputScene) ?: false
    }

    override fun hasFinalStateFile(): Boolean {
        return inputView.getFileUsController()?.isAllReady(fragment.inputScene) ?: false
    }

    override fun inputContent(
        content: String,
        action: String?,
        formParam: String?,
        bizExtInfo: JSONObject?
    ) {
        // The checks run in order. Blocked content returns here before any network warning can
        // appear.
        if (fragment.needBlockInput(content)) {
            return
        }
        if (!NetworkUtil.isConnected(inputView.context)) {
            KAliyunUI.showSnackBar(
                fragment.requireActivity(),
                fragment.requireContext().getString(R.string.network_error),
                KAliyunUI.ToastType.WARNING
            )
            return
        }
        // Media upload is checked before file upload, so when both are in progress the dialog
        // warns about media.
        val isUploading = fragment.tyInputView.isMediaUploading()
        if (isUploading) {
            val isVideo = inputView.getMediaUsController()?.isAllVideo(
                inputView.scene
            ) ?: false
            // The content and bizExtInfo go to the dialog, so the message can still be sent from
            // there.
            fragment.showUploadingWarnDialog(
                if (isVideo) {
                    TYHybridChatBaseFragment.UploadingWarnReason.VIDEO
                } else TYHybridChatBaseFragment.UploadingWarnReason.IMAGE,
                TYHybridChatBaseFragment.UploadingWarnFrom.KEYBOARD,
                content,
                bizExtInfo
            )
        } else if (fragment.tyInputView.isFileUploading()) {
            fragment.showUploadingWarnDialog(
                TYHybridChatBaseFragment.UploadingWarnReason.FILE,
                TYHybridChatBaseFragment.UploadingWarnFrom.KEYBOARD,
                content,
                bizExtInfo
            )
        } else {
            // Action and form data are attached only on this direct-send path.
            fragment.sendTextMsg(
                SendMsgModel(content).apply {
                    this.bizExtInfo = bizExtInfo
                    this.action = action
                    this.formData = formParam
                }
            )
        }
    }

    /**
     * Casts the view model to the base chat type, then clears the stored draft for the input
     * view's agent id.
     */
    override fun clearInput() {
        (fragment.viewModel as TYHybridChatBaseViewModel).clearDraft(
            fragment.requireContext(),
            inputView.agentId
        )
    }

    override fun onItemViewClick(clickWhere: String, item: String, targetView: View?) {
        TLogger.info("TYHybridChatBaseFragment", "item click:  $clickWhere $item")
        fragment.onItemClicked(clickWhere, item, targetView)
    }

    override fun onClickChitChat() {
        fragment.onClickChitChat()
    }

    override fun onClickCreateNewConversation() {
        fragment.createNewConversation()
    }

    override fun onViewChange(event: String) {
        // Only the panelChange event is acted on, by scrolling the chat to the bottom. Other
        // events are ignored.
        if ("panelChange" == event) {
            fragment.scroll2Bottom()
        }
    }

    override fun reportClickNeedSessionId(viewId: String, args: Map<String, String>?) {
        fragment.report(viewId, args as Map<String, String>?)
    }

    override fun getMediaListener(): TYMediaUsController.MediaUsListener? {
        return fragment.mediaListener
    }

    override fun stopAnswer() {
        // Does nothing when no message is being answered. Otherwise it stops that message and
        // records a click as the stop source.
        fragment.answeringMsg?.let {
            fragment.sendStopAnswer(it, EnumChatTTSStopSource.CLK)
        }
    }

    override fun actionWhenBottomPanelExpand(isBottomPanelExpand: Boolean) {
        fragment.handleWhenBottomPanelExpand(isBottomPanelExpand)
    }

    override fun showFastAlbumView(): Boolean {
        return fragment.checkShowFastAlbumView()
    }

    override fun afterTextChanged(lineCount: Int, isChange: Boolean) {
    }

    /**
     * Returns false for every toolbar item, so no click is intercepted here.
     */
    override fun interceptToolBarItemClick(item: InputFunButton): Boolean {
        return false
    }
}
