/*
 * Shows the files picked for a chat input as a RecyclerView list and tracks each one through
 * upload and parsing. Callers add files with update, which caps the batch at maxFile and attaches
 * a per-file UploadAndParseListener, or with directAddSuccessFiles, which marks them parsed at
 * once. The callbacks redraw the row, record the file in successFiles or failFiles, post EventBus
 * messages and forward results to an optional VoiceChatUploadListener. files, successFiles and
 * failFiles together give isUploadFinish and getNotUploadedFiles their answers. The delete button
 * cancels any running task and removes the file from all three lists.
 */
package com.aliyun.tongyi.widget.fileunderstand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView
import com.aliyun.tongyi.constant.TYInputUnderstandingConst
import com.aliyun.tongyi.voicechat.VoiceChatUploadListener
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.ut.tracker.UTTrackerHelper

import org.greenrobot.eventbus.EventBus

/**
 * Takes the row-click callback, the session id sent with upload tracking reports, and a flag the
 * shown code stores but does not read.
 */
open class TYFileUnderstandUploadAdapter(
    private val listener: OnItemClickListener,
    private val currentSession: String,
    private val isMainChat: Boolean
) :
    RecyclerView.Adapter<TYFileUnderstandUploadAdapter.UploadFileViewHolder>() {

    /**
     * Open so a subclass can change the toast text shown when calculateNeedList trims a batch.
     */
    open fun getExceededFileCountToastStr(): CharSequence {
        return SystemUtils.sApplication.getText(R.string.panel_file_max_upload_count)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Every row in display order; getItemCount and all positions come from this list.
     */
    val files = ArrayList<FileBean>()
    //进行了解析的FileBean
    private var successFiles: MutableList<FileBean> = ArrayList()
    /**
     * Files whose upload or parse failed or that were not supported; addFailFiles keeps it free of
     * duplicates.
     */
    private var failFiles: MutableList<FileBean> = ArrayList()

    /**
     * Upper limit on files across all batches, checked by calculateNeedList before anything is
     * added.
     */
    private var maxFile = TYInputUnderstandingConst.DEFAULT_MAX_FILE_UPLOAD_COUNT

    /**
     * Adds files that need no upload, such as ones already parsed, straight into both files and
     * successFiles with no listener attached.
     */
    fun directAddSuccessFiles(list: List<FileBean>) {
        val needUpdateList = calculateNeedList(list)
        files.addAll(needUpdateList)
        successFiles.addAll(needUpdateList)
        notifyDataSetChanged()
    }

    /**
     * Files added here go into files right away, but they reach successFiles or failFiles only
     * through their listener callbacks. Each listener captures its own file and looks up the row
     * on every callback, because deletions can shift positions.
     */
    fun update(list: List<FileBean>, voiceChatUploadListener: VoiceChatUploadListener? = null) {
        var list = calculateNeedList(list)
        list.forEach { file ->
            file.listener = object : UploadAndParseListener {
                override fun getLinkSuccess(url: String?) {
                    super.getLinkSuccess(url)
                }

                // Redraws the row so it picks up the file's new status, then sends a tracking
                // report tagged with the session and a success marker.
                override fun uploadSuccess() {
                    notifyItemChanged(getCurrentPosition(file))
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.28464742",
                        "Qwen-App-Page-Chat",
                        "uploadDocStatus", mapOf(
                            "c1" to currentSession,
                            "c2" to "success",
                            "c3" to ""
                        )
                    )
                }

                // Sends the progress as a payload so the partial bind only rewrites the percentage
                // text.
                override fun uploadProgress(progress: Int) {
                    notifyItemChanged(getCurrentPosition(file), progress)
                }

                // Marks the file failed, posts the error-status event, reports the error message
                // to tracking (empty when null), then tells the voice listener.
                override fun uploadFail(errorCode: String?, errorMsg: String?) {
                    notifyItemChanged(getCurrentPosition(file))
                    addFailFiles(file)
                    EventBus.getDefault().post(MessageEvent("event_error_file_status", ""))
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.28464742",
                        "Qwen-App-Page-Chat",
                        "uploadDocStatus", mapOf(
                            "c1" to currentSession,
                            "c2" to "fail",
                            "c3" to errorMsg.orEmpty()
                        )
                    )
                    voiceChatUploadListener?.onUploadError()
                }

                override fun notSupport() {
                    notifyItemChanged(getCurrentPosition(file))
                    addFailFiles(file)
                    EventBus.getDefault().post(MessageEvent("event_error_file_status", ""))
                    voiceChatUploadListener?.onUploadError()
                }

                // Adds the file to successFiles only once per docId and only if it was not
                // cancelled. The parse-success event is posted even when the file is skipped.
                override fun parseSuccess() {
                    var f = getSuccessFiles().firstOrNull() { it.docId == file.docId }
                    if (f == null && !file.isCancel) {
                        notifyItemChanged(getCurrentPosition(file))
                        getSuccessFiles().add(file)
                        voiceChatUploadListener?.onUploadFileSuccess(file)
                    }
                    EventBus.getDefault().post(MessageEvent("event_parse_success", ""))
                }

                override fun parseProgress() {
                    notifyItemChanged(getCurrentPosition(file))
                }

                override fun parseFail(errorCode: String?, errorMsg: String?) {
                    notifyItemChanged(getCurrentPosition(file))
                    addFailFiles(file)
                    EventBus.getDefault().post(MessageEvent("event_error_file_status", ""))
                    voiceChatUploadListener?.onUploadError()
                }
            }
        }
        files.addAll(list)
        notifyDataSetChanged()
    }

    fun addFailFiles(file: FileBean) {
        // Deduplicates by docId (by instance for a file without one) and ignores cancelled files, so
        // repeated failure callbacks add one entry at most.
        var f = failFiles.firstOrNull() { it === file || (file.docId != null && it.docId == file.docId) }
        if (f == null && !file.isCancel) {
            failFiles.add(file)
        }
    }

    /**
     * Compares counts only. With 3 files, 1 failed and 2 parsed, 3 - 1 == 2 gives true; a file
     * still parsing leaves successFiles one short.
     */
    fun isUploadFinish(): Boolean {
        return files.size - failFiles.size == successFiles.size
    }

    /**
     * Stores the given list itself, so later changes made through the adapter or by the caller
     * show up on both sides.
     */
    fun setSuccessFiles(list: MutableList<FileBean>) {
        successFiles = list
    }

    fun setFailFiles(s: MutableList<FileBean>) {
        failFiles = s
    }

    /**
     * Resets all three lists together so the count check in isUploadFinish starts from zero.
     */
    fun clear() {
        files.clear()
        successFiles.clear()
        failFiles.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list typed read-only; it is not a copy.
     */
    fun getFiles(): List<FileBean> {
        return files
    }

    fun getSuccessFiles(): MutableList<FileBean> {
        return successFiles
    }

    fun getFailFiles(): MutableList<FileBean> {
        return failFiles
    }

    /**
     * Includes failed files and files still in progress, since only successFiles is excluded.
     */
    fun getNotUploadedFiles(): List<FileBean> {
        val result = ArrayList<FileBean>()
        for(file in files){
            if(! successFiles.contains(file)){
                result.add(file)
            }
        }
        return result
    }

    fun getMaxFile() = maxFile

    fun setMaxFile(max: Int) {
        maxFile = max
    }

    /**
     * Trims the incoming batch so the total never passes maxFile and shows a toast when it does.
     * With maxFile 10, 8 files held and 5 offered, 8 + 5 > 10, so only the first 2 are kept.
     */
    private fun calculateNeedList(list: List<FileBean>): List<FileBean> {
        return if (files.size + list.size > maxFile) {
            val lastList = list.subList(0, maxFile - files.size)
            ToastUtils.showToast(
                SystemUtils.sApplication, getExceededFileCountToastStr()
            )
            lastList
        } else list
    }

    /**
     * Matches by equals and returns -1 when the file is no longer in the list.
     */
    private fun getCurrentPosition(file: FileBean): Int {
        for ((index, value) in files.withIndex()) {
            if (value == file) {
                return index
            }
        }
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadFileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_upload_file, parent, false)
        return createViewHolder(view)
    }

    /**
     * The click handlers read adapterPosition when clicked rather than when bound, and they skip
     * clicks when the value is NO_POSITION (-1) or outside the list.
     */
    fun createViewHolder(itemView: View): UploadFileViewHolder {
        val viewHolder = UploadFileViewHolder(itemView)
        viewHolder.itemView.setOnClickListener {
            val position = viewHolder.adapterPosition
            if (position > -1 && position < files.size) {
                listener.onItemClick(position)
            }
        }
        // Cancels and clears the file's upload task before removing it, so its callbacks stop with
        // the row gone. The file is dropped from all three lists to keep isUploadFinish's counts
        // in step.
        viewHolder.delBtn.setOnClickListener {
            val position = viewHolder.adapterPosition
            if (position > -1 && position < files.size) {
                val file = files[position]
                file.currentUploadTask?.let {
                    it?.cancel()
                    file.currentUploadTask = null
                }
                files.removeAt(position)
                successFiles.remove(file)
                failFiles.remove(file)
                notifyItemRemoved(position)
                // When the last row is removed, this holder's status, loader and state text are
                // reset before it is recycled.
                if (files.size == 0) {
                    viewHolder.ivStatus.visibility = View.GONE
                    stopLoading(viewHolder)
                    viewHolder.tempView.visibility = View.GONE
                    viewHolder.state.text = ""
                }
                sendDelEvent(file)
            }
        }
        return viewHolder
    }

    /**
     * Open so a subclass can report deletions another way; by default it posts the deleted file's
     * docId.
     */
    open fun sendDelEvent(file: FileBean) {
        EventBus.getDefault().post(MessageEvent("event_del_file", file.docId ?: ""))
    }

    /**
     * An empty payload or a payload of 1 does a full bind. Any other payload is taken as an upload
     * percentage, clamped to 0..99: 150 shows 99% and -5 shows 0%. A progress value of exactly 1
     * therefore also takes the full-bind path.
     */
    override fun onBindViewHolder(
        holder: UploadFileViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (payloads[0] == 1) {
            onBindViewHolder(holder, position)
        } else {
            val p = (payloads[0] as Int).coerceIn(0, 99) // 进度最多显示到99%
            holder.state.text =
                holder.itemView.context.getString(R.string.conversation_file_state_uploading_1) + " $p%"
        }
    }

    /**
     * Picks the spinner, status icon, label and colour from file.status. An unknown status falls
     * into the empty else branch and leaves whatever the recycled holder showed before.
     */
    override fun onBindViewHolder(holder: UploadFileViewHolder, position: Int) {
        val file = files[position]
        holder.rootView.background =
            ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.bg_file_understand_upload
            )
        holder.fileName.text = file.name
        holder.fileImg.setImageResource(FileTypeUtil.getFileDrawableRes(file.type))
        // "upload_success" shows the parsing label, because parsing follows a finished upload.
        when (file.status) {
            "upload_success" -> {
                holder.tempView.visibility = View.VISIBLE
                holder.ivStatus.visibility = View.GONE
                showLoading(holder)
                holder.state.text =
                    holder.itemView.context.getString(R.string.conversation_file_state_parsing)
                holder.state.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.text_theme
                    )
                )
            }

            "uploading" -> {
                holder.tempView.visibility = View.VISIBLE
                holder.ivStatus.visibility = View.GONE
                showLoading(holder)
                holder.state.text =
                    holder.itemView.context.getString(R.string.conversation_file_state_uploading)
                holder.state.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.text_theme
                    )
                )
            }

            "parsing", "record_success", "recording" -> {
                holder.tempView.visibility = View.VISIBLE
                holder.ivStatus.setImageResource(R.drawable.ic_file_loading)
                holder.ivStatus.visibility = View.GONE
                showLoading(holder)
                holder.state.text =
                    holder.itemView.context.getString(R.string.conversation_file_state_parsing)
                holder.state.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.text_theme
                    )
                )
            }

            "upload_fail" -> {
                holder.tempView.visibility = View.VISIBLE
                holder.ivStatus.setImageResource(R.drawable.ic_warning)
                holder.ivStatus.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.red))
                holder.ivStatus.visibility = View.VISIBLE
                stopLoading(holder)
                holder.state.text =
                    holder.itemView.context.getString(R.string.conversation_file_state_upload_fail)
                holder.state.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.red
                    )
                )
            }

            "parse_fail" -> {
                holder.tempView.visibility = View.VISIBLE
                holder.ivStatus.setImageResource(R.drawable.ic_warning)
                holder.ivStatus.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.red))
                holder.ivStatus.visibility = View.VISIBLE
                stopLoading(holder)
                // Shows the server-provided failure message when it is non-empty; otherwise it
                // falls back to the generic parse-fail string.
                holder.state.text =
                    file.message?.takeIf { it.isNotEmpty() } ?: holder.itemView.context.getString(
                        R.string.conversation_file_state_parse_fail
                    )
                holder.state.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.red
                    )
                )
            }

            "not_support" -> {
                holder.tempView.visibility = View.VISIBLE
                holder.ivStatus.setImageResource(R.drawable.icon_file_unavailable)
                // Clears the red tint a recycled holder may still carry from a failure branch, so
                // the unavailable icon keeps its own colours.
                holder.ivStatus.clearColorFilter()
                holder.ivStatus.visibility = View.VISIBLE
                stopLoading(holder)
                holder.state.text =
                    holder.itemView.context.getString(
                        R.string.conversation_file_state_not_support
                    )
                holder.state.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.red
                    )
                )
            }

            "parse_success" -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.visibility = View.GONE
                stopLoading(holder)
                val fileType = FileTypeUtil.getFileTypeUpperCase(file.type)
                val size = file.size
                val sizeStr = SizeUtils.byteCountToDisplaySize(size?.toLong() ?: 0)
                val sizeResult = "$fileType $sizeStr"
                holder.state.text = sizeResult
                holder.state.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.text_caption
                    )
                )
            }

            // A file with no status yet is still waiting to upload, so the loader and icon are
            // hidden and a fixed waiting label is shown.
            null -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.visibility = View.GONE
                stopLoading(holder)
                holder.state.text = "等待上传"
                holder.state.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.text_caption
                    )
                )
            }

            else -> {
            }
        }
    }

    /**
     * Only the visibility changes when the loader view is not a SimpleLoadingView; the safe cast
     * skips the animation call.
     */
    private fun showLoading(holder: UploadFileViewHolder) {
        holder.fileLoading.visibility = View.VISIBLE
        (holder.fileLoading as? SimpleLoadingView)?.startAnimation()
    }

    private fun stopLoading(holder: UploadFileViewHolder) {
        holder.fileLoading.visibility = View.GONE
        (holder.fileLoading as? SimpleLoadingView)?.stopAnimation()
    }

    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * Looks each child view up once at creation, so binds read fields instead of calling
     * findViewById again.
     */
    class UploadFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: ConstraintLayout
        var fileImg: ImageView
        var fileName: TextView
        var delBtn: ImageView
        var ivStatus: ImageView
        var fileLoading: View
        var tempView: View
        var state: TextView

        init {
            rootView = itemView.findViewById(R.id.root_view)
            fileImg = itemView.findViewById(R.id.iv_file)
            fileName = itemView.findViewById(R.id.tv_file_name)
            delBtn = itemView.findViewById(R.id.iv_del)
            ivStatus = itemView.findViewById(R.id.iv_status)
            fileLoading = itemView.findViewById(R.id.file_loading_view)
            tempView = itemView.findViewById(R.id.temp)
            state = itemView.findViewById(R.id.tv_state)
        }
    }
}
