/*
 * Shows a list of TaskData items in a RecyclerView as fixed-height rounded cards. Callers fill the
 * backing list with setData or appendData and track through hasMore whether more pages exist;
 * getLastItemOffset gives the final task's offset for the next request. All binding goes through
 * the payload overload of onBindViewHolder, which hands the task to ContentViewHolder.bind and
 * then sets the layout params. Item clicks and delete taps go to the OnTaskListener, and
 * removeTask also reports the new list through onDataChange.
 */
package com.alrivik.feature.aiagenttask

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.feature.aiagenttask.net.TaskData
import com.alrivik.feature.filepicker.DateFormatUtil
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.string.StringUtils

/**
 * Ai Agent任务列表适配器
 */
class AiAgentTaskWindowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list, changed in place by setData, appendData, removeTask and replaceTask; getData
     * returns this same list object.
     */
    private var data: MutableList<TaskData> = mutableListOf()
    /**
     * Whether more pages remain; appendData sets it false when it gets a null or empty page.
     */
    private var hasMore = false
    private var listener: OnTaskListener? = null

    /**
     * Holds one card's views and the task last bound to it, which the item click handler reads.
     */
    class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var titleView: TextView = view.findViewById(R.id.title_textView)
        private val nameView: TextView = view.findViewById(R.id.task_name_textView)

        private val statusView: TextView = view.findViewById(R.id.task_status_textView)
        var deleteView: ImageView = view.findViewById(R.id.icon_imageView)
        var goView = view.findViewById<ImageView>(R.id.go_imageView)
        /**
         * Set only when bind gets non-null data, so a null bind leaves the previous task here.
         */
        var task: TaskData? = null

        init {
            titleView.paint.isFakeBoldText = true
        }

        /**
         * Returns at once on null data, leaving the old texts, colors and delete listener in
         * place. Colors and background are reapplied on every bind.
         */
        fun bind(data: TaskData?, listener: OnTaskListener?) {
            if (data == null) {
                return
            }
            titleView.setTextColor(ResHelper.getColor("Text_Black"))
            nameView.setTextColor(ResHelper.getColor("Text_Grey2"))
            goView.setImageDrawable(ResHelper.getDrawable("ai_agent_task_go.png"))
            goView.setColorFilter(ResHelper.getColor("Text_Black"))
            view.background = ResHelper.createStrokeRoundRectDrawable(
                ResHelper.getColor("Line"),
                ResHelper.dpToPxI(0.5f),
                ResHelper.getColor("OnPage_Bg_White1"), 0,
                ResHelper.dpToPxI(12f)
            )
            // Delete shows if the task has any detail actions, or if its status is not 0, 3 or 5.
            // For example, status 1 with no actions shows it, and status 3 with no actions hides
            // it.
            if (data.detail?.actions.orEmpty().isNotEmpty() ||
                (data.taskStatus != 0 && data.taskStatus != 3 && data.taskStatus != 5)
            ) {
                deleteView.visibility = View.VISIBLE
                deleteView.setImageDrawable(ResHelper.getDrawable("ai_agent_delete_task.png"))
                deleteView.setColorFilter(ResHelper.getColor("Text_Grey3"))
                deleteView.setOnClickListener {
                    listener?.onDeleteBtnClick(deleteView, data)
                }
            } else {
                // The listener is cleared too, so a recycled holder does not keep a delete click
                // for an earlier task.
                deleteView.setOnClickListener(null)
                deleteView.visibility = View.GONE
            }
            task = data
            titleView.text = if (StringUtils.isEmpty(data.taskName)) {
                ""
            } else {
                data.taskName
            }
            val time = DateFormatUtil.formatDateTime(data.createTime)
            // With a server name, the line is that name, a space, then the formatted create time;
            // otherwise it is the time alone.
            nameView.text = if (!StringUtils.isEmpty(data.serverName)) {
                "${data.serverName} $time"
            } else {
                time
            }
            // Status text comes from the task's message list, and is empty without one
            statusView.text = ""
            // Uses the first message whose status equals the task's; if none matches, the status
            // stays empty.
            data.detail?.message?.let { messages ->
                val message = messages.find {
                    it.taskStatus == data.taskStatus
                }
                statusView.text = message?.display ?: ""
            }
            // Status colors: 2 and 4 are red, 0 and 3 blue, 1 black, and any other value grey.
            if (data.taskStatus == 2 || data.taskStatus == 4) {
                statusView.setTextColor(ResHelper.getColor("Warning_Red"))
            } else if (data.taskStatus == 0 || data.taskStatus == 3) {
                statusView.setTextColor(ResHelper.getColor("Quark_Blue"))
            } else if (data.taskStatus == 1) {
                statusView.setTextColor(ResHelper.getColor("Text_Black"))
            } else {
                statusView.setTextColor(ResHelper.getColor("Text_Grey2"))
            }
        }

    }

    /**
     * Used only as a payload marker in onBindViewHolder; getItemViewType is not overridden.
     */
    private val viewType = 1
    /**
     * Card height and margins in pixels, computed once when the adapter is created.
     */
    private val itemHeight = ResHelper.dpToPxI(82f)
    private val itemSideMargin = ResHelper.dpToPxI(16f)
    private val itemBottomMargin = ResHelper.dpToPxI(9f)

    init {
        // Ids are positions (see getItemId), so after a removal an id follows the slot rather than
        // the task.
        setHasStableIds(true)
    }

    fun setOnTaskListener(listener: OnTaskListener) {
        this.listener = listener
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun hasMore(): Boolean {
        return hasMore
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The second parameter holds the view type, not a position; it is unused because there is one
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_ai_agent_task_list_item, parent, false)
        return ContentViewHolder(view)
    }

    /**
     * Left empty because RecyclerView calls the payload overload, which does all the binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        index: Int,
        payloads: List<Any>
    ) {
        val contentHolder = holder as ContentViewHolder
        // An index past the end of the list binds null, which bind ignores.
        contentHolder.bind(if (data.size > index) data[index] else null, listener)
        // A payload equal to viewType keeps the current layout params
        if (payloads.isEmpty() || payloads[0] as Int != viewType) {
            val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight
            )
            params.rightMargin = itemSideMargin
            params.leftMargin = itemSideMargin
            params.bottomMargin = itemBottomMargin
            contentHolder.view.layoutParams = params
        }

        // Reads the holder's task at click time, so the click goes to whichever task was bound
        // last.
        contentHolder.view.setOnClickListener {
            contentHolder.task?.let {
                listener?.onItemClick(it)
            }
        }
    }

    /**
     * A null or empty page adds nothing, skips the refresh and sets hasMore false, whatever the
     * argument says.
     */
    fun appendData(data: List<TaskData>?, hasMore: Boolean) {
        if (data.isNullOrEmpty()) {
            this.hasMore = false
            return
        }
        this.data.addAll(data)
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    /**
     * The list must not be empty, because index itemCount - 1 is then -1.
     */
    fun getLastItemOffset(): Long {
        return data[itemCount - 1].offset
    }

    /**
     * Removes only the first equal task, refreshes the whole list, then passes the updated list to
     * onDataChange.
     */
    fun removeTask(taskData: TaskData) {
        data.remove(taskData)
        notifyDataSetChanged()
        listener?.onDataChange(data)
    }

    /**
     * Puts the new task at the first index equal to the old one; if the old task is absent,
     * nothing changes and no refresh happens.
     */
    fun replaceTask(newTaskData: TaskData, oldTaskData: TaskData) {
        val index = data.indexOf(oldTaskData)
        if (index != -1) {
            data[index] = newTaskData
            notifyDataSetChanged()
        }
    }

    fun getData(): List<TaskData> {
        return data
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Refills the same list object, so earlier getData results see the change; null clears the
     * list.
     */
    fun setData(data: List<TaskData>?, hasMore: Boolean) {
        this.data.clear()
        if (!data.isNullOrEmpty()) {
            this.data.addAll(data)
        }
        this.hasMore = hasMore
        notifyDataSetChanged()
    }
}
