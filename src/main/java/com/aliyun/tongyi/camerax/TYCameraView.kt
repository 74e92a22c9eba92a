/*
 * A RelativeLayout that shows a CameraX preview and handles photo and video capture, flash, album
 * picking, guide popups and recommended cases, all through one shared TYCameraInnerConfig held in
 * mCameraConfig. A host calls setCameraConfig before the other entry points, then initTYCameraView
 * and checkPermission; once the camera permission is granted, buildUseCameraCases waits for the
 * ProcessCameraProvider and binds use cases through TYCameraViewHelper. Capture events come from
 * the capture layout's CaptureListener, which writes photos or recordings to a file or to
 * MediaStore and hands finished recordings to handleCameraResult. After a result, an album pick or
 * a cancel, resetState or recoveryState deletes the output file and restores the controls. Each
 * method and callback first asks InstrumentAPI whether surgeonFlag supports its key; if it does,
 * the call is forwarded to surgeonFlag and the method's own body is skipped.
 */
package com.aliyun.tongyi.camerax

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.camera.core.ImageCapture
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.VideoRecordEvent
import androidx.core.view.children
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.camerax.constants.MediaSourceTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraCaptureBindEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFlashModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.constants.TYCameraStateEnum
import com.aliyun.tongyi.camerax.listener.CameraXOrientationEventListener
import com.aliyun.tongyi.camerax.listener.CaptureListener
import com.aliyun.tongyi.camerax.listener.ITYCameraPreviewLineAction
import com.aliyun.tongyi.camerax.permissions.PermissionChecker
import com.aliyun.tongyi.camerax.permissions.PermissionResultCallback
import com.aliyun.tongyi.camerax.permissions.SimpleXPermissionUtil
import com.aliyun.tongyi.camerax.utils.FileUtils
import com.aliyun.tongyi.camerax.utils.SimpleXSpUtils
import com.aliyun.tongyi.camerax.widget.recommend.CameraGuidePopupWindow
import com.aliyun.tongyi.camerax.widget.recommend.TYCameraRecommendCaseHelper
import com.aliyun.tongyi.databinding.LayoutTyCameraViewBinding
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cutOrRealPath
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.util.ThreadUtil
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * 自定义相机视图
 */
class TYCameraView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), CameraXOrientationEventListener.OnOrientationChangedListener {
    /**
     * Inflated with attachToParent true, so the layout's children are added directly under this
     * view when it is constructed.
     */
    private val binding: LayoutTyCameraViewBinding =
        LayoutTyCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the camera provider, use cases, state, flash mode, orientation, output file, recording
     * and listeners. It stays null until setCameraConfig runs. Every access uses safe calls, so
     * before then most methods do nothing, and buildUseCameraCases returns without registering its
     * listener.
     */
    private var mCameraConfig: TYCameraInnerConfig? = null

    /**
     * Returns the current config, or the value from surgeonFlag's dispatch when key 38 is
     * supported.
     */
    fun getCameraConfig(): TYCameraInnerConfig? {
        if (InstrumentAPI.support(surgeonFlag, "38")) {
            return surgeonFlag!!.`surgeon$dispatch`("38", arrayOf(this)) as TYCameraInnerConfig?
        }
        return mCameraConfig
    }

    fun checkPermission() {
        if (InstrumentAPI.support(surgeonFlag, "39")) {
            surgeonFlag!!.`surgeon$dispatch`("39", arrayOf(this))
            return
        }
        // If CAMERA is already granted, the camera is bound at once; otherwise an optional
        // explanation is shown and the permission is requested, and binding happens only on grant.
        val neededPermissions = arrayOf(Manifest.permission.CAMERA)
        if (PermissionChecker.hasPermissions(context, neededPermissions)) {
            buildUseCameraCases()
        } else {
            // The preference stored under the permission name is written only by onDenied below.
            // The description listener is therefore called until a denial has happened while a
            // denied listener was registered.
            if (!SimpleXSpUtils.getBoolean(
                    context, Manifest.permission.CAMERA, false
                )
            ) {
                TYCameraSingletonConfig.INSTANCE.getPermissionDescriptionListener()?.onPermissionDescription(
                    context, this, Manifest.permission.CAMERA
                )
            }
            // Without a hosting Activity the request is never made and the method just returns.
            PermissionChecker.getInstance().requestPermissions(
                getActivity() ?: return,
                arrayOf(Manifest.permission.CAMERA),
                object : PermissionResultCallback {
                    override fun onGranted() {
                        // Inside the callback objects, this is the callback rather than the view,
                        // so the dispatch receives the callback instance.
                        if (InstrumentAPI.support(surgeonFlag, "1")) {
                            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this))
                            return
                        }
                        // Binds first, then tells the description listener to dismiss with true
                        // for a granted result.
                        buildUseCameraCases()
                        TYCameraSingletonConfig.INSTANCE.getPermissionDescriptionListener()
                            ?.onDismiss(this@TYCameraView, true)
                    }

                    override fun onDenied() {
                        if (InstrumentAPI.support(surgeonFlag, "2")) {
                            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
                            return
                        }
                        // When a denied listener is registered, the flag is saved so the
                        // explanation is skipped on later calls, the listener gets request code
                        // 1102, and the description is dismissed with false. Only when no such
                        // listener exists is the user sent to the app settings screen with the
                        // same code.
                        val deniedListener = TYCameraSingletonConfig.INSTANCE.getPermissionDeniedListener()
                        if (deniedListener != null) {
                            SimpleXSpUtils.putBoolean(context, Manifest.permission.CAMERA, true)
                            deniedListener.onDenied(
                                context, Manifest.permission.CAMERA, 1102
                            )
                            TYCameraSingletonConfig.INSTANCE.getPermissionDescriptionListener()
                                ?.onDismiss(this@TYCameraView, false)
                            return
                        }
                        val activity = getActivity() ?: return
                        SimpleXPermissionUtil.goIntentSetting(activity, 1102)
                    }
                })
        }
    }

    /**
     * 构建相机配置
     */
    fun buildUseCameraCases() {
        // Gets the ProcessCameraProvider asynchronously. The listener runs on the config's
        // executor, stores the provider in the config and binds the use cases that
        // TYCameraViewHelper chooses for the current config. onConfigurationChanged also calls
        // this to rebind.
        if (InstrumentAPI.support(surgeonFlag, "44")) {
            surgeonFlag!!.`surgeon$dispatch`("44", arrayOf(this))
            return
        }
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // The elvis return on the executor argument is evaluated before addListener is called, so
        // with no config or no executor no listener is registered at all.
        cameraProviderFuture.addListener({
            if (InstrumentAPI.support(surgeonFlag, "28")) {
                surgeonFlag!!.`surgeon$dispatch`("28", arrayOf(this, cameraProviderFuture))
                return@addListener
            }
            // A failure while getting the provider or binding is only logged, and the preview
            // stays unbound.
            try {
                mCameraConfig?.let {
                    it.cameraProvider = cameraProviderFuture.get()
                    easyBindCamera(TYCameraViewHelper.getCaptureBindEnum(mCameraConfig))
                }
            } catch (e: Exception) {
                TLogger.debug(TAG, "buildUseCameraCases: " + Log.getStackTraceString(e))
            }
        }, mCameraConfig?.executor ?: return)
    }

    /**
     * 绑定相机
     *
     * @param bindEnum 绑定类型
     */
    private fun easyBindCamera(bindEnum: TYCameraCaptureBindEnum) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, bindEnum))
            return
        }
        // Binds the given use-case type to the preview and focus views through TYCameraViewHelper
        // and logs the result. setFlashMode then reapplies the stored flash mode, so the new
        // binding matches it.
        TLogger.debug(TAG, "easyBindCamera: $bindEnum")
        TLogger.debug(
            TAG, "easyBindCamera: " + TYCameraViewHelper.bindCameraWithUseCases(
                context, mCameraConfig, binding.cameraPreviewView, binding.focusView, bindEnum
            )
        )
        setFlashMode()
    }

    fun setCameraConfig(bundle: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "37")) {
            surgeonFlag!!.`surgeon$dispatch`("37", arrayOf(this, bundle))
            return
        }
        // Builds a new config from the bundle and replaces any earlier one. Everything the view
        // does later reads this object.
        mCameraConfig = TYCameraViewHelper.createConfig(context, bundle)
    }

    fun initTYCameraView() {
        if (InstrumentAPI.support(surgeonFlag, "40")) {
            surgeonFlag!!.`surgeon$dispatch`("40", arrayOf(this))
            return
        }
        // Order matters. initState sets the working state that initView reads in updatePreviewView
        // and setFlashMode. Listeners are attached last, after the capture layout has received its
        // config.
        initState()
        initView()
        initListener()
    }

    private fun initState() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
        // ALL and CAPTURE start in photo mode and RECORD starts in video mode. A null config or
        // any other mode leaves the state unchanged.
        when (mCameraConfig?.functionMode) {
            TYCameraFunctionModeEnum.ALL, TYCameraFunctionModeEnum.CAPTURE -> {
                updateCameraState(TYCameraStateEnum.CAPTURE_WORK)
            }

            TYCameraFunctionModeEnum.RECORD -> {
                updateCameraState(TYCameraStateEnum.RECORD_WORK)
            }

            else -> {

            }
        }
    }

    private fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        // setFlashMode and onDoOrientationChanged push the stored flash mode and orientation onto
        // the use cases and icons. The page exposure report is sent last, after the view is set
        // up.
        updatePreviewView()
        updatePreviewLine()
        initCaptureLayout()
        initPopupWindow()
        setFlashMode()
        onDoOrientationChanged()
        initCameraGuideView()
        cameraPageExposureSpm()
    }

    private fun initListener() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }

        binding.apply {
            // A close click is only forwarded to the config's click listener.
            closeIv.setOnClickListener {
                if (InstrumentAPI.support(surgeonFlag, "29")) {
                    surgeonFlag!!.`surgeon$dispatch`("29", arrayOf(this@TYCameraView, it))
                    return@setOnClickListener
                }
                mCameraConfig?.clickListener?.onClick()
            }
            flashIv.setOnClickListener {
                if (InstrumentAPI.support(surgeonFlag, "30")) {
                    surgeonFlag!!.`surgeon$dispatch`("30", arrayOf(this@TYCameraView, it))
                    return@setOnClickListener
                }
                toggleFlashMode()
            }
            // The capture layout raises album, switch-camera and capture events. All capture
            // events arrive through the listener built by buildCaptureListener.
            captureLayout.apply {
                this.setAlbumClickListener {
                    if (InstrumentAPI.support(surgeonFlag, "31")) {
                        surgeonFlag!!.`surgeon$dispatch`("31", arrayOf(this@TYCameraView))
                        return@setAlbumClickListener
                    }
                    setAlbumMediaSelectCallback()
                }
                this.setSwitchCameraClickListener {
                    if (InstrumentAPI.support(surgeonFlag, "32")) {
                        surgeonFlag!!.`surgeon$dispatch`("32", arrayOf(this@TYCameraView))
                        return@setSwitchCameraClickListener
                    }
                    switchCamera()
                }
                this.setCaptureListener(buildCaptureListener())
            }
        }
    }

    private fun initCaptureLayout() {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf(this))
            return
        }
        // Hands the config to the capture layout and enables capture. The album refresh is posted,
        // so it runs on a later pass of the view's message queue rather than during setup.
        binding.captureLayout.apply {
            setConfig(mCameraConfig)
            isEnabled = true
            setButtonCaptureEnabled(true)
            post {
                if (InstrumentAPI.support(surgeonFlag, "35")) {
                    surgeonFlag!!.`surgeon$dispatch`("35", arrayOf(this@TYCameraView))
                    return@post
                }
                onRefreshAlbum()
            }
        }
    }

    private fun initPopupWindow() {
        if (InstrumentAPI.support(surgeonFlag, "19")) {
            surgeonFlag!!.`surgeon$dispatch`("19", arrayOf(this))
            return
        }
        // The guide popup is shown only in a guide scene while the stored flag says it has not
        // been dismissed. In every other case the recommended cases are set up immediately.
        if (!TYCameraSceneEnum.isCameraGuideScene(mCameraConfig?.sceneEnum) || !CameraSpSettings.isCameraGuidePopupShown()) {
            initRecommendCaseView()
            return
        }
        // Posted so the capture button is laid out and can serve as the popup anchor. The
        // recommended cases wait until the popup closes.
        binding.captureLayout.post {
            if (InstrumentAPI.support(surgeonFlag, "36")) {
                surgeonFlag!!.`surgeon$dispatch`("36", arrayOf(this@TYCameraView))
                return@post
            }
            CameraGuidePopupWindow(binding.captureLayout.context).apply {
                initContentView()
                showPopupWindow(
                    binding.captureLayout.captureButtonView,
                    "key_camera_guide_popup_show",
                    object : TYBasePopupWindow.OnPopupWindowListener {
                        override fun onClose() {
                            if (InstrumentAPI.support(surgeonFlag, "1")) {
                                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this))
                                return
                            }
                            // Disabling the guide before building the recommended cases keeps a
                            // later initPopupWindow call from showing the popup again.
                            CameraSpSettings.disableCameraGuidePopup()
                            initRecommendCaseView()
                        }
                    })
            }
        }
    }

    internal fun initRecommendCaseView() {
        if (InstrumentAPI.support(surgeonFlag, "20")) {
            surgeonFlag!!.`surgeon$dispatch`("20", arrayOf(this))
            return
        }
        // The recommended-case strip is shown only in a recommend-case scene with a non-empty list
        // from TYCameraRecommendCaseHelper. Otherwise it is set to GONE, so it takes no space.
        if (!TYCameraSceneEnum.isRecommendCaseScene(mCameraConfig?.sceneEnum)) {
            binding.recommendCase.visibility = GONE
            return
        }
        val dataList = TYCameraRecommendCaseHelper.getRecommendCaseList(context)
        if (dataList.isNullOrEmpty()) {
            binding.recommendCase.visibility = GONE
        } else {
            binding.recommendCase.initView(dataList, mCameraConfig)
            binding.recommendCase.visibility = VISIBLE
        }
    }

    private fun handlePhotoFoodGuideView() {
        if (InstrumentAPI.support(surgeonFlag, "22")) {
            surgeonFlag!!.`surgeon$dispatch`("22", arrayOf(this))
            return
        }
        // Runs only while the stored food-guide flag is set. It marks the guide dismissed, hides
        // the preview-line container and the album and switch buttons, and disables the capture
        // button.
        if (!CameraSpSettings.isGuideShown("key_photo_food_guide_lottie_show")) {
            return
        }
        CameraSpSettings.setGuideDismissed("key_photo_food_guide_lottie_show")
        binding.llPreviewLineContainer.visibility = GONE
        binding.captureLayout.apply {
            handleAlbumButtonVisible(false)
            handleSwitchCameraVisible(false)
            setButtonCaptureEnabled(false)
        }
    }

    private fun initCameraGuideView() {
        if (InstrumentAPI.support(surgeonFlag, "21")) {
            surgeonFlag!!.`surgeon$dispatch`("21", arrayOf(this))
            return
        }
        // Only the FOOD scene has a guide step; other scenes skip it.
        when (mCameraConfig?.sceneEnum) {
            TYCameraSceneEnum.FOOD -> {
                handlePhotoFoodGuideView()
            }

            else -> {

            }
        }
    }

    private fun updatePreviewLine() {
        if (InstrumentAPI.support(surgeonFlag, "23")) {
            surgeonFlag!!.`surgeon$dispatch`("23", arrayOf(this))
            return
        }
        when (mCameraConfig?.sceneEnum) {
            else -> {

            }
        }
    }

    private fun cameraPageExposureSpm() {
        if (InstrumentAPI.support(surgeonFlag, "26")) {
            surgeonFlag!!.`surgeon$dispatch`("26", arrayOf(this))
            return
        }
        // c2 carries the config's spmCode. The map is cast to the nullable-typed map the reporter
        // takes.
        val args = mutableMapOf<String, String>()
        args["c2"] = mCameraConfig?.spmCode ?: ""
        UTTrackerHelper.viewExposureManualReporter(
            "camera_tab", "camera_page_show", "camera_tab_camera_page_show", args as MutableMap<String?, String?>?
        )
    }

    fun resetFlashMode() {
        if (InstrumentAPI.support(surgeonFlag, "46")) {
            surgeonFlag!!.`surgeon$dispatch`("46", arrayOf(this))
            return
        }
        // Forces the flash mode to OFF and reapplies it, which also turns off a lit torch in video
        // mode. recordEnd calls this after each recording.
        mCameraConfig?.flashMode = TYCameraFlashModeEnum.OFF
        setFlashMode()
    }

    private fun toggleFlashMode() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
        // AUTO and ON both become OFF, and OFF or an unset mode becomes ON, so a click never
        // selects AUTO. Example: AUTO goes to OFF, the next click goes to ON, and the one after
        // that goes back to OFF.
        if (mCameraConfig?.flashMode == TYCameraFlashModeEnum.AUTO || mCameraConfig?.flashMode == TYCameraFlashModeEnum.ON) {
            mCameraConfig?.flashMode = TYCameraFlashModeEnum.OFF
        } else {
            mCameraConfig?.flashMode = TYCameraFlashModeEnum.ON
        }
        setFlashMode()
        UTTrackerHelper.viewClickReporterSpm("5176.camera_tab.lignt.0", "camera_tab", "light_click", null)
    }

    private fun setFlashMode() {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this))
            return
        }
        // Chooses photo or video handling by the working state. For any other state, such as DONE,
        // a RECORD function mode picks video and every other mode picks photo.
        if (mCameraConfig?.state == TYCameraStateEnum.CAPTURE_WORK) {
            setImageFlashMode()
        } else if (mCameraConfig?.state == TYCameraStateEnum.RECORD_WORK) {
            setVideoFlashMode()
        } else {
            if (mCameraConfig?.functionMode == TYCameraFunctionModeEnum.RECORD) {
                setVideoFlashMode()
            } else {
                setImageFlashMode()
            }
        }
    }

    fun updateCameraState(cameraState: TYCameraStateEnum) {
        if (InstrumentAPI.support(surgeonFlag, "49")) {
            surgeonFlag!!.`surgeon$dispatch`("49", arrayOf(this, cameraState))
            return
        }
        // Only writes the state into the config. A caller that wants the change to reach the
        // camera must also run setFlashMode or updatePreviewView.
        mCameraConfig?.state = cameraState
    }

    /**
     * 设置拍照闪光灯模式
     */
    private fun setImageFlashMode() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this))
            return
        }
        // When camera info is not yet known, a flash unit is assumed. A camera reported without a
        // flash unit forces the mode to OFF before it is applied.
        val hasFlash = mCameraConfig?.cameraInfo?.hasFlashUnit() ?: true
        if (!hasFlash) {
            mCameraConfig?.flashMode = TYCameraFlashModeEnum.OFF
        }
        // Photo flash works through ImageCapture's flash mode, so a torch left on from video mode
        // is switched off first.
        if (mCameraConfig?.cameraControl != null && mCameraConfig?.cameraInfo != null && mCameraConfig?.cameraInfo?.torchState?.value == TorchState.ON) {
            mCameraConfig?.cameraControl?.enableTorch(false)
        }
        when (mCameraConfig?.flashMode) {
            TYCameraFlashModeEnum.AUTO -> {
                // AUTO shows the off icon while ImageCapture uses automatic flash.
                binding.flashIv.setImageResource(R.drawable.ps_ic_flash_off)
                mCameraConfig?.imageCapture?.flashMode = ImageCapture.FLASH_MODE_AUTO
            }

            TYCameraFlashModeEnum.ON -> {
                binding.flashIv.setImageResource(R.drawable.ps_ic_flash_on)
                mCameraConfig?.imageCapture?.flashMode = ImageCapture.FLASH_MODE_ON
            }

            TYCameraFlashModeEnum.OFF -> {
                binding.flashIv.setImageResource(R.drawable.ps_ic_flash_off)
                mCameraConfig?.imageCapture?.flashMode = ImageCapture.FLASH_MODE_OFF
            }

            else -> {

            }
        }
    }

    private fun setVideoFlashMode() {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf(this))
            return
        }
        // In video mode the flash setting drives the torch through cameraControl; ImageCapture's
        // flash mode is left untouched.
        val hasFlash = mCameraConfig?.cameraInfo?.hasFlashUnit() ?: true
        if (!hasFlash) {
            mCameraConfig?.flashMode = TYCameraFlashModeEnum.OFF
        }
        when (mCameraConfig?.flashMode) {
            TYCameraFlashModeEnum.AUTO -> {
                binding.flashIv.setImageResource(R.drawable.ps_ic_flash_off)
            }

            TYCameraFlashModeEnum.ON -> {
                binding.flashIv.setImageResource(R.drawable.ps_ic_flash_on)
                if (mCameraConfig?.cameraControl != null) {
                    // The condition reduces to "torch state known and not OFF". In that case the
                    // torch is already lit and nothing is done. The torch is enabled when its
                    // state is OFF or not yet known.
                    if ((mCameraConfig?.cameraInfo?.torchState?.value == null || mCameraConfig?.cameraInfo?.torchState?.value!! != TorchState.OFF) && mCameraConfig?.cameraInfo?.torchState?.value != null) {
                        return
                    }
                    mCameraConfig?.cameraControl?.enableTorch(true)
                }
            }

            TYCameraFlashModeEnum.OFF -> {
                binding.flashIv.setImageResource(R.drawable.ps_ic_flash_off)
                // The condition reduces to "torch state equals ON", so only a lit torch is
                // switched off.
                if (mCameraConfig?.cameraControl != null && mCameraConfig?.cameraInfo?.torchState?.value != null && (mCameraConfig?.cameraInfo?.torchState?.value == null || mCameraConfig?.cameraInfo?.torchState?.value!! == TorchState.ON)) {
                    mCameraConfig?.cameraControl?.enableTorch(false)
                }
            }

            else -> {

            }
        }
    }

    private fun updatePreviewView() {
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            surgeonFlag!!.`surgeon$dispatch`("17", arrayOf(this))
            return
        }
        // The rotation falls back to 0 when no orientation is stored.
        mCameraConfig?.imageCapture?.targetRotation = mCameraConfig?.orientation ?: 0
        // Binds IMAGE or VIDEO for the working state unless that use case is already bound, in
        // which case the return leaves the whole method. A null use case or any other state binds
        // nothing.
        when (mCameraConfig?.state) {
            TYCameraStateEnum.CAPTURE_WORK -> {
                mCameraConfig?.imageCapture?.also {
                    // While the config's cameraProvider is still null, isBound yields null rather
                    // than true, so the use case counts as unbound and easyBindCamera is called.
                    if (mCameraConfig?.cameraProvider?.isBound(it) == true) {
                        return
                    }
                    easyBindCamera(TYCameraCaptureBindEnum.IMAGE)
                }
            }

            TYCameraStateEnum.RECORD_WORK -> {
                mCameraConfig?.videoCapture?.also {
                    if (mCameraConfig?.cameraProvider?.isBound(it) == true) {
                        return
                    }
                    easyBindCamera(TYCameraCaptureBindEnum.VIDEO)
                }
            }

            else -> {

            }
        }
    }

    private fun switchCamera() {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`("16", arrayOf(this))
            return
        }
        val args = mutableMapOf<String, String>()
        args["c2"] = mCameraConfig?.spmCode ?: ""
        UTTrackerHelper.viewClickReporter("camera_tab", "change", "change_click", args as MutableMap<String?, String?>)
        // The click is reported first. lensFacing 0 becomes 1 and any other value becomes 0, and
        // the camera is rebound with the bind type TYCameraViewHelper picks for the updated
        // config.
        mCameraConfig?.lensFacing = if (mCameraConfig?.lensFacing == 0) 1 else 0
        easyBindCamera(TYCameraViewHelper.getCaptureBindEnum(mCameraConfig))
    }

    private fun handleAlbumSelectResult(result: MutableList<LocalMedia>) {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf(this, result))
            return
        }
        // An empty selection is ignored and the state stays as it was.
        if (result.isEmpty()) {
            return
        }
        // Only a single pick is written into the activity intent as the output URI. Larger
        // selections reach the listener alone.
        if (result.size == 1) {
            trySetSingleUri(result)
        }
        // Marks the session DONE with ALBUM as source before notifying the listener, and schedules
        // resetState one second later on the main thread. The capture button is disabled around
        // the listener call and re-enabled right after scheduling, not when the reset runs.
        updateCameraState(TYCameraStateEnum.DONE)
        mCameraConfig?.mediaSourceType = MediaSourceTypeEnum.ALBUM
        binding.captureLayout.setButtonCaptureEnabled(false)
        mCameraConfig?.cameraListener?.onAlbumMediaSelect(result)
        ThreadUtil.postInMainThread({
            if (InstrumentAPI.support(surgeonFlag, "34")) {
                surgeonFlag!!.`surgeon$dispatch`("34", arrayOf(this@TYCameraView))
                return@postInMainThread
            }
            resetState()
        }, 1000)
        binding.captureLayout.setButtonCaptureEnabled(true)
    }

    private fun startCheckOrientation() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        // Resumes the orientation listener stored in the config. onCancelMedia calls this when the
        // user retakes.
        mCameraConfig?.orientationEventListener?.startListening()
    }

    private fun setAlbumMediaSelectCallback() {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf(this))
            return
        }
        // Notifies the camera listener first, then hands picking to the global select-picture
        // listener. When none is registered nothing opens, but the album click is still reported.
        mCameraConfig?.cameraListener?.onPictureSelectClick()
        TYCameraSingletonConfig.INSTANCE.getSelectPictureListener()?.doSelect(
            getActivity(), mCameraConfig?.spmCode, object : OnResultCallbackListener<LocalMedia> {
                private fun resetStateOnMainThread(view: TYCameraView) {
                    if (InstrumentAPI.support(surgeonFlag, "1")) {
                        surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(view))
                        return
                    }
                    view.resetState()
                }

                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    if (InstrumentAPI.support(surgeonFlag, "2")) {
                        surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, result))
                        return
                    }
                    if (result == null) {
                        return
                    }
                    // Null entries are dropped before the list is passed on, so
                    // handleAlbumSelectResult sees only non-null media. An all-null result becomes
                    // empty and is ignored there.
                    val filterResult = mutableListOf<LocalMedia>()
                    result.forEach {
                        if (it != null) {
                            filterResult.add(it)
                        }
                    }
                    handleAlbumSelectResult(filterResult)
                }

                override fun onCancel() {
                    if (InstrumentAPI.support(surgeonFlag, "3")) {
                        surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this))
                        return
                    }
                    // A cancel resets the view on the main thread, which deletes any output file
                    // and restores the controls.
                    ThreadUtil.postInMainThread {
                        resetStateOnMainThread(this@TYCameraView)
                    }
                }
            })
        UTTrackerHelper.viewClickReporterSpm("5176.camera_tab.album.0", "camera_tab", "album_click", null)
    }

    fun onCancelMedia() {
        if (InstrumentAPI.support(surgeonFlag, "42")) {
            surgeonFlag!!.`surgeon$dispatch`("42", arrayOf(this))
            return
        }
        // Retake flow: clears the output and controls, restarts orientation tracking, and reports
        // the re-shot click.
        resetState()
        startCheckOrientation()
        UTTrackerHelper.viewClickReporter("camera_ques_select", "re_shot", "re_shot_click", null)
    }

    private fun trySetSingleUri(result: MutableList<LocalMedia>) {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf(this, result))
            return
        }
        try {
            // Uses cutOrRealPath of the first item. Any exception while parsing or storing the URI
            // is only logged.
            val outputUri = Uri.parse(result.firstOrNull()?.cutOrRealPath ?: "")
            (context as? Activity)?.intent?.let {
                SimpleCameraX.putOutputUri(
                    it, outputUri
                )
            }
        } catch (e: Exception) {
            TLogger.debug(TAG, "trySetFirstUri: " + Log.getStackTraceString(e))
        }
    }

    private fun getActivity(): Activity? {
        if (InstrumentAPI.support(surgeonFlag, "24")) {
            return surgeonFlag!!.`surgeon$dispatch`("24", arrayOf(this)) as Activity?
        }
        // The view's own context is cast directly, so a context that is not an Activity yields
        // null and callers skip their Activity-dependent work.
        return context as? Activity
    }

    /**
     * 构建拍摄监听
     */
    private fun buildCaptureListener(): CaptureListener {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this)) as CaptureListener
        }
        // Each callback maps a capture-layout event onto CameraX calls and view updates. All of
        // them share mCameraConfig for the use cases, output file, recording and recorded
        // duration.
        val captureListener = object : CaptureListener {
            override fun bindCapture(type: TYCameraCaptureBindEnum) {
                if (InstrumentAPI.support(surgeonFlag, "4")) {
                    surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, type))
                    return
                }
                // Lets the capture layout switch between photo and video binding.
                easyBindCamera(type)
            }

            @SuppressLint("RestrictedApi", "MissingPermission")
            override fun recordStart() {
                if (InstrumentAPI.support(surgeonFlag, "5")) {
                    surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this))
                    return
                }
                // Reapplies flash so a torch requested in video mode lights up, then switches the
                // UI to recording: the timer starts at zero and the close button is hidden.
                setFlashMode()
                binding.tvRecordTime.text = TYCameraViewHelper.formatRecordTime(0)
                binding.tvRecordTime.visibility = VISIBLE
                mCameraConfig?.mediaSourceType = MediaSourceTypeEnum.CAMERA
                binding.closeIv.visibility = GONE
                binding.captureLayout.onRecordStart()
                mCameraConfig?.mediaType = 4
                // The display name carries a millisecond timestamp formatted in the default
                // locale.
                val fileName = "Tongyi-recording-" + SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()
                ).format(System.currentTimeMillis()) + ".mp4"
                val contentValues = ContentValues().apply {
                    put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                }
                // With saveToGallery the clip goes straight into MediaStore videos. Otherwise it
                // goes into a file from FileUtils, and if that file cannot be created the method
                // returns without starting a recording.
                val pendingRecording = if (mCameraConfig?.saveToGallery == true) {
                    val mediaStoreOutput = MediaStoreOutputOptions.Builder(
                        context.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    ).setContentValues(contentValues).build()
                    mCameraConfig?.videoCapture?.output?.prepareRecording(
                        context, mediaStoreOutput
                    )
                } else {
                    val folder = mCameraConfig?.folderName
                    val name = mCameraConfig?.bizName
                    val suffix = mCameraConfig?.extraName
                    val outputFile = FileUtils.createCameraFile(
                        context, 2, folder, name, suffix
                    )
                        ?: return
                    // The file is kept in the config so resetState and recoveryState can delete it
                    // later.
                    mCameraConfig?.outputFile = outputFile
                    mCameraConfig?.outputFile?.let {
                        val outputFileOptions = FileOutputOptions.Builder(it).build()
                        mCameraConfig?.videoCapture?.output?.prepareRecording(
                            context, outputFileOptions
                        )
                    }
                }

                // Audio is recorded too. A missing executor or a null pending recording means
                // nothing starts, and the earlier recording reference is kept.
                val recording = pendingRecording?.withAudioEnabled()?.start(
                    mCameraConfig?.executor ?: return
                ) { videoRecordEvent ->
                    if (videoRecordEvent is VideoRecordEvent.Start) {
                        TLogger.debug(TAG, "VideoRecordEvent.Start")
                        // A Start event only begins the capture layout's countdown.
                        binding.captureLayout.onRecordCountDownStart()
                    } else if (videoRecordEvent is VideoRecordEvent.Finalize) {
                        TLogger.debug(TAG, "VideoRecordEvent.Finalize")
                        // Finalize follows the stop() in recordEnd or recordShort. Both store
                        // recordDuration before stopping, so the check below sees the final
                        // length.
                        if (videoRecordEvent.hasError()) {
                            mCameraConfig?.cameraListener?.onError(
                                videoRecordEvent.error,
                                videoRecordEvent.cause?.message,
                                videoRecordEvent.cause
                            )
                            // On error the listener receives the error code and cause, and the
                            // recording is closed.
                            mCameraConfig?.recording?.close()
                        } else {
                            // A minimum of zero or less falls back to 2000 ms. Example: with
                            // recordVideoMinMills 0 and recordDuration 1500, minTime is 2000, so
                            // the clip is not delivered; with a duration of 3000,
                            // handleCameraResult receives the output URI.
                            val minRecordDuration = mCameraConfig?.recordVideoMinMills ?: 0
                            val recordDuration = mCameraConfig?.recordDuration ?: 0L
                            val minTime = if (minRecordDuration <= 0) 2000 else minRecordDuration
                            if (recordDuration >= minTime) {
                                handleCameraResult(videoRecordEvent.outputResults.outputUri)
                            }
                        }
                    }
                }

                // Stored so recordEnd, recordShort and the reset methods can stop it.
                if (recording != null) {
                    mCameraConfig?.recording = recording
                }
            }

            override fun changeTime(duration: Long) {
                if (InstrumentAPI.support(surgeonFlag, "7")) {
                    surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this, duration))
                    return
                }
                TLogger.debug(TAG, "changeTime: $duration")
                // Updates the timer label with the duration as formatted by TYCameraViewHelper.
                binding.tvRecordTime.text = TYCameraViewHelper.formatRecordTime(duration)
            }

            @SuppressLint("RestrictedApi")
            override fun recordEnd(duration: Long) {
                if (InstrumentAPI.support(surgeonFlag, "6")) {
                    surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, duration))
                    return
                }
                // Restores the close button, hides the timer and switches the flash off before
                // stopping. The duration is saved before stop() because the Finalize event
                // compares it with the minimum.
                binding.tvRecordTime.visibility = GONE
                binding.closeIv.visibility = VISIBLE
                resetFlashMode()
                binding.captureLayout.onRecordEnd()
                mCameraConfig?.recordDuration = duration
                try {
                    // A stop failure is only logged.
                    mCameraConfig?.recording?.stop()
                } catch (e: Exception) {
                    TLogger.debug(TAG, "recordEnd: " + Log.getStackTraceString(e))
                }
            }

            @SuppressLint("RestrictedApi")
            override fun recordShort(duration: Long) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, duration))
                    return
                }
                TLogger.debug(TAG, "recordShort: $duration")
                // A recording that is too short shows a warning snack bar, resets the capture
                // layout and still stops the recording. The stored short duration makes Finalize
                // skip delivery.
                KAliyunUI.showSnackBar(
                    context,
                    "\u8bf7\u91cd\u65b0\u62cd\u6444\u65f6\u957f2\u79d2\u4ee5\u4e0a\u7684\u89c6\u9891",
                    KAliyunUI.ToastType.WARNING
                )
                binding.tvRecordTime.visibility = GONE
                mCameraConfig?.recordDuration = duration
                binding.closeIv.visibility = VISIBLE
                binding.captureLayout.onRecordEnd()
                binding.captureLayout.resetCaptureLayout()
                try {
                    mCameraConfig?.recording?.stop()
                } catch (e: Exception) {
                    TLogger.debug(TAG, "recordShort: " + Log.getStackTraceString(e))
                }
            }

            override fun recordError() {
                if (InstrumentAPI.support(surgeonFlag, "9")) {
                    surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this))
                    return
                }
                TLogger.debug(TAG, "recordError")
                // An error without details reaches the listener with code 0 and no cause.
                mCameraConfig?.cameraListener?.onError(0, "An unknown error", null)
            }

            override fun takePictures() {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
                    return
                }
                // handleCameraResult reads mediaType through TYCameraViewHelper.isImageType to
                // choose between onPictureSuccess and onRecordSuccess.
                mCameraConfig?.mediaType = 1
                val metadata = ImageCapture.Metadata().apply {
                    // The output is mirrored horizontally for any lens that TYCameraViewHelper
                    // does not treat as the back camera.
                    isReversedHorizontal = !TYCameraViewHelper.isBackCamera(mCameraConfig?.lensFacing)
                }
                // With saveToGallery the picture first goes to a temp image file. Otherwise it
                // goes to a camera file built from the folder name, fileNameSuffix and extraName.
                if (mCameraConfig?.saveToGallery == true) {
                    mCameraConfig?.outputFile = FileUtils.createTempImageFile(context, false)
                } else {
                    val folder = mCameraConfig?.folderName
                    val prefix = mCameraConfig?.fileNameSuffix
                    val suffix = mCameraConfig?.extraName
                    mCameraConfig?.outputFile = FileUtils.createCameraFile(
                        context, 1, folder, prefix, suffix
                    )
                }
                mCameraConfig?.mediaSourceType = MediaSourceTypeEnum.CAMERA
                // A null output file, executor or saved callback ends the method before capture,
                // so there is no vibration and no shot report either.
                val outputFileOptions = mCameraConfig?.outputFile?.let {
                    ImageCapture.OutputFileOptions.Builder(it)
                        .setMetadata(metadata)
                        .build()
                } ?: return
                mCameraConfig?.imageCapture?.takePicture(
                    outputFileOptions, mCameraConfig?.executor ?: return, mCameraConfig?.imageSavedCallback
                        ?: return
                )
                // Vibration and the shot report follow the takePicture call. The saved result
                // arrives in the config's imageSavedCallback.
                VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
                cameraShotClickSpm()
            }

            override fun recordZoom(zoom: Float) {
                if (InstrumentAPI.support(surgeonFlag, "8")) {
                    surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, zoom))
                    return
                }
            }
        }

        return captureListener
    }

    private fun cameraShotClickSpm() {
        if (InstrumentAPI.support(surgeonFlag, "25")) {
            surgeonFlag!!.`surgeon$dispatch`("25", arrayOf(this))
            return
        }
        val args = mutableMapOf<String, String>()
        args["c2"] = mCameraConfig?.spmCode ?: ""
        UTTrackerHelper.viewClickReporter("camera_tab", "shot", "shot_click", args as MutableMap<String?, String?>?)
    }

    @SuppressLint("RestrictedApi")
    private fun onDoOrientationChanged() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf(this))
            return
        }
        // Applies one rotation, defaulting to 0, to both capture use cases, the capture layout,
        // the flash icon and the first preview-line child that implements
        // ITYCameraPreviewLineAction.
        val orientationToSet = mCameraConfig?.orientation ?: 0
        mCameraConfig?.videoCapture?.targetRotation = orientationToSet
        binding.captureLayout.onOrientationChanged(orientationToSet)
        mCameraConfig?.imageCapture?.targetRotation = orientationToSet
        TYCameraViewHelper.rotateViews(orientationToSet, binding.flashIv)
        binding.llPreviewLineContainer.children.find {
            it is ITYCameraPreviewLineAction
        }?.let {
            (it as? ITYCameraPreviewLineAction)?.onDoOrientationChanged(orientationToSet)
        }
    }

    @SuppressLint("RestrictedApi")
    fun recoveryState() {
        if (InstrumentAPI.support(surgeonFlag, "41")) {
            surgeonFlag!!.`surgeon$dispatch`("41", arrayOf(this))
            return
        }
        // Stops any recording and deletes the output file, then after 100 ms on the main thread
        // recomputes the working state from the function mode and resets the controls. Unlike
        // resetState, it leaves the close button alone and does reset the camera state.
        try {
            mCameraConfig?.recording?.stop()
            val outputFile = mCameraConfig?.outputFile
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete()
                TLogger.debug(TAG, "resetState: " + outputFile.absolutePath)
            }
        } catch (e: Exception) {
            TLogger.debug(TAG, "resetState: " + Log.getStackTraceString(e))
        }
        ThreadUtil.postInMainThread({
            if (InstrumentAPI.support(surgeonFlag, "27")) {
                surgeonFlag!!.`surgeon$dispatch`("27", arrayOf(this@TYCameraView))
                return@postInMainThread
            }
            updateCameraState(
                TYCameraViewHelper.getStateByFunctionMode(
                    mCameraConfig?.functionMode
                )
            )
            binding.flashIv.visibility = VISIBLE
            binding.tvRecordTime.visibility = GONE
            binding.captureLayout.resetCaptureLayout()
            onOrientationChanged(mCameraConfig?.orientation ?: 0)
        }, 100)
    }

    @SuppressLint("RestrictedApi")
    private fun resetState() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this))
            return
        }
        // Stops any recording and deletes the output file, logging any error. It then resets the
        // capture layout, shows the flash and close buttons, and reapplies the stored orientation.
        // The camera state is left as it is.
        try {
            mCameraConfig?.recording?.stop()
            val outputFile = mCameraConfig?.outputFile
            if (outputFile != null && outputFile.exists()) {
                mCameraConfig?.outputFile?.delete()
            }

        } catch (e: Exception) {
            TLogger.debug(TAG, "resetState: " + Log.getStackTraceString(e))
        }

        binding.captureLayout.resetCaptureLayout()
        binding.flashIv.visibility = VISIBLE
        binding.closeIv.visibility = VISIBLE
        onOrientationChanged(mCameraConfig?.orientation ?: 0)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        if (InstrumentAPI.support(surgeonFlag, "43")) {
            surgeonFlag!!.`surgeon$dispatch`("43", arrayOf(this, newConfig))
            return
        }
        TLogger.debug(TAG, "onConfigurationChanged()... ")
        // Rebinds on a configuration change; does nothing while no config is set.
        buildUseCameraCases()
    }

    override fun onOrientationChanged(orientation: Int) {
        if (InstrumentAPI.support(surgeonFlag, "48")) {
            surgeonFlag!!.`surgeon$dispatch`("48", arrayOf(this, orientation))
            return
        }
        // Stores the new orientation first, because onDoOrientationChanged reads it from the
        // config.
        mCameraConfig?.orientation = orientation
        onDoOrientationChanged()
    }

    fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "45")) {
            surgeonFlag!!.`surgeon$dispatch`("45", arrayOf(this))
            return
        }
        // Stops orientation updates and releases the focus view.
        mCameraConfig?.orientationEventListener?.stopListening()
        binding.focusView.destroy()
    }

    fun handleCameraResult(outputUri: Uri?) {
        if (InstrumentAPI.support(surgeonFlag, "47")) {
            surgeonFlag!!.`surgeon$dispatch`("47", arrayOf(this, outputUri))
            return
        }
        // A null URI does nothing. Otherwise capture is disabled, the URI is put into the activity
        // intent and the state is set to DONE. The output path is then read back from the intent
        // and saved through TYCameraViewHelper: to external storage when saveToGallery is set, and
        // to a file otherwise.
        if (outputUri == null) return
        binding.captureLayout.setButtonCaptureEnabled(false)
        val intent = (context as? Activity)?.intent ?: return
        SimpleCameraX.putOutputUri(
            intent, outputUri
        )
        updateCameraState(TYCameraStateEnum.DONE)
        val activityIntent = getActivity()?.intent ?: return
        val outputFileName = SimpleCameraX.getOutputPath(activityIntent)
        if (mCameraConfig?.saveToGallery == true) {
            val activity = getActivity() ?: return
            TYCameraViewHelper.saveToExternalStorage(activity, mCameraConfig, outputFileName)
        } else {
            val activity = getActivity() ?: return
            TYCameraViewHelper.saveImageToFile(activity, mCameraConfig, outputFileName)
        }
        // isImageType on mediaType decides which success callback fires.
        if (TYCameraViewHelper.isImageType(mCameraConfig?.mediaType)) {
            mCameraConfig?.cameraListener?.onPictureSuccess()
        } else {
            mCameraConfig?.cameraListener?.onRecordSuccess()
        }
        // The reset runs one second later on the main thread, while the capture button is
        // re-enabled immediately.
        ThreadUtil.postInMainThread({
            if (InstrumentAPI.support(surgeonFlag, "33")) {
                surgeonFlag!!.`surgeon$dispatch`("33", arrayOf(this@TYCameraView))
                return@postInMainThread
            }
            resetState()
        }, 1000)
        binding.captureLayout.setButtonCaptureEnabled(true)
    }

    companion object {
        /**
         * Log tag used for every debug message in this view.
         */
        const val TAG = "TYCameraView"

        /**
         * Lives in the companion object, so all instances share it. Each method and callback
         * checks it through InstrumentAPI before running its own body.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * Runs once when the class is initialised and records class call times with ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(2106488606)
            ReportUtil.addClassCallTime(885469547)
            ReportUtil.addClassCallTime(971707024)
        }
    }
}
