/*
 * Adds upload menus, a long-press text menu, permission and activity-result handling and teardown
 * to the hybrid chat fragment. A tap on an upload entry opens a popup, and each item picked there
 * passes through a check that keeps files and images or videos from being pending together: if the
 * other kind is present, a dialog asks first and clears it on confirm. A web view built by
 * preloadWebView can serve as a long-press menu, whose listener either copies the selected text or
 * inserts it into the input view as a tagged block. The flag currentFileMediaPopupWindowShowing is
 * shared between opening and closing the popup and keeps a second popup from opening.
 */
package com.aliyun.tongyi.chatcard

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ToastUtil
import com.aliyun.tongyi.note.AINoteActivity
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.widget.inputview.DrawableObjectList
import com.aliyun.tongyi.widget.inputview.DrawableSpan
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.MainChatFileMediaUploadPopupWindow
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import com.aliyun.tongyi.widget.webview.CustomWebMenuListener
import org.greenrobot.eventbus.EventBus

/**
 * Abstract chat fragment built on the camera-support base. VB is the view model type and B the
 * view binding type; onDestroy casts viewModel to TYHybridChatBaseViewModel.
 */
abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel?, B : ViewBinding?> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {
    private lateinit var keyboardListener: KeyboardVisibilityHelper.KeyboardVisibilityListener
    /**
     * Set to true when the upload popup opens and reset 500 ms after it closes, so taps in that
     * span open nothing.
     */
    private var currentFileMediaPopupWindowShowing = false
    /**
     * Marks targetView as active, builds the popup from functionList and showMode, and shows it
     * under a key made from the list size, so three functions give "main_chat_upload3". Item
     * clicks run through uploadFileWarningCheck, and onClose undoes the highlight.
     */
    private fun openFileMediaUploadMenu(context: Context, targetView: View, clickWhere: String?, item: String, functionList: List<String>, showMode: String) {
        if (currentFileMediaPopupWindowShowing) {
            return
        }
        currentFileMediaPopupWindowShowing = true

        // Only the "secondMenu" entry swaps to the selected background; onClose puts back the
        // normal one for the same case.
        if (clickWhere == "secondMenu") {
            targetView.background = ContextCompat.getDrawable(context, R.drawable.bg_radius_16_input_bottom_panel_item_select)
        }
        targetView.isActivated = true

        val popupWindow = MainChatFileMediaUploadPopupWindow(context)
        popupWindow.setFunctionList(functionList)
        popupWindow.setShowMode(showMode)
        popupWindow.initContentView()
        popupWindow.showPopupWindow(targetView, "main_chat_upload" + functionList.size,
                object : TYBasePopupWindow.OnPopupWindowListener {
                    override fun onItemTypeClick(type: String) {
                        // OnItemTypeClick is passed as the action, so the chosen upload starts
                        // only after the check, which may first wait for the dialog.
                        uploadFileWarningCheck(OnItemTypeClick(type, this@TYHybridChatBaseFragment, context, clickWhere, item))
                    }

                    override fun onClose() {
                        if (clickWhere == "secondMenu") {
                            targetView.background = ContextCompat.getDrawable(context, R.drawable.bg_radius_16_input_bottom_panel_item)
                        }
                        targetView.isActivated = false
                        // 延迟重置弹窗显示状态
                        targetView.postDelayed({ currentFileMediaPopupWindowShowing = false }, 500)
                    }
                }
        )
    }

    /**
     * 上传文件与图片视频互斥
     */
    private fun uploadFileWarningCheck(uploadFileAction: () -> Unit) {
        // 检查图片视频是否存在
        if (mediaUsController?.getVisible(inputScene) == true) {
            // If the fragment has no activity or context, it returns before the action runs, so
            // nothing is uploaded and no dialog is shown.
            val context = this.activity ?: return
            val preFix = this.context ?: return
            // The label is "视频" only when every pending media item is a video; a mix gives "照片".
            // The same label fills both slots of the warning string.
            val type = if (mediaUsController?.isAllVideo(inputScene) == true) "视频" else "照片"
            var string = preFix.getString(R.string.conversation_file_upload_warn_image, type, type)

            // On confirm, the pending media are closed before the file action runs; dismissing the
            // dialog runs neither.
            showUploadWarnDialog(context, string, "file") {
                closeMediaUnderstand()
                uploadFileAction()
            }
        } else {
            uploadFileAction()
        }
    }

    /**
     * 上传图片视频与文件互斥
     */
    internal fun uploadMediaWarningCheck(clickWhere: String?, item: String,uploadMediaAction: ((String) -> Unit)) {
        // The source is worked out before the check, so the same value reaches the action whether
        // it runs at once or after the dialog.
        val dataSource = CameraSpmUtil.getCameraSourceByFunctionInfo(clickWhere, item)

        // 检查文件是否存在
        if ((fileUsController?.getRealFiles(inputScene)?.size ?: 0) > 0) {

            // With no activity or context, this returns silently, and uploadMediaAction is never
            // called.
            val context = this.activity ?: return
            val preFix = this.context ?: return
            var string = preFix.getString(R.string.conversation_file_upload_warn_file, "图片或视频")

            // Here item is passed to the dialog, whereas the file path passes "file". On confirm,
            // the files are cleared before the media action gets dataSource.
            showUploadWarnDialog(context, string, item) {
                closeFileUnderstand()
                uploadMediaAction.invoke(dataSource)
            }
        } else {
            uploadMediaAction.invoke(dataSource)
        }
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    private fun openMagicNote() {
        // 跳转到AI笔记页面
        startActivity(Intent(requireContext(), AINoteActivity::class.java))
    }

    /**
     * Holds the web view made by the latest preloadWebView call; each call replaces it.
     */
    private var customContextMenuWebView: CustomContextMenuWebView? = null
    /**
     * Returns copy and ask labels, or only copy while the input view is blocked. The listener
     * matches on these same strings, so overrides must reuse them.
     */
    open fun getWebViewContextMenu(context: Context): List<String> {
        var actions = listOf(context.getString(R.string.action_copy), context.getString(R.string.action_ask_tongyi))
        if (tyInputView.isBlock()) {
            actions = listOf(context.getString(R.string.action_copy))
        }
        return actions
    }

    /**
     * 预加载长按菜单使用的webview
     */
    fun preloadWebView() {
        // 初始化长按的webView
        val context: Context = context ?: return
        // Dark mode adds the forceDark=true query to the long-press page URL; otherwise nothing is
        // added.
        val schema = if (isDark()) "?forceDark=true" else ""
        // A new web view is built on every call, and the page starts loading now so it is ready
        // before a long press.
        val newChatCopyWebView = CustomContextMenuWebView(context)
        customContextMenuWebView = newChatCopyWebView
        newChatCopyWebView.loadUrl(ChatConst.LONG_PRESS_MARKDOWN_URL + schema)
    }

    /**
     * Without a context the web view gets no actions and no listener. The label strings are handed
     * to the listener so it can tell menu items apart by their text.
     */
    private fun initCustomContextMenuWebView(dialog: Dialog, webView: CustomContextMenuWebView) {
        val context = context ?: return
        val copy = context.getString(R.string.action_copy)
        val askTy = context.getString(R.string.action_ask_tongyi)

        webView.setActions(getWebViewContextMenu(context))
        webView.setActionSelectListener(CustomContextMenuActionListener(copy, dialog, this@TYHybridChatBaseFragment, context, askTy))
    }

    /**
     * Every outcome, including empty text or an exception, ends in finally with the dialog
     * dismissed.
     */
    private inner class CustomContextMenuActionListener(var copy: String, var dialog: Dialog, var fragment: TYHybridChatBaseFragment<*, *>?
                                                        , var context: Context, var askTy: String) : CustomWebMenuListener {
        override fun onActionSelect(menuItem: String, selectedText: String) {
            try {
                // An empty selection does nothing, but the finally block still closes the dialog.
                if (TextUtils.isEmpty(selectedText)) {
                    return
                }

                // Compares the displayed label, so copy and askTy must equal the strings set by
                // getWebViewContextMenu.
                if (copy == menuItem) {
                    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText(ChatConst.LABEL, selectedText)
                    clipboardManager.setPrimaryClip(clipData)
                    ToastUtil.show(R.string.tips_copied)
                } else if (askTy == menuItem) {
                    // Wraps the selected text as a dictionary-tagged block in the editable text,
                    // then sets the message to the real text derived for that tag.
                    val tag = DrawableObjectList.TAG_ASK_DICTIONARY

                    // 贴框
                    DrawableObjectList.transformDrawableTextNew(fragment!!.tyInputView.editableText, DrawableObjectList.FUNC_DICTIONARY, selectedText, tag)
                    fragment!!.tyInputView.setMessage(DrawableObjectList.transformRealText(tag, fragment!!.tyInputView.editableText.toString()))
                    fragment!!.tyInputView.isDrawableNotEmpty = true

                    // 选中框内容
                    val drawableSpanList = fragment!!.tyInputView.editableText.getSpans(0, fragment!!.tyInputView.editableText.length, DrawableSpan::class.java)
                    // The last DrawableSpan in the text gets focus and selection, so the block is
                    // shown as selected.
                    if (drawableSpanList != null && drawableSpanList.size > 0) {
                        fragment!!.tyInputView.editText.requestFocus()
                        fragment!!.tyInputView.editText.setSelection(drawableSpanList[drawableSpanList.size - 1].start, drawableSpanList[drawableSpanList.size - 1].end)
                    }
                    fragment!!.tyInputView.isDrawableNotEmpty = true
                }
            } finally {
                dialog.dismiss()
            }
        }
    }

    /**
     * Clears the view model's binding flag, stops EventBus delivery, unregisters the keyboard
     * listener if set, destroys the media and file controllers, and stops speech playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        (viewModel as TYHybridChatBaseViewModel).setBinding(false)
        EventBus.getDefault().unregister(this)
        // keyboardListener is lateinit, so it is unregistered only when it has been assigned.
        if (::keyboardListener.isInitialized) {
            KeyboardVisibilityHelper.unregister(activity, keyboardListener)
        }
        // Each controller is destroyed before the input view resets its reference to it.
        mediaUsController?.destroy(inputScene)
        tyInputView.resetMediaUsController()
        fileUsController?.destroy(inputScene, fileAdapter)
        tyInputView.resetFileUsController()
        // 停止语音播报
        context?.let { IntentActionHelper.stopSpeech(it, EnumChatTTSStopSource.SW_PAGE) }
    }

    /**
     * 处理权限请求结果
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is read, and empty results are ignored. 24576 just hides the
        // statement on grant, 24577 starts a call, 24578 a video chat, and 24580 to 24582 start
        // the three translate modes. Any denial shows the permission guide.
        if (24576 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24577 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The action runs before the permission statement is hidden.
                doCall()
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24578 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCallVideoChat()
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24580 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCallTranslate("translate_qa")
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24581 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCallTranslate("translate_meeting")
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        } else if (24582 == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCallTranslate("translate_face_to_face_meeting")
                PermissionUtil.hidePermissionStatement()
            } else {
                activity?.let { PermissionUtil.showPermissionGuideDialog(it, permissions) }
            }
        }
    }

    /**
     * 处理结果反馈
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 17 is handled here.
        val SELECT_PICTURE = 17
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            val fileDesc = FileBean()
            // A missing extra becomes an empty string; uri, url and thumbnail url come from
            // "output_uri", "output_url" and "output_thumb_url".
            val output_uri = data?.extras?.getString("output_uri") ?: ""
            fileDesc.uri = Uri.parse(output_uri)
            val output_url = data?.extras?.getString("output_url") ?: ""
            fileDesc.setUrl(output_url)
            val output_thumb_url = data?.extras?.getString("output_thumb_url") ?: ""
            fileDesc.setTnUrl(output_thumb_url)
            // The file is marked parsed with source "image_understanding" right away; nothing
            // parses it in this method.
            fileDesc.status = "parse_success"
            fileDesc.setSource("image_understanding")
            val block = ActivityResultBlock(data,this, fileDesc)
            // The block runs once the lifecycle is at least STARTED, not straight away if the
            // result comes while stopped.
            lifecycleScope.launchWhenStarted(block)
        }
    }

    /**
     * Compares by identity with the application's recorded top activity.
     */
    protected fun isTopPage(): Boolean {
        // 判断当前页面是否为栈顶Activity
        return requireActivity() === QianWenApplication.getInstance().topActivity
    }

    private fun chatEventMatch(event: MessageEvent): Boolean {
        // With no web view, or for an event of another type, nothing matches.
        val webView = requireWebView() ?: return false
        if (event !is WVMessageEvent) return false
        val targetWebView = event.iWVWebView
        // A different web view instance on the same URL also counts as a match.
        return targetWebView === webView || (targetWebView.url == webView.url)
    }
}
