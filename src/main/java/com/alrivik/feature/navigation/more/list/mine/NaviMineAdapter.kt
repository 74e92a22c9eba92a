/*
 * Shows the user's own navigation widgets as a grid of fixed-size cells and reports clicks to a
 * listener. Each cell is built in code by onCreateViewHolder. onBindViewHolder then fills the cell
 * from a WidgetInfo, either as a grey plus placeholder (type 1) or as an icon with a title. The
 * icon comes from a local resource or is loaded from a URL by Glide. Edit mode and the presenter
 * decide whether the corner add badge shows. Every change to the data or the mode calls
 * notifyDataSetChanged, so all cells rebind with the new state.
 */
package com.alrivik.feature.navigation.more.list.mine

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.feature.navigation.more.NaviMorePresenter
import com.alrivik.feature.navigation.more.NaviMoreULog
import com.alrivik.feature.navigation.more.utils.NaviMoreCommonUtil
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager

class NaviMineAdapter (
    private var dataList: List<WidgetInfo> = emptyList()
) : RecyclerView.Adapter<NaviMineAdapter.ViewHolder?>() {
    /**
     * Set through setOnItemClickListener; while it is null, clicks on cells and badges do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null
    private var editMode = false
    /**
     * Asked through isAdded whether a widget is already placed; it is read on every bind and every
     * click, so setPresenter must run before the first bind.
     */
    private var presenter: NaviMorePresenter? = null
    fun getItemClickListener(): OnItemClickListener? {
        return itemClickListener
    }

    /**
     * Holds direct references to the views built in onCreateViewHolder, so binding never searches
     * the view tree.
     */
    inner class ViewHolder(
        itemView: View,
        val iconView: ImageView,
        val content: TextView,
        val plusLayout: FrameLayout,
        val addIconIv: ImageView,
        val plusIconIv: ImageView
    ) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        /**
         * Captured by the click lambdas below; it stays current because every change to the list
         * here triggers a full rebind.
         */
        val position = i
        val info = dataList[i]
        if (info != null) {
            // Type 1 is the add placeholder: the plus box replaces the icon and the cell shows a
            // fixed text label.
            if (info.getType() == 1) {
                holder.plusLayout.visibility = VISIBLE
                holder.iconView.visibility = GONE
                holder.content.setText("添加")
            } else {
                holder.plusLayout.visibility = GONE
                holder.iconView.visibility = VISIBLE
                // The local path is taken when iconName is set or iconUrl is empty. Only when
                // iconName is empty and iconUrl is non-empty does Glide load the URL.
                if (!TextUtils.isEmpty(info.getIconName()) || TextUtils.isEmpty(info.getIconUrl())) {
                    // Cancels any Glide load still pending for this recycled view, so an earlier
                    // URL image cannot land on top of the local icon.
                    Glide.with(ContextManager.getContext()).clear(holder.iconView)
                    holder.iconView
                        .setPadding(ICON_PADDING, ICON_PADDING, ICON_PADDING, ICON_PADDING)
                    val icon = NaviMoreCommonUtil.getWidgetIcon(info)
                    if (null != icon) {
                        holder.iconView.setImageDrawable(icon)
                    } else {
                        holder.iconView.setImageDrawable(null)
                        NaviMoreULog.INSTANCE.logWithFlag(
                            TAG,
                            "getWidgetIcon failed, iconName: " + (info.getTitle() ?: "")
                        )
                    }
                } else {
                    holder.iconView.setPadding(0, 0, 0, 0)
                    Glide.with(ContextManager.getContext())
                        .load(info.getIconUrl())
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                NaviMoreULog.INSTANCE.logWithFlag(
                                    TAG,
                                    "glide load failed, iconName: " + (info.getTitle() ?: "")
                                )
                                // Returning false lets Glide go on with its default handling of
                                // the failure on the target; this listener only logs.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable?>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide set the loaded drawable on the
                                // ImageView itself.
                                return false
                            }
                        })
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).dontAnimate())
                        .into(holder.iconView)
                }
                holder.content.text = info.getDisplayTitle()
            }
        }
        /**
         * Params are reapplied on every bind, so holders pick up the current
         * NaviMoreConstants.INSTANCE.itemWidth.
         */
        holder.itemView.layoutParams =
            RecyclerView.LayoutParams(NaviMoreConstants.INSTANCE.itemWidth, ITEM_BASE_HEIGHT + TOP_MARGIN)
        /**
         * Rebuilt on each bind rather than kept from creation, so the badge follows the current
         * itemWidth.
         */
        val addIconLayout: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(PLUS_LAYOUT_SIZE, PLUS_LAYOUT_SIZE)
        addIconLayout.gravity = Gravity.TOP
        /**
         * (itemWidth - ICON_WIDTH) / 2 is the centred icon's left edge, and adding ICON_WIDTH
         * gives its right edge. Subtracting PLUS_ICON_OFFSET pulls the 28dp badge back over the
         * corner. At density 1 with itemWidth 80: 20 + 40 - 18 = 42, so the badge spans 42 to 70
         * and overlaps the icon (20 to 60) by 18.
         */
        addIconLayout.leftMargin =
            (NaviMoreConstants.INSTANCE.itemWidth - ICON_WIDTH) / 2 + ICON_WIDTH - PLUS_ICON_OFFSET
        holder.addIconIv.layoutParams = addIconLayout
        /**
         * Visibility is reset in case it was changed on this recycled view.
         */
        holder.itemView.visibility = VISIBLE
        // In edit mode, offer the add button only for widgets not yet added
        holder.addIconIv.visibility =
            if (editMode && (info == null || info.getType() != 1) && !presenter?.isAdded(
                    info?.getBizId(),
                    info?.getUrl()
                )!!
            ) VISIBLE else GONE
        /**
         * The current isAdded state is sent with the click so the listener can tell placed widgets
         * from free ones.
         */
        holder.itemView.setOnClickListener { v -> itemClickListener?.onItemClick(position, info, editMode, presenter?.isAdded(info?.getBizId(), info?.getUrl())!!) }
        /**
         * Returning true consumes the long press, so the normal click listener does not also fire.
         */
        holder.itemView.setOnLongClickListener {
            itemClickListener?.onItemLongClick(position, info)
            true
        }
        /**
         * These colours and drawables are set again on every bind, so a rebind picks up whatever
         * ResHelper returns at that time.
         */
        holder.plusIconIv.setImageDrawable(ResHelper.getDrawable("navi_more_add.png"))
        holder.plusIconIv.setColorFilter(ResHelper.getColor("Default_Grey80"))
        holder.content.setTextColor(ResHelper.getColor("Default_Black100"))
        holder.plusLayout.background = ResHelper.createRoundDrawable(
            (ICON_WIDTH / 2).toFloat(),
            ResHelper.getColor("Default_Black10")
        )
        holder.addIconIv.background = ResHelper.getDrawable("navi_more_add_home_navi.png")
        /**
         * The holder is passed along so the listener can reach this cell's views, for example the
         * badge.
         */
        holder.addIconIv.setOnClickListener { v ->
            itemClickListener?.onItemAddClick(
                position,
                info,
                holder
            )
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The cell is a FrameLayout; children drawn later sit on top, in this order: icon, add
        // badge, plus box, text.
        val itemLayout = FrameLayout(ContextManager.getContext())
        itemLayout
            .setLayoutParams(
                RecyclerView.LayoutParams(
                    NaviMoreConstants.INSTANCE.itemWidth,
                    ITEM_BASE_HEIGHT + TOP_MARGIN
                )
            )
        val iconView = ImageView(ContextManager.getContext())
        val iconLayout: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT)
        iconLayout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        iconLayout.topMargin = TOP_MARGIN
        iconView.layoutParams = iconLayout
        // This default inset matches the local-icon case; binding overrides it for URL images.
        iconView.setPadding(ICON_PADDING, ICON_PADDING, ICON_PADDING, ICON_PADDING)
        iconView.background = null
        iconView.scaleType = ImageView.ScaleType.FIT_XY
        itemLayout.addView(iconView)
        val addIconView = ImageView(ContextManager.getContext())
        val addIconLayout: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(PLUS_LAYOUT_SIZE, PLUS_LAYOUT_SIZE)
        addIconLayout.gravity = Gravity.TOP
        addIconLayout.leftMargin =
            (NaviMoreConstants.INSTANCE.itemWidth - ICON_WIDTH) / 2 + ICON_WIDTH - PLUS_ICON_OFFSET
        addIconView.layoutParams = addIconLayout
        addIconView.background = ResHelper.getDrawable("navi_more_add_home_navi.png")
        addIconView.scaleType = ImageView.ScaleType.FIT_XY
        // Starts hidden; only onBindViewHolder shows it, in edit mode.
        addIconView.visibility = GONE
        itemLayout.addView(addIconView)
        val plusLayout = FrameLayout(ContextManager.getContext())
        // 32dp square with a top margin of TOP_MARGIN + ICON_PADDING (10dp). It covers exactly the
        // padded content area of the 40dp icon, so the placeholder lines up with real icons.
        val plusLayoutParam: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                ICON_WIDTH - ICON_PADDING * 2,
                ICON_HEIGHT - ICON_PADDING * 2
            )
        plusLayoutParam.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        plusLayoutParam.topMargin = TOP_MARGIN + ICON_PADDING
        plusLayoutParam.bottomMargin = ICON_PADDING
        plusLayout.layoutParams = plusLayoutParam
        plusLayout.visibility = GONE
        plusLayout.background = ResHelper.createRoundDrawable(
            (ICON_WIDTH / 2).toFloat(),
            ResHelper.getColor("Default_Black10")
        )
        val addView = ImageView(ContextManager.getContext())
        val addViewParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(ADD_ICON_SIZE, ADD_ICON_SIZE)
        addViewParams.gravity = Gravity.CENTER
        addView.layoutParams = addViewParams
        addView.setImageDrawable(ResHelper.getDrawable("navi_more_add.png"))
        addView.setColorFilter(ResHelper.getColor("Default_Grey80"))
        addView.scaleType = ImageView.ScaleType.FIT_XY
        itemLayout.addView(plusLayout)
        plusLayout.addView(addView)
        val contentView = TextView(ContextManager.getContext())
        val contentParam =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        contentParam.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        // Places the title below the icon: 6 + 40 + 6 = 52dp from the cell top, inside the 70dp
        // cell height.
        contentParam.topMargin = TOP_MARGIN + ICON_HEIGHT + TEXT_GAP
        contentView.layoutParams = contentParam
        // TEXT_SIZE is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE.toFloat())
        contentView.background = null
        // The weight-taking Typeface.create exists from API 28; 500 gives medium weight, and older
        // versions fall back to bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            contentView.setTypeface(Typeface.create(Typeface.DEFAULT, 500, false))
        } else {
            contentView.setTypeface(Typeface.DEFAULT_BOLD)
        }
        contentView.setTextColor(ResHelper.getColor("Default_Black100"))
        itemLayout.addView(contentView)
        return ViewHolder(itemLayout, iconView, contentView, plusLayout, addIconView, addView)
    }

    fun enterEditMode() {
        editMode = true
        notifyDataSetChanged()
    }

    fun leaveEditMode() {
        editMode = false
        notifyDataSetChanged()
    }

    /**
     * Has the same effect as leaveEditMode: edit mode off and a full rebind.
     */
    fun clearEditMode() {
        editMode = false
        notifyDataSetChanged()
    }

    /**
     * Callbacks get the position and WidgetInfo captured when the cell was last bound.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, info: WidgetInfo?, editMode: Boolean, added: Boolean)
        fun onItemLongClick(position: Int, info: WidgetInfo?)
        fun onItemAddClick(position: Int, info: WidgetInfo?, viewHolder: ViewHolder)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setPresenter(presenter: MvpPresenter?) {
        // The cast needs a NaviMorePresenter or null; any other MvpPresenter throws
        // ClassCastException here.
        this.presenter = presenter as NaviMorePresenter?
    }

    /**
     * Setting the mode before the list means one notifyDataSetChanged refreshes both. The adapter
     * keeps the given list itself and makes no copy.
     */
    fun setWidgetList(dataList: List<WidgetInfo>, isInEditMode: Boolean) {
        editMode = isInEditMode
        this.dataList = dataList
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "NaviMineAdapter"

        /**
         * All sizes are converted from dp to pixels once, when the companion is first used. The
         * cell height is ITEM_BASE_HEIGHT + TOP_MARGIN, which is 70dp.
         */
        private val ITEM_BASE_HEIGHT: Int =
            ResHelper.dpToPixel(64.0f)

        private val ICON_WIDTH: Int = ResHelper.dpToPixel(40.0f)
        private val ICON_HEIGHT: Int = ResHelper.dpToPixel(40.0f)
        private val ADD_ICON_SIZE: Int = ResHelper.dpToPixel(18.0f)
        private val ICON_PADDING: Int = ResHelper.dpToPixel(4.0f)
        private val TEXT_GAP: Int = ResHelper.dpToPixel(6.0f)
        private val TEXT_SIZE: Int = ResHelper.dpToPixel(12.0f)
        private val TOP_MARGIN: Int = ResHelper.dpToPixel(6.0f)
        private val PLUS_LAYOUT_SIZE: Int = ResHelper.dpToPixel(28.0f)
        private val PLUS_ICON_OFFSET: Int = ResHelper.dpToPixel(18.0f)
    }
}
