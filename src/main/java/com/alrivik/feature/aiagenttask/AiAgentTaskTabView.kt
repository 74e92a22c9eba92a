/*
 * Shows a paged list of AI agent tasks for the given server ids, with pull-to-refresh, paging on
 * scroll, opening a task's link, and removing or acting on tasks. requestData(null) loads the
 * first page and replaces the adapter's data. A non-null offset taken from the adapter's last item
 * appends the next page, and the isLoading flag keeps scroll paging to one request at a time. The
 * delete button opens a one-item context menu, and picking it opens a confirm dialog. Confirming
 * calls either the delete endpoint or the task action endpoint, then updates the adapter and calls
 * viewModel.triggerRefresh().
 */
package com.alrivik.feature.aiagenttask

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bririlin.browser.R
import com.alrivik.feature.aiagenttask.cms.ServerIdConfigData
import com.alrivik.feature.aiagenttask.net.AiAgentTaskAction
import com.alrivik.feature.aiagenttask.net.AiAgentTaskDelete
import com.alrivik.feature.aiagenttask.net.AiAgentTaskListData
import com.alrivik.feature.aiagenttask.net.AiAgentTaskNetworkManager
import com.alrivik.feature.aiagenttask.net.Confirm
import com.alrivik.feature.aiagenttask.net.RequestListener
import com.alrivik.feature.aiagenttask.net.TaskData
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.ui.contextmenu.ContextMenuManager
import com.alrivik.ui.contextmenu.IContextMenuListener
import com.alrivik.ui.prodialog.CommonDialog
import com.alrivik.ui.prodialog.IProDialog
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ui.edittext.ContextMenuItem
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Collectors

/**
 * The constructor takes extra arguments, so this view can only be built in code and not inflated
 * from XML, which is why the lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class AiAgentTaskTabView(
    context: Context,
    private val viewModel: AiTaskViewModel,
    private val serverIds: List<String>,
    private val tabConfig: ServerIdConfigData.Config,
    val entry: String
) : FrameLayout(context), IContextMenuListener, IThemeChanged {

    /**
     * Set only by the scroll paging path. It is cleared when an appended page arrives or when any
     * request fails, so first-page requests never block paging.
     */
    private var isLoading = false
    /**
     * Makes initLoadData issue the first-page request at most once, even if it is called several
     * times.
     */
    private val alreadyInitLoadData = AtomicBoolean(false)
    /**
     * These three strings are compared with the action names the server sends. Only "remove" goes
     * to the delete endpoint; "delete" and every other action go to the task action endpoint.
     */
    private val removeAction = "remove"
    private val deleteAction = "delete"
    private val cancelAction = "cancel"

    /**
     * Inflated without attaching to this view; it is added with addView near the end of init.
     */
    val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.ai_agent_task_layout, this, false)
    val refreshLayout: SwipeRefreshLayout = contentView.findViewById(R.id.refreshLayout)
    val emptyLayout: LinearLayout = contentView.findViewById(R.id.empty_layout)
    val emptyIconView: ImageView = contentView.findViewById(R.id.empty_imageView)
    val emptyTexView: TextView = contentView.findViewById(R.id.textView)
    val aiAgentTaskWindowAdapter: AiAgentTaskWindowAdapter
    val recyclerView: RecyclerView

    init {
        // A pull reloads the first page. The spinner is turned off in requestData's onSuccess or
        // onFailed.
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            requestData(null)
        }
        aiAgentTaskWindowAdapter = AiAgentTaskWindowAdapter()
        aiAgentTaskWindowAdapter.setOnTaskListener(object : OnTaskListener {
            override fun onItemClick(data: TaskData) {
                dealWithItemClick(data)
            }

            override fun onDeleteBtnClick(view: View, data: TaskData) {
                showDeleteMenu(view, data)
                AiTaskStatHelper.statDeleteClick(data, tabConfig, entry)
            }

            // This callback only switches to the empty state. A later first-page success in
            // requestData switches the list back to visible.
            override fun onDataChange(data: MutableList<TaskData>) {
                if (data.isEmpty()) {
                    emptyLayout.visibility = VISIBLE
                    refreshLayout.visibility = GONE
                }
            }
        })
        recyclerView = contentView.findViewById(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = aiAgentTaskWindowAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleCount = layoutManager.childCount
                val totalCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Example: 6 visible children, first visible position 10, 20 items in total: 6 +
                // 10 = 16 >= 20 - 5 = 15, so the next page is requested. isLoading stops repeated
                // requests while the scroll keeps firing.
                if (!isLoading && aiAgentTaskWindowAdapter.hasMore() &&
                    (visibleCount + firstVisibleItemPosition) >= (totalCount - 5)
                ) {
                    val offset: Long = aiAgentTaskWindowAdapter.getLastItemOffset()
                    isLoading = true
                    requestData(offset)
                }
            }
        })
        // Records an exposure stat each time an item view is attached. The bounds check skips
        // views with no valid position, such as -1 while the layout is changing. Exceptions are
        // swallowed so stats cannot break scrolling.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                try {
                    val position: Int = recyclerView.getChildLayoutPosition(view)
                    if (position >= 0 && position < aiAgentTaskWindowAdapter.getData().size) {
                        val data: TaskData = aiAgentTaskWindowAdapter.getData()[position]
                        AiTaskStatHelper.statItemExpose(data, entry, tabConfig)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // ignore
            }
        })
        // onThemeChanged runs last because it needs the inflated views and the adapter to exist.
        addView(contentView)
        onThemeChanged()
    }

    /**
     * compareAndSet lets only the first call through, so repeated calls do not send duplicate
     * first-page requests.
     */
    fun initLoadData() {
        if (alreadyInitLoadData.compareAndSet(false, true)) {
            requestData(null)
        }
    }

    /**
     * Always reloads the first page. It also sets the flag, so a later initLoadData does not send
     * a second request.
     */
    fun refreshFirstPageData() {
        alreadyInitLoadData.set(true)
        requestData(null)
    }

    /**
     * A null sortIndex means the first page, which replaces the data. Any other value is the
     * paging offset, and the result is appended.
     */
    fun requestData(sortIndex: Long?) {
        AiAgentTaskNetworkManager.fetchTaskListData(
            sortIndex,
            serverIds,
            object : RequestListener<AiAgentTaskListData> {
                override fun onSuccess(data: AiAgentTaskListData) {
                    AiTaskStatHelper.logEvent("fetchTaskListData onSuccess ${data.data?.tasks?.size}")
                    // A first page with null or empty tasks shows the empty layout and turns off
                    // paging. An empty appended page still goes to appendData.
                    if (sortIndex == null && !(data.data?.tasks?.isNotEmpty()?: false)) {
                        emptyLayout.visibility = VISIBLE
                        refreshLayout.visibility = GONE
                        aiAgentTaskWindowAdapter.setHasMore(false)
                        refreshLayout.isRefreshing = false
                        return
                    }
                    if (sortIndex == null) {
                        emptyLayout.visibility = GONE
                        refreshLayout.visibility = VISIBLE
                        // Replaces the adapter's items and its hasMore flag. hasMore must be
                        // present in the response here.
                        aiAgentTaskWindowAdapter.setData(data.data?.tasks, data.data?.hasMore!!)
                        refreshLayout.isRefreshing = false
                    } else {
                        aiAgentTaskWindowAdapter.appendData(data.data?.tasks, data.data?.hasMore!!)
                        isLoading = false
                    }
                }

                // Clears both the refresh spinner and the paging flag so the user can retry. Only
                // first-page failures show a toast; a failed page append is silent, and a later
                // scroll tries again.
                override fun onFailed(errorCode: Int, errorMsg: String?) {
                    refreshLayout.isRefreshing = false
                    isLoading = false
                    if (sortIndex == null) {
                        ToastManager.getInstance()
                            .showToast(ResHelper.getString(R.string.text_current_network_is_poor), Toast.LENGTH_LONG)
                    }
                    AiTaskStatHelper.logEvent("fetchTaskListData onFailed errorCode: $errorCode, errorMsg: $errorMsg")
                }
            })
    }

    /**
     * Prefers the first MOBILE redirect with a non-empty url, then the first DEFAULT one, and
     * otherwise uses an empty string, in which case nothing opens. Optional.orElse evaluates its
     * argument eagerly, so the DEFAULT search runs even when a MOBILE url is found.
     */
    private fun dealWithItemClick(data: TaskData) {
        if (data.detail != null && data.detail!!.redirectUrl != null && data.detail!!.redirectUrl!!.isNotEmpty()) {
            val url: String =
                data.detail!!.redirectUrl!!.stream().filter { redirectUrl -> redirectUrl.type == "MOBILE" && !redirectUrl.url.isNullOrEmpty() }
                    .findFirst().map { redirectUrl -> redirectUrl.url ?: "" }
                    .orElse(data.detail!!.redirectUrl!!.stream()
                        .filter { redirectUrl -> redirectUrl.type == "DEFAULT" && !redirectUrl.url.isNullOrEmpty() }
                        .findFirst().map { redirectUrl -> redirectUrl.url ?: "" }
                        .orElse(""))

            if (url.isNotEmpty()) {
                val param = UrlLoadParam()
                param.url = url
                param.openInNewWindow = true
                // Asks the browser to open the url in a new window. The open stat is recorded only
                // when a url was sent.
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
                AiTaskStatHelper.statItemOpen(data, entry, tabConfig)
            }
        }
    }

    private fun dealWithItemDelete(data: TaskData) {
        // 状态为 0 或 3 的任务不发起删除
        if (data.taskStatus == 0 || data.taskStatus == 3) {
            return;
        }
        // The result is handled asynchronously; statDelete below is recorded when the request is
        // sent, whatever its outcome.
        AiAgentTaskNetworkManager.fetchTaskDelete(
            data.serverId, data.taskId,
            object : RequestListener<AiAgentTaskDelete> {
                override fun onSuccess(resp: AiAgentTaskDelete) {
                    // The task is removed locally only if some result has this task's id and code
                    // 0. An empty or missing results list does nothing: no removal, no toast and
                    // no log.
                    if (resp.taskDeleteData?.results?.isNotEmpty() == true) {
                        val deleted = resp.taskDeleteData?.results?.stream()?.filter { item ->
                            item.taskId == data.taskId && item.code == 0
                        }?.collect(Collectors.toList())
                        if (!deleted.isNullOrEmpty()) {
                            aiAgentTaskWindowAdapter.removeTask(data)
                            // After the local removal, asks the view model to refresh so other
                            // observers pick up the change.
                            viewModel.triggerRefresh()
                        } else {
                            ToastManager.getInstance().showToast(
                                ResHelper.getString(R.string.text_delete_ai_task_failure),
                                Toast.LENGTH_LONG
                            )
                        }
                        AiTaskStatHelper.logEvent("fetchTaskDelete onSuccess")
                    }
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) {
                    AiTaskStatHelper.logEvent("fetchTaskDelete onFailed errorCode: $errorCode, errorMsg: $errorMsg")
                    ToastManager.getInstance().showToast(
                        ResHelper.getString(R.string.text_delete_ai_task_failure),
                        Toast.LENGTH_LONG
                    )
                }
            })
        AiTaskStatHelper.statDelete(data, entry)
    }

    /**
     * Sends a named action for one task. The response says either that the task was deleted, so
     * the item is removed, or gives updated task data, so the item is replaced in place.
     */
    private fun dealTaskAction(data: TaskData, actionName: String) {
        AiAgentTaskNetworkManager.fetchTaskAction(
            data.serverId,
            data.taskId,
            actionName,
            object : RequestListener<AiAgentTaskAction> {
                override fun onSuccess(resp: AiAgentTaskAction) {
                    if (resp.taskActionData != null && resp.taskActionData!!.deleted) {
                        // 只有已删除后才移除item
                        aiAgentTaskWindowAdapter.removeTask(data)
                    } else if (resp.taskActionData != null && resp.taskActionData!!.taskData != null) {
                        // 更新指定的Item数据
                        aiAgentTaskWindowAdapter.replaceTask(resp.taskActionData!!.taskData!!, data)
                    }
                    // Runs after every successful response, even if neither a deletion nor new
                    // task data came back.
                    viewModel.triggerRefresh()
                    AiTaskStatHelper.logEvent("dealTaskAction delete onSuccess")
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) {
                    AiTaskStatHelper.logEvent("dealTaskAction onFailed errorCode: $errorCode, errorMsg: $errorMsg")
                    ToastManager.getInstance().showToast(
                        ResHelper.getString(R.string.ai_task_delete_fail),
                        Toast.LENGTH_LONG
                    )
                }
            })
    }

    /**
     * The fallback path used when the task offers no usable action: the remove action with the
     * local remove strings.
     */
    private fun showRemoveTaskDialog(data: TaskData) {
        val title = ResHelper.getString(R.string.ai_task_remove_title)
        val content = ResHelper.getString(R.string.ai_task_remove_content)
        showDeleteDialog(data, removeAction, title, content)
    }

    /**
     * Item id 15001 is the one showDeleteMenu creates, and userData is the TaskData passed to
     * setExtra there. Only the task's first action is used.
     */
    override fun onContextMenuItemClick(contextMenuItem: ContextMenuItem?, userData: Any?) {
        if (userData is TaskData) {
            if (contextMenuItem != null && 15001 == contextMenuItem.getItemId()) {
                val onClickData: TaskData = userData
                if (onClickData.detail?.actions.isNullOrEmpty()) {
                    // 没有actions默认是删除之前的任务
                    showRemoveTaskDialog(onClickData);
                    return;
                }
                val item = onClickData.detail?.actions?.get(0)
                if (item == null) {
                    // 没有actions默认是删除之前的任务
                    showRemoveTaskDialog(onClickData);
                    return;
                }
                val actionName = item.action
                if (actionName.isNullOrEmpty()) {
                    // 没有actions默认是删除之前的任务
                    showRemoveTaskDialog(onClickData);
                    return;
                }
                var title: String
                var content: String

                // Picks the first MOBILE confirm entry, then the first DEFAULT one, otherwise
                // null. For example, entries [DEFAULT, MOBILE] give the MOBILE entry.
                val confirm: Confirm? =
                    item.confirm?.stream()?.filter { item -> item.type == "MOBILE" }?.findFirst()
                        ?.orElse(item.confirm?.stream()?.filter { item -> item.type == "DEFAULT" }?.findFirst()
                            ?.orElse(null))
                if (confirm != null) {
                    // remove and delete share the remove wording; any other action, such as
                    // cancel, uses the delete wording. Title and content each fall back to the
                    // local string on their own when the server's text is empty.
                    if (item.action == removeAction || item.action == deleteAction) {
                        title = if (confirm.title.isNullOrEmpty()) {
                            ResHelper.getString(R.string.ai_task_remove_title)
                        } else {
                            confirm.title!!
                        }
                        content = if (confirm.content.isNullOrEmpty()) {
                            ResHelper.getString(R.string.ai_task_remove_content)
                        } else {
                            confirm.content!!
                        }
                    } else {
                        title = if (confirm.title.isNullOrEmpty()) {
                            ResHelper.getString(R.string.ai_task_delete_title)
                        } else {
                            confirm.title!!
                        }
                        content = if (confirm.content.isNullOrEmpty()) {
                            ResHelper.getString(R.string.ai_task_delete_content)
                        } else {
                            confirm.content!!
                        }
                    }
                } else {
                    if (item.action == removeAction || item.action == deleteAction) {
                        title = ResHelper.getString(R.string.ai_task_remove_title)
                        content = ResHelper.getString(R.string.ai_task_remove_content)
                    } else {
                        title = ResHelper.getString(R.string.ai_task_delete_title)
                        content = ResHelper.getString(R.string.ai_task_delete_content)
                    }
                }
                showDeleteDialog(onClickData, actionName, title, content)
            }
            // Recorded for any menu item that carries a TaskData, not only item 15001.
            AiTaskStatHelper.statMenuClick(userData, tabConfig, entry)
        }
    }

    /**
     * Builds the confirm dialog. On yes, the action name decides which endpoint is called. Each
     * button press records a stat with that button's text.
     */
    private fun showDeleteDialog(
        onClickData: TaskData,
        actionName: String,
        title: String,
        content: String
    ) {
        val deleteDialog = CommonDialog(context, false)
        deleteDialog.setDialogTitle(title)
        deleteDialog.setDialogContent(content)
        deleteDialog.setDialogType(1)
        deleteDialog.setOnClickListener(IProDialog.OnClickListener { dialog: IProDialog, id: Int, param: Any? ->
            if (id == IProDialog.ID_BUTTON_YES) {
                if (actionName == removeAction) {
                    // remove 走删除接口
                    dealWithItemDelete(onClickData)
                } else {
                    // 其余动作走任务动作接口
                    dealTaskAction(onClickData, actionName)
                }
                AiTaskStatHelper.statDialogClick(
                    onClickData,
                    tabConfig,
                    entry,
                    dialog.yesButton.text.toString()
                )
            } else if (id == IProDialog.ID_BUTTON_NO) {
                AiTaskStatHelper.statDialogClick(
                    onClickData,
                    tabConfig,
                    entry,
                    dialog.noButton.text.toString()
                )
            }
            false
        })
        // 非 remove/delete 的动作使用单独的按钮文案
        if (actionName != removeAction && actionName != deleteAction) {
            deleteDialog.setButtonText(
                ResHelper.getString(R.string.ai_task_delete_sure_btn),
                ResHelper.getString(R.string.ai_task_delete_cancel_btn)
            )
        }
        deleteDialog.show()
        // The show stat is recorded right after show() is called.
        AiTaskStatHelper.statDialogShow(onClickData, tabConfig, entry)
    }

    /**
     * The context menu info is a shared instance from ContextMenuManager, so it is cleared before
     * this one item is added.
     */
    private fun showDeleteMenu(view: View, data: TaskData) {
        val menuInfo = ContextMenuManager.getInstance().getContextMenuInfo(context)
        menuInfo.clear()
        val imageSize = ResHelper.dpToPxI(36f)
        menuInfo.setPaddingLeft(imageSize)
        val item = ContextMenuItem()
        item.setTypeface(Typeface.DEFAULT_BOLD)
        // 菜单项 id，点击时据此识别
        item.setItemId(15001)
        // A missing or empty first action defaults to remove, the same fallback
        // onContextMenuItemClick uses, so the menu text matches the dialog that follows.
        var action: String? = data.detail?.actions?.firstOrNull()?.action
        if (action.isNullOrEmpty()) {
            action = removeAction
        }
        // An action other than remove, delete or cancel leaves the item's text unset.
        if (action == removeAction || action == deleteAction) {
            item.setText(ResHelper.getString(R.string.delete_history_item))
        } else if (action == cancelAction) {
            item.setText(ResHelper.getString(R.string.text_cancel))
        }
        item.setIconSize(imageSize)
        menuInfo.addItem(item)
        menuInfo.setExtra(data)
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        // Places the menu 110dp to the right of and 100dp above the button's on-screen position.
        ContextMenuManager.getInstance().setDisplayPosition(
            loc[0] + ResHelper.dpToPxI(110f),
            loc[1] - ResHelper.dpToPxI(100f)
        )
        ContextMenuManager.getInstance().showContextMenu(context, this)
        // Registered after the menu is shown; hides the menu when it is dismissed.
        ContextMenuManager.getInstance().setOnDismissListener {
            ContextMenuManager.getInstance().hideContextMenu()
        }
    }

    override fun onContextMenuShow() {
    }

    override fun onContextMenuHide() {
    }

    /**
     * Runs once from init and again on each theme change. It reloads the empty-state color and
     * icon, and notifyDataSetChanged rebinds the rows so they pick up the new theme.
     */
    override fun onThemeChanged() {
        emptyTexView.setTextColor(ResHelper.getColor("Text_Grey2"))
        emptyIconView.setImageDrawable(ResHelper.getDrawable("home_agent_task_empty_icon.png"))
        emptyIconView.setColorFilter(ResHelper.getColor("Text_Grey2"))
        aiAgentTaskWindowAdapter.notifyDataSetChanged()
    }
}
