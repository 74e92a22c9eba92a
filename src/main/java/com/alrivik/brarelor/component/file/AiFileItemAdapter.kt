/*
 * Shows a horizontal list of attached files as RecyclerView rows: image-like files become photo
 * tiles, other files become document cards with a type icon, and a special entry offers adding
 * more files. getItemViewType picks the row kind from each item, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder sends the holder to a per-kind bind method. Each bind sets
 * every visible part from the item's uploadState and errorCode. Taps on retry, delete and add only
 * forward to the public callbacks, so the host owns the list and must notify the adapter after
 * changing it.
 */
package com.alrivik.brarelor.component.file

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bririlin.browser.R
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpSearchAddFuncItem
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.util.ColorUtil
import com.alrivik.ui.widget.CircularProgressBar
import com.alrivik.ui.widget.rounded.RoundedImageLayout

/**
 * The list reference is kept as given, so positions always index the caller's current list and it
 * must not change without a matching notify call.
 */
class AiFileItemAdapter(
    private val items: List<KmpAiSearchFileItem>
) : RecyclerView.Adapter<AiFileItemAdapter.ViewHolder>() {
    /**
     * Called with the row's item when the delete area of a photo or document row is tapped; while
     * null, those taps do nothing.
     */
    var onDeleteListener: ((KmpAiSearchFileItem) -> Unit)? = null
    /**
     * Called from the photo retry icon, the document retry icon, and the document info text when
     * that text is made clickable.
     */
    var onRetryListener: ((KmpAiSearchFileItem) -> Unit)? = null

    var onAddClick: (() -> Unit)? = null

    // View types: 1 photo, 2 document, 100 add-function entry; anything else falls back to photo
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            // The photo layout is also the fallback, so an unexpected view type still gets a
            // holder instead of failing.
            1 -> PhotoViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.ai_file_item_photo,
                    parent,
                    false
                )
            )

            2 -> DocViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.ai_file_item_doc,
                    parent,
                    false
                )
            )

            100 -> AddFuncViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.search_page_file_item_add_func,
                    parent,
                    false
                )
            )

            else -> PhotoViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.ai_file_item_photo,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders of any other subclass are left unbound.
        when (holder) {
            is PhotoViewHolder -> bindPhotoViewHolder(holder, position)
            is DocViewHolder -> bindDocViewHolder(holder, position)
            is AddFuncViewHolder -> bindAddFuncViewHolder(holder)
        }
    }

    private fun bindPhotoViewHolder(holder: PhotoViewHolder, position: Int) {
        val context = holder.itemView.context
        // Glide refuses to start a load for a destroyed Activity, so binding stops here and the
        // recycled holder keeps whatever it showed before.
        if (context is Activity && context.isDestroyed) return
        val item = items[position]
        // Local paths get a file scheme so Glide treats them as file URIs, while remote paths are
        // loaded unchanged.
        val url = if (item.isLocalFile) "file://${item.filePath}" else item.filePath
        val radius = ResHelper.dpToPx(8f)
        // The layout's own rounding is cleared because the Glide RoundedCorners transform already
        // rounds the bitmap, and the same radius is passed on for the upload mask.
        holder.photoLayout.setRadius(0)
        Glide.with(holder.itemView.context).load(url).apply(RequestOptions.centerCropTransform())
            .transform(CenterCrop(), RoundedCorners(radius))
            .error(ResHelper.getDrawable("search_page_ic_invalid_photo.png")).into(holder.photoLayout.imageView)
        updatePhotoState(holder, item, radius)
    }

    /**
     * An item counts as a photo when its format is an image or when it is flagged to be shown as
     * one, so a non-image file can still get a photo tile.
     */
    private fun isPreviewable(item: KmpAiSearchFileItem): Boolean {
        return item.fileFormat.isImage() || item.isShownAsPhoto
    }

    private fun bindDocViewHolder(holder: DocViewHolder, position: Int) {
        val item = items[position]
        // Extensions are compared exactly as stored, so upper-case or unlisted extensions get the
        // unknown-file icon.
        when (item.extension) {
            "pdf" -> {
                holder.iconView.setImageDrawable(ResHelper.getDrawable("search_page_ic_pdf.png"))
            }

            "doc", "dot", "docm", "docx", "dotx" -> {
                holder.iconView.setImageDrawable(ResHelper.getDrawable("search_page_ic_word.png"))
            }

            "ppt", "pot", "potm", "potx", "pptx" -> {
                holder.iconView.setImageDrawable(ResHelper.getDrawable("search_page_ic_ppt.png"))
            }

            "txt" -> {
                holder.iconView.setImageDrawable(ResHelper.getDrawable("search_page_ic_txt.png"))
            }

            else -> {
                holder.iconView.setImageDrawable(ResHelper.getDrawable("search_page_ic_unknown_file.png"))
            }
        }

        // Only a clean item in state 8 or 0 gets the grey card; any error code or any other state,
        // such as -1, turns the card light red.
        if (item.errorCode == 0 && (item.uploadState == 8 || item.uploadState == 0)) {
            holder.itemView.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8f), ResHelper.getColorWithAlpha("Button_Grey", 1f))
        } else {
            holder.itemView.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8f), ResHelper.getColorWithAlpha("Button_LightRed", 1f))
        }

        // Local items keep the extension separately, so it is appended here, while remote names
        // are shown as they are.
        val fileName = if (item.isLocalFile) "${item.name}.${item.extension}" else item.name
        holder.titleView.text = fileName
        holder.fileInfoView.setTextColor(ResHelper.getColorWithAlpha("warning_red", 1f))
        // Holders are recycled, so the steps below are ordered: later blocks overwrite text and
        // visibility set by earlier ones, and every state must reset what a previous item may have
        // shown.
        when (item.uploadState) {
            3, -2 -> {
                holder.uploadingView.visibility = View.GONE
                holder.fileInfoView.text = ResHelper.getString(R.string.search_address_bar_upload_retry)
            }

            -1 -> {
                holder.fileInfoView.text = ResHelper.getString(R.string.search_address_bar_file_deleting)
            }

            0 -> {
                holder.uploadingView.visibility = View.VISIBLE
            }

            8 -> {
                holder.uploadingView.visibility = View.GONE
            }
        }

        // A non-zero error code replaces any state text with its own message; for example, state
        // -1 with error code 1 shows the message for code 1, not the deleting text.
        when (item.errorCode) {
            1 -> holder.fileInfoView.text = ResHelper.getString(R.string.search_address_bar_doc_too_large)
            2 -> holder.fileInfoView.text = ResHelper.getString(R.string.search_address_bar_doc_format_invalid)
            3 -> holder.fileInfoView.text = ResHelper.getString(R.string.search_address_bar_doc_cant_read)
        }

        val validateState: Boolean
        // Clean items not in states -1, 3 or -2 hide the info line; a row in state 0 keeps the
        // title to one line to make room for the uploading label, others allow two.
        if (item.errorCode == 0 && item.uploadState != -1 && item.uploadState != 3 && item.uploadState != -2) {
            holder.titleView.maxLines = if (item.uploadState == 0) 1 else 2
            holder.fileInfoView.visibility = View.GONE
            holder.retryIcon.visibility = View.GONE
            validateState = false
        } else {
            holder.uploadingView.visibility = View.GONE
            holder.titleView.maxLines = 1
            holder.fileInfoView.visibility = View.VISIBLE
            // Only states 3 and -2 make the row retryable; an error code alone shows its message
            // but offers no retry.
            if (item.uploadState == 3 || item.uploadState == -2) {
                validateState = true
                holder.retryIcon.visibility = View.VISIBLE
            } else {
                validateState = false
                holder.retryIcon.visibility = View.GONE
            }
        }

        // Without a file id the row never shows uploading or retry, whatever the state; for
        // example, state 3 with error code 0 and an empty id ends with a two-line title and no
        // info line.
        if (TextUtils.isEmpty(item.fileId)) {
            holder.uploadingView.visibility = View.GONE
            holder.retryIcon.visibility = View.GONE
            if (item.errorCode == 0) {
                holder.titleView.maxLines = 2
                holder.fileInfoView.visibility = View.GONE
            } else {
                holder.titleView.maxLines = 1
                holder.fileInfoView.visibility = View.VISIBLE
            }
        }

        // Colors and drawables are read from ResHelper on every bind, which is what lets
        // onThemeChanged refresh the look by rebinding.
        holder.titleView.setTextColor(ResHelper.getColor("Text_Black"))
        holder.uploadingView.setTextColor(ResHelper.getColor("Text_Grey2"))
        holder.retryIcon.setImageDrawable(
            ResHelper.getTintedDrawable(
                "search_page_upload_retry.png", "Warning_Red"
            )
        )
        holder.retryIcon.setOnClickListener {
            onDocRetryIconClick(item, it)
        }

        // The listener is cleared and clickability dropped explicitly, because a recycled holder
        // may still carry the retry listener of an earlier row.
        if (validateState) {
            holder.fileInfoView.setOnClickListener { onDocRetryTextClick(item, it) }
        } else {
            holder.fileInfoView.setOnClickListener(null)
            holder.fileInfoView.isClickable = false
        }
        // A disabled delete icon changes only the icon's state; the tap listener sits on the
        // surrounding layout and is set either way.
        holder.deleteIcon.isEnabled = !item.isDeleteDisabled
        holder.deleteIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_delete_file.png"))
        holder.deleteLayout.setOnClickListener { onDocDeleteClick(item, it) }
    }

    private fun bindAddFuncViewHolder(holder: AddFuncViewHolder) {
        holder.addIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_file_add.png"))
        holder.addIcon.setColorFilter(ResHelper.getColor("Text_Grey2"))
        holder.itemView.background =
            ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8f), ResHelper.getColor("OnPage_Bg_Grey1"))
        holder.itemView.setOnClickListener { onAddFuncClick(it) }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            // The add entry is tested first so that it never falls through to the photo or
            // document checks.
            item is KmpSearchAddFuncItem -> 100
            isPreviewable(item) -> 1
            else -> 2
        }
    }

    override fun getItemCount(): Int = items.size

    private fun onPhotoRetryClick(item: KmpAiSearchFileItem, view: View) {
        onRetryListener?.invoke(item)
    }

    private fun onPhotoDeleteClick(item: KmpAiSearchFileItem, view: View) {
        onDeleteListener?.invoke(item)
    }

    private fun onDocRetryIconClick(item: KmpAiSearchFileItem, view: View) {
        onRetryListener?.invoke(item)
    }

    private fun onDocRetryTextClick(item: KmpAiSearchFileItem, view: View) {
        onRetryListener?.invoke(item)
    }

    private fun onDocDeleteClick(item: KmpAiSearchFileItem, view: View) {
        onDeleteListener?.invoke(item)
    }

    private fun onAddFuncClick(view: View) {
        onAddClick?.invoke()
    }

    /**
     * Shared base type so one adapter can hold all three row kinds and onBindViewHolder can
     * dispatch on the concrete holder.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Views for a photo tile: the image, an outline for finished uploads, a mask with progress or
     * retry, a status line and the delete button.
     */
    open inner class PhotoViewHolder(view: View) : ViewHolder(view) {
        val photoLayout: RoundedImageLayout = itemView.findViewById(R.id.iv_photo)
        val outlineView: View = itemView.findViewById(R.id.view_photo_outline)
        val uploadMaskView: View = itemView.findViewById(R.id.view_upload_mask)
        val progressBar: CircularProgressBar = itemView.findViewById(R.id.cpb_progress)
        val retryIcon: ImageView = itemView.findViewById(R.id.iv_retry)
        val statusView: TextView = itemView.findViewById(R.id.tv_file_status)
        val deleteLayout: FrameLayout = itemView.findViewById(R.id.fl_delete)
        val deleteIcon: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    /**
     * Views for a document card: type icon, title, uploading label, retry icon, error or state
     * text and the delete button.
     */
    inner class DocViewHolder(view: View) : ViewHolder(view) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val uploadingView: TextView = itemView.findViewById(R.id.tv_uploading)
        val retryIcon: ImageView = itemView.findViewById(R.id.iv_retry)
        val fileInfoView: TextView = itemView.findViewById(R.id.tv_file_info)
        val deleteLayout: FrameLayout = itemView.findViewById(R.id.fl_delete)
        val deleteIcon: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    inner class AddFuncViewHolder(view: View) : ViewHolder(view) {
        val addIcon: ImageView = itemView.findViewById(R.id.iv_add)
    }

    /**
     * Rebinds every row in place so each bind method reloads theme colors and drawables; the item
     * count and order are unchanged.
     */
    fun onThemeChanged() {
        notifyItemRangeChanged(0, itemCount)
    }

    private fun updatePhotoState(holder: PhotoViewHolder, item: KmpAiSearchFileItem, radius: Int) {
        // States not listed here leave the mask, outline, progress bar and retry icon as the
        // recycled holder last had them, unless the error branch below sets them.
        when (item.uploadState) {
            0 -> {
                holder.uploadMaskView.visibility = View.VISIBLE
                holder.outlineView.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
                holder.retryIcon.visibility = View.GONE
                // Progress is shown only while the state is 0; other states hide the bar without
                // resetting its value.
                holder.progressBar.setProgress(item.progress)
            }

            3, -2 -> {
                holder.uploadMaskView.visibility = View.VISIBLE
                holder.outlineView.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                holder.retryIcon.visibility = View.VISIBLE
            }

            8 -> {
                holder.uploadMaskView.visibility = View.GONE
                holder.outlineView.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
                holder.retryIcon.visibility = View.GONE
            }

            -1 -> {
                holder.statusView.text = ResHelper.getString(R.string.search_address_bar_file_deleting)
            }
        }
        when (item.errorCode) {
            1 -> holder.statusView.text = ResHelper.getString(R.string.search_address_bar_image_too_large)
            2 -> holder.statusView.text = ResHelper.getString(R.string.search_address_bar_image_format_invalid)
            3 -> holder.statusView.text = ResHelper.getString(R.string.search_address_bar_image_cant_read)
        }
        // Any error code or state -1 overrides the state branch above: the status text and dark
        // mask are shown, and progress, retry and outline are hidden, so a failed item in state 3
        // offers no retry icon.
        if (item.errorCode == 0 && item.uploadState != -1) {
            holder.statusView.visibility = View.GONE
        } else {
            holder.statusView.visibility = View.VISIBLE
            holder.uploadMaskView.visibility = View.VISIBLE
            holder.outlineView.visibility = View.GONE
            holder.progressBar.visibility = View.GONE
            holder.retryIcon.visibility = View.GONE
        }
        // The mask uses the same radius as the Glide corner transform so its corners line up with
        // the image.
        holder.uploadMaskView.background = ResHelper.getRoundRectDrawable(radius, Color.parseColor("#99000000"))
        holder.retryIcon.setImageDrawable(ResHelper.getDrawable("search_page_upload_retry.png"))
        holder.retryIcon.setColorFilter(ColorUtil.getIconColor())
        holder.retryIcon.setOnClickListener {
            onPhotoRetryClick(item, it)
        }
        // As in the document row, only the icon's enabled state follows the item, and the delete
        // tap is still handled by the surrounding layout.
        holder.deleteIcon.isEnabled = !item.isDeleteDisabled
        holder.deleteIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_delete_file.png"))
        holder.deleteLayout.setOnClickListener {
            onPhotoDeleteClick(item, it)
        }
    }
}
