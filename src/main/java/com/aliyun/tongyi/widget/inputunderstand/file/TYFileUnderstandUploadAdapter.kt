/*
 * Shows a capped list of attached files as RecyclerView rows and tracks each file's upload and
 * parse outcome. update() caps incoming files at maxFile and hangs an UploadAndParseListener on
 * each one. Those callbacks refresh the file's row, fill successFiles or failFiles, post EventBus
 * messages and forward errors or successes to an optional voice-chat listener. fileList,
 * successFiles and failFiles are shared state: isUploadFinish() and getNotUploadedFiles() compare
 * them, and the row delete button removes a file from all three after cancelling its upload. Rows
 * are drawn from each FileBean's status string, and integer payloads allow cheap progress-only
 * redraws.
 */
package com.aliyun.tongyi.widget.inputunderstand.file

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
import com.aliyun.tongyi.voicechat.VoiceChatUploadListener
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

/**
 * The listener receives row taps; currentSession is used only as the c1 field of the upload
 * tracking reports.
 */
open class TYFileUnderstandUploadAdapter(
    private val listener: OnItemClickListener,
    private val currentSession: String
) : RecyclerView.Adapter<TYFileUnderstandUploadAdapter.UploadFileViewHolder>() {

    /**
     * Backing list for the rows, so row positions are indexes into it; each change to it here is
     * followed by a notify call so RecyclerView stays in step.
     */
    private val fileList = mutableListOf<FileBean>()

    /**
     * Filled only by parseSuccess and directAddSuccessFiles, so a file that has merely uploaded is
     * not yet counted as a success.
     */
    var successFiles: MutableList<FileBean> = mutableListOf()
    /**
     * Filled through addFailFiles from the uploadFail, notSupport and parseFail callbacks.
     */
    var failFiles: MutableList<FileBean> = mutableListOf()
    /**
     * Upper bound on fileList.size, enforced by calculateNeedList; it is a public var, so callers
     * or subclasses can change it.
     */
    var maxFile: Int = 20

    /**
     * Exposes the adapter's own list, not a copy, so callers see later additions and removals.
     */
    val files: List<FileBean>
        get() = fileList

    /**
     * Open so subclasses can supply their own over-limit toast text.
     */
    open fun getExceededFileCountToastStr(): CharSequence{
        return SystemUtils.sApplication.getText(com.aliyun.tongyi.R.string.panel_file_max_upload_count)
    }

    /**
     * Files added here get no upload listener from this adapter and count toward both fileList and
     * successFiles at once.
     */
    fun directAddSuccessFiles(list: List<FileBean>) {
        val needList = calculateNeedList(list)
        fileList.addAll(needList)
        successFiles.addAll(needList)
        notifyDataSetChanged()
    }

    /**
     * Returns fileList itself after appending the capped files. For example, with 18 files present
     * and 5 passed in, only the first 2 are added and given listeners.
     */
    fun update(list: List<FileBean>, voiceChatUploadListener: VoiceChatUploadListener? = null): List<FileBean> {
        val needList = calculateNeedList(list)
        needList.forEach {
            val file = it
            // The listener captures the file rather than a position because row indexes shift when
            // earlier rows are deleted; each callback looks the position up again via
            // getCurrentPosition.
            file.listener = object: UploadAndParseListener {
                override fun uploadSuccess() {
                    notifyItemChanged(getCurrentPosition(file))
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.28464742",
                        "Qwen-App-Page-Chat",
                        "uploadDocStatus",
                        mapOf("c1" to currentSession, "c2" to "success", "c3" to "")
                    )
                }

                override fun uploadProgress(progress: Int) {
                    // Progress is passed as the payload so onBindViewHolder only rewrites the
                    // state text instead of rebinding the whole row.
                    notifyItemChanged(getCurrentPosition(file), progress)
                }

                // Upload, not-support and parse failures all redraw the row, record the file
                // through addFailFiles, post event_error_file_status and notify the voice-chat
                // listener; only this one also sends a tracking report, with the error message as
                // c3.
                override fun uploadFail(errorCode: String?, errorMsg: String?) {
                    notifyItemChanged(getCurrentPosition(file))
                    this@TYFileUnderstandUploadAdapter.addFailFiles(file)
                    EventBus.getDefault().post(MessageEvent("event_error_file_status",""))
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.28464742",
                        "Qwen-App-Page-Chat",
                        "uploadDocStatus",
                        mapOf("c1" to currentSession, "c2" to "fail", "c3" to (errorMsg ?: ""))
                    )
                    voiceChatUploadListener?.onUploadError()
                }

                override fun notSupport() {
                    notifyItemChanged(getCurrentPosition(file))
                    this@TYFileUnderstandUploadAdapter.addFailFiles(file)
                    EventBus.getDefault().post(MessageEvent("event_error_file_status",""))
                    voiceChatUploadListener?.onUploadError()
                }

                override fun parseSuccess() {
                    // Duplicates are detected by docId alone, so a repeated callback for the same
                    // document does not add it twice, and cancelled (deleted) files are never
                    // recorded.
                    if(successFiles.firstOrNull { it.docId == file.docId } == null && !file.isCancel) {
                        notifyItemChanged(getCurrentPosition(file))
                        successFiles.add(file)
                        voiceChatUploadListener?.onUploadFileSuccess(file)
                    }
                    // Posted on every call, including duplicates and cancelled files.
                    EventBus.getDefault().post(MessageEvent("event_parse_success",""))
                }

                override fun parseProgress() {
                    notifyItemChanged(getCurrentPosition(file))
                }

                override fun parseFail(errorCode: String?, errorMsg: String?) {
                    notifyItemChanged(getCurrentPosition(file))
                    this@TYFileUnderstandUploadAdapter.addFailFiles(file)
                    EventBus.getDefault().post(MessageEvent("event_error_file_status",""))
                    voiceChatUploadListener?.onUploadError()
                }
            }
        }
        // Appended only after all listeners are set; a full refresh follows because the insertion
        // range is not tracked.
        fileList.addAll(needList)
        notifyDataSetChanged()
        return fileList
    }

    fun addFailFiles(file: FileBean) {
        // The same dedup-by-docId and cancelled-file rule applies as for successFiles; a file
        // without a docId is deduplicated by instance.
        if(failFiles.firstOrNull { it === file || (file.docId != null && it.docId == file.docId) } == null && !file.isCancel) failFiles.add(file)
    }

    /**
     * Compares counts, not members. With 3 files, 1 failed and 2 parsed, it returns true; with 1
     * failed and 1 parsed, it returns false. An empty adapter returns true.
     */
    fun isUploadFinish(): Boolean {
        return (fileList.size - failFiles.size) == successFiles.size
    }

    fun clear() {
        fileList.clear()
        successFiles.clear()
        failFiles.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns every file not in successFiles, in row order, so both failed files and files still
     * uploading or parsing are included.
     */
    fun getNotUploadedFiles(): List<FileBean> {
        val files = mutableListOf<FileBean>()
        fileList.forEach {
            if(!successFiles.contains(it)) {
                files.add(it)
            }
        }
        return files
    }

    /**
     * If the combined count passes maxFile, it keeps the first maxFile - fileList.size entries of
     * list and shows the limit toast; otherwise it returns list unchanged. With 20 of 20 already
     * present, the result is empty and the toast still shows.
     */
    private fun calculateNeedList(list: List<FileBean>): List<FileBean> {
        return if (fileList.size + list.size > maxFile) {
            val residueSize = maxFile - fileList.size
            val needList = list.subList(0, residueSize)
            ToastUtils.showToast(SystemUtils.sApplication, getExceededFileCountToastStr())
            needList
        } else {
            list
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Looks up the file by equality in fileList and returns -1 once the file has been deleted from
     * the list.
     */
    private fun getCurrentPosition(file: FileBean): Int {
        return fileList.indexOf(file)
    }

    @Suppress("DEPRECATION")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadFileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_upload_file, parent, false)
        return createViewHolder(view)
    }
    /**
     * Click handlers are set once per holder and read adapterPosition at tap time, so they stay
     * correct after the holder is rebound to another row.
     */
    fun createViewHolder(itemView: View): UploadFileViewHolder {
        val holder = UploadFileViewHolder(itemView)
        return holder.apply {
            itemView.setOnClickListener {
                val index = adapterPosition
                // adapterPosition is -1 (RecyclerView.NO_POSITION) while the holder has no valid
                // position, for example during a removal animation; the bounds check drops such
                // taps.
                if (index > -1 && index < fileList.size) {
                    listener.onItemClick(index)
                }
            }
            delBtn.setOnClickListener {
                val index = adapterPosition
                if (index > -1 && index < fileList.size) {
                    val bean = fileList.getOrNull(index) ?: return@setOnClickListener
                    // isCancel is set first so that late parseSuccess or failure callbacks from
                    // this file's listener no longer record it.
                    bean.isCancel = true
                    if(bean.currentUploadTask != null) {
                        bean.currentUploadTask?.cancel()
                        bean.currentUploadTask = null
                    }
                    // The file leaves fileList and both result lists together, which keeps the
                    // isUploadFinish count consistent.
                    fileList.removeAt(index)
                    successFiles.remove(bean)
                    failFiles.remove(bean)
                    notifyItemRemoved(index)
                    // When the last file is removed, the tapped row's own status views are reset
                    // as well.
                    if (fileList.size == 0) {
                        ivStatus.visibility = View.GONE
                        stopLoading(this)
                        tempView.visibility = View.GONE
                        state.text = ""
                    }
                    // Goes through the open sendDelEvent so a subclass can replace the
                    // notification.
                    this@TYFileUnderstandUploadAdapter.sendDelEvent(bean)
                }
            }
        }
    }

    /**
     * Posts event_del_file with the file's docId, or an empty string when it has none.
     */
    open fun sendDelEvent(file: FileBean) {
        EventBus.getDefault().post(MessageEvent("event_del_file", file.docId ?: ""))
    }

    override fun onBindViewHolder(
        holder: UploadFileViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Payloads come from notifyItemChanged(position, progress) in uploadProgress; an empty
        // list means a normal full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val type = payloads[0] as Int
            // A payload of exactly 1 triggers a full rebind instead of showing 1%.
            if (type == 1) {
                onBindViewHolder(holder, position)
            } else {
                // Other values are clamped so the text never reads 100%: a payload of 100 shows
                // 99%, and a negative one shows 0%.
                val progress = type.coerceIn(0,99)
                holder.state.text = "${holder.itemView.context.getString(R.string.conversation_file_state_uploading_1)} ${progress}%"
            }
        }
    }

    /**
     * Picks the row's look from bean.status; in every handled branch ivStatus ends up hidden and
     * the state text carries the status.
     */
    override fun onBindViewHolder(holder: UploadFileViewHolder, position: Int) {
        val bean = fileList[position]
        holder.rootView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_file_understand_upload_v2)
        holder.fileName.text = bean.name
        holder.fileImg.setImageResource(FileTypeUtil.getFileDrawableRes(bean.type))
        // Statuses not listed fall into the empty else branch and keep whatever state text and
        // colour a previously bound file left on this recycled holder.
        when(bean.status) {
            "manually_add" -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.visibility = View.GONE
                stopLoading(holder)
                // For manually added entries, the url is shown in place of a status message.
                holder.state.text = bean.url
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_caption))
            }

            "upload_fail" -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.setImageResource(R.drawable.ic_warning)
                holder.ivStatus.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.red))
                holder.ivStatus.visibility = View.GONE
                stopLoading(holder)
                holder.state.text = holder.itemView.context.getString(com.aliyun.tongyi.R.string.conversation_file_state_upload_fail)
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
            }

            "not_support" -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.setImageResource(R.drawable.icon_file_unavailable)
                holder.ivStatus.visibility = View.GONE
                stopLoading(holder)
                holder.state.text = holder.itemView.context.getString(com.aliyun.tongyi.R.string.conversation_file_state_not_support)
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
            }

            "parse_success" -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.visibility = View.GONE
                stopLoading(holder)
                val state = "${FileTypeUtil.getFileTypeUpperCase(bean.type)} ${SizeUtils.byteCountToDisplaySize(bean.size?.toLong() ?: 0L)}"
                holder.state.text = state
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_caption))
            }

            "parse_fail" -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.setImageResource(R.drawable.ic_warning)
                holder.ivStatus.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.red))
                holder.ivStatus.visibility = View.GONE
                stopLoading(holder)
                // A null or empty message falls back to the generic parse-failure string.
                holder.state.text = bean.message?.let { it.ifEmpty { null } } ?: holder.itemView.context.getString(com.aliyun.tongyi.R.string.conversation_file_state_parse_fail)
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
            }

            "parsing", "record_success", "recording" -> {
                // This branch, like upload_success and uploading below, leaves the loading view as
                // it is, since none of them calls stopLoading or showLoading.
                holder.tempView.visibility = View.GONE
                holder.ivStatus.setImageResource(R.drawable.ic_file_loading)
                holder.ivStatus.visibility = View.GONE
                holder.state.text = holder.itemView.context.getString(com.aliyun.tongyi.R.string.conversation_file_state_parsing)
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_theme))
            }


            "upload_success" -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.visibility = View.GONE
                holder.state.text = holder.itemView.context.getString(com.aliyun.tongyi.R.string.conversation_file_state_parsing)
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_theme))
            }

            "uploading" -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.visibility = View.GONE
                holder.state.text = holder.itemView.context.getString(com.aliyun.tongyi.R.string.conversation_file_state_uploading)
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_theme))
            }

            // A file with no status yet shows a fixed literal text rather than a string resource.
            null -> {
                holder.tempView.visibility = View.GONE
                holder.ivStatus.visibility = View.GONE
                stopLoading(holder)
                holder.state.text = "等待上传"
                holder.state.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_caption))
            }

            else -> {
            }
        }
    }

    private fun showLoading(holder: UploadFileViewHolder) {
        holder.fileLoading.visibility = View.VISIBLE
        (holder.fileLoading as? SimpleLoadingView)?.startAnimation()
    }

    /**
     * The safe cast covers layouts where file_loading_view is not a SimpleLoadingView; then only
     * its visibility changes.
     */
    private fun stopLoading(holder: UploadFileViewHolder) {
        holder.fileLoading.visibility = View.GONE
        (holder.fileLoading as? SimpleLoadingView)?.stopAnimation()
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    /**
     * Looks up each row view once when the holder is created, so binds do no findViewById calls.
     */
    class UploadFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: ConstraintLayout = itemView.findViewById(R.id.root_view)
        var fileImg: ImageView = itemView.findViewById(R.id.iv_file)
        var fileName: TextView = itemView.findViewById(R.id.tv_file_name)
        var delBtn: ImageView = itemView.findViewById(R.id.iv_del)
        var ivStatus: ImageView = itemView.findViewById(R.id.iv_status)
        var fileLoading: View = itemView.findViewById(R.id.file_loading_view)
        var tempView: View = itemView.findViewById(R.id.temp)
        var state: TextView = itemView.findViewById(R.id.tv_state)
    }
}
