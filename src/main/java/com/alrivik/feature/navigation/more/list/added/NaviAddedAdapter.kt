/*
 * A RecyclerView adapter that shows a list of WidgetInfo entries, each in its own
 * NaviAddedSingleItem view. Each bind loads the row's icon in one of two ways: from a remote
 * iconUrl through Glide, or from a local icon through NaviIconManager. The same bind applies edit
 * mode, which shows or hides the delete icon, and hides the row that matches dragWidget.
 * updateData and setDragWidget refresh every row. setDataList only swaps the list, so the caller
 * must notify the adapter. Clicks, long clicks, deletes and item-level widget events all go to the
 * single OnItemClickListener.
 */
package com.alrivik.feature.navigation.more.list.added

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.alrivik.feature.navigation.model.NaviIconManager
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.feature.navigation.more.NaviMoreULog
import com.alrivik.feature.navigation.more.anim.drag.NaviAddedStateDrag
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager

/**
 * Description: 已上车组件列表适配器
 */
class NaviAddedAdapter(
    private var dataList: List<WidgetInfo> = emptyList()
) : RecyclerView.Adapter<NaviAddedAdapter.ViewHolder>() {

    /**
     * These dp sizes are converted to pixels once, when the companion object is first used, and
     * are shared by every adapter instance.
     */
    companion object {
        private const val TAG = "NaviAddedAdapter"
        private val iconPadding = ResHelper.dpToPxI(4f)

        private val iconWidth = ResHelper.dpToPxI(40f)
        private val iconHeight = ResHelper.dpToPxI(40f)
        private val itemHeight = ResHelper.dpToPxI(64f)
        private val itemGap = ResHelper.dpToPxI(6f)

        private val removeIconSize = ResHelper.dpToPxI(28f)
        private val removeIconOffset = ResHelper.dpToPxI(18f)
    }

    /**
     * Changed only through updateData, and read on every bind to set each row's edit state and
     * delete icon visibility.
     */
    private var editMode = false
    /**
     * A row whose WidgetInfo equals this value is bound INVISIBLE, so its slot stays in the
     * layout. As a JvmField it can be written directly from Java, which skips the refresh that
     * setDragWidget performs.
     */
    @JvmField var dragWidget: WidgetInfo? = null
    private var listener: OnItemClickListener? = null

    fun getDataList(): List<WidgetInfo> {
        return dataList
    }

    fun getItemClickListener(): OnItemClickListener? {
        return listener
    }

    /**
     * The position given to these callbacks is the adapter position captured when the row was last
     * bound.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, info: WidgetInfo?)
        fun onItemLongClick(position: Int, info: WidgetInfo?)
        fun onItemDeleteClick(position: Int, info: WidgetInfo?, viewHolder: ViewHolder)
        fun onWidgetEvent(viewHolder: NaviAddedSingleItem?, event: Int, data: Any?);
    }

    /**
     * Holds the child views of a NaviAddedSingleItem, passed in by onCreateViewHolder, so binding
     * does not need to look them up again.
     */
    inner class ViewHolder(
        itemView: View,
        iconView: ImageView,
        content: TextView,
        deleteIconIv: ImageView
    ) : RecyclerView.ViewHolder(itemView) {

        private val rootView: View = itemView
        private val iconView: ImageView = iconView
        private val contentView: TextView = content
        @JvmField val deleteIconView: ImageView = deleteIconIv

        fun getRootView(): View {
            return rootView
        }

        fun getIconView(): ImageView {
            return iconView
        }

        fun getContentView(): TextView {
            return contentView
        }

        fun getDeleteIconView(): ImageView {
            return deleteIconView
        }
    }

    /**
     * viewType is ignored, so every row is the same item view, built with the context from
     * ContextManager rather than the parent's. The non-null assertions throw if the item has not
     * created any of its three child views.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val singleItem = NaviAddedSingleItem(ContextManager.getContext())
        return ViewHolder(singleItem, singleItem.iconIv!!, singleItem.contentTv!!, singleItem.deleteIconIv!!)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * An example: a url starting with "ext:navifunc:" and no userCustomIconName takes the
     * function-icon path. Any other item goes through getIcon, and an empty hardcodeIconName is
     * replaced by one derived from the url.
     */
    private fun getWidgetIcon(info: WidgetInfo): Drawable? {
        // Navi-function走原icon逻辑
        if(info.url != null && info.url.startsWith("ext:navifunc:") && info.userCustomIconName==null) {
            return NaviIconManager.getInstance().getFuncIcon(info.url);
        } else {
            val hardcodeIconName = if (TextUtils.isEmpty(info.hardcodeIconName)) NaviIconManager.getHardcodeIconName(info.url) else info.hardcodeIconName
            return NaviIconManager.getInstance().getIcon(ContextManager.getContext(),
                info.iconName, info.backupIconName, hardcodeIconName, info.userCustomIconName,
                info)
        }
    }

    /**
     * Clears any translation left on a recycled view, so the row starts at its layout position.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.getRootView().translationX = 0f;
        viewHolder.getRootView().translationY = 0f;

        val widgetInfo = dataList[position]

        if (dragWidget != null && widgetInfo == dragWidget) {
            viewHolder.getRootView().visibility = View.INVISIBLE
        } else {
            viewHolder.getRootView().visibility = View.VISIBLE
        }
        widgetInfo?.let {
            viewHolder.getContentView().text = widgetInfo.displayTitle
            if (widgetInfo.isBizNavigation() == true) {
                viewHolder.getIconView().setPadding(0, 0, 0, 0)
            } else {
                viewHolder.getIconView().setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            }
            // The remote path is chosen only when iconUrl is non-empty and either iconName is
            // empty or the item is biz navigation. For example, an iconUrl set with a non-empty
            // iconName on a non-biz item uses the local icon instead.
            if (!TextUtils.isEmpty(widgetInfo.iconUrl) && (TextUtils.isEmpty(widgetInfo.iconName) || widgetInfo.isBizNavigation())) {
                // Caches both the source and the decoded result on disk, loads at the highest
                // priority and skips the fade-in animation.
                val requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                // Decodes the image at the 40dp icon size rather than at its full size.
                Glide.with(ContextManager.getContext()).load(widgetInfo.iconUrl)
                    .override(iconWidth, iconHeight)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?, target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            NaviMoreULog.INSTANCE.logWithFlag(TAG, "glide load failed, iconName: ${widgetInfo.title ?: ""}")
                            // Returning false tells Glide the listener did not handle the failure,
                            // so Glide still updates the target as usual.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable, model: Any, target: Target<Drawable?>?,
                            dataSource: DataSource, isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide set the loaded drawable on the ImageView
                            // itself.
                            return false
                        }
                    })
                    .apply(requestOptions)
                    .into(viewHolder.getIconView())
            } else {
                // Cancels any Glide load still pending on this recycled ImageView, so a late
                // remote image cannot replace the local icon set below.
                Glide.with(ContextManager.getContext()).clear(viewHolder.getIconView())
                val icon = getWidgetIcon(widgetInfo)
                if (icon != null) {
                    viewHolder.getIconView().setImageDrawable(icon)
                } else {
                    viewHolder.getIconView().setImageDrawable(null)
                    NaviMoreULog.INSTANCE.logWithFlag(TAG, "getWidgetIcon failed, iconName: ${widgetInfo.title ?: ""}")
                }
            }
        }
        (viewHolder.getRootView() as NaviAddedSingleItem).setEdit(editMode)
        (viewHolder.getRootView() as NaviAddedSingleItem).bind(widgetInfo)
        (viewHolder.getRootView() as NaviAddedSingleItem).setWidgetCallbacks(object : NaviAddedStateDrag.AbstractSingleItemCallbacks {
            // The listener is read when the event fires, not at bind time, so a listener set after
            // binding still receives the event.
            override fun onWidgetEvent(singleView: NaviAddedSingleItem?, event: Int, data: Any?) {
                getItemClickListener()?.onWidgetEvent(singleView, event, data);
            }
        });
        // The row height includes the gap, so spacing comes from each item's own height rather
        // than from item decorations.
        val naviMoreConstants = NaviMoreConstants.INSTANCE
        (viewHolder.getRootView() as NaviAddedSingleItem).layoutParams = RecyclerView.LayoutParams(
            naviMoreConstants.getItemWidth(),
            itemHeight + itemGap
        )

        val removeIv = viewHolder.getDeleteIconView();
        FrameLayout.LayoutParams(removeIconSize, removeIconSize).let {
            it.gravity = Gravity.TOP
            // Places the remove icon near the top right corner of the centered icon
            it.leftMargin = (naviMoreConstants.getItemWidth() - iconWidth) / 2 + iconWidth - removeIconOffset
            removeIv.layoutParams = it
        }
        // The delete icon takes no space outside edit mode.
        viewHolder.getDeleteIconView().visibility = if (editMode) View.VISIBLE else View.GONE
        // The lambda captures this bind's position and item, so a click reports them as they were
        // when the row was bound.
        viewHolder.getRootView().setOnClickListener { v ->
            listener?.onItemClick(position, widgetInfo)
        }
        viewHolder.getRootView().setOnLongClickListener { v: View? ->
            listener?.onItemLongClick(position, widgetInfo)
            // Returning true consumes the long press, so no click is delivered after it.
            true
        }
        viewHolder.getDeleteIconView().background = ResHelper.getDrawable("navi_more_remove_home_navi.png")
        viewHolder.getDeleteIconView().setOnClickListener { v: View? ->
            listener?.onItemDeleteClick(position, widgetInfo, viewHolder)
        }
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Rebinds every row, so the new edit mode reaches rows that are already on screen.
     */
    fun updateData(dataList: List<WidgetInfo>, enableEdit: Boolean) {
        editMode = enableEdit
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun setDataList(dataList: List<WidgetInfo>) {
        // Sends no notification, so visible rows keep showing the old data until the caller
        // notifies the adapter.
        this.dataList = dataList
    }

    fun setDragWidget(dragWidget: WidgetInfo?) {
        // Compared with equals, so setting an equal widget again does not trigger a full refresh.
        if (this.dragWidget != dragWidget) {
            this.dragWidget = dragWidget
            notifyDataSetChanged()
        }
    }
}
