/*
 * Opens the picture selector in three modes that share one look built by selectorStyle. The first
 * captures an image with the camera and hands its file Uri to a callback. The second is an image
 * and video gallery that blocks unsupported videos and also returns a Uri. The third is an
 * image-only gallery whose LocalMedia list goes to a caller's listener. The camera screen can
 * switch to the second mode with the same callback, and each result passes through a small
 * callback class that ignores empty lists and cancellation.
 */
package com.aliyun.tongyi.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.camerax.SimpleCameraX
import com.aliyun.tongyi.camerax.permissions.SimpleXPermissionUtil
import com.aliyun.tongyi.pictureselect.GlideEngine
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.dialog.RemindDialog
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle

object AlbumUtil {

    private const val TAG = "AlbumUtil"

    /**
     * Starts an image capture but replaces the built-in camera with SimpleCameraX inside the
     * intercept listener, passing source through. The file it produces reaches successCallback
     * through AlbumUtilCaptureCallback, which does nothing on an empty result or on cancel.
     */
    fun doSelectCapture(context: Context, source: String, successCallback: (Uri) -> Unit) {
        // The intercept listener gets the fragment and request code from PictureSelector and
        // starts SimpleCameraX with them, so the capture returns on that request and reaches
        // forResult. The bit rate works out to 3 * 1024 * 1024 = 3,145,728.
        PictureSelector.create(context)
            .openCamera(SelectMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .isDirectDispatchResult(true) // 是否直接返回结果
            .setCameraInterceptListener { fragment, cameraMode, requestCode ->
                SimpleCameraX.of()
                    .setCameraMode(0) // 相机模式
                    .setVideoFrameRate(25) // Preview帧率
                    .isAutoRotation(true) // 自动旋转方向,适配横竖屏
                    .isZoomCameraPreview(true) // 是否开启缩放预览
                    .isManualFocusCameraPreview(true) // 是否显示手动调焦
                    .setRecordVideoMinSecond(1) // 录制视频最小时长/秒
                    .setRecordVideoMaxSecond(40) // 录制视频最大时长/秒
                    .setSource(source)
                    .setCameraVideoFormat(".mp4") // 设置相机录制视频格式后缀
                    .setVideoBitRate(3 * 1024 * 1024) // 录制视频比特率，这里设置3mb
                    .isDisplayRecordChangeTime(true) // 是否显示录制视频时间变化
                    .setPermissionDeniedListener { applicationContext, permission, permissionRequestCode ->
                        val remindDialog = RemindDialog.buildDialog(
                            applicationContext,
                            if (TextUtils.equals(
                                    permission,
                                    android.Manifest.permission.RECORD_AUDIO
                                )
                            ) "缺少麦克风权限\n可能会导致录视频无法采集声音" else "缺少相机权限\n可能会导致不能使用摄像头功能"
                        )
                        // The dialog text chosen above depends only on whether the denied
                        // permission is RECORD_AUDIO, and any other permission gets the camera
                        // message.
                        remindDialog.setButtonText("去设置")
                        // The hex literal is beyond Int range, so Kotlin types it as Long, and
                        // toInt() keeps its low 32 bits as the ARGB Int the color setter takes.
                        remindDialog.setButtonTextColor(0xff7d7dff.toInt())
                        remindDialog.setContentTextColor(0xff333333.toInt())
                        // On click, opens the settings page with the request code SimpleCameraX
                        // supplied, then dismisses the dialog. applicationContext is cast to
                        // Activity for that call.
                        remindDialog.setOnDialogClickListener {
                            SimpleXPermissionUtil.goIntentSetting(
                                applicationContext as Activity,
                                permissionRequestCode
                            )
                            remindDialog.dismiss()
                        }
                        remindDialog.show()
                    }
                    .setImageEngine(GlideEngine.createGlideEngine()) // Fresco | Glide | Picasso
                    .setSelectPictureListener { applicationContext, result, call ->
                        call!!.onResult(null)
                        // When the user leaves the camera for the album, the pending camera call
                        // is first completed with null. The mixed gallery then opens with the same
                        // successCallback, so whichever screen yields a file reports to one
                        // callback.
                        doSelectGallery(context, successCallback)
                    }
                    .start(fragment.requireActivity(), fragment, requestCode)
            }.forResult(
                AlbumUtilCaptureCallback(successCallback)
            )
    }

    /**
     * Opens a single-pick gallery of images and videos with no camera tile. The chosen item's real
     * path becomes a Uri in AlbumUtilGalleryCallback and is passed to successCallback.
     */
    fun doSelectGallery(context: Context, successCallback: (Uri) -> Unit) {
        // The filter listener returns true for any video that MediaFileUtils finds not MP4, too
        // large or too long. The limit-tips listener below checks the same three predicates to
        // choose a message.
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofAll()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .isDisplayCamera(false)
            .isWithSelectVideoImage(true)
            .setSelectorUIStyle(selectorStyle(context))
            .setImageEngine(GlideEngine.createGlideEngine()) // Glide | Picasso
            .setSelectFilterListener { result: LocalMedia? ->
                MediaFileUtils.isVideoNotMp4(result)
                        || MediaFileUtils.isVideoTooLarge(result)
                        || MediaFileUtils.isVideoTooLong(result)
            }
            .setSelectLimitTipsListener { _context: Context, _result: LocalMedia?, selectorConfig: SelectorConfig?, _limitType: Int ->
                if (_limitType == 13 && MediaFileUtils.isVideoTooLarge(
                        _result
                    )
                ) {
                    // Checks run in a fixed order: size, then format, then length. A video failing
                    // several of them shows only the first match, so a large non-MP4 file reports
                    // only that it is too large.
                    KAliyunUI.showSnackBar(
                        _context, ContextUtil.getString(R.string.upload_file_too_large_video),
                        KAliyunUI.ToastType.WARNING
                    )
                    // Returning here skips the format and length checks below.
                    return@setSelectLimitTipsListener true
                }
                if (_limitType == 13 && MediaFileUtils.isVideoNotMp4(
                        _result
                    )
                ) {
                    KAliyunUI.showSnackBar(
                        _context, ContextUtil.getString(R.string.upload_file_not_mp4),
                        KAliyunUI.ToastType.WARNING
                    )
                    return@setSelectLimitTipsListener true
                }
                if (_limitType == 13 && MediaFileUtils.isVideoTooLong(
                        _result
                    )
                ) {
                    KAliyunUI.showSnackBar(
                        _context, ContextUtil.getString(R.string.upload_file_too_long),
                        KAliyunUI.ToastType.WARNING
                    )
                    return@setSelectLimitTipsListener true
                }
                // Any other limit type, or a type-13 case that none of the three video checks
                // match, returns false without showing a snackbar.
                false
            } // 配置是否启用单选模式
            .setSelectionMode(1)
            .isPreviewZoomEffect(false)
            .isDirectReturnSingle(true)
            .setDefaultAlbumName(ContextUtil.getString(R.string.ps_camera_roll1))
            .forResult(AlbumUtilGalleryCallback(successCallback))
    }

    /**
     * The public selectImg overloads differ only in what PictureSelector.create receives. Each
     * builds the style and delegates to the private overload, so the picker options live in one
     * place.
     */
    fun selectImg(context: Context, callback: OnResultCallbackListener<LocalMedia>?) {
        val selectorStyle = selectorStyle(context)
        val selector: PictureSelector = PictureSelector.create(context)
        selectImg(selector, selectorStyle, callback)
    }

    fun selectImg(context: AppCompatActivity, callback: OnResultCallbackListener<LocalMedia>?) {
        val selectorStyle = selectorStyle(context)
        val selector: PictureSelector = PictureSelector.create(context)
        selectImg(selector, selectorStyle, callback)
    }

    fun selectImg(
        context: FragmentActivity,
        callback: OnResultCallbackListener<LocalMedia>?
    ) {
        val selectorStyle = selectorStyle(context)
        val selector: PictureSelector = PictureSelector.create(context)
        selectImg(selector, selectorStyle, callback)
    }

    /**
     * The style is resolved against the host activity while the selector is created from the
     * fragment itself. If the fragment is detached and activity is null, nothing opens and the
     * callback is never invoked.
     */
    fun selectImg(context: Fragment, callback: OnResultCallbackListener<LocalMedia>?) {
        context.activity?.let {
            val selectorStyle = selectorStyle(it)
            val selector: PictureSelector = PictureSelector.create(context)
            selectImg(selector, selectorStyle, callback)
        }
    }

    /**
     * Configures an image-only, single-pick gallery in three columns with a camera tile.
     * Permission descriptions go to AlbumUtilSelectImgPermissionListener, and results go to
     * AlbumUtilSelectImgResultCallback, which forwards only non-empty lists to callback.
     */
    private fun selectImg(
        selector: PictureSelector,
        selectorStyle: PictureSelectorStyle,
        callback: OnResultCallbackListener<LocalMedia>?
    ) {
        selector
            .openGallery(SelectMimeType.ofImage())
            .setImageSpanCount(3)
            .isDisplayCamera(true)
            .setImageEngine(GlideEngine.createGlideEngine()) // Glide | Picasso
            // 配置是否启用单选模式
            .setSelectionMode(1)
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(selectorStyle)
            .setDefaultAlbumName(ContextUtil.getString(R.string.ps_camera_roll1))
            // 禁止放大
            .isPreviewZoomEffect(false)
            .setPermissionDescriptionListener(AlbumUtilSelectImgPermissionListener())
            .setPermissionDeniedListener { fragment, permissionArray, requestCode, call ->
                if (permissionArray.contains(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Shows the guide dialog only when READ_EXTERNAL_STORAGE is among the denied
                    // permissions, and returns without acting if the fragment has no activity.
                    PermissionUtil.showPermissionGuideDialog(fragment.activity ?: return@setPermissionDeniedListener)
                }
            }
            .forResult(AlbumUtilSelectImgResultCallback(callback))
    }

    /**
     * Builds a new PictureSelectorStyle on every call from a title bar, a bottom bar and a main
     * list style, with every color resolved through ContextCompat against the given context.
     * Nothing is cached, so each picker launch gets its own instance.
     */
    fun selectorStyle(context: Context): PictureSelectorStyle {
        // The global selector config is read only to decide, further down, whether list items get
        // a checkbox selector.
        val selectorConfig = SelectorProviders.getInstance().getSelectorConfig()
        // 相册主题
        var selectMainStyle: SelectMainStyle
        var selectStyle: PictureSelectorStyle
        selectStyle = PictureSelectorStyle()
        // 头部TitleBar 风格
        val titleBarStyle = TitleBarStyle()
        titleBarStyle.setTitleBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.background_primary
            )
        )
        // The default title uses ps_camera_roll1, the same string the pickers pass to
        // setDefaultAlbumName, so the title and the default album label match.
        titleBarStyle.setTitleDefaultText(R.string.ps_camera_roll1)
        titleBarStyle.setTitleDrawableRightResource(R.drawable.gallery_down_icon)
        titleBarStyle.setTitleTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_primary
            )
        )
        titleBarStyle.setTitleCancelTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_primary
            )
        )
        titleBarStyle.setHideCancelButton(true)
        titleBarStyle.setDisplayTitleBarLine(true)
        titleBarStyle.setPreviewTitleBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.background_primary
            )
        )
        titleBarStyle.setPreviewTitleTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_primary
            )
        )

        // 底部NavBar 风格
        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.setBottomNarBarBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.background_primary
            )
        )
        bottomNavBarStyle.setBottomPreviewSelectTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_primary
            )
        )
        bottomNavBarStyle.setBottomPreviewNormalTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_primary
            )
        )
        // Text sizes are passed to the library as plain numbers, while the bar height below is
        // converted with UiKitUtils.dp2px for this context.
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16)
        bottomNavBarStyle.setCompleteCountTips(false)
        bottomNavBarStyle.setBottomEditorTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_primary
            )
        )
        bottomNavBarStyle.setBottomOriginalTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_primary
            )
        )
        bottomNavBarStyle.setBottomNarBarHeight(
            UiKitUtils.dp2px(
                context,
                90f
            )
        )
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.background_primary
            )
        )

        selectMainStyle = SelectMainStyle()
        // 状态栏背景色
        selectMainStyle.setStatusBarColor(
            ContextCompat.getColor(
                context,
                R.color.ps_color_white
            )
        )
        // 设置相册状态栏字体颜色
        selectMainStyle.setDarkStatusBarBlack(true)
        selectMainStyle.setSelectNormalTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_primary
            )
        )
        selectMainStyle.setSelectNormalTextSize(14)
        selectMainStyle.setSelectTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_white
            )
        )
        // This second setSelectNormalTextColor call runs after the text_primary one, so
        // text_secondary is the value left on the style.
        selectMainStyle.setSelectNormalTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_secondary
            )
        )

        // 完成按钮未选中背景
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.select_normal_but_bg)
        // 完成按钮选中背景
        selectMainStyle.setSelectBackgroundResources(R.drawable.selected_but_bg)
        selectMainStyle.setSelectTextSize(14)
        // 预览页勾选背景样式
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector)
        // 设置图片列表item点击选中效果
        if (!selectorConfig.isDirectReturnSingle) {
            // The check sees whatever the global config holds when selectorStyle runs. The pickers
            // set isDirectReturnSingle(true) only on their own builder chains.
            selectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector)
        }
        // 设置图片列表底部已完成按钮样式
        selectMainStyle.setSelectText(R.string.ps_done_front_num_type_2)
        selectMainStyle.setMainListBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.background_primary
            )
        )
        // The three part styles are attached only after all their setters have run, and the
        // combined style is returned for the caller to pass to setSelectorUIStyle.
        selectStyle.setTitleBarStyle(titleBarStyle)
        selectStyle.setBottomBarStyle(bottomNavBarStyle)
        selectStyle.setSelectMainStyle(selectMainStyle)
        return selectStyle
    }
}
