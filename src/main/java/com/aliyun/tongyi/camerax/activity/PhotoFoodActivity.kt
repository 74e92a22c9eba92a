/*
 * Runs a meal-photo screen that gathers up to MAX_FOOD_COUNT images, from a demo entry, a captured
 * or picked image URI, or a list of remote URLs. It shows the selected image with loading, failure
 * or success overlays, and draws analysis cards over successful ones. The image list and the
 * current selection live in the shared PhotoFoodDataCenter, and this activity reads them again on
 * every refresh. Result updates arrive through a listener keyed by TAG and through EventBus
 * events; both are registered in onCreate and removed in onDestroy. Every exit path calls
 * PhotoFoodDataCenter.clearData before finishing.
 */
package com.aliyun.tongyi.camerax.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.BuildConfig
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.CameraSpSettings
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.data.PhotoFoodDataCenter
import com.aliyun.tongyi.camerax.data.model.food.PhotoFoodBasicInfo
import com.aliyun.tongyi.camerax.utils.PhotoFoodViewHelper
import com.aliyun.tongyi.camerax.widget.food.FoodAddMsgDialog
import com.aliyun.tongyi.camerax.widget.food.PhotoFoodAnalyzeCardBuilder
import com.aliyun.tongyi.databinding.ActivityPhotoFoodBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYCameraLauncher
import com.aliyun.tongyi.widget.ActionCancelDialog
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cutOrRealPath

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拍照选餐
 */
@Route(path = "/app/photoFood")
class PhotoFoodActivity : TYBaseVMActivity<ActivityPhotoFoodBinding, TYBaseViewModel>(), ActionCancelDialog.ActionCancelDialogClickListener {

    /**
     * Assigned in initListener before it is registered; debugCheckResult uses its non-null state
     * to tell that setup has already run.
     */
    private var mResultListener: PhotoFoodDataCenter.ResultListener? = null
    /**
     * Flipped by a long press on the preview in debug builds, and each flip is followed by a full
     * refresh.
     */
    private var mIsDebugMode = false
    /**
     * Holds the most recent Glide target for the preview. Callbacks from older targets compare
     * themselves with this field and return early, so only the latest load changes the preview.
     */
    private var mPreviewTarget: CustomTarget<Bitmap>? = null

    override fun observeData() {
    }

    /**
     * The order matters. Listeners are registered first, then requestData fills the data center,
     * then initView runs its first updateView. If initView ran before any entry was added,
     * updateView would find an empty list and close the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarTool.hideNavigationBar(this)
        initListener()
        requestData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener under the same TAG key that initListener used to add it.
        PhotoFoodDataCenter.removeResultListener(TAG)
        EventBus.getDefault().unregister(this)
    }

    private fun initListener() {
        mResultListener = object : PhotoFoodDataCenter.ResultListener {
            override fun onResultUpdate(id: String) {
                // Posts the refresh to the main looper so that view updates run on the UI thread.
                // Only the entry with the given id is refreshed.
                MainLooper.getInstance().post {
                    updateView(id)
                }
            }
        }

        // The key is TAG, the same key that onDestroy removes.
        PhotoFoodDataCenter.addResultListener(TAG, mResultListener!!)
        EventBus.getDefault().register(this)
    }

    /**
     * EventBus delivers these events on the main thread, so updateView can touch the views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            "event_photo_food_thumb_select" -> {
                // The selection changed, so the preview, thumbnails and bottom bar are all
                // rebuilt.
                updateView()
            }
            "event_photo_food_add_demo" -> {
                // Adding the demo entry is subject to the same count limit as photos.
                checkFoodNum {
                    PhotoFoodDataCenter.addDemo()
                    updateView()
                }
            }
        }
    }

    /**
     * Uses only the first source it finds, checked in this order: the demo flag, then the "output"
     * URI, then the remote URL list. Each branch returns as soon as it has run. When none is
     * present, nothing is added and the first updateView closes the screen.
     */
    private fun requestData() {
        val isDemo = intent.getBooleanExtra(KEY_IS_DEMO, false)
        if (isDemo) {
            checkFoodNum {
                PhotoFoodDataCenter.addDemo()
            }
            return
        }

        val imgUri = intent.getParcelableExtra<Uri>("output")
        if (imgUri != null) {
            checkFoodNum {
                PhotoFoodDataCenter.addImage(this@PhotoFoodActivity, imgUri)
            }
            return
        }

        val remoteImgUrlList = intent.getStringArrayListExtra(KEY_REMOTE_URLS)
        if (remoteImgUrlList != null && remoteImgUrlList.isNotEmpty()) {
            // Each URL goes through the limit check before its own add. Whether later URLs pass
            // depends on how many entries the earlier adds have left in the data center.
            remoteImgUrlList.forEach {
                checkFoodNum {
                    PhotoFoodDataCenter.addRemoteImage(this@PhotoFoodActivity, it)
                }
            }
            return
        }
    }

    /**
     * The top margin is applied only when the title bar's params are MarginLayoutParams; for any
     * other type it is skipped.
     */
    private fun initView() {
        // 设置顶部状态栏边距
        val params = binding.rlTopTitle.layoutParams
        (params as? ViewGroup.MarginLayoutParams)?.topMargin = ScreenUtils.getStatusBarHeight(this)
        updateView()
        setClickListener()
    }

    private fun setClickListener() {
        // 调试模式下，开启识别调试
        debugCheckResult();

        // 返回按钮点击
        binding.ivBack.setOnClickListener {
            handleBackPressed()
        }

        // 删除按钮点击
        binding.tvDelete.setOnClickListener {
            // A successful result asks for confirmation before it is deleted. Any other state is
            // deleted at once through onActionClick with an empty id.
            val currentWrap = PhotoFoodDataCenter.getSelectedFoodFileBeanWrap()
            if (PhotoFoodViewHelper.isCurrentSuccess(currentWrap?.fileBean)) {
                val dialog = ActionCancelDialog.newInstance(
                    getString(R.string.photo_food_delete_dialog_title),
                    "",
                    getString(R.string.action_confirm),
                    getString(R.string.action_cancel),
                    ""
                )
                // On confirm, onActionClick below deletes the selected entry.
                dialog.show(supportFragmentManager, "ActionCancelDialog")
            } else {
                onActionClick("")
            }
        }

        // 再拍一张按钮点击
        binding.tvTakeAnotherPhotoButton.setOnClickListener {
            handleTakeAnotherPhotoClickSpm()
            // Checks the limit before opening the camera. The returned image is checked again
            // inside openCameraPage.
            checkFoodNum {
                openCameraPage()
            }
        }

        // 重试当前图片按钮点击
        binding.tvRetryCurrentPhotoButton.setOnClickListener {
            handleRetryCurrentPhotoClickSpm()
            val currentWrap = PhotoFoodDataCenter.getSelectedFoodFileBeanWrap()
            val currentFileBean = currentWrap?.fileBean
            // Four outcomes are possible. A loading entry only shows a warning. The demo id calls
            // retryDemo. An entry with no remote url has its status cleared and its upload
            // restarted. Anything else is parsed again, and those last two cases refresh that
            // entry.
            if (PhotoFoodViewHelper.isCurrentLoading(currentFileBean)) {
                KAliyunUI.showSnackBar(this, "请等待分析完成", KAliyunUI.ToastType.WARNING)
            } else if (currentWrap?.id == "food_demo") {
                PhotoFoodDataCenter.retryDemo()
            } else {
                if (currentFileBean?.url.isNullOrEmpty()) {
                    currentFileBean?.status = null
                    PhotoFoodDataCenter.startUpload()
                } else {
                    // A null bean returns from the click lambda, which skips the refresh below.
                    PhotoFoodDataCenter.startParse(currentFileBean ?: return@setOnClickListener)
                }
                updateView(currentWrap?.id)
            }
        }

        // 识别失败重试按钮点击
        binding.tvTipsRetryButton.setOnClickListener {
            // The callback runs inside the camera result before the new image is added. The failed
            // entry is therefore deleted first, and the limit check sees one fewer entry.
            openCameraPage {
                // 相机页返回，需要删除失败的图片
                PhotoFoodDataCenter.deleteSelectedFoodFileBeanWrap(this@PhotoFoodActivity)
            }
        }

        // 添加信息按钮点击
        binding.llAddInfoButton.setOnClickListener {
            handleAddPhotoClickSpm()
            // 打开添加餐品弹窗
            val dialog = FoodAddMsgDialog.getInstance()
            // Confirming the dialog changes only the basic info, so only the bottom bar's label
            // and icon are refreshed.
            dialog.setListener(object : FoodAddMsgDialog.ISureCallback {
                override fun onSureClick(result: PhotoFoodBasicInfo) {
                    PhotoFoodDataCenter.setPhotoFoodBasicInfo(result)
                    updateBottomBarStatus()
                }
            })
            dialog.show(supportFragmentManager, "FoodAddMsgDialog")
        }

        // 开始分析按钮点击
        binding.llAnalyzeCurrentButton.setOnClickListener {
            handleAnalyzeFoodClickSpm()
            // The message is built before clearData runs; clearing first would leave nothing to
            // send. If any photo is still incomplete, only a warning is shown.
            if (PhotoFoodDataCenter.isAllPhotoCompleted()) {
                val sendMsg = PhotoFoodDataCenter.buildSendMsg()
                EventBus.getDefault().post(MessageEvent("sendPhotoFoodMessage", sendMsg));
                // 清空缓存
                PhotoFoodDataCenter.clearData(this@PhotoFoodActivity)
                finishSafely()
            } else {
                KAliyunUI.showSnackBar(this, "请等待分析完成", KAliyunUI.ToastType.WARNING)
            }
        }
    }

    private fun debugCheckResult() {
        // Takes effect only in debug builds, and only after initListener has assigned the
        // listener.
        if (BuildConfig.DEBUG && mResultListener != null) {
            binding.ivCurrentPhoto.setOnLongClickListener {
                mIsDebugMode = !mIsDebugMode
                updateView()
                true
            }
        }
    }

    /**
     * 检查当前餐品数量,通过每个条目后可以回调，并且拍照数量为3张
     */
    private fun checkFoodNum(passCheck: () -> Unit) {
        // The limit is reached at three entries. With 2 entries the callback runs; with 3 a
        // warning is shown and the callback is skipped.
        if (PhotoFoodDataCenter.getFoodFileBeanWraps().size >= MAX_FOOD_COUNT) {
            KAliyunUI.showSnackBar(this, "一餐最多添加3张照片哦", KAliyunUI.ToastType.WARNING)
        } else {
            passCheck.invoke()
        }
    }

    /**
     * 更新页面，只更新部分或全部信息，默认全部
     * @param updateId 更新的信息id，更新全部也可以传null
     */
    private fun updateView(updateId: String? = null) {
        // An empty list routes to handleBackPressed, which clears the data and finishes. Deleting
        // the last photo therefore closes the page.
        val allDatas = PhotoFoodDataCenter.getFoodFileBeanWraps();
        if (allDatas.isEmpty()) {
            handleBackPressed()
            return
        }
        // 更新当前预览图片
        updateCurrentPreview(updateId)
        // 更新底部缩略图列表
        updateThumbList(updateId)
        // 更新最下面的底部栏状态
        updateBottomBarStatus(updateId)
    }

    /**
     * 更新当前预览图片
     */
    private fun updateCurrentPreview(updateId: String? = null) {
        val currentWrap = PhotoFoodDataCenter.getSelectedFoodFileBeanWrap()

        // A refresh for a specific id is ignored unless that id belongs to the selected entry. A
        // null id always proceeds.
        if (updateId != null && currentWrap?.id != updateId) {
            return
        }

        val currentFileBean = currentWrap?.fileBean
        // The demo entry shows analyzeResult.sourceImageUrl. Other entries prefer the local uri
        // and fall back to the remote url when the uri is null.
        var loadUrl: Any? = currentFileBean?.uri
        val remoteUrl = currentFileBean?.url
        val currentSourceImageUrl = currentWrap?.analyzeResult?.sourceImageUrl

        // 处理加载状态和显示蒙版
        handleLoadingStatus(currentFileBean)

        // 暂时隐藏分析结果卡片
        binding.flFoodAnalyzeCardContainer.visibility = View.GONE

        // 加载新图片
        if (currentWrap?.id == "food_demo") {
            loadUrl = currentSourceImageUrl
        } else {
            if (loadUrl == null) {
                loadUrl = remoteUrl
            }
        }
        TLogger.debug(TAG, "loadUrl: $loadUrl")

        // 准备ImageView并加载图片
        prepareImageViewAndLoad(loadUrl, currentFileBean)
    }

    /**
     * 准备ImageView并加载图片
     */
    private fun prepareImageViewAndLoad(loadUrl: Any?, currentFileBean: FileBean?) {
        // If the view is laid out and has no pending layout, its size can be read now. Otherwise
        // the load waits for the next layout pass. When the size is zero, the fallback is screen
        // width by 65% of screen height; for example, 1080×2400 gives 1080×1560.
        if (ViewCompat.isLaidOut(binding.ivCurrentPhoto) && !binding.ivCurrentPhoto.isLayoutRequested) {
            // View已经布局完成，直接获取尺寸
            val width = binding.ivCurrentPhoto.width
            val height = binding.ivCurrentPhoto.height
            if (width > 0 && height > 0) {
                loadImage(loadUrl, currentFileBean, width, height)
            } else {
                // 如果尺寸仍然无效，使用屏幕宽度和65%屏幕高度
                val displayMetrics = resources.displayMetrics
                loadImage(loadUrl, currentFileBean, displayMetrics.widthPixels, (displayMetrics.heightPixels * 0.65).toInt())
            }
        } else {
            // View还未布局完成，等待布局完成后再加载
            binding.ivCurrentPhoto.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // A one-shot listener that removes itself on the first layout, so the image loads
                // once per call.
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // 移除监听器，避免重复调用
                    view.removeOnLayoutChangeListener(this)

                    // 获取布局完成后的实际尺寸
                    val width = binding.ivCurrentPhoto.width
                    val height = binding.ivCurrentPhoto.height
                    if (width > 0 && height > 0) {
                        loadImage(loadUrl, currentFileBean, width, height)
                    } else {
                        // 如果尺寸仍然无效，使用屏幕宽度和65%屏幕高度
                        val displayMetrics = this@PhotoFoodActivity.resources.displayMetrics
                        loadImage(loadUrl, currentFileBean, displayMetrics.widthPixels, (displayMetrics.heightPixels * 0.65).toInt())
                    }
                }
            })
        }
    }

    /**
     * 加载图片
     */
    private fun loadImage(loadUrl: Any?, currentFileBean: FileBean?, width: Int, height: Int) {
        // 加载新图片
        var requestBuilder = Glide.with(this)
            .asBitmap()
            .load(loadUrl)

        // 根据View的尺寸调整图片加载尺寸，确保与ImageView尺寸匹配
        if (width > 0 && height > 0) {
            // Decoding at the view's size keeps the bitmap the same size as the ImageView that the
            // cards are positioned against.
            requestBuilder = requestBuilder.override(width, height)
        }

        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // A result from a target that has since been replaced is dropped, so it cannot
                // overwrite a newer image.
                if (mPreviewTarget !== this) {
                    return
                }
                try {
                    binding.ivCurrentPhoto.setImageBitmap(resource)
                } catch (e: Exception) {
                    TLogger.debug(TAG, "onResourceReady error: ${e.message}")
                    KAliyunUI.showSnackBar(this@PhotoFoodActivity, "图片加载失败", KAliyunUI.ToastType.WARNING)
                    return;
                }

                // 如果加载成功，并且状态也是成功，则显示分析结果卡片
                if (PhotoFoodViewHelper.isCurrentSuccess(currentFileBean)) {
                    binding.flFoodAnalyzeCardContainer.visibility = View.VISIBLE
                    // 延迟创建分析结果卡片，确保ImageView已经完成layout
                    binding.ivCurrentPhoto.post {
                        buildFoodAnalyzeCards(resource)
                        buildDebugViews(resource)
                        showCardEditTips()
                    }
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // The same stale-target check applies to failures, so an old failure cannot hide
                // cards that belong to a newer load.
                if (mPreviewTarget !== this) {
                    return
                }
                binding.flFoodAnalyzeCardContainer.visibility = View.GONE
                KAliyunUI.showSnackBar(this@PhotoFoodActivity, "图片加载失败", KAliyunUI.ToastType.WARNING)
            }

            // Left empty, so clearing the request does not touch the bitmap already set on the
            // ImageView.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        // The field is set before into(), because Glide can deliver a memory-cache hit
        // synchronously inside into(). If the order were reversed, that callback would fail the
        // identity check.
        mPreviewTarget = target
        requestBuilder.into(target)
    }

    /**
     * 更新缩略图列表
     */
    private fun updateThumbList(updateId: String?) {
        // A full refresh (null id) replaces all thumbnail data and hides the list when it holds 0
        // or 1 items. A refresh for an id only updates that one thumbnail.
        if (updateId == null) {
            val allDatas = PhotoFoodDataCenter.getFoodFileBeanWraps();
            binding.rvThumbList.setThumbData(allDatas)
            if (allDatas.size <= 1) {
                binding.rvThumbList.visibility = View.GONE
            } else {
                binding.rvThumbList.visibility = View.VISIBLE
            }
        }
        else {
            binding.rvThumbList.updateThumbData(updateId)
        }
    }

    /**
     * 更新最下面的底部栏状态
     */
    private fun updateBottomBarStatus(updateId: String? = null) {
        val currentWrap = PhotoFoodDataCenter.getSelectedFoodFileBeanWrap()
        // Uses the same filter as the preview: a refresh for an id is skipped unless that id is
        // the selected entry.
        if (updateId != null && currentWrap?.id != updateId) {
            return
        }

        if (PhotoFoodDataCenter.isHasBasicInfoSet()) {
            binding.tvAddInfoButton.text = getString(R.string.photo_food_add_info_done)
            binding.ivAddInfoButton.setImageResource(R.drawable.ic_simple_check)
        } else {
            binding.tvAddInfoButton.text = getString(R.string.photo_food_add_info)
            binding.ivAddInfoButton.setImageResource(R.drawable.ic_edit)
        }

        // 检查全部分析完成按钮是否可用
        if (PhotoFoodDataCenter.getSuccessFoodFileBeanWraps().isNotEmpty()) {
            binding.llAnalyze.visibility = View.VISIBLE
        } else {
            binding.llAnalyze.visibility = View.GONE
        }

        // The retry area is made visible on every bottom bar update.
        binding.llRetry.visibility = View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // System back takes the same clear-and-finish path as the back button.
        handleBackPressed()
    }

    /**
     * 处理返回按钮点击和系统返回键
     */
    private fun handleBackPressed() {
        // 清空缓存
        PhotoFoodDataCenter.clearData(this@PhotoFoodActivity)
        finishSafely()
    }

    // ActionCancelDialogClickListener 实现
    override fun onActionClick(targetId: String?) {
        // The target id is not used; the selected entry is always the one deleted.
        deleteCurrentPhoto()
    }

    override fun onCancelClick(targetId: String?) {
        // 用户取消删除操作，不需要处理
    }

    /**
     * 删除当前预览图片
     */
    private fun deleteCurrentPhoto() {
        PhotoFoodDataCenter.deleteSelectedFoodFileBeanWrap(this@PhotoFoodActivity)
        updateView()
    }

    /**
     * 打开相机/相册
     */
    private fun openCameraPage(callback: (() -> Unit)? = null) {
        // Only the first item the camera or album returns is used. A null or empty result does
        // nothing.
        TYCameraLauncher.openCameraWithCheckPermission(
            context = this,
            cameraConfig = TYCameraConfig.build(TYCameraSceneEnum.FOOD, TYCameraFunctionModeEnum.CAPTURE),
            albumConfig = TYAlbumConfig.build(TYAlbumSelectTypeEnum.SELECT_IMAGE),
            outerResultCallback = { data: ArrayList<LocalMedia>? ->
                data?.firstOrNull()?.let { localMedia ->
                    try {
                        callback?.invoke()
                        val uri = Uri.parse(localMedia.cutOrRealPath)
                        checkFoodNum {
                            PhotoFoodDataCenter.addImage(
                                this@PhotoFoodActivity,
                                uri ?: return@checkFoodNum
                            )
                            // After an image is added, the whole screen is refreshed.
                            updateView()
                        }
                    } catch (e: Exception) {
                        TLogger.debug(TAG, "openCamera error: ${e.message}")
                    }
                }
            }
        )
    }

    /**
     * 构建分析结果卡片
     */
    private fun buildFoodAnalyzeCards(bitmap: Bitmap) {
        // 清空之前的卡片
        binding.flFoodAnalyzeCardContainer.removeAllViews()

        // Cards are rebuilt from the selected entry's foods and placed relative to the preview
        // ImageView. Missing foods give an empty list.
        val backgroundImageView = binding.ivCurrentPhoto
        val currentWrap = PhotoFoodDataCenter.getSelectedFoodFileBeanWrap()
        val foods = currentWrap?.analyzeResult?.foods
        val builder = PhotoFoodAnalyzeCardBuilder()
        builder.buildCards(
            this,
            bitmap,
            backgroundImageView,
            foods ?: emptyList()
        ).forEach { view ->
            binding.flFoodAnalyzeCardContainer.addView(view)
        }
    }

    private fun buildDebugViews(bitmap: Bitmap) {
    }

    private fun showCardEditTips() {
        // The tip is marked as consumed the moment it is shown, and it hides itself after 3000 ms.
        if (CameraSpSettings.showTips("key_photo_food_edit_tips")) {
            binding.llTips.visibility = View.VISIBLE
            CameraSpSettings.consumeTips("key_photo_food_edit_tips")
            binding.llTips.postDelayed({
                binding.llTips.visibility = View.GONE
            }, 3000)
        }
    }

    private fun handleLoadingStatus(currentFileBean: FileBean?) {
        // Overlays follow three states: loading shows the mask and animation; success hides both
        // and resets the animation; failure keeps the mask and shows the warning. A state matching
        // none of these leaves the overlays unchanged. The matching exposure event is reported on
        // every preview refresh.
        if (PhotoFoodViewHelper.isCurrentLoading(currentFileBean)) {
            handleFoodLoadingSpm()
            binding.vMasking.visibility = View.VISIBLE
            binding.rlLoading.visibility = View.VISIBLE
            binding.lottieLoading.playAnimation()

            binding.llFailWarning.visibility = View.GONE
        } else if (PhotoFoodViewHelper.isCurrentSuccess(currentFileBean)) {
            handleFoodResultSpm(true)
            binding.vMasking.visibility = View.GONE
            binding.rlLoading.visibility = View.GONE
            binding.lottieLoading.cancelAnimation()
            binding.lottieLoading.progress = 0f

            binding.llFailWarning.visibility = View.GONE
        } else if (PhotoFoodViewHelper.isCurrentFail(currentFileBean)) {
            handleFoodResultSpm(false)
            binding.vMasking.visibility = View.VISIBLE
            binding.rlLoading.visibility = View.GONE
            binding.lottieLoading.cancelAnimation()
            binding.lottieLoading.progress = 0f

            binding.llFailWarning.visibility = View.VISIBLE
        }
    }

    private fun finishSafely() {
        // Skips finish() when the activity is already finishing or destroyed. This can happen
        // when, for example, updateView closes an emptied screen during a flow that also finishes.
        if (!isFinishing && !isDestroyed) {
            this.finish()
        }
    }

    companion object {
        /**
         * checkFoodNum enforces this limit. The warning text there also names the number 3.
         */
        const val MAX_FOOD_COUNT = 3
        /**
         * Serves as both the log tag and the key for the data center listener.
         */
        private const val TAG = "TranslatePhotoActivity"
        const val KEY_IS_DEMO = "key_is_demo"
        const val KEY_REMOTE_URLS = "key_remote_urls"
    }

    /**
     * c1 reports the index of the selected entry.
     */
    private fun handleFoodLoadingSpm() {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.camera_food_result.food_loading.0",
            "camera_food_result",
            "food_loading_show",
            mapOf(
                "c1" to PhotoFoodDataCenter.getSelectedFoodFileBeanWrapIndex().toString()
            )
        )
    }

    /**
     * c2 is "1" for a successful result and "2" for a failed one.
     */
    private fun handleFoodResultSpm(success: Boolean) {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.camera_food_result.food_result.0",
            "camera_food_result",
            "food_result_show",
            mapOf(
                "c1" to PhotoFoodDataCenter.getSelectedFoodFileBeanWrapIndex().toString(),
                "c2" to if (success) "1" else "2"
            )
        )
    }

    /**
     * c1 is the entry count at the moment of the click, before any new photo is added.
     */
    private fun handleTakeAnotherPhotoClickSpm() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.camera_food_result.food_result_add.0",
            "camera_food_result",
            "food_result_add_click",
            mapOf(
                "c1" to PhotoFoodDataCenter.getFoodFileBeanWraps().size.toString()
            )
        )
    }

    private fun handleRetryCurrentPhotoClickSpm() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.camera_food_result.food_result_redo.0",
            "camera_food_result",
            "food_result_redo_click",
            mapOf(
                "c1" to PhotoFoodDataCenter.getSelectedFoodFileBeanWrapIndex().toString()
            )
        )
    }

    private fun handleAddPhotoClickSpm() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.camera_food_result.food_result_add_info.0",
            "camera_food_result",
            "food_result_add_info_click",
            mapOf(
                "c1" to PhotoFoodDataCenter.getSelectedFoodFileBeanWrapIndex().toString()
            )
        )
    }

    /**
     * Values are read before the click handler checks completion. c2 is "1" when all photos are
     * complete, and c3 is "1" when basic info is set; otherwise each is "2".
     */
    private fun handleAnalyzeFoodClickSpm() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.camera_food_result.food_result_analysis.0",
            "camera_food_result",
            "food_result_analysis_click",
            mapOf(
                "c1" to PhotoFoodDataCenter.getFoodFileBeanWraps().size.toString(),
                "c2" to if (PhotoFoodDataCenter.isAllPhotoCompleted()) "1" else "2",
                "c3" to if (!PhotoFoodDataCenter.isHasBasicInfoSet()) "2" else "1"
            )
        )
    }
}
