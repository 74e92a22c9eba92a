/*
 * Handles attachments and call actions for a hybrid chat screen built on a camera-capable base
 * fragment. It opens the system document picker, lets the user pick images or videos from the
 * album or camera, and starts voice, video, mood or translate chats by sending an input extension
 * command. Media selection first counts the files already attached in the current input scene.
 * From that count it derives the album limits and the camera mode, so the controller's maximum is
 * never exceeded. The media and file controllers are read from tyInputView on each access, and the
 * close methods reset their per-scene state and re-enable input.
 */
package com.aliyun.tongyi.chatcard

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.MediaSourceTypeEnum
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.data.CameraSpmInfoCenter
import com.aliyun.tongyi.camerax.data.model.CameraSpmBean
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.player.api.IPlayerService
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    // Assigned during construction
    private val pickFileForResult: ActivityResultLauncher<Intent>

    override fun sendMediaPromptMsg(medias: List<LocalMedia>?) {
        // Only the first media item is forwarded, and a null or empty list launches nothing.
        medias?.firstOrNull()?.let {
            TYMediaMsgPromptActivity.launch(this, it, 17)
        }
    }

    // NONE即非场景页面
    private fun getSupportMimeType() =
        when {
            // The translate scene is checked first, so it wins even on the main chat; the
            // main-chat list applies only when no scene is active.
            inputScene == InputViewNavBarEnum.TRANSLATE.code -> FileTypeUtil.translateSupportSelectMime

            isMainChat && inputScene == InputViewNavBarEnum.NONE.code -> FileTypeUtil.supportSelectMainChatAndInputMime

            else -> FileTypeUtil.supportSelectMime
        }


    open fun selectPanelFile() {
        // Guests are sent to login and the picker is never opened.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply { type = "*/*" }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, getSupportMimeType())
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // resolveActivity returns null when no installed app handles ACTION_OPEN_DOCUMENT, and
        // launching then would throw ActivityNotFoundException, so a warning snackbar is shown
        // instead.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            pickFileForResult.launch(intent)
        } else {
            // 当前设备没有安装文件选择器应用，显示提示消息
            activity?.let {
                val noDocAppError = it.getString(R.string.no_document_app_error)
                KAliyunUI.showSnackBar(it, noDocAppError, KAliyunUI.ToastType.WARNING)
            }
        }
    }

    fun selectPanelVoice(source: String) = doCall()

    /**
     * Video and translate calls start only after checkAudioPermissionWithAction lets the action
     * run.
     */
    private fun selectPanelVideo() = checkAudioPermissionWithAction {
        doCallVideoChat()
    }

    open fun selectPanelTranslate(type: String) = checkAudioPermissionWithAction {
        doCallTranslate(type)
    }

    private fun openMoodChat() = sendInputExt("moodChat", null)

    /**
     * Every call entry point funnels into sendInputExt with an action name; only voice chat can
     * carry extra keys.
     */
    fun doCall(keys: HashMap<String, String>? = null) =
        sendInputExt("voiceChat", keys)

    fun doCallVideoChat() = sendInputExt("videoChat", null)

    /**
     * The translate type string itself is sent as the action name.
     */
    private fun doCallTranslate(type: String) = sendInputExt(type, null)


    protected fun onSelectMedia(type: String, source: String) {
        // Returns quietly when the fragment has no context.
        val localContext = context ?: return
        // Counts files already attached for this scene; this is 0 when there is no controller.
        val currentFileSize = mediaUsController?.getRealFiles(inputScene)?.size ?: 0;

        val albumConfig = buildSelectMediaAlbumConfig(currentFileSize, localContext)
        // Stops before opening anything when no slots remain; in that case the builder has already
        // shown the limit snackbar.
        if (checkSelectMediaAlbumConfigInvalid(albumConfig)) return

        val cameraConfig = buildMediaSelectCameraConfig(currentFileSize, source)
        activity?.run {
            // The full camera and album flow runs only inside ConversationActivity; other hosts
            // get the album only, through a permission request callback.
            if (this is ConversationActivity) {
                if (type == "camera") {
                    openCameraWithCheck(this, cameraConfig, albumConfig)
                    // Tells the player service that other media is playing once the camera is
                    // opened.
                    ARouter.getInstance().navigation(IPlayerService::class.java)
                            .otherMediaPlayed(true)
                } else if (type == "image") {
                    // Records the album as the media source before the gallery opens, so the
                    // selection is attributed to it.
                    CameraSpmInfoCenter.cameraSpmBean = CameraSpmBean().apply {
                        mediaSourceType = MediaSourceTypeEnum.ALBUM
                    }
                    TYAlbumLauncher.openGallery(this, albumConfig, object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            // Selected items go to assembleMsg; cancelling does nothing.
                            assembleMsg(result)
                        }

                        override fun onCancel() {}
                    })
                    ARouter.getInstance().navigation(IPlayerService::class.java)
                            .otherMediaPlayed(true)
                } else {
                    KAliyunUI.showSnackBar(this, "暂不支持该功能", KAliyunUI.ToastType.WARNING)
                }
            } else {
                if (type == "image") {
                    PermissionHelper.requestLocalAlbumPermission(localContext, LocalAlbumPermissionCallback(this, this@TYHybridChatBaseFragment))
                } else {
                    KAliyunUI.showSnackBar(this, "暂不支持该功能", KAliyunUI.ToastType.WARNING)
                }
            }
        }
        // Runs after every attempt that got past the context and limit checks, including
        // unsupported types, so the file panel never stays open beside media.
        closeFileUnderstand()
    }

    /**
     * SELECT_ALL is invalid only when both limits are exhausted; for example, images 0 and videos
     * 1 still pass.
     */
    protected fun checkSelectMediaAlbumConfigInvalid(albumConfig: TYAlbumConfig): Boolean {
        if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE && albumConfig.maxImageSelectCount <= 0) {
            return true
        } else if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO && albumConfig.maxVideoSelectCount <= 0) {
            return true
        } else if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_ALL && albumConfig.maxImageSelectCount <= 0 && albumConfig.maxVideoSelectCount <= 0) {
            return true
        }
        return false
    }

    /**
     * With nothing attached, the camera allows both capture and record. Otherwise it is restricted
     * to record when every attachment is a video, and to capture when not, so new media matches
     * the existing kind.
     */
    private fun buildMediaSelectCameraConfig(currentFileSize: Int, source: String): TYCameraConfig {
        var functionMode = TYCameraFunctionModeEnum.ALL
        if (currentFileSize > 0) {
            functionMode = if (mediaUsController?.isAllVideo(inputScene) == true) {
                TYCameraFunctionModeEnum.RECORD
            } else {
                TYCameraFunctionModeEnum.CAPTURE
            }
        }
        return TYCameraConfig.build(TYCameraSceneEnum.COMMON, functionMode, source = source)
    }

    /**
     * Defaults are 10 images and 1 video when the controller or its config is missing. Example: 3
     * images attached with max 10 gives SELECT_IMAGE with 7 left. Example: 1 video attached with
     * max 1 gives 0 left and a snackbar, which the invalid check then rejects.
     */
    protected fun buildSelectMediaAlbumConfig(currentFileSize: Int, context: Context): TYAlbumConfig {
        var selectType = TYAlbumSelectTypeEnum.SELECT_ALL
        var maxImageSelectCount = mediaUsController?.config?.imageMaxSize ?: 10
        var maxVideoSelectCount = mediaUsController?.config?.videoMaxSize ?: 1
        if (currentFileSize > 0) {
            if (mediaUsController?.isAllVideo(inputScene) == true) {
                selectType = TYAlbumSelectTypeEnum.SELECT_VIDEO
                val remainVideoCount = maxVideoSelectCount - currentFileSize
                if (remainVideoCount <= 0) {
                    KAliyunUI.showSnackBar(context, "最多选择${maxVideoSelectCount}个视频", KAliyunUI.ToastType.WARNING)
                }
                // A zero or negative remainder is stored as is; the caller treats it as invalid.
                maxVideoSelectCount = remainVideoCount
            } else {
                selectType = TYAlbumSelectTypeEnum.SELECT_IMAGE
                val remainImageCount = maxImageSelectCount - currentFileSize
                if (remainImageCount <= 0) {
                    KAliyunUI.showSnackBar(context, "最多选择${maxImageSelectCount}张图片", KAliyunUI.ToastType.WARNING)
                }
                maxImageSelectCount = remainImageCount
            }
        }
        // isSelectOne is true when exactly one slot remains for the chosen kind; for SELECT_ALL,
        // both limits must equal 1.
        val isSelectOne = if (selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE) {
            maxImageSelectCount == 1
        } else if (selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO) {
            maxVideoSelectCount == 1
        } else {
            maxImageSelectCount == 1 && maxVideoSelectCount == 1
        }
        return TYAlbumConfig.build(
            selectType,
            isSelectOne = isSelectOne,
            maxImageSelectCount = maxImageSelectCount,
            maxVideoSelectCount = maxVideoSelectCount
        )
    }

    /**
     * Read from tyInputView on each access and never cached, so it is null whenever the input view
     * has no controller.
     */
    val mediaUsController: TYMediaUsController?
        get() = tyInputView.mediaUsController

    protected val fileUsController: TYFileUsController?
        get() = tyInputView.fileUsController

    // Assigned during construction
    open val mediaListener: TYMediaUsController.MediaUsListener

    /**
     * Hides the upload view, resets the file controller for the current scene and adapter, then
     * re-enables input with an empty tip.
     */
    fun closeFileUnderstand() {
        setUploadFileViewVisibility(View.GONE)
        fileUsController?.reset(inputScene,fileAdapter)
        tyInputView.setEnabledInputFromUploadFile(true, "", mGetUploadFileErrorTipsListener)
    }

    fun closeMediaUnderstand() {
        tyInputView.setUploadMediaViewVisibility(View.GONE)
        // Clears the scene's media cache, then resets the controller state before input is
        // re-enabled.
        mediaUsController?.run {
            clearCache(inputScene, context)
            reset(inputScene)
        }
        tyInputView.setEnabledInputFromUploadImg(true, "")
    }

    private fun showUploadWarnDialog(
        context: FragmentActivity, msg: String, type: String, confirmCallback: () -> Unit
    ) {
        // Builds a two-button text dialog: the left button re-enables input and then runs
        // confirmCallback, while the right button only runs the default dismissal.
        TYGeneralCommonDialog.Instance.create(
            context,
            msg,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            context.getString(R.string.conversation_file_upload_warn),
            "",
            context.getString(R.string.action_cancel),
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonLClick(di: DialogInterface?) {
                    super.buttonLClick(di)
                    tyInputView.setEnabledInput(true)
                    confirmCallback()
                }

                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                }
            }).apply {
            setTitleAlign(Gravity.CENTER)
            setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
            setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
            // showNow commits at once, so the dialog is attached under its tag when this method
            // returns.
            showNow(context.supportFragmentManager, "uploadFile_dialog")
        }
    }
}
