package com.aliyun.tongyi.agentChat.compass

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.iproviders.IAccountHandler
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.chatcard.TYHybridChatBaseExt
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.MainChatFileUploadPopupWindow
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.ut.DeviceUtils
import com.bririlin.browser.R
import com.uc.compass.export.view.ICompassWebView
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> : TYHybridChatBaseSupportCameraFragment<VB, B>() {

    private var compassWebView: ICompassWebView? = null
    
    private var fileUploading = false

    /**
     * Keeps the last 6 pairs for any new collector. Because the oldest pair is dropped when the
     * buffer is full, emitting never suspends and tryEmit never fails.
     */
    private val eventFlow = MutableSharedFlow<Pair<String, String>>(
        replay = 6,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    
    enum class UploadingWarnFrom {
        KEYBOARD,   //键盘上
        VOICE        //语音
    }
    
    enum class UploadingWarnReason {
        FILE,
        IMAGE,
        VIDEO
    }
    
    private fun showFileUploadPopup(context: Context, view: View, source: String) {
        val itemView = view
        // The selected background is set only for "secondMenu", and onClose restores it under the
        // same condition, so the two checks must stay in step.
        if (source == "secondMenu") {
            itemView.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_radius_16_input_bottom_panel_item_select
            )
        }
        
        val popupWindow = MainChatFileUploadPopupWindow(context).apply {
            prepare()
        }
        
        popupWindow.showPopup(
            itemView,
            "main_chat_file_upload",
            object : TYBasePopupWindow.OnPopupWindowListener {
                override fun onClose() {
                    if (source == "secondMenu") {
                        itemView.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_radius_16_input_bottom_panel_item
                        )
                    }
                }

                override fun onItemTypeClick(type: String) {
                    // The chosen item is handled only once the fragment reports ready.
                    invokeOnReady(this@TYHybridChatCompassBaseFragment) {
                        handleFileUploadSelection(type, this@TYHybridChatCompassBaseFragment)
                    }
                }
            }
        )
    }
    
    private fun handleFileUploadSelection(type: String, fragment: TYHybridChatCompassBaseFragment<*, *>) {
        // Any other type is ignored.
        when (type) {
            "local_file" -> {
                fragment.openFilePicker()
            }
            "wechat_file" -> {
                openWXMiniProgram(fragment)
            }
        }
    }
    
    private fun openWXMiniProgram(fragment: TYHybridChatCompassBaseFragment<*, *>) {
        // With uid "123" and batch id "b1" this becomes
        // "pages/fileUpload/fileUpload?uid=123&batchId=b1".
        var baseMiniUrl = "pages/fileUpload/fileUpload?uid=" + UserManager.getInstance().getUid()

        val fileUsController = fragment.getFileUsController2()
        if (fileUsController != null) {
            val currentUnderstand = fileUsController.getFilesUnderstand(InputViewNavBarEnum.NONE.getCode())
            if (currentUnderstand != null) {
                val batchId = currentUnderstand.getBatchId()
                // The batch id is appended only when a controller, a current understand object and
                // a non-empty id all exist.
                if (!batchId.isNullOrEmpty()) {
                    baseMiniUrl += "&batchId=$batchId"
                }
            }
        }
        
        TLogger.info("TYHybridChatCompassBaseFragment", "openWXMiniProgram, url = $baseMiniUrl")
    }
    
    private fun copyTextToClipboardAndShowToast(
        context: Context,
        text: String,
        label: String? = null,
        toastText: String? = null
    ) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null label falls back to the app name.
        clipboard.setPrimaryClip(
            ClipData.newPlainText(label ?: context.getText(R.string.app_name), text)
        )
        // No toast when toastText is null; the copy still happens.
        if (toastText != null) {
            KAliyunUI.showToast(context, toastText, KAliyunUI.ToastType.SUCCESS)
        }
    }
    
    /**
     * False when no compass web view is attached yet or the event is not a WVMessageEvent.
     */
    private fun isEventFromCurrentWebView(event: MessageEvent): Boolean {
        val webView = compassWebView ?: return false
        if (event !is WVMessageEvent) return false
        
        // An event without a source web view counts as coming from the current one
        val fromWebView = event.webView ?: return true
        // Same instance is checked first; otherwise two web views showing the same URL count as
        // the same source.
        if (fromWebView === webView) return true
        
        return fromWebView.url == webView.webView?.url
    }
    
    private fun handleTypeFileClick(view: View?, clickFrom: String) {
        // Returns after starting login; the click is not replayed once login finishes.
        if (IAccountHandler.getInstance().isNeedLogin()) {
            IAccountHandler.getInstance().openHavanaLogin("handleTypeFileClick,$clickFrom", true)
            return
        }
        val ctx = context
        // The popup needs main chat, an enabled WX menu, a view and an attached context. Without
        // all four, the picker opens behind the media upload limit check.
        if (isMainChat() && view != null && ctx != null && isWXFileUploadMenuEnabled()) {
            // The popup opens 100 ms later on the main looper, using the view and context captured
            // at click time.
            MainLooper.getHandler().postDelayed({
                showFileUploadPopup(ctx, view, clickFrom)
            }, 100)
        } else {
            checkMediaUploadLimit {
                openFilePicker()
            }
        }
    }
    
    private fun showUploadConfirmDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        onConfirm: () -> Unit
    ) {
        val dialog = TYGeneralCommonDialog.Instance.newInstance(
            activity,
            title,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            activity.getString(R.string.conversation_file_upload_warn),
            "",
            activity.getString(R.string.action_cancel),
            object : TYGeneralCommonDialog.DialogListener {
                override fun onCancelClick(dialog: DialogInterface?) {
                    super.onCancelClick(dialog)
                }

                override fun onConfirmClick(dialog: DialogInterface?) {
                    // Input is re-enabled before onConfirm runs, so the callback sees an enabled
                    // input. Cancel leaves the input as it was.
                    super.onConfirmClick(dialog)
                    getInputView().setEnabledInput(true)
                    onConfirm.invoke()
                }
            },
        )
        
        dialog.setGravity(DIALOG_GRAVITY)
        dialog.setCancelButtonBackground(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
        dialog.setConfirmButtonBackground(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        
        dialog.showNow(activity.supportFragmentManager, "uploadFile_dialog")
    }
    
    /**
     * Asks the user how to go on while a file, image or video is still uploading.
     */
    private fun showUploadingWarnDialog(
        reason: UploadingWarnReason,
        from: UploadingWarnFrom,
        fileUrl: String,
        fileJson: JSONObject?
    ) {
        val activity = activity ?: return
        val message = when (reason) {
            UploadingWarnReason.FILE -> activity.getString(R.string.conversation_file_state_uploading_file_content)
            UploadingWarnReason.IMAGE -> activity.getString(R.string.conversation_file_state_uploading_image_content)
            UploadingWarnReason.VIDEO -> activity.getString(R.string.conversation_file_state_uploading_video_content)
        }

        val dialog = TYGeneralCommonDialog.Instance.newInstance(
            activity,
            message,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            activity.getString(R.string.conversation_file_state_uploading_query_normal),
            "",
            activity.getString(R.string.conversation_file_state_uploading_query_wait),
            object : TYGeneralCommonDialog.DialogListener {
                // The cancel slot carries the "wait" text. Only the VOICE path goes on to the file
                // picker; KEYBOARD just dismisses.
                override fun onCancelClick(dialog: DialogInterface?) {
                    super.onCancelClick(dialog)
                    if (from == UploadingWarnFrom.VOICE) {
                        openLocalFileFromPopup(this@TYHybridChatCompassBaseFragment)
                    }
                }

                override fun onConfirmClick(dialog: DialogInterface?) {
                    super.onConfirmClick(dialog)
                    when (from) {
                        UploadingWarnFrom.KEYBOARD -> {
                            // A null fileJson is forwarded as an empty string.
                            forwardSourceEvent(this@TYHybridChatCompassBaseFragment, fileUrl, fileJson?.toJSONString() ?: "")
                        }

                        UploadingWarnFrom.VOICE -> {
                            fillDraftFromText(this@TYHybridChatCompassBaseFragment, fileUrl)
                        }
                    }
                }
            },
        )

        dialog.setGravity(DIALOG_GRAVITY)
        dialog.setCancelButtonBackground(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
        dialog.setConfirmButtonBackground(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        // Both upload dialogs share the tag "uploadFile_dialog". showNow adds the dialog
        // synchronously.
        dialog.showNow(activity.supportFragmentManager, "uploadFile_dialog")
    }
    
    private fun copyUtdidAndClearInput(context: Context, tips: String) {
        copyTextToClipboardAndShowToast(context, DeviceUtils.getUtdid(), "aliyun_tongyi_utdid", tips)
        // The input is cleared only after the copy and toast.
        getInputView().getEditView().setText("")
    }

    companion object {
        private const val DIALOG_GRAVITY = 17

        private fun scrollChatToBottom(fragment: TYHybridChatCompassBaseFragment<*, *>) {
            // Scrolling is requested from the web page through a JS event with an empty payload.
            fragment.postJSEvent("TYChatEvent.scrollToBottom", "")
        }

        private fun showUploadResultToast(context: Context, success: Boolean, message: String) {
            val text = if (success) "上传成功" else "上传失败"
            KAliyunUI.showToast(context, text, KAliyunUI.ToastType.SUCCESS)
        }

        private fun handleEventOpen(fragment: TYHybridChatCompassBaseFragment<*, *>, event: MessageEvent) {
            TYHybridChatBaseExt.handleEventData(fragment.getContext(), event.data)
        }

        private fun fillDraftFromText(fragment: TYHybridChatCompassBaseFragment<*, *>, text: String?) {
            val inputView = fragment.getInputView()
            inputView.tryFillDraft(text!!)
        }

        private fun openLocalFileFromPopup(fragment: TYHybridChatCompassBaseFragment<*, *>) {
            fragment.openFilePicker()
        }

        private fun forwardSourceEvent(fragment: TYHybridChatCompassBaseFragment<*, *>, devId: String, source: String) {
            fragment.onSelectMedia(devId, source)
        }

        private fun closeAndRun(fragment: TYHybridChatCompassBaseFragment<*, *>, runnable: () -> Unit) {
            // State is reset before the runnable, so the runnable sees the cleared upload state.
            fragment.resetUploadState()
            runnable()
        }

        private fun closeAndInvoke(fragment: TYHybridChatCompassBaseFragment<*, *>, callback: (String?) -> Unit, tempFile: String?) {
            // The file upload state is reset before the callback receives tempFile, which may be
            // null.
            fragment.resetFileUploadState()
            callback(tempFile)
        }

        private fun runAfterStartVideoChat(fragment: TYHybridChatCompassBaseFragment<*, *>) {
            fragment.startVideoChat()
        }
    }
}
