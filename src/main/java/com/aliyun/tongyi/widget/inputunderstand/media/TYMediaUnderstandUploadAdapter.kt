/*
 * Shows the media files picked for upload as a horizontal strip of image, video and "add more"
 * tiles. It also routes each tile's actions to the album picker, the crop screen, the image
 * preview and the controller. A single mediaList holds the real files, followed by at most one
 * shared sentinel entry tagged "media_more_tag". addFiles and removeFile drop that sentinel,
 * change the list, and then re-append it only while the real count is above zero and below the
 * limit. Upload and parse callbacks attached by update post tile refreshes to the main looper and
 * report state changes to the controller under the current scene key.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropLauncher
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropSceneEnum
import com.aliyun.tongyi.databinding.ItemImageUnderstandingBinding
import com.aliyun.tongyi.databinding.ItemMediaMoreUnderstandingBinding
import com.aliyun.tongyi.databinding.ItemVideoUnderstandingBinding
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewImageEvent
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.isAllVideo
import com.aliyun.tongyi.utils.isParseSuccess
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity
import com.aliyun.tongyi.widget.inputunderstand.TYInputUnderstandType
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

/**
 * Callers are expected to call setController and setScene before adding files. Without a
 * controller the limits fall back to 10 images and 1 video, and controller calls are skipped. A
 * null scene is passed to the controller as "".
 */
class TYMediaUnderstandUploadAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val MEDIA_IMAGE_TYPE = 0
        private const val MEDIA_VIDEO_TYPE = 1
        private const val MEDIA_MORE_TYPE = 2

        private const val TAG = "TYMediaUnderstandUploadAdapter"
    }

    /**
     * Tile actions, implemented once inside onBindViewHolder and handed to every bound view
     * holder.
     */
    interface OnItemClickListener {
        fun onItemsPreview(selectFile: FileBean)

        fun onItemReChoose(file: FileBean, view: View)

        fun onItemCrop(file: FileBean)

        fun onItemClose(file: FileBean)

        fun onAddMedia(view: View)
    }

    /**
     * Supplies the upload limits, the per-scene upload object used to cancel files, and the
     * state-change sink.
     */
    internal var controller: TYMediaUsController? = null

    /**
     * Key passed to controller.getUs and controller.mediaStateChange; read as "" while unset.
     */
    internal var scene: String? = null

    /**
     * Real files in display order, optionally followed by the single mediaMoreFile sentinel as the
     * last element.
     */
    private val mediaList = mutableListOf<FileBean>()

    /**
     * One shared sentinel instance. getItemViewType, realFiles, addFiles and removeFile recognise
     * it only by this tag value.
     */
    private val mediaMoreFile = FileBean().apply { tag = "media_more_tag" }

    /**
     * Created lazily on the first bind and then kept for every later bind.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Read fresh on each access, so a config change on the controller takes effect at the next add
     * or check.
     */
    private val maxImageCount: Int
        get() {
            return controller?.config?.imageMaxSize ?: 10
        }

    /**
     * Formats the image-limit message with the limit in force at the moment it is read.
     */
    val exceededImageCountToastStr: CharSequence
        get() = SystemUtils.sApplication.getString(R.string.image_max_upload_count, maxImageCount)


    private val maxVideoCount: Int
        get() {
            return controller?.config?.videoMaxSize ?: 1
        }


    /**
     * Formats the video-limit message with the limit in force at the moment it is read.
     */
    val exceededVideoCountToastStr: CharSequence
        get() = SystemUtils.sApplication.getString(R.string.video_max_upload_count, maxVideoCount)


    fun setScene(scene: String) {
        this.scene = scene
    }

    fun setController(controller: TYMediaUsController) {
        this.controller = controller
    }

    /**
     * A position outside mediaList falls back to the image tile. The sentinel tag is checked
     * before the file type, so the add tile is never treated as a video.
     */
    override fun getItemViewType(position: Int): Int {
        val buttonModel = mediaList.getOrNull(position) ?: return MEDIA_IMAGE_TYPE
        if (buttonModel.tag == "media_more_tag") {
            return MEDIA_MORE_TYPE
        } else if (buttonModel.fileType == TYInputUnderstandType.VIDEO.type) {
            return MEDIA_VIDEO_TYPE
        }
        return MEDIA_IMAGE_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MEDIA_VIDEO_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_video_understanding, parent, false)
                UploadMediaVideoViewHolder(view)
            }

            MEDIA_MORE_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_media_more_understanding, parent, false)
                UploadMediaMoreViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_image_understanding, parent, false)
                UploadMediaImageViewHolder(view)
            }
        }
    }

    /**
     * The listener built here captures the holder of this first bind call. Its picker, preview and
     * crop actions take their Context from that holder's itemView.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (onItemClickListener == null) {
            onItemClickListener = object : OnItemClickListener {
                // Cancels the upload through the controller first, then removes the file and its
                // sentinel bookkeeping, refreshes the list and reports the change.
                override fun onItemClose(oldFile: FileBean) {
                    controller?.getUs(scene ?: "")?.cancelSingleFile(oldFile)
                    removeFile(oldFile)
                    // The position is looked up after removeFile has run. It is found only if an
                    // equal file is still in the list; otherwise the whole list is refreshed.
                    val index: Int = getCurrentPosition(oldFile)
                    if (index >= 0) {
                        notifyItemRemoved(index)
                    } else {
                        notifyDataSetChanged()
                    }
                    // Once the last real file is removed, removeFile does not re-add the sentinel,
                    // so the strip becomes empty and is fully redrawn.
                    if (mediaList.isEmpty()) {
                        notifyDataSetChanged()
                    }
                    controller?.mediaStateChange(scene ?: "", oldFile)
                }


                // Opens the album limited to exactly one item of the current kind. The callback
                // receives the old file so the new pick can take its place.
                override fun onItemReChoose(oldFile: FileBean, view: View) {
                    val context = holder.itemView.context
                    //是否只有选择视频、图片二选其一
                    val selectType =
                        if (realFiles.isAllVideo) TYAlbumSelectTypeEnum.SELECT_VIDEO else TYAlbumSelectTypeEnum.SELECT_IMAGE
                    val config: TYAlbumConfig =
                        TYAlbumConfig.build(selectType, true, true, 1, 1)
                    TYAlbumLauncher.openGallery(
                        context,
                        config,
                        OnItemReChooseCallback(context, this@TYMediaUnderstandUploadAdapter, oldFile, holder)
                    )
                }


                // Previews only the files whose parse succeeded. For example, if the second of
                // three files failed, the list holds two URLs. An unsuccessful or missing
                // selection opens at index 0, and a null url is sent as "".
                override fun onItemsPreview(selectFile: FileBean) {
                    val list = realFiles
                        .filter { it.isParseSuccess }
                    val position = list.indexOf(selectFile).let { index ->
                        if (index < 0) 0 else index
                    }
                    val event = NativePreviewImageEvent()
                    event.useArrayParameter = true
                    val images = list.map { it.url ?: "" }
                    event.imageUrls = ArrayList(images)
                    event.selectIndex = position.toString()

                    PicPreviewActivity.launch(
                        holder.itemView.context,
                        JSON.toJSONString(event),
                        true
                    ) { _, _ ->
                    }
                }

                // Cropping needs an Activity context and a local realPath. If either is missing,
                // the method returns silently without reporting the click.
                override fun onItemCrop(oldFile: FileBean) {
                    val context = holder.itemView.context
                    val activity = context as? Activity ?: return
                    val path = oldFile.realPath ?: return
                    clickToCropSpm()

                    TYPhotoCropLauncher.createConfig()
                        .buildCropScene(TYPhotoCropSceneEnum.COMMON)
                        .buildImageLocalPath(path)
                        .buildImageCloudPath(oldFile.url)
                        .buildResultListener(OnItemCropCallback(oldFile, this@TYMediaUnderstandUploadAdapter, holder))
                        .launch(activity)
                }

                // buildAddMediaAlbumConfig shows a snackbar when the limit is already reached. The
                // picker is then skipped because checkConfigInvalid sees a zero or negative
                // remaining count.
                override fun onAddMedia(view: View) {
                    val context = holder.itemView.context
                    val options = buildAddMediaAlbumConfig(context)

                    // 配置无效时
                    if (checkConfigInvalid(options)) {
                        return
                    }

                    TYAlbumLauncher.openGallery(
                        context,
                        options,
                        OnAddMediaCallback(context, holder, this@TYMediaUnderstandUploadAdapter)
                    )

                }
            }
        }

        // Each holder type reads its own FileBean by position. A missing entry reaches bind as
        // null, and bind then does nothing.
        when (holder) {
            is UploadMediaImageViewHolder -> {
                val file = mediaList.getOrNull(position)
                holder.bind(file, position, onItemClickListener) // 调用 ViewHolder 的 bind 方法
            }

            is UploadMediaVideoViewHolder -> {
                val file = mediaList.getOrNull(position)
                holder.bind(file, position, onItemClickListener) // 调用 ViewHolder 的 bind 方法
            }

            is UploadMediaMoreViewHolder -> {
                val file = mediaList.getOrNull(position)
                holder.bind(file, position, onItemClickListener)
            }
        }
    }

    /**
     * Chooses video recording when every current real file is a video, and photo capture
     * otherwise.
     */
    private fun buildAddMediaCameraConfig(): TYCameraConfig {
        val cameraFunctionModeEnum = if (realFiles.isAllVideo) TYCameraFunctionModeEnum.RECORD else TYCameraFunctionModeEnum.CAPTURE
        return TYCameraConfig.build(TYCameraSceneEnum.SIMPLE, cameraFunctionModeEnum);
    }

    /**
     * Reports true when nothing can be picked for the chosen type. For example, SELECT_IMAGE with
     * maxImageSelectCount 0 is invalid. SELECT_ALL is invalid only when both counts are zero or
     * below.
     */
    private fun checkConfigInvalid(albumConfig: TYAlbumConfig): Boolean {
        return if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE && albumConfig.maxImageSelectCount <= 0) {
            true
        } else if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO && albumConfig.maxVideoSelectCount <= 0) {
            true
        } else {
            albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_ALL && albumConfig.maxImageSelectCount <= 0 && albumConfig.maxVideoSelectCount <= 0
        }
    }

    /**
     * Picks video-only when all real files are videos, and image-only otherwise. The remaining
     * slots are the limit minus the current real count. For example, a limit of 10 with 7 files
     * leaves 3 slots and multi-select, while 9 files leaves 1 slot and single-select.
     */
    private fun buildAddMediaAlbumConfig(context: Context): TYAlbumConfig {
        val tempMaxImageCount: Int = maxImageCount
        val tempMaxVideoCount: Int = maxVideoCount
        val selectTypeEnum: TYAlbumSelectTypeEnum
        val maxImageSelectCount: Int
        val maxVideoSelectCount: Int

        // Only the count for the chosen type is reduced. The other type keeps its full limit,
        // because the picker is restricted to one type anyway.
        if (realFiles.isAllVideo) {
            selectTypeEnum = TYAlbumSelectTypeEnum.SELECT_VIDEO
            maxVideoSelectCount = tempMaxVideoCount - realFileCount
            maxImageSelectCount = tempMaxImageCount
            if (maxVideoSelectCount <= 0) {
                KAliyunUI.showSnackBar(context, "视频数量已达上限", KAliyunUI.ToastType.WARNING)
            }
        } else {
            selectTypeEnum = TYAlbumSelectTypeEnum.SELECT_IMAGE
            maxImageSelectCount = tempMaxImageCount - realFileCount
            maxVideoSelectCount = tempMaxVideoCount
            if (maxImageSelectCount <= 0) {
                KAliyunUI.showSnackBar(context, "图片数量已达上限", KAliyunUI.ToastType.WARNING)
            }
        }
        // Single-select mode is enabled exactly when one slot remains. A count of zero or less
        // keeps multi-select, but onAddMedia rejects it through checkConfigInvalid.
        val mediaCount = if (selectTypeEnum == TYAlbumSelectTypeEnum.SELECT_IMAGE) maxImageSelectCount else maxVideoSelectCount
        val singleSelect = mediaCount == 1
        return TYAlbumConfig.build(
            selectTypeEnum,
            true,
            singleSelect,
            maxImageSelectCount,
            maxVideoSelectCount
        )
    }


    /**
     * Includes the sentinel tile when present, so this can be one more than the number of real
     * files.
     */
    override fun getItemCount(): Int {
        return mediaList.size
    }


    /**
     * Adds files that need no progress tracking. The list is trimmed to the limit as in update,
     * but no upload listener is attached.
     */
    fun directAddSuccessFiles(list: List<FileBean>) {
        addFiles(calculateNeedList(list))
        notifyDataSetChanged()
    }

    /**
     * Attaches an upload/parse listener to each accepted file before adding it, so state changes
     * refresh the matching tile. Returns the real files after the add, without the sentinel.
     */
    fun update(list: List<FileBean>): List<FileBean> {
        val needList = calculateNeedList(list)
        needList.forEach {
            addListener(it)
        }
        addFiles(needList)
        notifyDataSetChanged()
        return realFiles
    }

    /**
     * Only the terminal outcomes refresh the tile and notify the controller: upload failure,
     * unsupported file, parse success and parse failure. Progress and intermediate callbacks keep
     * the interface's default behaviour.
     */
    internal fun addListener(newFile: FileBean) {
        newFile.listener = object : UploadAndParseListener {
            override fun uploadProgress(progress: Int) {
                super.uploadProgress(progress)
            }

            override fun getLinkSuccess(linkUrl: String?) {
                super.getLinkSuccess(linkUrl)
            }

            override fun uploadFail(code: String?, msg: String?) {
                notifyAndCheck(newFile)
            }

            override fun notSupport() {
                notifyAndCheck(newFile)
            }

            override fun parseProgress() {
                super.parseProgress()
            }

            override fun uploadSuccess() {
                super.uploadSuccess()
            }

            override fun parseSuccess() {
                notifyAndCheck(newFile)
            }

            // The failure message is shown on the app's current activity, and only when both the
            // message and the activity are present. The tile refresh happens in every case.
            override fun parseFail(code: String?, msg: String?) {
                val activity = AppContext.getInstance()?.currentActiveActivity
                if (!msg.isNullOrEmpty() && activity != null) {
                    KAliyunUI.showSnackBar(
                        activity,
                        msg,
                        KAliyunUI.ToastType.WARNING
                    )
                }
                notifyAndCheck(newFile)
            }
        }
    }

    /**
     * The refresh runs later on the main looper, and the cancel flag is checked at that time. A
     * file closed before the post runs therefore triggers no refresh or controller call.
     */
    private fun notifyAndCheck(newFile: FileBean) {
        MainLooper.getInstance().post {
            if (!newFile.isCancel) {
                notifyItemChanged(getCurrentPosition(newFile))
                controller?.mediaStateChange(scene ?: "", newFile)
            }
        }
    }


    /**
     * Also drops the sentinel, so no add tile remains until files are added again.
     */
    fun clear() {
        mediaList.clear()
        notifyDataSetChanged()
    }


    /**
     * The limit is chosen from the incoming list's types, not the existing files. For example,
     * with an image limit of 10, 8 existing files and 5 new images, only the first 2 new images
     * are kept and the limit toast is shown.
     */
    private fun calculateNeedList(list: List<FileBean>): List<FileBean> {
        val isAllVideo = list.isAllVideo

        val maxTotalCount = if (isAllVideo) maxVideoCount else maxImageCount
        val errorToastStrId = if (isAllVideo) exceededVideoCountToastStr else exceededImageCountToastStr

        val realFileCount = realFileCount

        val needList = if (list.size + realFileCount > maxTotalCount) {
            val subList = list.subList(0, maxTotalCount - realFileCount)
            ToastUtils.showToast(SystemUtils.sApplication, errorToastStrId)
            subList
        } else {
            list
        }
        return needList
    }

    /**
     * 当前媒体文件位置
     */
    internal fun getCurrentPosition(oldFile: FileBean): Int {
        var index = 0
        for (file in mediaList) {
            if (file == oldFile) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Because views are recycled, every bind resets the cover, overlay, spinner and click target
     * from the file's current status.
     */
    inner class UploadMediaImageViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemImageUnderstandingBinding.bind(itemView)

        fun bind(button: FileBean?, pos: Int, listener: OnItemClickListener?) {
            button ?: return

            val context = itemView.context

            loadCover(context, button)

            handleButtonStatus(button, listener)

            binding.closePicture onDebounceClick UploadMediaImageCloseClick(listener, button)
        }

        // Prefers the local uri over the remote url. The decode size is three quarters of 100dp,
        // for example 225px at a density of 3.0, where 100dp is 300px.
        private fun loadCover(
            context: Context,
            button: FileBean
        ) {
            val px =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100F, context.resources.displayMetrics)
            Glide.with(context)
                .load(button.uri ?: button.url)
                .error(R.color.background_masking)
                .centerCrop()
                .dontAnimate()
                .override((px / 4 * 3).toInt())
                .into(binding.reviewPicture)
        }

        // Success enables preview on tap. Any listed failure shows the error overlay and makes a
        // tap re-choose the file. Every other status shows the spinning loader and ignores taps.
        private fun handleButtonStatus(button: FileBean, listener: OnItemClickListener?) {
            when (button.status) {
                "parse_success" -> {
                    binding.shadowV.visibility = GONE
                    binding.llLoadError.visibility = GONE
                    binding.ivLoading.stopAnimation()
                    binding.ivLoading.visibility = GONE

                    binding.root onDebounceClick UploadMediaImageButtonClick(this@TYMediaUnderstandUploadAdapter, listener, button)
                }

                "get_link_fail", "parse_fail", "upload_fail", "record_fail" -> {
                    binding.shadowV.visibility = VISIBLE
                    binding.llLoadError.visibility = VISIBLE
                    binding.ivLoading.stopAnimation()
                    binding.ivLoading.visibility = GONE

                    binding.root onDebounceClick UploadMediaImageReChooseClick(listener, button, this)
                }

                else -> {
                    binding.shadowV.visibility = VISIBLE
                    binding.llLoadError.visibility = GONE
                    binding.ivLoading.visibility = VISIBLE
                    binding.ivLoading.startAnimation()

                    binding.root onDebounceClick UploadMediaImageNoopClick
                }
            }
        }
    }

    inner class UploadMediaVideoViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemVideoUnderstandingBinding.bind(itemView)

        fun bind(button: FileBean?, pos: Int, listener: OnItemClickListener?) {
            button ?: return

            val context = itemView.context

            setVideoDuration(button)

            loadVideoCover(context, button)

            handleButtonStatus(button, listener)

            binding.closePicture onDebounceClick UploadMediaVideoCloseClick(listener, button)
        }

        // A non-positive duration is shown as zero rather than passed through to the formatter.
        private fun setVideoDuration(button: FileBean) {
            binding.videoDurationTv.visibility = VISIBLE
            val videoDuration = if (button.duration > 0) button.duration else 0L
            binding.videoDurationTv.text = OSSMediaHelper.convertMillisToTimeFormat(videoDuration)
        }


        // Prefers the thumbnail URL, then the remote url, then the local uri. The frame is taken
        // at frameStartMs when it is positive, and at the start otherwise.
        private fun loadVideoCover(context: Context, button: FileBean) {
            val px =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100F, context.resources.displayMetrics)
            Glide.with(context)
                .load(button.tnUrl ?: button.url ?: button.uri)
                .frame(if (button.frameStartMs > 0) button.frameStartMs else 0)
                .placeholder(R.color.background_masking)
                .error(R.color.background_masking)
                .centerCrop()
                .dontAnimate()
                .override((px / 4 * 3).toInt())
                .into(binding.reviewPicture)
        }

        // Same status mapping as the image tile, except that a successful video ignores taps and
        // the duration label is hidden on failure.
        private fun handleButtonStatus(button: FileBean, listener: OnItemClickListener?) {
            when (button.status) {
                "parse_success" -> {
                    binding.shadowV.visibility = GONE
                    binding.llLoadError.visibility = GONE
                    binding.ivLoading.stopAnimation()
                    binding.ivLoading.visibility = GONE
                    binding.videoDurationTv.visibility = VISIBLE
                    binding.root onDebounceClick UploadMediaVideoNoopClickOne
                }

                "get_link_fail", "parse_fail", "upload_fail", "record_fail" -> {
                    binding.shadowV.visibility = VISIBLE
                    binding.llLoadError.visibility = VISIBLE
                    binding.ivLoading.stopAnimation()
                    binding.ivLoading.visibility = GONE
                    binding.videoDurationTv.visibility = GONE
                    binding.root onDebounceClick UploadMediaVideoReChooseClick(listener, button, this)
                }

                else -> {
                    binding.shadowV.visibility = VISIBLE
                    binding.llLoadError.visibility = GONE
                    binding.ivLoading.visibility = VISIBLE
                    binding.ivLoading.startAnimation()
                    binding.videoDurationTv.visibility = VISIBLE
                    binding.root onDebounceClick UploadMediaVideoNoopClickThree
                }
            }
        }
    }

    /**
     * The add tile has no content of its own. A tap calls onAddMedia, which opens the album with
     * the remaining slot count.
     */
    inner class UploadMediaMoreViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemMediaMoreUnderstandingBinding.bind(itemView)

        fun bind(button: FileBean?, pos: Int, listener: OnItemClickListener?) {
            button ?: return
            binding.root onDebounceClick UploadMediaMoreAddClick(listener, this)
        }
    }

    /**
     * 点击裁剪前上报
     */
    private fun clickToCropSpm() {
        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.pic_edit.0", "main_agent", "pic_edit_click", null)
    }

    /**
     * Recomputed from mediaList on every read, so it always reflects the list without the
     * sentinel.
     */
    internal val realFiles: List<FileBean>
        get() = mediaList.filterNot { it.tag == "media_more_tag" }


    private val realFileCount: Int
        get() = realFiles.size

    /**
     * The sentinel is removed before appending so it stays last. It is added back only while the
     * count is between 1 and the limit. For example, with an image limit of 10, 3 files plus 2
     * gives 5 files and an add tile, while reaching 10 leaves no add tile.
     */
    private fun addFiles(files: List<FileBean>) {
        val lastFile = mediaList.lastOrNull()
        if (lastFile?.tag == "media_more_tag") {
            mediaList.removeAt(mediaList.lastIndex)
        }
        mediaList.addAll(files)
        val maxMediaCount = if (mediaList.isAllVideo) {
            maxVideoCount
        } else {
            maxImageCount
        }
        val realMediaCount = mediaList.size
        if (realMediaCount < maxMediaCount && realMediaCount > 0) {
            handleAddMoreFile()
        }
    }

    /**
     * Mirrors addFiles around a single remove. After the sentinel is taken off, mediaList.size
     * counts only real files when the limit is compared.
     */
    private fun removeFile(file: FileBean) {
        val lastFile = mediaList.lastOrNull()
        if (lastFile?.tag == "media_more_tag") {
            mediaList.removeAt(mediaList.lastIndex)
        }
        mediaList.remove(file)
        val maxMediaCount = if (mediaList.isAllVideo) {
            maxVideoCount
        } else {
            maxImageCount
        }
        val realMediaCount = mediaList.size
        if (realMediaCount < maxMediaCount && realMediaCount > 0) {
            handleAddMoreFile()
        }
    }

    private fun handleAddMoreFile() {
        mediaList.add(mediaMoreFile)
    }

    /**
     * Swaps in place at the old file's index and does nothing if the old file is absent. The
     * adapter is not notified here, so the caller must refresh the item.
     */
    internal fun replaceFile(oldFile: FileBean, newFile: FileBean) {
        val index = mediaList.indexOf(oldFile)
        if (index >= 0) {
            mediaList[index] = newFile
        }
    }
}
