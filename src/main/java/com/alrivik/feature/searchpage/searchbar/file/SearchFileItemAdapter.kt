/*
 * Shows the files attached in the search bar as a RecyclerView list of tiles: an add tile,
 * documents, plain photos and ai_image photos. getItemViewType picks a type from the item's class
 * and bizType, onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the
 * holder to a bind method that reads the item at that position. The bind methods redraw upload
 * state, error text, icons and listeners on every bind, because RecyclerView reuses holders. Taps
 * on add, delete and retry go to three listener functions set from outside, and retry taps go
 * through the item click listener.
 */
package com.alrivik.feature.searchpage.searchbar.file

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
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
import com.ucweb.common.util.string.StringUtils

/**
 * Keeps the list passed in and reads it for every count and bind. Nothing here changes it, so the
 * owner must call the RecyclerView notify methods after changing it.
 */
class SearchFileItemAdapter constructor(private val items: List<SearchFileItem>) :
    RecyclerView.Adapter<SearchFileItemAdapter.ViewHolder>() {
    /**
     * Each listener is optional, and a null one makes the matching tap do nothing. The click
     * lambdas read these fields when tapped, not when bound, so a listener set after binding still
     * takes effect.
     */
    private var addClickListener: (() -> Unit)? = null
    private var deleteListener: ((SearchFileItem) -> Unit)? = null
    private var itemClickListener: ((SearchFileItem) -> Unit)? = null

    fun getAddClickListener(): (() -> Unit)? = addClickListener

    fun getDeleteListener(): ((SearchFileItem) -> Unit)? = deleteListener

    fun getItemClickListener(): ((SearchFileItem) -> Unit)? = itemClickListener

    fun setAddClickListener(addClickListener: (() -> Unit)?) {
        this.addClickListener = addClickListener
    }

    fun setDeleteListener(deleteListener: ((SearchFileItem) -> Unit)?) {
        this.deleteListener = deleteListener
    }

    fun setItemClickListener(itemClickListener: ((SearchFileItem) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Shared by both photo holders. It sets mask, progress and retry from the upload state, then
     * the error text, then the override block below. round is the corner radius in px, passed in
     * so the mask corners match the photo's.
     */
    private fun bindPhotoStatus(holder: BasePhotoViewHolder, item: SearchPhotoItem, round: Int) {
        when (item.uploadState) {
            // State 8 shows the bare photo, with no mask, progress or retry.
            8 -> {
                holder.uploadMask.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                holder.retryIcon.visibility = View.GONE
                if (holder is MellaZoPhotoViewHolder) {
                    holder.retryText.visibility = View.GONE
                }
            }
            // State 0 shows the mask with the progress ring set to item.progress.
            0 -> {
                holder.uploadMask.visibility = View.VISIBLE
                holder.progressBar.visibility = View.VISIBLE
                holder.retryIcon.visibility = View.GONE
                if (holder is MellaZoPhotoViewHolder) {
                    holder.retryText.visibility = View.GONE
                }
                holder.progressBar.setProgress(item.progress)
            }
            -1 -> holder.statusText.text = ResHelper.getString(R.string.search_address_bar_file_deleting)
            -2, 3 -> {
                // States -2 and 3 show the mask with retry in place of progress. State -1 above
                // only sets the deleting text and leaves visibility to the block below.
                holder.uploadMask.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
                holder.retryIcon.visibility = View.VISIBLE
                if (holder is MellaZoPhotoViewHolder) {
                    holder.retryText.visibility = View.VISIBLE
                }
            }
        }
        // Only codes 1, 2 and 3 have a message here. The block below makes the status text visible
        // for any nonzero code.
        when (item.errorCode) {
            1 -> holder.statusText.text = ResHelper.getString(R.string.search_address_bar_image_too_large)
            2 -> holder.statusText.text = ResHelper.getString(R.string.search_address_bar_image_format_invalid)
            3 -> holder.statusText.text = ResHelper.getString(R.string.search_address_bar_image_cant_read)
        }
        // Runs after the upload-state switch, so an error or deleting overrides it. The status
        // text shows and progress and retry are hidden.
        if (item.errorCode != 0 || item.uploadState == SearchFileItem.UPLOAD_STATE_DELETING) {
            holder.statusText.visibility = View.VISIBLE
            holder.uploadMask.visibility = View.VISIBLE
            holder.progressBar.visibility = View.GONE
            holder.retryIcon.visibility = View.GONE
            if (holder is MellaZoPhotoViewHolder) {
                holder.retryText.visibility = View.GONE
            }
        } else {
            holder.statusText.visibility = View.GONE
        }
        // The mask, retry icon and delete icon are restyled on every bind, and the mask takes the
        // same radius as the photo corners.
        holder.uploadMask.background = ResHelper.getRoundRectDrawable(round, Color.parseColor("#99000000"))
        holder.retryIcon.setImageDrawable(ResHelper.getDrawable("search_page_upload_retry.png"))
        holder.retryIcon.setColorFilter(ColorUtil.getIconColor())
        // Retry taps, on the icon and on the ai_image holder's text, reach the item click listener
        // with this item.
        holder.retryIcon.setOnClickListener {
            dispatchItemClick(item)
        }
        if (holder is MellaZoPhotoViewHolder) {
            holder.retryText.setOnClickListener {
                dispatchItemClick(item)
            }
        }
        // A disabled delete icon gets no taps, so the listener below runs only when
        // isDeleteDisabled is false.
        holder.deleteIcon.isEnabled = !item.isDeleteDisabled
        holder.deleteIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_delete_file.png"))
        holder.deleteIcon.setOnClickListener {
            deleteListener?.invoke(item)
        }
    }

    private fun resolveImageModel(item: SearchFileItem): Any {
        var loadModel: Any
        var tempUrl: String
        if (item.isLocal) {
            tempUrl = "file://" + item.filePath
            loadModel = tempUrl
        } else {
            tempUrl = item.filePath
            loadModel = tempUrl
        }
        val hasAiImage = "ai_image" == item.bizType
        val cloudDriveUrl: String? = item.mellaZoJumpData?.clouddrive_img_url
        // The cloud drive check uses the path from before any ai_image replacement below, so the
        // later replacements never change whether the result gets the cookie.
        val cloudDrive =
            TextUtils.equals(tempUrl, cloudDriveUrl) || ImagePickerData.FROM_CLOUD_DRIVE == item.from
        // For ai_image items the first usable source wins: the preview URL, then the cloud drive
        // thumbnail for cloud items, then the local copy path for http URLs that are not cloud
        // drive.
        if (hasAiImage) {
            if (!TextUtils.isEmpty(item.previewUrl)) {
                tempUrl = item.previewUrl.toString()
                loadModel = tempUrl
            } else if (cloudDrive && !TextUtils.isEmpty(item.mellaZoJumpData?.clouddrive_thumbnail)) {
                tempUrl = item.mellaZoJumpData?.clouddrive_thumbnail.toString()
                loadModel = tempUrl
            } else if (URLUtil.isHttpUrl(tempUrl) && !cloudDrive)
            {
                tempUrl = DownloadAndCopyUtils.getLocalPath(tempUrl).toString()
                loadModel = tempUrl
            }
            // A non-empty compressed path for the material id overrides every earlier choice, as a
            // file URL.
            val materialId = item.mellaZoJumpData?.material_id
            val compressMaterialPath = SearchAiFileUploader.getCompressedPath(materialId)
            if (!TextUtils.isEmpty(compressMaterialPath)) {
                tempUrl = "file://" + compressMaterialPath
                loadModel = tempUrl
            }
        }
        // Cloud drive images are loaded with the cloud drive cookie
        val headers = LazyHeaders.Builder().addHeader("Cookie", CloudDriveCookieModel.getInstance().getCookie(0)).build()
        // Only cloud drive items need the cookie, so only they are wrapped in a GlideUrl. All
        // others load from the string.
        if (!cloudDrive) {
            return loadModel
        }
        return GlideUrl(tempUrl, headers)
    }

    /**
     * Binds an ai_image photo. It returns without touching the views if the item at this position
     * is not a SearchPhotoItem.
     */
    private fun bindMellaZoPhoto(mellaZoPhotoViewHolder: MellaZoPhotoViewHolder, position: Int) {
        val item = items[position] as? SearchPhotoItem ?: return
        val urlModel = resolveImageModel(item)
        val round: Int = ResHelper.dpToPx(8f)
        // Here the layout rounds the corners, using 8 dp converted to px, and the same radius goes
        // to the mask.
        mellaZoPhotoViewHolder.photoLayout.setRadius(round)
        // Clearing the old image first stops a reused holder from showing the previous photo until
        // this load finishes or fails.
        mellaZoPhotoViewHolder.photoLayout.setImageDrawable(null)
        // IMMEDIATE priority asks Glide to run this load ahead of normal ones. If the load fails,
        // the invalid-photo drawable shows.
        Glide.with(mellaZoPhotoViewHolder.itemView.context).load(urlModel)
            .priority(Priority.IMMEDIATE)
            .error(ResHelper.getDrawable("search_page_ic_invalid_photo.png"))
            .into(mellaZoPhotoViewHolder.photoLayout.imageView)
        bindPhotoStatus(mellaZoPhotoViewHolder, item, round)
    }

    /**
     * Binds a document tile in this order: icon, background, title, state text, error text,
     * visibility overrides, then colours and listeners. Later steps win, so the bizType block near
     * the end has the last say on visibility.
     */
    private fun bindDoc(holder: DocViewHolder, position: Int) {
        val item = items[position] as? SearchDocItem ?: return
        // Extensions match exactly, so case matters. Any value not listed gets the unknown-file
        // icon.
        when (item.extension) {
            "pdf" -> holder.iconView.setImageDrawable(ResHelper.getDrawable("search_page_ic_pdf.png"))
            "doc", "docx", "dotx", "docm", "dot" -> holder.iconView.setImageDrawable(
                ResHelper.getDrawable("search_page_ic_word.png")
            )
            "ppt", "pptx", "potx", "potm", "pot" -> holder.iconView.setImageDrawable(
                ResHelper.getDrawable(
                    "search_page_ic_ppt.png"
                )
            )
            "txt" -> holder.iconView.setImageDrawable(ResHelper.getDrawable("search_page_ic_txt.png"))
            else -> holder.iconView.setImageDrawable(ResHelper.getDrawable("search_page_ic_unknown_file.png"))
        }
        // Grey background only when there is no error and the state is succeeded or uploading. Every other case is
        // light red.
        if (item.errorCode == 0 &&
            (item.uploadState == SearchFileItem.UPLOAD_STATE_SUCCEED || item.uploadState == SearchFileItem.UPLOAD_STATE_UPLOADING)
        ) {
            holder.itemView.background = ResHelper.getRoundRectDrawable(
                ResHelper.dpToPx(8f),
                ResHelper.getColorWithAlpha(
                    "Button_Grey",
                    1f
                )
            )
        } else {
            holder.itemView.background = ResHelper.getRoundRectDrawable(
                ResHelper.dpToPx(8f),
                ResHelper.getColorWithAlpha(
                    "Button_LightRed",
                    1f
                )
            )
        }
        // Example: name report and extension pdf give report.pdf.
        val fileName = item.name + "." + item.extension
        holder.titleText.text = fileName
        // Only states 3 and -2 set canRetry, and it later decides whether the info text takes
        // retry taps.
        var canRetry = false
        // The info text is always red. Only its content and visibility change below.
        holder.fileInfoText.setTextColor(ResHelper.getColorWithAlpha("warning_red", 1f))
        when (item.uploadState) {
            8 -> {
                holder.uploadingText.visibility = View.GONE
            }
            0 -> {
                holder.uploadingText.visibility = View.VISIBLE
            }
            3, -2 -> {
                canRetry = true
                holder.uploadingText.visibility = View.GONE
                holder.fileInfoText.text = ResHelper.getString(R.string.search_address_bar_upload_retry)
            }
            -1 -> {
                holder.fileInfoText.text = ResHelper.getString(R.string.search_address_bar_file_deleting)
            }
        }
        // An error message replaces any retry or deleting text set above, because it is written
        // after.
        when (item.errorCode) {
            1 -> holder.fileInfoText.text = ResHelper.getString(R.string.search_address_bar_doc_too_large)
            2 -> holder.fileInfoText.text = ResHelper.getString(R.string.search_address_bar_doc_format_invalid)
            3 -> holder.fileInfoText.text = ResHelper.getString(R.string.search_address_bar_doc_cant_read)
        }
        // When an info line shows, the title keeps one line. Retry stays visible only for failed
        // upload or delete, even with an error.
        if (item.errorCode != 0 || item.uploadState == SearchFileItem.UPLOAD_STATE_DELETING || item.uploadState == SearchFileItem.UPLOAD_STATE_FAILED || item.uploadState == SearchFileItem.UPLOAD_STATE_DELETE_FAILED) {
            holder.uploadingText.visibility = View.GONE
            holder.titleText.maxLines = 1
            holder.fileInfoText.visibility = View.VISIBLE
            if (item.uploadState == SearchFileItem.UPLOAD_STATE_FAILED || item.uploadState == SearchFileItem.UPLOAD_STATE_DELETE_FAILED) {
                holder.retryIcon.visibility = View.VISIBLE
            } else {
                holder.retryIcon.visibility = View.GONE
            }
        } else {
            // Title gets two lines only when nothing else shares the tile. The uploading text
            // takes the second line.
            holder.titleText.maxLines = if (item.uploadState == SearchFileItem.UPLOAD_STATE_UPLOADING) 1 else 2
            holder.fileInfoText.visibility = View.GONE
            holder.retryIcon.visibility = View.GONE
        }
        // A non-empty bizType overrides the state layout. The uploading text and retry icon are
        // hidden, and the title gets two lines unless an error message needs the second.
        if (StringUtils.isNotEmpty(item.bizType)) {
            holder.uploadingText.visibility = View.GONE
            holder.retryIcon.visibility = View.GONE
            if (item.errorCode == 0) {
                holder.titleText.maxLines = 2
                holder.fileInfoText.visibility = View.GONE
            } else {
                holder.titleText.maxLines = 1
                holder.fileInfoText.visibility = View.VISIBLE
            }
        }
        // Text colours and the tinted retry icon are set on every bind, so a reused holder never
        // keeps values from an earlier item.
        holder.titleText.setTextColor(ResHelper.getColor("Text_Black"))
        holder.uploadingText.setTextColor(ResHelper.getColor("Text_Grey2"))
        holder.retryIcon.setImageDrawable(
            ResHelper.getTintedDrawable(
                "search_page_upload_retry.png",
                "Warning_Red"
            )
        )
        holder.retryIcon.setOnClickListener {
            dispatchItemClick(item)
        }
        // Setting null when retry is not allowed removes a handler left from an earlier bind of
        // this holder.
        if (canRetry) {
            holder.fileInfoText.setOnClickListener { dispatchItemClick(item) }
        } else {
            holder.fileInfoText.setOnClickListener(null)
        }
        // Delete works as on photo tiles: the icon is disabled when isDeleteDisabled is true, and
        // otherwise a tap passes the item to the delete listener.
        holder.deleteIcon.isEnabled = !item.isDeleteDisabled
        holder.deleteIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_delete_file.png"))
        holder.deleteIcon.setOnClickListener {
            deleteListener?.invoke(item)
        }
    }

    /**
     * Binds a plain photo. Unlike the ai_image tile, the layout radius is 0 and Glide rounds the
     * bitmap itself.
     */
    private fun bindPhoto(holder: PhotoViewHolder, position: Int) {
        val item = items[position] as? SearchPhotoItem ?: return
        val urlModel = resolveImageModel(item)
        val round: Int = ResHelper.dpToPx(8f)
        holder.photoLayout.setRadius(0)
        // CenterCrop runs before RoundedCorners, so the corners are cut on the bitmap already
        // cropped to the view's size.
        Glide.with(holder.itemView.context).load(urlModel)
            .apply(RequestOptions.centerCropTransform())
            .transform(CenterCrop(), RoundedCorners(round))
            .error(
                ResHelper.getDrawable("search_page_ic_invalid_photo.png")
            )
            .into(holder.photoLayout.imageView)
        // round is the 8 dp value in px, so the mask corners match the bitmap's corners.
        bindPhotoStatus(holder, item, round)
    }

    /**
     * The whole tile, not just the icon, takes the tap and calls the add listener.
     */
    private fun bindAddFunc(holder: AddFuncViewHolder) {
        holder.addIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_file_add.png"))
        holder.addIcon.setColorFilter(ResHelper.getColor("Text_Grey2"))
        holder.itemView.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8f), ResHelper.getColor("OnPage_Bg_Grey1"))
        holder.itemView.setOnClickListener {
            addClickListener?.invoke()
        }
    }

    /**
     * Every retry tap in this adapter ends here, so the one itemClickListener receives all of
     * them.
     */
    private fun dispatchItemClick(item: SearchFileItem) {
        itemClickListener?.invoke(item)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The add tile is checked before documents, and "ai_image" only turns a plain photo (type
        // 1) into type 2. A document with that bizType keeps type 3.
        val item = items[position]
        // Example: a SearchPhotoItem with bizType ai_image starts at 1 and returns 2, while a
        // SearchAddFuncItem returns 100 whatever its bizType is.
        var viewType: Int = 1
        if (item is SearchAddFuncItem) {
            viewType = 100
        } else if (item is SearchDocItem) {
            viewType = 3
        }
        if (viewType == 1 && "ai_image" == item.bizType) {
            return 2
        }
        return viewType
    }

    /**
     * Branches on the holder class made by onCreateViewHolder, and each bind method looks up its
     * item by position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is MellaZoPhotoViewHolder -> {
                bindMellaZoPhoto(holder, position)
            }
            is PhotoViewHolder -> {
                bindPhoto(holder, position)
            }
            is DocViewHolder -> {
                bindDoc(holder, position)
            }
            is AddFuncViewHolder -> {
                bindAddFunc(holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Types 100, 3 and 2 get their own layouts, and 1 or any other value falls to the plain
        // photo layout. Views are inflated with attachToRoot false because RecyclerView attaches
        // them itself.
        return when (viewType) {
            100 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.search_page_file_item_add_func,
                    parent,
                    false
                )
                AddFuncViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.search_page_file_item_doc,
                    parent,
                    false
                )
                DocViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.search_page_ai_pic_file_item_photo,
                    parent,
                    false
                )
                MellaZoPhotoViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.search_page_file_item_photo,
                    parent,
                    false
                )
                PhotoViewHolder(view)
            }
        }
    }

    /**
     * A common base lets onBindViewHolder take one type and branch on the subclass.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Views are looked up once when the holder is built. Both photo layouts must contain these
     * ids, or building the holder fails because the properties are non-null.
     */
    open inner class BasePhotoViewHolder(view: View) : ViewHolder(view) {
        val photoLayout: RoundedImageLayout = view.findViewById(R.id.iv_photo)
        val uploadMask: View = view.findViewById(R.id.view_upload_mask)
        val progressBar: CircularProgressBar = view.findViewById(R.id.cpb_progress)
        val retryIcon: ImageView = view.findViewById(R.id.iv_retry)
        val statusText: TextView = view.findViewById(R.id.tv_file_status)
        val deleteIcon: ImageView = view.findViewById(R.id.iv_delete)
    }

    inner class PhotoViewHolder(view: View) : BasePhotoViewHolder(view)

    /**
     * Adds the retry text that only the ai_image layout has. bindPhotoStatus checks for this class
     * before it touches that text.
     */
    inner class MellaZoPhotoViewHolder(view: View) : BasePhotoViewHolder(view) {
        val retryText: TextView = view.findViewById(R.id.tv_retry)
    }

    /**
     * Document layout views, looked up once per holder and rewritten by bindDoc on each bind.
     */
    inner class DocViewHolder(view: View) : ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_icon)
        val titleText: TextView = view.findViewById(R.id.tv_title)
        val uploadingText: TextView = view.findViewById(R.id.tv_uploading)
        val retryIcon: ImageView = view.findViewById(R.id.iv_retry)
        val fileInfoText: TextView = view.findViewById(R.id.tv_file_info)
        val deleteIcon: ImageView = view.findViewById(R.id.iv_delete)
    }

    inner class AddFuncViewHolder(view: View) : ViewHolder(view) {
        val addIcon: ImageView = view.findViewById(R.id.iv_add)
    }
}
