/*
 * Holds up to two frames, a head and a tail, for an AI video search and shows each in its own item
 * view inside an inner layout, with a swap button between them. Callers fill and change the slots
 * through setData, update and remove. Removing the head moves any tail up into the head slot. A
 * tap on a slot, or handleAddClick, goes out through onSelectToUpload, but only while
 * bizUploadEnable is true. notifyDataSizeChanged reports the frame count to AiVideoLifecycleHelper
 * and shows the swap button only while both slots are held.
 */
package com.alrivik.feature.searchpage.searchbar.file

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.bririlin.browser.R
import com.alrivik.feature.searchpage.aivideo.promptselect.AiVideoLifecycleHelper
import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager

/**
 * Also serves as the click listener for the swap icon, which is the only view that onClick acts
 * on.
 */
class SearchAIVideoFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * A null slot is empty; getData, size and isEmpty all read these two fields rather than the
     * item views.
     */
    private var headFrameItem: SearchFileItem? = null
    private var tailFrameItem: SearchFileItem? = null
    /**
     * Receives true when the head slot should be uploaded and false when the tail slot should be.
     */
    private var onSelectToUpload: ((uploadHeadFrame: Boolean) -> Unit)? = null
    /**
     * While false, slot taps and handleAddClick show a disabled toast instead of calling
     * onSelectToUpload.
     */
    private var bizUploadEnable = true

    private val contentLayoutLazy by lazy {
        FrameLayout(context)
    }
    private val contentLayout
        get() = contentLayoutLazy

    private val headFrameItemViewLazy by lazy {
        SearchAIVideoFileItemView(context).apply {
            setUploadTipText(ResHelper.getString(R.string.search_address_bar_upload_head_frame))
            tag = ResHelper.getString(R.string.search_address_bar_head_frame)
        }
    }
    private val headFrameItemView
        get() = headFrameItemViewLazy

    private val tailFrameItemViewLazy by lazy {
        SearchAIVideoFileItemView(context).apply {
            setUploadTipText(ResHelper.getString(R.string.search_address_bar_upload_tail_frame))
            tag = ResHelper.getString(R.string.search_address_bar_tail_frame)
        }
    }
    private val tailFrameItemView
        get() = tailFrameItemViewLazy

    private val swapIVLazy by lazy {
        ImageView(context)
    }
    private val swapIV
        get() = swapIVLazy

    init {
        initView()
        onThemeChanged()
    }

    // 布局初始化 只执行一次
    private fun initView() {
        // The inner layout is 82dp tall and sits 10dp in from the left and 16dp down; its children
        // are placed by left margins within it.
        val frameLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            ResHelper.dpToPx(82f)
        ).apply {
            leftMargin = ResHelper.dpToPx(10f)
            topMargin = ResHelper.dpToPx(16f)
        }
        addView(contentLayout, frameLayoutParams)

        headFrameItemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                if (!bizUploadEnable) {
                    showToast(ResHelper.getString(R.string.search_page_editor_upload_disabled))
                    return
                }
                onSelectToUpload?.invoke(true)
            }
        })
        contentLayout.addView(
            headFrameItemView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        )

        // Tapping the tail slot asks for a tail upload, under the same bizUploadEnable check as
        // the head slot.
        tailFrameItemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                if (!bizUploadEnable) {
                    showToast(ResHelper.getString(R.string.search_page_editor_upload_disabled))
                    return
                }
                onSelectToUpload?.invoke(false)
            }
        })
        contentLayout.addView(
            tailFrameItemView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                // The tail item starts 74dp in, while the 27dp swap icon below starts at 57dp and
                // ends at 84dp. The icon is added later, so it is drawn over the first 10dp of the
                // tail item.
                leftMargin = ResHelper.dpToPx(74f)
            }
        )

        swapIV.setOnClickListener(this)
        contentLayout.addView(
            swapIV,
            LayoutParams(
                ResHelper.dpToPx(27f),
                ResHelper.dpToPx(27f)
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = ResHelper.dpToPx(57f)
            }
        )
    }

    private fun notifyDataSizeChanged() {
        // Runs after the current message, so it reads the slots as they are then, not as they were
        // when the call was made.
        post {
            val fileSize = size()
            AiVideoLifecycleHelper.notifySizeChanged(fileSize)
            // With only a head held the count is 1, so the button is hidden; swapping needs two
            // frames.
            if (fileSize < 2) {
                swapIV.visibility = View.GONE
            } else {
                swapIV.visibility = View.VISIBLE
            }
        }
    }

    private fun setHeadFrame(headFrameItem: SearchFileItem) {
        this.headFrameItem = headFrameItem
        headFrameItemView.setData(headFrameItem)
    }

    private fun setTailFrame(tailFrameItem: SearchFileItem) {
        this.tailFrameItem = tailFrameItem
        tailFrameItemView.setData(tailFrameItem)
    }

    private fun swap() {
        val tempHeadFrame = headFrameItem
        val tempTailFrame = tailFrameItem
        // Nothing happens unless both slots are held and both items are in the succeeded state. No
        // size notice is sent, because a swap does not change the count.
        if (tempHeadFrame != null && tempTailFrame != null) {
            // 仅当两帧状态都为 8 时才互换
            if (tempHeadFrame.uploadState == SearchFileItem.UPLOAD_STATE_SUCCEED &&
                tempTailFrame.uploadState == SearchFileItem.UPLOAD_STATE_SUCCEED
            ) {
                headFrameItem = tempTailFrame
                headFrameItemView.setData(tempTailFrame)
                tailFrameItem = tempHeadFrame
                tailFrameItemView.setData(tempHeadFrame)
            }
        }
    }

    /**
     * The tail is removed first, so removing the head afterwards finds no tail to move up. The
     * notice is held back and sent once at the end.
     */
    fun clear() {
        val tempTailFrame = tailFrameItem
        if (tempTailFrame != null) {
            // 移除尾帧
            remove(tempTailFrame, false)
        }
        val tempHeadFrame = headFrameItem
        if (tempHeadFrame != null) {
            // 移除头帧
            remove(tempHeadFrame, false)
        }
        notifyDataSizeChanged()
    }

    /**
     * Returns a new list on each call, head first, so index 0 is always the head when one is held.
     */
    fun getData(): List<SearchFileItem> {
        val result = ArrayList<SearchFileItem>()
        headFrameItem?.let {
            result.add(it)
        }
        tailFrameItem?.let {
            result.add(it)
        }
        return result
    }

    fun isEmpty(): Boolean {
        return headFrameItem == null && tailFrameItem == null
    }

    override fun onClick(v: View?) {
        if (v == swapIV) {
            swap()
        }
    }

    fun onThemeChanged() {
        swapIV.setImageDrawable(ResHelper.getDrawable("search_page_ai_video_head_tail_frame_swap_icon.png"))
        headFrameItemView.onThemeChanged()
        tailFrameItemView.onThemeChanged()
    }

    fun remove(item: SearchFileItem, shouldNotifyChanged: Boolean = true) {
        // Items are matched by fileId, and the head is checked first. For example, with head A and
        // tail B, removing A leaves head B, an empty tail and a count of 1, which hides the swap
        // button. An item that matches neither slot changes nothing.
        if (headFrameItem != null && headFrameItem?.fileId == item.fileId) {
            headFrameItem = null
            headFrameItemView.reset()
            tailFrameItem?.let {
                // 如果尾帧有数据 就让它排到头帧
                headFrameItem = it
                headFrameItemView.setData(it)
                tailFrameItem = null
                tailFrameItemView.reset()
            }
        } else if (tailFrameItem != null && tailFrameItem?.fileId == item.fileId) {
            tailFrameItem = null
            tailFrameItemView.reset()
        }
        if (shouldNotifyChanged) {
            notifyDataSizeChanged()
        }
    }

    /**
     * When both slots are empty, [A, B] gives head A and tail B, and a one-item list fills only
     * the head.
     */
    fun setData(fileList: List<SearchFileItem>) {
        val newHeadFrameItem = if (fileList.isNotEmpty()) fileList[0] else null
        val newTailFrameItem = if (fileList.size > 1) fileList[1] else null
        if (headFrameItem == null && tailFrameItem == null) {
            // 之前没有缓存过任何帧数据 这次需要缓存数据
            newHeadFrameItem?.let {
                setHeadFrame(it)
            }
            newTailFrameItem?.let {
                setTailFrame(it)
            }
        } else {
            // When a slot is already held, only fileList[0] is read. It replaces the head if it is
            // marked as a head frame, or the tail if it is marked as a tail frame. Otherwise it
            // fills the first empty slot, head first. If both slots are held and neither flag
            // matches, nothing changes.
            if (headFrameItem != null && newHeadFrameItem?.isHeadFrame == true) {
                setHeadFrame(newHeadFrameItem)
            } else if (tailFrameItem != null && newHeadFrameItem?.isTailFrame == true) {
                setTailFrame(newHeadFrameItem)
            } else {
                if (headFrameItem == null) {
                    newHeadFrameItem?.let {
                        setHeadFrame(it)
                    }
                } else if (tailFrameItem == null) {
                    newHeadFrameItem?.let {
                        setTailFrame(it)
                    }
                }
            }
        }
        notifyDataSizeChanged()
    }

    /**
     * Both item views share one callback, so the caller tells them apart by the item it is passed.
     */
    fun setOnRemoveClicked(onRemoveClicked: (item: SearchFileItem) -> Unit) {
        headFrameItemView.onRemoveClicked = onRemoveClicked
        tailFrameItemView.onRemoveClicked = onRemoveClicked
    }

    fun setOnUploadRetry(onUploadRetry: (item: SearchFileItem) -> Unit) {
        headFrameItemView.onUploadRetry = onUploadRetry
        tailFrameItemView.onUploadRetry = onUploadRetry
    }

    fun setSelectToUpload(onSelectToUpload: (uploadHeadFrame: Boolean) -> Unit) {
        this.onSelectToUpload = onSelectToUpload
    }

    fun setBizUploadEnable(enable: Boolean) {
        bizUploadEnable = enable
    }

    /** The head frame is in and the tail's slot waits: the add button asks for the tail frame. */
    fun hasSecondView(): Boolean = headFrameItem != null && tailFrameItem == null

    /**
     * The add button asks for the frame the view still lacks, the head first; with uploading off
     * for the business it only says so.
     */
    fun handleAddClick() {
        if (!bizUploadEnable) {
            showToast(ResHelper.getString(R.string.search_page_editor_upload_disabled))
            return
        }
        // The argument is true while the head slot is empty and false once it is held, so the tail
        // is asked for next.
        onSelectToUpload?.invoke(headFrameItem == null)
    }

    /** The view is shown again: its icons and the swap button follow the theme and the frames held. */
    fun initBizInfo() {
        onThemeChanged()
        notifyDataSizeChanged()
    }

    fun showToast(msg: String?) {
        ToastManager.getInstance().showToast(msg, Toast.LENGTH_SHORT)
    }

    /** The search carries its frames' file ids (head, then tail) and the scene they were uploaded for. */
    fun putExtraInfo2SearchExtra(extra: SearchExtra, scene: String) {
        // With no frames held, no keys are written to the extra's properties.
        if (isEmpty()) {
            return
        }
        extra.properties["head_frame_file_id"] = headFrameItem?.fileId.orEmpty()
        extra.properties["tail_frame_file_id"] = tailFrameItem?.fileId.orEmpty()
        extra.properties["upload_scene"] = scene
    }

    /**
     * True if either held frame reports the uploading status.
     */
    fun isUploading(): Boolean = getData().any { it.uploadStatus == SearchFileItem.UPLOAD_STATE_UPLOADING }

    /**
     * Ranges from 0 to 2, one for each held slot.
     */
    fun size(): Int {
        return (if (headFrameItem != null) 1 else 0) + (if (tailFrameItem != null) 1 else 0)
    }

    fun update(item: SearchFileItem) {
        // A matching slot takes the new item, and its view is refreshed through updateData instead
        // of setData. Whichever branch runs, a size notice is posted, even for an item that
        // matches neither slot.
        if (headFrameItem == item && headFrameItem?.fileId == item.fileId) {
            headFrameItem = item
            headFrameItemView.updateData(item)
            notifyDataSizeChanged()
            return
        } else if (tailFrameItem == item && tailFrameItem?.fileId == item.fileId) {
            tailFrameItem = item
            tailFrameItemView.updateData(item)
        }
        notifyDataSizeChanged()
    }
}
