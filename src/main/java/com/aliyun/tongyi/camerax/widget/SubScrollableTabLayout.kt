/*
 * Builds a horizontal, snapping strip of camera sub-function tabs from two sources: optional
 * activity tabs read from shared preferences, then a default string array. The outer view
 * assembles the tab list and a click callback and passes both to an adapter. The adapter tracks
 * the selected index and rebinds only the old and new rows when it changes. A click selects the
 * tapped row and reports its layout position to the registered listener. Labels, static icons and
 * animated icons are matched by index, so the activity checks in both init blocks have to stay in
 * the same order.
 */
package com.aliyun.tongyi.camerax.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.bumptech.glide.Glide

class SubScrollableTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleArr: Int = 0
) : FrameLayout(context, attrs, defStyleArr) {
    /**
     * Activity tabs come first, followed by the default array entries; the adapter holds this same
     * list.
     */
    private val tabs: MutableList<String> = mutableListOf()
    /**
     * Parsed activity names, also passed to the adapter so it can prepend the matching icons ahead
     * of the default ones.
     */
    private val newYearActivities = mutableListOf<String?>()
    private val recyclerView: NonFlingRecyclerView

    private val linearSnapHelper: LinearSnapHelper
    private var onTabChange: Listener? = null
    private val onCenterTabPositionCallback: OnClickListener
    private var adapter: SubScrollableAdapter? = null

    interface Listener {
        fun onTabChanged(tab: Int)
    }

    init {
        val instance = LayoutInflater.from(context)
        instance.inflate(R.layout.scrollable_sub_tab_layout, this, true)
        recyclerView = findViewById(R.id.scrollable_rv)
        // If reading or parsing fails, the error is only logged, and the strip falls back to the
        // default tabs added further down.
        try {
            val activities = SharedPreferencesUtils.getString("activities")
            if (!activities.isNullOrEmpty()) {
                val parseArray = JSON.parseArray(activities, String::class.java)
                newYearActivities.addAll(parseArray)
                // For example, a stored ["PanTa"] puts the pan ta title at index 0, and the
                // adapter also prepends the pan ta icons, so index 0 lines up in every list.
                if (newYearActivities.contains("QingShen")) {
                    var title = resources.getString(R.string.sub_tab_ai_play_tiao_da_shen)
                    tabs.add(title)
                }
                if (newYearActivities.contains("PanTa")) {
                    var title = resources.getString(R.string.sub_tab_ai_play_pan_ta)
                    tabs.add(title)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        linearSnapHelper = LinearSnapHelper()
        linearSnapHelper.attachToRecyclerView(recyclerView)
        // Converts the clicked row view into its layout position. The adapter highlight is moved
        // before the listener runs, so the listener sees the new selection already applied.
        onCenterTabPositionCallback = OnClickListener { view ->
            val position = recyclerView.getChildLayoutPosition(view)
            adapter?.setCurrentIndex(position)
            this@SubScrollableTabLayout.onTabChange?.onTabChanged(position)
        }
        this.tabs.addAll(resources.getStringArray(R.array.camera_func_ai_play_sub_tabs_default))
        adapter = SubScrollableAdapter(this.tabs, onCenterTabPositionCallback, this.newYearActivities)
        recyclerView.adapter = adapter
    }

    /**
     * Going to the AI play tab restores the index saved under the preference key, defaulting to 0.
     * Any other entry selects the first tab.
     */
    fun initTabIndex(isToAIPlayTab: Boolean) {
        adapter?.setCurrentIndex(
            if (isToAIPlayTab)
                SharedPreferencesUtils.getInt(context, "com.aliyun.tongyi.camerax.loadFromLastUseTab", 0)
            else
                0
        )
    }

    fun reset() {
        adapter?.setCurrentIndex(0)
    }

    fun setOnTabChange(listener: Listener) {
        this.onTabChange = listener
    }

    class SubScrollableAdapter(
        tabs: MutableList<String>,
        private val onTabClick: View.OnClickListener,
        private val activities: MutableList<String?>?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val tabs: MutableList<String>
        val icons: MutableList<Int>
        val gifs: MutableList<Int>
        /**
         * Starts at 1, so the second tab is highlighted until initTabIndex or reset picks another
         * index.
         */
        var currentIndex = 1
        var lastIndex = 1

        init {
            this.tabs = tabs
            this.icons = ArrayList()
            this.gifs = ArrayList()
            // Must mirror the checks in the outer init block so that icons[i] and gifs[i] belong
            // to tabs[i].
            if (activities != null && activities.contains("QingShen")) {
                this.icons.add(R.drawable.camera_sub_func_tiao_da_shen)
                this.gifs.add(R.drawable.camera_sub_func_tiao_da_shen_anim)
            }
            if (activities != null && activities.contains("PanTa")) {
                this.icons.add(R.drawable.camera_sub_func_panta)
                this.gifs.add(R.drawable.camera_sub_func_panta_anim)
            }
            this.icons.add(R.drawable.camera_sub_func_zhi_mao_yi)
            this.icons.add(R.drawable.camera_sub_func_xiu_tu)
            this.icons.add(R.drawable.camera_sub_func_enlarge)

            this.gifs.add(R.drawable.camera_sub_func_zhi_mao_yi_anim)
            this.gifs.add(R.drawable.camera_sub_func_xiu_tu_anim)
            this.gifs.add(R.drawable.camera_sub_func_enlarge_anim)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.scrollable_sub_tab_item, parent, false)
            return TabViewHolder(v, this.onTabClick)
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TabViewHolder) {
                holder.itemView.findViewById<TextView>(R.id.tv_tab_text).text = tabs[position]
                val iconIv = holder.itemView.findViewById<ImageView>(R.id.iv_tab_icon)
                // Uses the same listener the holder attached when it was created, so a rebound row
                // keeps reporting clicks to the outer callback.
                holder.itemView.setOnClickListener(this.onTabClick)
                holder.itemView.isSelected = position == currentIndex

                // The selected tab plays its animated icon, the others show the tinted static icon
                if (position == currentIndex) {
                    iconIv.clearColorFilter()
                    Glide.with(iconIv)
                        .asGif()
                        .load(gifs[position])
                        .into(iconIv)
                    holder.itemView.findViewById<ImageView>(R.id.indicator).visibility = View.VISIBLE
                } else {
                    iconIv.setImageResource(icons[position])
                    iconIv.setColorFilter(Color.parseColor("#FAFAFC"))
                    holder.itemView.findViewById<ImageView>(R.id.indicator).visibility = View.INVISIBLE
                }
            }
        }

        /**
         * Selecting the current index again returns early, so the animated icon does not reload.
         * Otherwise, moving from 1 to 3 sets lastIndex to 1 and rebinds rows 1 and 3; row 1 gets
         * the tinted static icon and row 3 plays its animation.
         */
        internal fun setCurrentIndex(index: Int) {
            if (index == this.currentIndex) {
                return
            }
            this.lastIndex = this.currentIndex
            this.currentIndex = index
            this.notifyItemChanged(lastIndex)
            this.notifyItemChanged(this.currentIndex)
        }

        /**
         * Attaches the click listener once when the row view is created, before any bind.
         */
        class TabViewHolder(itemView: View, onClickListener: View.OnClickListener?) : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener(onClickListener)
            }
        }
    }


}
