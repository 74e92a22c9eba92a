/*
 * Hosts the voice-chat web page and lets the user attach a photo or video from the camera or
 * gallery, or documents from the system picker, uploading them through the media and file
 * controllers it inherits. For a camera or gallery pick, the first chosen item becomes a FileBean,
 * its start is reported to the bound VoiceChatUploadListener, and it is uploaded in the lifecycle
 * scope. The shared mediaListener then turns the controller's result into a success or error call
 * on that same listener. Document picks return through an activity-result launcher that caps the
 * count per agent before starting the file controller. When files are already attached, a warning
 * dialog must be confirmed first, and bindUploadListener must run before any pick completes.
 */
package com.aliyun.tongyi.voicechat

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.aliyun.midware.voicechat.MainVoiceChatInitParam
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.chatcard.TYHybridChatBaseFragment
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.constant.TYInputUnderstandingConst
import com.aliyun.tongyi.databinding.FragmentTyVoiceChatBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.utils.TYCameraLauncher
import com.aliyun.tongyi.voicechatv1.BlankAreaStrategy
import com.aliyun.tongyi.voicechatv1.controller.caption.UpdateCaptionAreaEvent
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatState
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cutOrPath
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.flow.StateFlow

class TYVoiceChatFragment(
    private val webStickyEventHelper: WebStickyEventHelper
) : TYHybridChatBaseFragment<TYHybridChatBaseViewModel, FragmentTyVoiceChatBinding>() {

    companion object {
        private const val TAG = "TYVoiceChatFragment"
    }

    /**
     * Set only by bindUploadListener; every upload path calls it, so using the fragment before
     * binding throws UninitializedPropertyAccessException.
     */
    private lateinit var voiceChatUploadListener: VoiceChatUploadListener
    /**
     * Created on first use, which is the first blank-area event sent to the page.
     */
    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Stored by setInitParam; it keeps a default instance until then.
     */
    private var initParam: MainVoiceChatInitParam = MainVoiceChatInitParam()
    private var voiceChatStateFlow: StateFlow<MainVoiceChatState>? = null
    /**
     * Reads the flow's current value at each access rather than caching it, so camera and album
     * modes follow the latest sub-scene; it is null until setVoiceChatStateFlow is called.
     */
    private val voiceChatState: MainVoiceChatState?
        get() = voiceChatStateFlow?.value

    /**
     * The base class handles the event first; this override only adds handling for the voice
     * page's ready signal.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "message_on_voice_page_ready" -> {
                // When the page reports ready, the web view is handed to the sticky-event helper
                // before the blank-area event is posted; with no web view only the event is sent.
                requireWebView()?.let { webStickyEventHelper.onPageReady(it) }
                notifyFEUpdateContentHeight()
            }
        }
    }

    /**
     * Serializes an UpdateCaptionAreaEvent with the FIXED strategy id and a blank area of "1.0" to
     * JSON, then posts it to the page under the TYVoiceChatEvent.onBlankAreaChange name.
     */
    private fun notifyFEUpdateContentHeight() {
        val value = gson.toJson(
            UpdateCaptionAreaEvent(
                blankAreaStrategy = BlankAreaStrategy.FIXED.id,
                blankArea = "1.0"
            )
        )
        webStickyEventHelper.postJSEvent("TYVoiceChatEvent.onBlankAreaChange", value)
    }

    /**
     * If the file controller already holds files for this scene, a warning dialog of type 1 is
     * shown, and its confirm button reopens the camera; otherwise the camera opens at once. No
     * dialog appears if the fragment is detached.
     */
    fun trySelectCapture() {
        val realFiles = fileUsController?.getRealFiles(inputScene)
        if (realFiles != null && realFiles.isNotEmpty()) {
            activity?.let { act ->
                context?.let {
                    val warnStr = it.getString(
                        com.aliyun.tongyi.R.string.conversation_file_upload_warn_file,
                        "图片或视频"
                    )
                    showUploadWarnDialog(act, warnStr, 1)
                }
            }
        } else {
            doSelectCaptureUpload()
        }
    }

    /**
     * Returns quietly when detached. Under the phone-tutor sub-scene the camera is limited to
     * CAPTURE; otherwise ALL modes are offered.
     */
    private fun doSelectCaptureUpload() {
        val context = context ?: return
        val dynamicCameraConfig = TYCameraConfig.build(
            TYCameraSceneEnum.VOICE_CHAT,
            if (voiceChatState?.subSceneState?.isUnderPhoneTutorSubScene().atLeastFalse())
                TYCameraFunctionModeEnum.CAPTURE
            else
                TYCameraFunctionModeEnum.ALL,
        )
        TYCameraLauncher.openCameraWithCheckPermission(
            context,
            dynamicCameraConfig,
            TYAlbumConfig.build()
        ) { result ->
            result?.firstOrNull()?.let { localMedia ->
                val uri =
                    Uri.parse(
                        if (localMedia.cutOrPath.startsWith("content://"))
                            localMedia.cutOrPath
                        else
                            TYFileProvider.getUriForPath(localMedia.cutOrPath).toString()
                    )
                TLogger.debug(
                    TAG,
                    "doSelectCaptureUpload uri:$uri, cutOrPath:${localMedia.cutOrPath}"
                )
                // The start callback gets the bean and its URI before the upload listener is
                // attached and the upload begins. If no bean can be built, nothing is reported.
                OSSMediaHelper.buildFileBeans(context, listOf(localMedia)).firstOrNull()
                    ?.let { fileBean ->
                        voiceChatUploadListener.onUploadMediaStart(fileBean, uri)
                        // Every failure branch routes to onFinish(false), which reports
                        // onUploadError. A parse success reports only when the media controller
                        // returns a success list for the scene.
                        fileBean.listener = object : UploadAndParseListener {
                            override fun uploadFail(errorCode: String?, errorMsg: String?) {
                                mediaListener.onFinish(false, null)
                            }

                            override fun notSupport() {
                                mediaListener.onFinish(false, null)
                            }

                            override fun parseSuccess() {
                                this@TYVoiceChatFragment.mediaUsController?.getSuccessFiles(
                                    inputScene
                                )?.let {
                                    mediaListener.onFinish(true, it)
                                }
                            }

                            override fun parseFail(errorCode: String?, errorMsg: String?) {
                                mediaListener.onFinish(false, null)
                            }
                        }
                        startUploadMedia(fileBean)
                    }
            }
        }
    }

    /**
     * Supplied from outside through setCancelUploadFileAction and invoked with "Canceled" when the
     * warning dialog is confirmed; if unset, confirming only reopens the picker.
     */
    private var cancelUploadFileAction: ((String) -> Unit)? = null

    /**
     * The type picks the follow-up on confirm: 0 reopens the gallery, 1 the camera and 2 the
     * document picker. Any other value only re-enables input.
     */
    private fun showUploadWarnDialog(
        context: FragmentActivity,
        msg: String,
        type: Int
    ) {
        val warnDialog = TYGeneralCommonDialog.Instance.create(
            context,
            msg,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            context.getString(com.aliyun.tongyi.R.string.conversation_file_upload_warn),
            "",
            context.getString(R.string.action_cancel),
            object : TYGeneralCommonDialog.DialogListener() {
                // The left button carries the upload-warn text and acts as confirm. It re-enables
                // input, runs the cancel callback for the chosen type, and then opens the matching
                // picker.
                override fun buttonLClick(dialog: DialogInterface?) {
                    super.buttonLClick(dialog)
                    tyInputView.setEnabledInput(true)
                    when (type) {
                        0 -> {
                            cancelUploadFileAction?.invoke("Canceled")
                            doSelectGalleryUpload()
                        }

                        1 -> {
                            cancelUploadFileAction?.invoke("Canceled")
                            doSelectCaptureUpload()
                        }

                        2 -> {
                            cancelUploadMediaAction?.invoke("Canceled")
                            doSelectPanelFile()
                        }
                    }
                }

                // The right button is the cancel action; it only does the base dialog's handling.
                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                }
            })
        warnDialog.setTitleAlign(Gravity.CENTER)
        warnDialog.setBtnLTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING.ordinal
        )
        warnDialog.setBtnRTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal
        )
        // showNow adds the dialog synchronously under the uploadFile_dialog tag.
        warnDialog.showNow(context.supportFragmentManager, "uploadFile_dialog")
    }

    fun setCancelUploadFileAction(action: (msg: String) -> Unit) {
        this.cancelUploadFileAction = action
    }

    /**
     * Invoked with "Canceled" only from a confirmed type-2 warning, just before the document
     * picker opens.
     */
    private var cancelUploadMediaAction: ((String) -> Unit)? = null
    fun setCancelUploadMediaAction(action: (msg: String) -> Unit) {
        this.cancelUploadMediaAction = action
    }

    /**
     * Same guard as trySelectCapture, but the dialog uses type 0, so confirming reopens the
     * gallery.
     */
    fun trySelectGallery() {
        val realFiles = fileUsController?.getRealFiles(inputScene)
        if (realFiles != null && realFiles.isNotEmpty()) {
            activity?.let { act ->
                context?.let {
                    val warnStr = it.getString(
                        com.aliyun.tongyi.R.string.conversation_file_upload_warn_file,
                        "图片或视频"
                    )
                    showUploadWarnDialog(act, warnStr, 0)
                }
            }
        } else {
            doSelectGalleryUpload()
        }
    }

    /**
     * Under the phone-tutor sub-scene the album offers images only; otherwise every media type is
     * offered.
     */
    private fun doSelectGalleryUpload() {
        val context = context ?: return
        val dynamicAlbumConfig = TYAlbumConfig.build(
            if (voiceChatState?.subSceneState?.isUnderPhoneTutorSubScene().atLeastFalse()) {
                TYAlbumSelectTypeEnum.SELECT_IMAGE
            } else {
                TYAlbumSelectTypeEnum.SELECT_ALL
            }
        )
        TYAlbumLauncher.openNoCropGallery(
            context = context,
            config = dynamicAlbumConfig,
            listener = object : OnResultCallbackListener<LocalMedia> {
                // Only the first selected item is uploaded, with its URI built from the real path
                // through TYFileProvider. It then follows the same start, listener and upload
                // sequence as the camera path.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    logD("onResult: size=${result.size}")
                    result.firstOrNull()?.let { localMedia ->
                        val uri = TYFileProvider.getUriForPath(localMedia.realPath)
                        OSSMediaHelper.buildFileBeans(context, listOf(localMedia)).firstOrNull()
                            ?.let { fileBean ->
                                voiceChatUploadListener.onUploadMediaStart(fileBean, uri)
                                fileBean.listener = object : UploadAndParseListener {
                                    override fun uploadFail(errorCode: String?, errorMsg: String?) {
                                        mediaListener.onFinish(false, null)
                                    }

                                    override fun notSupport() {
                                        mediaListener.onFinish(false, null)
                                    }

                                    override fun parseSuccess() {
                                        this@TYVoiceChatFragment.mediaUsController?.getSuccessFiles(
                                            inputScene
                                        )?.let {
                                            mediaListener.onFinish(true, it)
                                        }
                                    }

                                    override fun parseFail(errorCode: String?, errorMsg: String?) {
                                        mediaListener.onFinish(false, null)
                                    }
                                }
                                startUploadMedia(fileBean)
                            }
                    }
                }

                // Closing the album reports nothing to the upload listener.
                override fun onCancel() {
                    /* Ignored */
                }
            }
        )
    }

    /**
     * Overridden as a no-op, so the base class's busy-page handling shows nothing here.
     */
    override fun closeBusyPage() {
        // Ignored
    }

    override fun showBusyPage() {
        // Ignored
    }

    /**
     * Shared by the camera and gallery uploads. On success only the first file counts, and it is
     * reported only when its uri, url and tnUrl are all present; if any is missing the call
     * returns without either callback. Failure always reports onUploadError.
     */
    override val mediaListener: TYMediaUsController.MediaUsListener = object : TYMediaUsController.MediaUsListener {
        // Returning false tells the media controller that its host is not the main chat.
        override fun isHostMainChat(): Boolean {
            return false
        }

        override fun onFinish(hasSuccess: Boolean, result: List<FileBean>?) {
            if (hasSuccess) {
                result?.firstOrNull()?.let { fileBean ->
                    val uri = fileBean.uri ?: return
                    val url = fileBean.url ?: return
                    val tnUrl = fileBean.tnUrl ?: return
                    voiceChatUploadListener.onUploadMediaSuccess(
                        fileBean,
                        uri,
                        url,
                        tnUrl,
                    )
                }
            } else {
                voiceChatUploadListener.onUploadError()
            }
        }
    }

    /**
     * launchWhenStarted holds the block until the lifecycle is at least STARTED. The OSS source is
     * set on the scene before doOnlyUpload, so it is in place when the upload begins.
     */
    private fun startUploadMedia(fileBean: FileBean) {
        this.lifecycleScope.launchWhenStarted {
            mediaUsController?.setOssSource(
                scene = this@TYVoiceChatFragment.inputScene,
                ossSource = "videoStreamChatNew"
            )
            mediaUsController?.doOnlyUpload(scene = inputScene, files = listOf(fileBean))
        }
    }

    /**
     * When the picture view is showing, the warning names one of two labels, chosen by whether all
     * attached media are video. A confirm of this type-2 dialog then opens the document picker;
     * otherwise the picker opens at once.
     */
    fun selectPanelFile(isPictureViewShow: Boolean) {
        if (isPictureViewShow) {
            activity?.let { act ->
                context?.let {
                    val subName =
                        if (mediaUsController?.isAllVideo(inputScene) == true) "视频" else "照片"
                    val warnStr = it.getString(com.aliyun.tongyi.R.string.conversation_file_upload_warn_image,
                        subName,
                        subName)
                    showUploadWarnDialog(act, warnStr, 2)
                }
            }
        } else {
            doSelectPanelFile()
        }
    }

    /**
     * Registered as a property initializer, because activity-result launchers must be registered
     * before the fragment is created. The callback runs only for RESULT_OK, and an empty selection
     * ends it early.
     */
    private val pickFileForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { activityResult: ActivityResult ->
        if (activityResult.resultCode == FragmentActivity.RESULT_OK) {
            val selectFilesResult =
                FileChooserUtils.getSelectedFiles(
                    activityResult.data,
                    100
                )

            if (selectFilesResult.isEmpty()) {
                return@registerForActivityResult
            }

            // Counts files already attached in this scene, with no controller counting as zero. When
            // they plus the new selection exceed the agent's limit, a warning is shown and only the
            // files that still fit are kept; at or above the limit the selection is dropped.
            val currentCount = fileUsController?.getRealFiles(inputScene)?.size ?: 0
            // Example: with a limit of 10, 7 attached and 5 picked, the snackbar shows and only
            // the first 3 are started. With 10 already attached, the selection is dropped.
            val maxCount = TYInputUnderstandingConst.getMaxFileUploadCount(agentId)
            if (currentCount + selectFilesResult.size > maxCount) {
                activity?.let {
                    KAliyunUI.showSnackBar(
                        it,
                        SystemUtils.sApplication.getText(com.aliyun.tongyi.R.string.panel_file_max_upload_count)
                            .toString(),
                        KAliyunUI.ToastType.WARNING
                    )
                }
                if (currentCount >= maxCount) return@registerForActivityResult
            }

            // The media panel is closed before file upload starts, and input is disabled, with the
            // error-tips listener attached.
            if (mediaUsController?.getVisible(inputScene) == true) {
                closeMediaUnderstand()
            }
            tyInputView.setEnabledInputFromUploadFile(
                false,
                "",
                mGetUploadFileErrorTipsListener
            )
            // The OSS source is set on the file controller before start, matching the one used for
            // media uploads.
            fileUsController?.setOssSource(inputScene, "videoStreamChatNew")
            fileUsController?.start(
                scene = inputScene,
                files = selectFilesResult.take(maxCount - currentCount),
                outerAdapter = getFileAdapter(),
                voiceChatUploadListener = voiceChatUploadListener
            )
            // The first picked file is reported even when take() kept fewer; the earlier empty
            // check keeps index 0 valid.
            voiceChatUploadListener.onUploadFileStart(selectFilesResult[0])
        }
    }

    /**
     * Guest users are sent to login, and no picker opens.
     */
    fun doSelectPanelFile() {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            //設置類型
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, FileTypeUtil.getSupportSelectMime())
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // A snackbar is shown when no app can handle the intent, so launch is never called without
        // a handler. requireActivity throws if the fragment is detached.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            pickFileForResult.launch(intent)
        } else {
            activity?.let {
                KAliyunUI.showSnackBar(
                    it,
                    it.getString(com.aliyun.tongyi.R.string.no_document_app_error),
                    KAliyunUI.ToastType.WARNING
                )
            }
        }
    }

    fun bindUploadListener(voiceChatUploadListener: VoiceChatUploadListener) {
        this.voiceChatUploadListener = voiceChatUploadListener
    }

    /**
     * 展示权限缺失文案
     */
    fun showPermissionDenied(requestId: Int) {
        // Nothing is shown while the host activity is finishing. Request id 1 maps to the camera
        // text and 2 to the read text; other ids show nothing.
        if (activity?.isFinishing == true) {
            return
        }
        when (requestId) {
            1 -> {
                val failedTips = getString(com.aliyun.tongyi.R.string.msg_camera_no_permission)
                showAlertDialog(failedTips)
            }

            2 -> {
                val failedTips = getString(com.aliyun.tongyi.R.string.msg_read_no_permission)
                showAlertDialog(failedTips)
            }
        }
    }

    /**
     * 展示权限缺失文案
     *
     */
    fun showAlertDialog(msg: String) {
        // Pressing OK finishes the host activity, not just the dialog.
        val builder = AlertDialog.Builder(context)
        builder.setMessage(msg)
            .setPositiveButton(
                getString(com.aliyun.tongyi.R.string.ok)
            ) { dialogInterface: DialogInterface?, i: Int ->
                activity?.finish()
            }
        builder.show()
    }

    /**
     * The flow is kept, not collected; voiceChatState reads its current value each time a picker
     * opens.
     */
    fun setVoiceChatStateFlow(flow: StateFlow<MainVoiceChatState>) {
        this.voiceChatStateFlow = flow
    }

    override fun getPhaUrl(): String {
        return ""
    }

    fun setInitParam(param: MainVoiceChatInitParam) {
        this.initParam = param
    }

    /**
     * Each message is prefixed with a marker and the current thread's description.
     */
    private fun logD(msg: String) {
        TLogger.debug(TAG, "\uD83D\uDFE2 " + Thread.currentThread() + "  " + msg)
    }
}
