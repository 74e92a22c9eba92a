/*
 * Runs the "more navigation" window: it keeps the list of entries pinned to the home page, the
 * user's mine list and the card list's adapter, and turns clicks, long presses and edit actions
 * into navigation, statistics and home-page updates. A long press enters edit mode, which
 * snapshots the pinned list. Deletions and additions made while editing are collected in pending
 * lists and applied on finish, either one by one or as a full replacement; cancel restores the
 * snapshot instead. openWindow resets per-session flags and registers a fold-state callback, which
 * closeWindow removes while also reporting whether icon-panel deletions still appear in the evo
 * data. Views and the card adapter arrive through setters, and methods that touch the adapter or
 * the launcher presenter skip that step while it is null.
 */
package com.alrivik.feature.navigation.more

import android.animation.Animator
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.homepage.HomePageProxyManager
import com.alrivik.feature.homepage.operation.ainavilottie.HomeAiToolOperationManager
import com.alrivik.feature.navigation.LauncherViewPresenter
import com.alrivik.feature.navigation.NavigationController
import com.alrivik.feature.navigation.NavigationStatHelper
import com.alrivik.feature.navigation.edit.custom.CustomIconPanel
import com.alrivik.feature.navigation.edit.custom.CustomIconPanelNewPresenter
import com.alrivik.feature.navigation.evo.EvoLocalDataSource
import com.alrivik.feature.navigation.evo.EvoNavigationManager
import com.alrivik.feature.navigation.interceptor.NaviInterceptorManager
import com.alrivik.feature.navigation.model.IDataSource
import com.alrivik.feature.navigation.more.anim.NaviInsertAnim
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData
import com.alrivik.feature.navigation.more.list.NaviCardAdapter
import com.alrivik.feature.navigation.more.list.added.NaviAddedAdapter
import com.alrivik.feature.navigation.more.list.added.NaviAddedCard
import com.alrivik.feature.navigation.more.list.category.NaviCateCard
import com.alrivik.feature.navigation.more.list.mine.NaviMineCard
import com.alrivik.feature.navigation.more.list.operation.NaviOperationCard
import com.alrivik.feature.navigation.more.utils.NaviChangeIconHandler
import com.alrivik.feature.navigation.more.utils.NaviMoreCommonUtil
import com.alrivik.feature.navigation.more.utils.NaviMoreViewUtil
import com.alrivik.feature.navigation.more.utils.NaviRectCalibrationUtil
import com.alrivik.feature.navigation.view.DragLayer
import com.alrivik.feature.navigation.view.DragObject
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.feature.searchpage.main.SearchPageController
import com.alrivik.feature.searchpage.util.SearchPagePerfUtil
import com.alrivik.folding.FoldStateChangeCallback
import com.alrivik.folding.FoldStateManager
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.string.StringUtils
import com.ucweb.common.util.thread.ThreadManager
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the window's presenter contract. The window and container are JVM fields so Java
 * callers can read them directly. The window manager pushes and pops the window, and the
 * navigation controller is passed on to the custom icon panel.
 */
class NaviMorePresenter constructor(
    @JvmField val window: NaviMoreWindow,
    @JvmField val container: NaviMoreContainer,
    private val windowManager: AbsWindowManager,
    private val navigationController: NavigationController
) : NaviMoreContract.Presenter {

    /**
     * Receives the home-page changes when editing finishes. It is null until
     * setLauncherViewPresenter is called, and every use is skipped while it is null.
     */
    private var launcherViewPresenter: LauncherViewPresenter? = null

    // 添加卡片
    @JvmField var addedCard: NaviAddedCard? = null

    // 我的传送门卡片
    private var mineCard: NaviMineCard? = null

    /**
     * Adapter of the card list. indexOfBizId returns positions in it and onAddedItemDelete looks
     * views up by them; every refresh is skipped while it is null.
     */
    private var cardAdapter: NaviCardAdapter? = null

    // 是否处于编辑状态
    private var isEditing = false

    /**
     * Source that the no-argument updateMineData reloads from; only the two-argument overload sets
     * it.
     */
    private var mineDataSource: IDataSource? = null

    // 标识 拖动数据是否有更新
    private var hasDragChanged = false

    /**
     * Set when the custom icon panel deletes or saves an entry. It forces the refresh flag sent by
     * onFinishEdit and gates the removedWidgetInEvo check; openWindow and onFinishEdit clear it.
     */
    private var needRefresh = false

    // 已添加到首页的导航
    @JvmField var addedWidgets = ArrayList<WidgetInfo>()
    // 进入编辑态时的快照 如果cancel 则恢复这个
    private var addedWidgetsSnapshot = ArrayList<WidgetInfo>()

    // 编辑状态下添加的导航
    private var pendingAddWidgets = ArrayList<WidgetInfo>()
    // 编辑状态下删除的导航
    private var pendingRemoveWidgets = ArrayList<WidgetInfo>()

    // 我的传送门数据
    private var mineWidgets: List<WidgetInfo?> = ArrayList()
    // 通过自定义图标面板删除的导航
    private var removedWidgets = ArrayList<WidgetInfo>()

    /**
     * Evo data source remembered by updateAddedData; only removedWidgetInEvo reads it, to see
     * whether removed entries still exist.
     */
    private var evoDataSource: EvoLocalDataSource? = null

    /**
     * Set when the icon panel deletes a mine entry at position 0, 1 or 2; removedWidgetInEvo falls
     * back to this value when no removed bizId is found.
     */
    private var justRemoveLast = false
    /**
     * Created lazily by getChangeIconHandler; it handles the permission check, picking and
     * cropping of a custom icon image.
     */
    private var changeIconHandler: NaviChangeIconHandler? = null
    /**
     * Weak reference to the most recently opened icon panel, so a crop result can refresh its icon
     * list without keeping the panel alive.
     */
    private var iconPanelRef: WeakReference<CustomIconPanel>? = null

    // 拖动状态下相关
    @JvmField var dragObject: DragObject? = null
    /**
     * Created on demand by ensureDragLayer and added once over the whole container.
     */
    @JvmField var dragLayer: DragLayer? = null

    /**
     * Any fold state change rebuilds the container data. The rebuild is posted to the UI thread
     * whatever thread delivers the callback. openWindow registers this callback and closeWindow
     * removes it.
     */
    private val foldCallback: FoldStateChangeCallback = FoldStateChangeCallback { state ->
        ThreadManager.postOnUiThread {
            container.initData()
        }
    }

    // 判断删除过的卡片是否仍在evo数据中
    private val removedWidgetInEvo: Boolean
        get() {
            // The check runs only when the icon panel asked for a refresh and actually removed
            // something, and only if an evo source is known. An empty evo list counts as nothing
            // left, so the result is false. Otherwise any removed entry whose non-empty bizId is
            // still found gives true. Example: removed A and B while the evo data still holds B
            // gives true; if neither is found, the result is justRemoveLast.
            if (needRefresh && removedWidgets.isNotEmpty()) {
                if (evoDataSource != null) {
                    val widgets = evoDataSource?.getWidgets()
                    if (widgets != null && widgets.isEmpty()) {
                        return false
                    }
                    for (widget in removedWidgets) {
                        if (widget != null && !TextUtils.isEmpty(widget.bizId)) {
                            val evo = if (evoDataSource != null) {
                                evoDataSource!!.findWidgetByBizId(widget.bizId)
                            } else null
                            if (evo != null) { // 删除的卡片bizid还存在
                                return true
                            }
                        }
                    }
                    // 删除了前3个位置的项也需要刷新
                    return justRemoveLast
                }
            }
            return false
        }

    /**
     * Reports one add statistic per pending addition and one user delete statistic per pending
     * removal. Only onFinishEdit calls it, on the full-replacement paths, before the pending lists
     * are cleared.
     */
    private fun reportPendingStat() {
        if (pendingAddWidgets.isNotEmpty()) {
            for (pendingAdd in pendingAddWidgets) {
                NavigationStatHelper.reportWidgetAddSource(pendingAdd, true, "", "")
            }
        }
        if (pendingRemoveWidgets.isNotEmpty()) {
            for (pendingRemove in pendingRemoveWidgets) {
                NavigationStatHelper.reportWidgetDeleteNew(pendingRemove, "user", "", "")
            }
        }
    }

    fun getAddedCard(): NaviAddedCard? {
        return addedCard
    }

    /**
     * Creates the handler the first time any icon action needs it, so all later calls share one
     * instance.
     */
    fun getChangeIconHandler(): NaviChangeIconHandler {
        if (changeIconHandler == null) {
            changeIconHandler = NaviChangeIconHandler()
        }
        return changeIconHandler!!
    }

    /**
     * Returns the live snapshot list, not a copy.
     */
    fun getAddedWidgetsSnapshot(): ArrayList<WidgetInfo> {
        return addedWidgetsSnapshot
    }

    fun getWindow(): NaviMoreWindow {
        return window
    }

    /**
     * Passes the picked image to the handler's crop step.
     */
    fun onIconUriSelected(uri: Uri?) {
        getChangeIconHandler().startCrop(uri)
    }

    /**
     * Hands the crop result to the handler. Its callback refreshes the icon list of the open panel
     * and does nothing once the panel has been collected.
     */
    fun applyIconUri(uri: Uri?) {
        getChangeIconHandler().handleCropResult(uri) {
            if (iconPanelRef != null && iconPanelRef!!.get() != null) {
                val customIconPanel = iconPanelRef!!.get()
                customIconPanel?.updateIconList()
            }
        }
    }

    /**
     * Starts a new image pick through the handler after its permission check; the icon panel's add
     * button calls this.
     */
    fun resetIconChange() {
        getChangeIconHandler().checkPermissionThenPick()
    }

    /**
     * Removes an entry from the pinned list during editing and animates it back to the card it
     * came from, the mine card or a category card. The item must have a non-null bizId. The entry
     * is queued as a pending removal, which onFinishEdit applies. If its card cannot be located,
     * the adapter is simply redrawn.
     */
    fun onAddedItemDelete(position: Int, item: WidgetInfo?, holder: NaviAddedAdapter.ViewHolder) {
        if (item == null) return
        NaviMoreStat.statHomeNaviClick("delete", if (item.title != null) item.title else "", "edit")
        pendingRemoveWidgets.add(item)
        addedWidgets.remove(item)
        // Adapter position of the card holding this bizId; when nothing matches it falls back to
        // position 1, the mine card.
        val cateIndex = indexOfBizId(item.bizId!!)
        val cateItemIndex = indexOfItemInCategory(cateIndex, item.bizId!!)
        var removeView: View? = null
        // Animate only when the item was found and its card position lies inside the adapter;
        // otherwise the list is just redrawn.
        if (cateItemIndex >= 0 && cateIndex >= 0 && cateIndex < (if (cardAdapter != null) cardAdapter!!.getItemCount() else 0)) {
            // cateIndex is an adapter position of the card RecyclerView. Each item view is a
            // FrameLayout wrapper, and its first visible child is the actual card.
            val cardView: ViewGroup? = container.getCmsDataCardRv()
                ?.findViewHolderForAdapterPosition(cateIndex)?.itemView as ViewGroup?
            if (cardView != null && cardView is FrameLayout && NaviMoreViewUtil.findFirstVisibleChild(cardView as FrameLayout) is NaviCateCard) {
                // The item's index in the category card's data is used as the child index in that
                // card's list view.
                removeView = (NaviMoreViewUtil.findFirstVisibleChild(cardView as FrameLayout) as NaviCateCard).naviCateListView
                    ?.getChildAt(cateItemIndex)
            } else if (cardView != null && cardView is FrameLayout && NaviMoreViewUtil.findFirstVisibleChild(cardView as FrameLayout) is NaviMineCard) {
                // In the mine card the same index selects a child of its list view; removeView
                // stays null if neither card type matches.
                removeView = (NaviMoreViewUtil.findFirstVisibleChild(cardView as FrameLayout) as NaviMineCard).getNaviMineListView()
                    ?.getChildAt(cateItemIndex)
            }
            // The first argument is false here and true in addAddedWidget, separating removal from
            // insertion. The adapter is redrawn when the animation ends or is cancelled, so the
            // lists then show the changed data.
            NaviInsertAnim.playAnim(
                false,
                holder,
                removeView,
                cateItemIndex,
                container.getAnimLayer()!!,
                object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                        if (cardAdapter != null) {
                            cardAdapter!!.notifyDataSetChanged()
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (cardAdapter != null) {
                            cardAdapter!!.notifyDataSetChanged()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
        } else {
            if (cardAdapter != null) {
                cardAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * These setters store the given lists themselves, not copies, so later changes through either
     * reference are shared.
     */
    fun setPendingAdds(pendingAdds: ArrayList<WidgetInfo>) {
        this.pendingAddWidgets = pendingAdds
    }

    fun setPendingDeletes(deletes: ArrayList<WidgetInfo>) {
        this.pendingRemoveWidgets = deletes
    }

    fun setAddedWidgets(holds: ArrayList<WidgetInfo>) {
        this.addedWidgets = holds
    }

    fun setDragObject(dragObject: DragObject?) {
        this.dragObject = dragObject
    }

    fun setEditing(editing: Boolean) {
        this.isEditing = editing
    }

    fun setDragChanged(dragChanged: Boolean) {
        this.hasDragChanged = dragChanged
    }

    fun setMineWidgets(mineWidgets: List<WidgetInfo?>) {
        this.mineWidgets = mineWidgets
    }

    fun setAddedCard(addedCard: NaviAddedCard?) {
        this.addedCard = addedCard
    }

    fun setCardAdapter(cardAdapter: NaviCardAdapter) {
        this.cardAdapter = cardAdapter
    }

    fun setMineCard(mineCard: NaviMineCard) {
        this.mineCard = mineCard
    }

    fun setAddedWidgetsSnapshot(addedWidgetsSnapshot: ArrayList<WidgetInfo>) {
        this.addedWidgetsSnapshot = addedWidgetsSnapshot
    }

    /**
     * Creates the drag layer once and stretches it over the whole container. Its two rect helpers
     * convert either a child's rect or a plain rect into container coordinates, so drag positions
     * line up with the container.
     */
    fun ensureDragLayer() {
        if (dragLayer != null) return
        dragLayer =
            DragLayer(ContextManager.getContext(), object : DragLayer.ViewRelativeRectHelper {
                override fun getViewRectRelativeToSelf(child: View, rect: Rect) {
                    NaviRectCalibrationUtil.calibrateViewRectToParent(
                        child,
                        rect,
                        container
                    )
                }

                override fun getViewRectRelativeToSelf(rect: Rect) {
                    NaviRectCalibrationUtil.offsetRectByViewLocation(rect, container)
                }
            })

        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        container.addView(dragLayer, lp)
    }

    /**
     * Re-enables the AI tool operation and pops the window. It then tells listeners synchronously
     * whether icon-panel deletions are still present in the evo data, and finally unregisters the
     * fold callback.
     */
    override fun closeWindow(useAnim: Boolean) {
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "closeWindow:$useAnim")
        HomeAiToolOperationManager.getInstance().setEnabled(true)
        windowManager.popWindow(useAnim)
        MsgDispatcher.getInstance()
            .sendMessageSync(MessageDef.MSG_EXIT_MORE_NAVI_WINDOW, removedWidgetInEvo)
        FoldStateManager.getInstance().removeCallback(foldCallback)
    }

    /**
     * Builds the container data, then posts exposure to the card list so it runs after the work
     * already queued on that view, once the rebuilt children can be counted.
     */
    override fun initData() {
        container.initData()
        val cmsCardRv = container.getCmsDataCardRv()
        cmsCardRv?.post(Runnable { exposeVisibleCards() })
    }

    /**
     * A non-empty bizId takes priority and is compared with each pinned entry's bizId. Only when
     * bizId is empty is the url turned into a bizId and compared the same way. Both empty gives
     * false.
     */
    override fun isAdded(bizId: String?, url: String?): Boolean {
        if (!TextUtils.isEmpty(bizId)) {
            if (!addedWidgets.isNullOrEmpty()) {
                for (addedWidget in addedWidgets) {
                    if (TextUtils.equals(addedWidget?.bizId, bizId)) {
                        return true
                    }
                }
            }
            return false
        } else if (!TextUtils.isEmpty(url)) {
            if (!addedWidgets.isNullOrEmpty()) {
                for (addedWidget in addedWidgets) {
                    if (TextUtils.equals(
                            addedWidget?.bizId,
                            EvoNavigationManager.getBizIdFromUrl(url!!)
                        )
                    ) {
                        return true
                    }
                }
            }
            return false
        } else {
            return false
        }
    }

    override fun isWindowShowing(): Boolean {
        return container.isShowing()
    }

    /**
     * Pins an entry while editing, with a limit of nine. With nine already pinned, a toast is
     * shown and nothing changes. Otherwise the entry is queued as a pending addition, appended,
     * and animated into the last slot at index size - 1. For example, with eight entries before,
     * it lands at index 8.
     */
    fun addAddedWidget(target: WidgetInfo, holder: RecyclerView.ViewHolder) {
        if (addedWidgets.size >= 9) {
            ToastManager.getInstance().showToast("首页导航位置已满", Toast.LENGTH_SHORT)
            return
        }
        pendingAddWidgets.add(target)
        addedWidgets.add(target)
        // Without the pinned card's list there is nothing to animate into, so the adapter is
        // redrawn and the method returns. The entry stays added.
        val rv: RecyclerView? = if (addedCard?.addedRecyclerView == null) {
            if (cardAdapter != null) {
                cardAdapter!!.notifyDataSetChanged()
            }
            return
        } else {
            addedCard?.addedRecyclerView
        }
        NaviInsertAnim.playAnim(
            true,
            holder,
            rv,
            addedWidgets.size - 1,
            container.getAnimLayer()!!,
            object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    if (cardAdapter != null) {
                        cardAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (cardAdapter != null) {
                        cardAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
    }

    /**
     * Opens the custom icon panel for one mine entry. position only decides whether a deletion
     * counts as one of the first three. A weak reference to the panel lets crop results update it
     * later.
     */
    fun showCustomIconEditor(widgetInfo: WidgetInfo?, position: Int) {
        if (widgetInfo == null) return
        val iconBgName = widgetInfo.getExtendInfo("cm_icon_bg_name")
        val customIconPanel = CustomIconPanel(ContextManager.getContext())
        iconPanelRef = WeakReference<CustomIconPanel>(customIconPanel)
        val panelPresenter: CustomIconPanelNewPresenter =
            CustomIconPanelNewPresenter(
                ContextManager.getContext(),
                customIconPanel,
                windowManager,
                widgetInfo,
                widgetInfo.getDisplayTitle(),
                iconBgName,
                navigationController
            )
        panelPresenter.setOnCustomIconListener(object : CustomIconPanelNewPresenter.OnCustomIconListener {
            override fun onCancel() {
                NaviMoreStat.statEditPopClick("cancel")
            }

            // Deletion asks the home page to remove the entry by url, bizId and source, then
            // reloads the mine list. It records the entry so closeWindow can check whether it
            // still exists in the evo data.
            override fun onDelete() {
                MsgDispatcher.getInstance().sendMessage(
                    MessageDef.MSG_REMOVE_NAVIGATION_WIDGET,
                    arrayOf<Any?>(
                        widgetInfo.url, widgetInfo.bizId, "", "", "",
                        widgetInfo.getSource().toString()
                    )
                )
                updateMineData()
                NaviMoreStat.statEditPopClick("delete")
                this@NaviMorePresenter.needRefresh = true
                // Deleting from positions 0 to 2 sets justRemoveLast, which makes
                // removedWidgetInEvo true even when no removed bizId is found.
                if (position < 3) {
                    this@NaviMorePresenter.justRemoveLast = true
                }
                removedWidgets.add(widgetInfo)
            }

            // Saving reloads the mine list on the UI thread. An icon name containing new_cs_bg is
            // reported as default, and any other name as user_define.
            override fun onFinish(icon: String) {
                ThreadManager.runOnUiThread(Runnable {
                    updateMineData()
                    NaviMoreStat.statEditPopClick(
                        "confirm",
                        if (icon != null && !icon.contains("new_cs_bg")) "user_define" else "default"
                    )
                    this@NaviMorePresenter.needRefresh = true
                })
            }
        })
        // Icon choice and title edits only report statistics. Upload also starts a new image pick.
        customIconPanel.setOnItemClickListener(object : CustomIconPanel.OnItemClickListener {
            override fun onItemClick(name: String?) {
                NaviMoreStat.statEditPopClick("icon")
            }

            override fun onAfterTextChanged(title: String?) {
                NaviMoreStat.statEditPopClick("title")
            }

            override fun onAddClick() {
                resetIconChange()
                NaviMoreStat.statEditPopClick("upload")
            }
        })
        customIconPanel.setPresenter(panelPresenter)
        panelPresenter.show()
        NaviMoreStat.statEditPopExpose()
    }

    /**
     * Walks the card list's attached children. Each child is a FrameLayout wrapper, and if its
     * first visible child is one of the four card types, that card reports its own exposure. Other
     * children are ignored.
     */
    fun exposeVisibleCards() {
        if ((container.getCmsDataCardRv()?.getChildCount() ?: 0) > 0) {
            for (i in 0..<(container.getCmsDataCardRv()?.getChildCount() ?: 0)) {
                val child: View? = container.getCmsDataCardRv()?.getChildAt(i)
                if (child is FrameLayout) {
                    val firstVisibleChild = NaviMoreViewUtil.findFirstVisibleChild(child as FrameLayout)
                    if (firstVisibleChild is NaviAddedCard) {
                        firstVisibleChild.exposeIfVisibility()
                    } else if (firstVisibleChild is NaviMineCard) {
                        firstVisibleChild.exposeIfVisibility()
                    } else if (firstVisibleChild is NaviOperationCard) {
                        firstVisibleChild.exposeIfVisibility()
                    } else if (firstVisibleChild is NaviCateCard) {
                        firstVisibleChild.exposeIfVisibility()
                    }
                }
            }
        }
    }

    // 获取bizId所在卡片的位置，找不到时返回我的传送门的位置
    fun indexOfBizId(bizId: String): Int {
        // Returns an adapter position: 1 for the mine card, or the matching category card's index
        // plus 2. Mine entries are checked first, by bizId or by the bizId derived from their url.
        // Cards keyed home or mine are dropped before counting. Example: a match in the third
        // remaining card gives index 2 and result 4, provided 2 is below the adapter's total card
        // count. Empty bizId, no match, or a mine match all give 1.
        if (TextUtils.isEmpty(bizId)) return 1
        for (mineWidget in mineWidgets) {
            if (mineWidget?.bizId == bizId) {
                return 1
            } else {
                val url = mineWidget?.url ?: ""
                if (EvoNavigationManager.getBizIdFromUrl(url) == bizId) {
                    return 1
                }
            }
        }
        var cateIndex = -1
        if (cardAdapter != null && cardAdapter!!.getCards() != null) {
            val rawCmsDataList = cardAdapter!!.getCards()
            val cmsDataList: MutableList<NaviCateCmsData?> = ArrayList<NaviCateCmsData?>()
            for (cmsData in rawCmsDataList) {
                if (cmsData?.key == "home" || cmsData?.key == "mine") continue
                cmsDataList.add(cmsData)
            }
            for ((groupIndex, dataGroup) in cmsDataList.withIndex()) {
                if (dataGroup != null && dataGroup.list != null) {
                    for (cmsData in dataGroup.list!!) {
                        if (cmsData.bizId == bizId
                            || EvoNavigationManager.getBizIdFromUrl(cmsData.url ?: "") == bizId
                        ) {
                            cateIndex = groupIndex
                            break
                        }
                    }
                }
                if (cateIndex != -1) break
            }
        }
        // The found index counts only the filtered cards, but it is checked against the unfiltered
        // total before the offset is added.
        if (cateIndex >= 0) {
            val cateCount = cardAdapter?.getCards()?.size ?: 0
            if (cateIndex < cateCount) {
                return cateIndex + 2
            }
        }
        return 1
    }

    // 获取卡片中对应item的位置
    fun indexOfItemInCategory(cateIndex: Int, bizId: String): Int {
        // cateIndex 1 searches the mine list and returns the entry's position there. Any other
        // value indexes getCards() directly and returns the matching item's position in that card.
        // Matching is by bizId or by the bizId derived from the url; -1 means no match.
        if (cateIndex == 1) {
            for ((position, mineWidget) in mineWidgets.withIndex()) {
                if (mineWidget?.bizId == bizId
                    || EvoNavigationManager.getBizIdFromUrl(mineWidget?.url ?: "") == bizId
                ) {
                    return if (position >= 0 && position < mineWidgets.size) position else -1
                }
            }
        } else {
            if (cardAdapter != null) {
                // cateIndex is used as a raw list index here, so it must be within getCards().
                val cateCmsData = cardAdapter!!.getCards()[cateIndex]
                if (cateCmsData != null && cateCmsData.list != null) {
                    for ((position, data) in cateCmsData.list!!.withIndex()) {
                        if (data.bizId == bizId
                            || EvoNavigationManager.getBizIdFromUrl(data.url ?: "") == bizId
                        ) {
                            return position
                        }
                    }
                }
            }
            return -1
        }
        return -1
    }

    /**
     * Outside edit mode a click navigates; in edit mode nothing happens here. An interceptor gets
     * the first chance, and if it handles the bizId only a statistic is reported. Entries with
     * source 1 open the search page from home with their bizId as tool_id. Other entries with a
     * url go through the common widget click handler.
     */
    override fun onAddedItemClick(position: Int, v: WidgetInfo?) {
        if (!isEditing) {
            val extraParams: HashMap<String, String> = HashMap<String, String>()
            extraParams.put("entry", "more")
            if (NaviInterceptorManager.instance.intercept(v?.bizId, extraParams)) {
                NaviMoreStat.statHomeNaviClick("jump", v?.title ?: "", "default")
                NaviMoreULog.INSTANCE.logWithFlag(
                    TAG,
                    "onAddedItemClick interceptor" + (v?.bizId ?: "")
                )
                return
            }
            if (v != null && v.getSource() == 1) {
                val actionParam = SearchPageController.SearchActionParam()
                actionParam.extraParams["tool_id"] = v.bizId
                actionParam.extraParams["default_show"] = "1"
                actionParam.extraParams["source"] = "launcher"
                val data = ArrayList<Any?>()
                data.add(HomePageProxyManager.getInstance().getView())
                data.add(actionParam)
                SearchPagePerfUtil.startHomePerf("launcher")
                MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME, data)
                NaviMoreULog.INSTANCE.logWithFlag(TAG, "onAddedItemClick$data")
            } else if (StringUtils.isNotEmpty(v?.url)) {
                NaviMoreCommonUtil.handleWidgetClicked(v)
                NaviMoreULog.INSTANCE.logWithFlag(
                    TAG,
                    "onAddedItemClick url" + v?.url
                )
            }
            NaviMoreStat.statHomeNaviClick("jump", v?.title ?: "", "default")
        }
    }

    /**
     * A long press on a pinned, mine or category item enters edit mode. Long presses while already
     * editing are ignored.
     */
    override fun onAddedItemLongClick(position: Int, v: WidgetInfo?) {
        if (!isEditing) {
            onEnterEdit()
        }
    }

    /**
     * Discards the edit. The pinned list is refilled from the snapshot taken in onEnterEdit and
     * both pending lists are emptied, so nothing reaches the home page. The contents are copied
     * back in place, so holders of addedWidgets see the restored entries.
     */
    override fun onCancelEdit() {
        isEditing = false
        addedWidgets.clear()
        addedWidgets.addAll(addedWidgetsSnapshot)
        pendingAddWidgets.clear()
        pendingRemoveWidgets.clear()
        container.onCancelEdit()
        if (cardAdapter != null) {
            cardAdapter!!.cancelEditing()
        }
        NaviMoreStat.statNaviMoreTopBarClick("cancel")
        // Builds ^-joined titles and comma-joined bizIds, only for the log line.
        var itemStrings = ""
        var idStrings = ""
        if (!addedWidgets.isNullOrEmpty()) {
            for (addedWidget in addedWidgets) {
                itemStrings += "^" + (addedWidget?.title ?: "")
                idStrings += "," + (addedWidget?.bizId ?: "")
            }
        }
        NaviMoreULog.INSTANCE.logWithFlag(
            TAG,
            "onCancelEdit bizIds:" + idStrings + " title:" + itemStrings
        )
    }

    /**
     * Outside edit mode the interceptor may take the click; otherwise a non-empty url is opened,
     * and the jump statistic is reported either way. In edit mode the click only warns when the
     * item is already pinned and reports an add_to_home statistic.
     */
    override fun onCateItemClick(
        index: Int, item: NaviCateCmsData.NaviItem?,
        favorable: Boolean, added: Boolean, refer: String
    ) {
        if (!isEditing) {
            val extraParams: HashMap<String, String> = HashMap<String, String>()
            extraParams.put("entry", "more")
            if (!NaviInterceptorManager.instance.intercept(item?.bizId, extraParams)) {
                if (StringUtils.isNotEmpty(item?.url)) {
                    NaviMoreCommonUtil.openUrlNormally(item?.url)
                }
            }
            NaviMoreStat.statCateNaviClick(
                refer, item?.title ?: "", "default",
                "jump"
            )
            NaviMoreULog.INSTANCE.logWithFlag(
                TAG,
                "onCateItemClick url" + item?.url
            )
        } else {
            if (added) {
                ToastManager.getInstance().showToast("该导航已添加到首页", Toast.LENGTH_SHORT)
            }
            NaviMoreStat.statCateNaviClick(refer, item?.title ?: "", "edit", "add_to_home")
        }
    }

    override fun onCateItemLongClick(index: Int, v: NaviCateCmsData.NaviItem?) {
        if (!isEditing) {
            onEnterEdit()
        }
    }

    /**
     * Marks edit mode as entered globally and clears the drag flag. It then copies the current
     * pinned list into the snapshot that onCancelEdit restores, refilling the snapshot in place
     * rather than replacing it.
     */
    override fun onEnterEdit() {
        NaviMoreCommonUtil.setEditEntered(true)
        isEditing = true
        hasDragChanged = false
        addedWidgetsSnapshot.clear()
        addedWidgetsSnapshot.addAll(addedWidgets)
        container.onEnterEdit()
        if (cardAdapter != null) {
            cardAdapter!!.enterEditing()
        }
        var idStrings = ""
        if (!addedWidgets.isNullOrEmpty()) {
            for (addedWidget in addedWidgets) {
                idStrings += "," + (addedWidget?.bizId ?: "")
            }
        }
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "onEnterEdit")
    }

    /**
     * Applies the edit to the home page in one of three ways. After a drag, or when there are both
     * pending removals and pending additions, the whole pinned list replaces the home navigation
     * and pending statistics are reported. When only one kind is pending, each removal or addition
     * is applied individually. Example: two deletions and no additions take the middle path and
     * call deleteNavigation twice.
     */
    override fun onFinishEdit() {
        isEditing = false
        container.onFinishEdit()
        if (cardAdapter != null) {
            cardAdapter!!.exitEditing()
        }
        var needEvoRefresh = false
        if (hasDragChanged) {
            if (launcherViewPresenter != null) {
                launcherViewPresenter!!.replaceAllNavigation(addedWidgets)
            }
            hasDragChanged = false
            reportPendingStat()
            needEvoRefresh = true
            if (!addedWidgets.isNullOrEmpty()) {
                var itemStrings1 = ""
                var idStrings1 = ""
                for (addedWidget in addedWidgets) {
                    itemStrings1 += "^" + (addedWidget?.title ?: "")
                    idStrings1 += "," + (addedWidget?.bizId ?: "")
                }
                NaviMoreULog.INSTANCE.logWithFlag(
                    TAG,
                    "onFinishEdit drag:" + itemStrings1 + " bizIds:" + idStrings1
                )
            } else {
                NaviMoreULog.INSTANCE.logWithFlag(
                    TAG,
                    "onFinishEdit drag empty"
                )
            }
        } else if (pendingRemoveWidgets.isNullOrEmpty() || pendingAddWidgets.isNullOrEmpty()) {
            if (!pendingRemoveWidgets.isNullOrEmpty()) {
                var itemStrings2 = ""
                var idStrings2 = ""
                for (removeItem in pendingRemoveWidgets) {
                    itemStrings2 += "^" + (removeItem?.title ?: "")
                    idStrings2 += "," + (removeItem?.bizId ?: "")
                    if (launcherViewPresenter != null) {
                        launcherViewPresenter!!.deleteNavigation(removeItem)
                    }
                }
                NaviMoreULog.INSTANCE.logWithFlag(
                    TAG,
                    "onFinishEdit delete" + itemStrings2 + " bizIds:" + idStrings2
                )
                needEvoRefresh = true
            }
            if (!pendingAddWidgets.isNullOrEmpty()) {
                var itemStrings2 = ""
                var idStrings2 = ""
                for (addItem in pendingAddWidgets) {
                    itemStrings2 += "^" + (addItem?.title ?: "")
                    idStrings2 += "," + (addItem?.bizId ?: "")
                    if (launcherViewPresenter != null) {
                        launcherViewPresenter!!.addNavigation(addItem)
                    }
                }
                NaviMoreULog.INSTANCE.logWithFlag(
                    TAG,
                    "onFinishEdit add" + itemStrings2 + " bizIds:" + idStrings2
                )
                needEvoRefresh = true
            }
        } else {
            if (launcherViewPresenter != null) {
                launcherViewPresenter!!.replaceAllNavigation(addedWidgets)
            }
            reportPendingStat()
            needEvoRefresh = true
            if (!addedWidgets.isNullOrEmpty()) {
                var itemStrings1 = ""
                var idStrings1 = ""
                for (addedWidget in addedWidgets) {
                    itemStrings1 += "^" + (addedWidget?.title ?: "")
                    idStrings1 += "," + (addedWidget?.bizId ?: "")
                }
                NaviMoreULog.INSTANCE.logWithFlag(
                    TAG,
                    "onFinishEdit edit final:" + itemStrings1 + " bizIds:" + idStrings1
                )
            } else {
                NaviMoreULog.INSTANCE.logWithFlag(
                    TAG,
                    "onFinishEdit edit final empty"
                )
            }
        }
        // Removed entries that are biz navigations are also dropped from the evo manager by bizId,
        // whichever path ran above.
        if (!pendingRemoveWidgets.isNullOrEmpty()) {
            val deleteIds = ArrayList<String>()
            for (removeItem in pendingRemoveWidgets) {
                if (removeItem != null && removeItem.isBizNavigation()) {
                    deleteIds.add(removeItem.bizId)
                }
            }
            EvoNavigationManager.removeBizNavigations(deleteIds)
        }
        // The pending lists are emptied so the next edit starts clean. The message carries true if
        // anything was applied or the icon panel asked for a refresh, and needRefresh is then
        // reset.
        pendingAddWidgets.clear()
        pendingRemoveWidgets.clear()
        MsgDispatcher.getInstance()
            .sendMessageSync(MessageDef.MSG_REFRESH_EVO_NAVIGATION, (needEvoRefresh || needRefresh))
        needRefresh = false
        NaviMoreStat.statNaviMoreTopBarClick("confirm")
    }

    /**
     * Type 1 entries are the add placeholder appended by updateMineData; in either mode they open
     * the add dialog with updateMineData as its callback. Outside edit mode, other entries behave
     * like pinned ones: interceptor first, then the search page for source 1, then the url
     * handler.
     */
    override fun onMineItemClick(position: Int, v: WidgetInfo?, guide: Boolean, guideShown: Boolean) {
        if (!isEditing) {
            val extraParams: HashMap<String, String> = HashMap<String, String>()
            extraParams.put("entry", "more")
            if (NaviInterceptorManager.instance.intercept(v?.bizId, extraParams)) {
                NaviMoreStat.statMineNaviClick("jump", v?.title ?: "", "default")
                return
            }
            if (v != null && v.getType() == 1) {
                NaviMoreCommonUtil.openAddDialog(guide) { updateMineData() }
            } else if (v != null && v.getSource() == 1) {
                val actionParam = SearchPageController.SearchActionParam()
                actionParam.extraParams["tool_id"] = v.bizId
                actionParam.extraParams["default_show"] = "1"
                actionParam.extraParams["source"] = "launcher"
                val data = ArrayList<Any?>()
                data.add(HomePageProxyManager.getInstance().getView())
                data.add(actionParam)
                SearchPagePerfUtil.startHomePerf("launcher")
                MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME, data)
                NaviMoreStat.statMineNaviClick(
                    "jump",
                    if ((v.title != null)) v.title else "",
                    "default"
                )
            } else if (StringUtils.isNotEmpty(v?.url)) {
                NaviMoreCommonUtil.handleWidgetClicked(v)
                NaviMoreStat.statMineNaviClick(
                    "jump",
                    v?.title ?: "",
                    "default"
                )
            }
        } else {
            // In edit mode a real entry opens the custom icon editor and reports an edit_site
            // statistic.
            if (v != null && v.getType() == 1) {
                NaviMoreCommonUtil.openAddDialog(guide) { updateMineData() }
            } else {
                showCustomIconEditor(v, position)
                NaviMoreStat.statMineNaviClick(
                    "edit_site",
                    v?.title ?: "",
                    "edit"
                )
            }
        }
    }

    override fun onMineItemLongClick(position: Int, v: WidgetInfo?) {
        if (!isEditing) {
            onEnterEdit()
        }
    }

    /**
     * Operation items open their url and report a statistic whether or not editing is on.
     */
    override fun onOperationItemClick(index: Int, v: NaviCateCmsData.NaviItem?) {
        if (v?.url != null) {
            NaviMoreCommonUtil.openUrlNormally(v.url)
        }
        NaviMoreStat.statRecommendClick(v?.title ?: "")
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "onOperationItemClick title" + (v?.title ?: ""))
    }

    /**
     * Pushes the window and resets the per-session flags and the removed list that closeWindow
     * later checks. The fold callback is removed before it is added again.
     */
    override fun openWindow() {
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "openWindow")
        windowManager.pushWindow(container.window, true)
        NaviMoreStat.statMoreWinExpose()
        needRefresh = false
        justRemoveLast = false
        removedWidgets = ArrayList<WidgetInfo>()
        FoldStateManager.getInstance().removeCallback(foldCallback)
        FoldStateManager.getInstance().addCallback(foldCallback)
    }

    fun getPendingAdds(): ArrayList<WidgetInfo> {
        return pendingAddWidgets
    }

    fun getPendingDeletes(): ArrayList<WidgetInfo> {
        return pendingRemoveWidgets
    }

    override fun setLauncherViewPresenter(launcherViewPresenter: LauncherViewPresenter?) {
        this.launcherViewPresenter = launcherViewPresenter
    }

    fun getAddedWidgets(): ArrayList<WidgetInfo> {
        return addedWidgets
    }

    fun getContainer(): NaviMoreContainer {
        return container
    }

    /**
     * Keeps the evo source for removedWidgetInEvo and refills the pinned list in place. Null
     * entries and types 1 and 3 are left out, so an empty input leaves the list empty.
     */
    override fun updateAddedData(ds: EvoLocalDataSource, evoWidgets: List<WidgetInfo?>) {
        evoDataSource = ds
        addedWidgets.clear()
        if (evoWidgets.isNotEmpty()) {
            for (evoWidget in evoWidgets) {
                if (evoWidget != null && evoWidget.getType() != 1 && evoWidget.getType() != 3) {
                    addedWidgets.add(evoWidget)
                }
            }
        }
    }

    /**
     * Refills the mine list in place with at most 19 entries that are not types 1 or 3. When fewer
     * than 19 remain, it appends a type 1 placeholder. Example: 5 usable entries give 6 items with
     * the placeholder last, while 25 give exactly 19 and no placeholder. The list is cast to
     * ArrayList, so it must still be a mutable ArrayList.
     */
    override fun updateMineData(ds: IDataSource?, widgetInfos: List<WidgetInfo?>) {
        mineDataSource = ds
        (mineWidgets as ArrayList<WidgetInfo?>).clear()
        if (widgetInfos.isNotEmpty()) {
            (mineWidgets as ArrayList<WidgetInfo?>).addAll(widgetInfos
                .filter { w ->
                    w != null && w.getType() != 1
                            && w.getType() != 3
                }
                .take(19))
        }
        // 不足19个时末尾补一个添加项
        if (mineWidgets.size < 19) {
            val placeholder: WidgetInfo = WidgetInfo()
            placeholder.setType(1)
            (mineWidgets as ArrayList<WidgetInfo?>).add(placeholder)
        }
    }

    /**
     * Creates the drag layer on first use before returning it.
     */
    fun getDragLayer(): DragLayer? {
        ensureDragLayer()
        return dragLayer
    }

    fun getDragObject(): DragObject? {
        return dragObject
    }

    fun isEditing(): Boolean {
        return isEditing
    }

    fun getFoldCallback(): FoldStateChangeCallback {
        return foldCallback
    }

    fun getMineWidgets(): List<WidgetInfo?> {
        return mineWidgets
    }

    /**
     * Reloads the mine list from the stored source with the same filter, limit and placeholder
     * rule as the two-argument overload, then redraws the cards. It does nothing until a source
     * has been set.
     */
    override fun updateMineData() {
        if (mineDataSource != null) {
            (mineWidgets as ArrayList<WidgetInfo?>).clear()
            if (mineDataSource!!.getWidgetInfos() != null && !mineDataSource!!.getWidgetInfos().isEmpty()) {
                (mineWidgets as ArrayList<WidgetInfo?>).addAll(mineDataSource!!.getWidgetInfos()
                    .filter { w ->
                        w != null && w.getType() != 1
                                && w.getType() != 3
                    }
                    .take(19))
            }
            if (mineWidgets.size < 19) {
                val placeholder: WidgetInfo = WidgetInfo()
                placeholder.setType(1)
                (mineWidgets as ArrayList<WidgetInfo?>).add(placeholder)
            }

            if (cardAdapter != null) {
                cardAdapter!!.notifyDataSetChanged()
            }
        }
    }

    companion object {
        private const val TAG = "NaviMorePresenter"
    }
}
