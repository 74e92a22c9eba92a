/*
 * Shows one picked video or image file as a rounded thumbnail, with overlays that follow its
 * upload state. A caller calls setData to bind a SearchFileItem; that loads the thumbnail with
 * Glide and then applies updateData, which the caller can call again for progress or state
 * changes. reset clears the binding and brings back the empty upload-tip placeholder. The bound
 * item is kept so the retry and delete taps can pass it to the onUploadRetry and onRemoveClicked
 * callbacks, and onThemeChanged rebuilds every themed drawable and colour.
 */
package com.alrivik.feature.searchpage.searchbar.file

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bririlin.browser.R
import com.alrivik.feature.mellazo2.tools.DownloadAndCopyUtils
import com.alrivik.feature.clouddrive.CloudDriveCookieModel
import com.alrivik.feature.searchpage.model.fileupload.SearchAiFileUploader
import com.alrivik.filepicker.imagepicker.ImagePickerData
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.util.ColorUtil
import com.alrivik.ui.widget.CircularProgressBar
import com.alrivik.ui.widget.rounded.RoundedImageLayout
import com.ucweb.common.util.network.URLUtil

class SearchAIVideoFileItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private lateinit var ivPhoto: RoundedImageLayout
    private lateinit var viewUploadMask: View
    private lateinit var cpbProgress: CircularProgressBar
    private lateinit var ivRetry: ImageView
    private lateinit var tvRetry: TextView
    private lateinit var tvFileStatus: TextView
    private lateinit var ivDelete: ImageView
    private lateinit var viewUploadTipBg: View
    private lateinit var ivUploadTip: ImageView
    private lateinit var tvUploadTip: TextView
    private lateinit var flTagBg: FrameLayout
    private lateinit var tvTag: TextView

    /**
     * Bound item read by the click listeners; reset sets it to null, so taps after a reset do
     * nothing.
     */
    private var item: SearchFileItem? = null

    var onRemoveClicked: ((SearchFileItem) -> Unit)? = null

    var onUploadRetry: ((SearchFileItem) -> Unit)? = null

    /**
     * initView must run first, because onThemeChanged uses the lateinit views that it assigns.
     */
    init {
        initView()
        onThemeChanged()
    }

    private fun getReqUrl(item: SearchFileItem): Any? {
        var url: String
        url = if (!item.isLocal) {
            item.filePath
        } else {
            "file://" + item.filePath
        }
        val isAiImage = "ai_image" == item.bizType
        // 是引用的网盘的
        val isCloudDrive = TextUtils.equals(url, item.mellaZoJumpData?.clouddrive_img_url) || (ImagePickerData.FROM_CLOUD_DRIVE.equals(item.from))
        // Only for ai_image does the source fall back in order: previewUrl, then the cloud-drive
        // thumbnail, then the local download path for an http URL.
        if (isAiImage) {
            if (!TextUtils.isEmpty(item.previewUrl)) {
                url = "${item.previewUrl}"
            } else if (isCloudDrive && !TextUtils.isEmpty(item.mellaZoJumpData?.clouddrive_thumbnail)) {
                // 如果有缩略图就使用缩略图。
                url = "${item.mellaZoJumpData?.clouddrive_thumbnail}"
            } else if (URLUtil.isHttpUrl(url)) {
                url = "${DownloadAndCopyUtils.getLocalPath(url)}"
            }
            // A non-empty compressed upload path overrides every choice above, including
            // previewUrl.
            val uploadPath = SearchAiFileUploader.getCompressedPath(item.mellaZoJumpData?.material_id)
            if (!TextUtils.isEmpty(uploadPath)) {
                url = "file://$uploadPath"
            }
        }
        // The header is always built, but it is only attached in the cloud-drive branch.
        val requestHeader: LazyHeaders = LazyHeaders.Builder().addHeader("Cookie", CloudDriveCookieModel.getInstance().getCookie(0)).build()

        return if (isCloudDrive) {
            GlideUrl(url, requestHeader)
        } else {
            // 因为 cookie 在云盘里，所以只在云盘中使用 GlideUrl
            url
        }
    }

    private fun initView() {
        // Passing this as root attaches the layout to this FrameLayout, so the lookups below
        // search this view.
        val view = LayoutInflater.from(context).inflate(R.layout.search_page_ai_video_file_item, this)
        ivPhoto = view.findViewById(R.id.iv_photo)
        val cornerRadius = ResHelper.dpToPx(8f)
        ivPhoto.setRadius(cornerRadius)
        viewUploadMask = view.findViewById(R.id.view_upload_mask)
        cpbProgress = view.findViewById(R.id.cpb_progress)
        ivRetry = view.findViewById(R.id.iv_retry)
        // Both the retry icon and its label route to the same retry path.
        ivRetry.setOnClickListener {
            item?.let { retry(it) }
        }
        ivRetry.setColorFilter(ColorUtil.getIconColor())
        tvRetry = view.findViewById(R.id.tv_retry)
        tvRetry.setOnClickListener {
            item?.let { retry(it) }
        }
        tvFileStatus = view.findViewById(R.id.tv_file_status)
        ivDelete = view.findViewById(R.id.iv_delete)
        ivDelete.setOnClickListener {
            item?.let { onRemoveClicked?.invoke(it) }
        }
        viewUploadTipBg = view.findViewById(R.id.view_upload_tip_bg)
        ivUploadTip = view.findViewById(R.id.iv_upload_tip)
        tvUploadTip = view.findViewById(R.id.tv_upload_tip)
        flTagBg = view.findViewById(R.id.fl_file_tag_bg)
        tvTag = view.findViewById(R.id.tv_file_tag)
        // Starts in the empty placeholder state until setData is called.
        reset()
    }

    private fun retry(item: SearchFileItem) {
        onUploadRetry?.invoke(item)
    }

    fun onThemeChanged() {
        val cornerRadius = ResHelper.dpToPx(8f)
        // Called again on theme switches, so every themed drawable and colour is rebuilt here and
        // not only in initView.
        viewUploadMask.background = ResHelper.getRoundRectDrawable(cornerRadius, Color.parseColor("#99000000"))
        ivRetry.setImageDrawable(ResHelper.getDrawable("search_page_upload_retry.png"))
        ivDelete.setImageDrawable(ResHelper.getDrawable("search_page_ic_delete_file.png"))
        viewUploadTipBg.background = ResHelper.createStrokeRoundRectDrawable(
            ResHelper.getColor("Line"), ResHelper.dpToPx(1f),
            ResHelper.getColor("OnPage_Bg_White"), ResHelper.getColor("OnPage_Bg_White"), cornerRadius
        )
        ivUploadTip.setColorFilter(ResHelper.getColor("Text_Grey3"))
        ivUploadTip.setImageDrawable(ResHelper.getDrawable("search_page_ai_video_head_tail_frame_upload_icon.png"))
        tvTag.setTextColor(ResHelper.getColor("White_Constant"))

        val radius = cornerRadius.toFloat()
        val bgDrawable = GradientDrawable()
        bgDrawable.shape = GradientDrawable.RECTANGLE
        // The radii come in pairs, starting at the top-left corner and going clockwise, so the top
        // corners stay square and the bottom two are rounded to fit the photo's bottom edge.
        bgDrawable.cornerRadii = floatArrayOf(
            0f, 0f, 0f, 0f,
            radius, radius, radius, radius
        )
        // The gradient is darkest at the bottom and fades to transparent at the top, behind the
        // tag text.
        bgDrawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
        bgDrawable.colors = intArrayOf(
            Color.parseColor("#4D000000"),
            Color.parseColor("#00000000")
        )
        flTagBg.background = bgDrawable
    }

    /**
     * INVISIBLE keeps the photo and overlays in the layout so the size stays the same, while the
     * tag uses GONE.
     */
    fun reset() {
        item = null
        viewUploadTipBg.visibility = VISIBLE
        ivUploadTip.visibility = VISIBLE
        tvUploadTip.visibility = VISIBLE
        ivPhoto.visibility = INVISIBLE
        viewUploadMask.visibility = INVISIBLE
        cpbProgress.visibility = INVISIBLE
        ivRetry.visibility = INVISIBLE
        tvRetry.visibility = INVISIBLE
        tvFileStatus.visibility = INVISIBLE
        ivDelete.visibility = INVISIBLE
        flTagBg.visibility = GONE
        tvTag.visibility = GONE
    }

    fun setData(item: SearchFileItem) {
        this.item = item
        val imageUrl = getReqUrl(item)
        // Clears the old drawable first so a reused view never shows the previous file while Glide
        // loads.
        ivPhoto.setImageDrawable(null)

        // If the load fails, the invalid-photo drawable is shown in place of the thumbnail.
        val builder = Glide.with(context).load(imageUrl)
            .priority(Priority.IMMEDIATE)
            .error(ResHelper.getDrawable("search_page_ic_invalid_photo.png"))
        builder.into(ivPhoto.imageView)

        // Thumbnail loading and overlay state are separate steps, so progress updates can call
        // updateData without reloading the image.
        updateData(item)
    }

    fun setUploadTipText(text: String) {
        tvUploadTip.text = text
    }

    fun setTag(text: String) {
        tvTag.text = text
    }

    fun updateData(item: SearchFileItem) {
        // Each handled state sets the mask, progress, retry, tip and tag visibilities; the else
        // branch keeps what an earlier call set.
        when (item.uploadState) {
            // 上传中
            0 -> {
                viewUploadMask.visibility = VISIBLE
                cpbProgress.visibility = VISIBLE
                ivRetry.visibility = GONE
                tvRetry.visibility = GONE
                // Progress is only pushed while in state 0; other states leave the bar hidden with
                // its last value.
                cpbProgress.setProgress(item.progress)
                viewUploadTipBg.visibility = GONE
                ivUploadTip.visibility = GONE
                tvUploadTip.visibility = GONE
                flTagBg.visibility = GONE
                tvTag.visibility = GONE
            }

            // 上传失败，可重试
            -2, 3 -> {
                viewUploadMask.visibility = VISIBLE
                cpbProgress.visibility = GONE
                ivRetry.visibility = VISIBLE
                tvRetry.visibility = VISIBLE
                viewUploadTipBg.visibility = GONE
                ivUploadTip.visibility = GONE
                tvUploadTip.visibility = GONE
                flTagBg.visibility = GONE
                tvTag.visibility = GONE
            }

            // 上传成功
            8 -> {
                viewUploadMask.visibility = GONE
                cpbProgress.visibility = GONE
                ivRetry.visibility = GONE
                tvRetry.visibility = GONE
                viewUploadTipBg.visibility = GONE
                ivUploadTip.visibility = GONE
                tvUploadTip.visibility = GONE
                flTagBg.visibility = VISIBLE
                tvTag.visibility = VISIBLE
            }

            // 删除中
            -1 -> {
                // Only the text is set here; the check below shows it with the mask.
                tvFileStatus.text = ResHelper.getString(R.string.search_address_bar_file_deleting)
            }

            else -> {}
        }
        // For any other errorCode the text is left unchanged from the state switch or from an
        // earlier bind.
        when (item.errorCode) {
            1 -> {
                tvFileStatus.text = ResHelper.getString(R.string.search_address_bar_image_too_large)
            }

            2 -> {
                tvFileStatus.text = ResHelper.getString(R.string.search_address_bar_image_format_invalid)
            }

            3 -> {
                tvFileStatus.text = ResHelper.getString(R.string.search_address_bar_image_cant_read)
            }
        }
        // Runs after the status switch, so a file error (errorCode != 0) or deleting overrides the
        // upload visuals: the mask stays shown and the progress and retry controls are hidden. A
        // non-zero errorCode other than 1–3 shows whatever text tvFileStatus already held.
        if (item.errorCode == 0 && item.uploadState != SearchFileItem.UPLOAD_STATE_DELETING) {
            tvFileStatus.visibility = GONE
        } else {
            tvFileStatus.visibility = VISIBLE
            viewUploadMask.visibility = VISIBLE
            cpbProgress.visibility = GONE
            ivRetry.visibility = GONE
            tvRetry.visibility = GONE
        }
        // The photo and delete icon are always shown after an update, replacing the INVISIBLE set
        // by reset.
        ivPhoto.visibility = VISIBLE
        ivDelete.visibility = VISIBLE
        // Delete stays visible but ignores taps while isDeleteDisabled is true.
        ivDelete.isEnabled = !item.isDeleteDisabled
    }
}
