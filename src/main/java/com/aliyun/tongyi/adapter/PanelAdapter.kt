/*
 * Renders a list of pages, each a row of up to four tappable entries whose string keys are mapped
 * to a label and an icon. RecyclerView creates one holder per page from layout_panel_page, and
 * each bind clears and refills that holder's container. The isDark flag given at construction
 * picks the background, the text color and most icons. A tap passes the raw key back to the
 * caller's listener.
 */
package com.aliyun.tongyi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils

class PanelAdapter(private val pages: List<List<String>>, private val isDark: Boolean, private val itemClickListener: (String) -> Unit):RecyclerView.Adapter<PanelAdapter.PageViewHolder>() {
    class PageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val container : ViewGroup = itemView.findViewById(R.id.page_container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_panel_page, parent, false)
        return PageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val items = pages[position]
        val context = holder.itemView.context
        val itemCount = items.size
        // Holders are reused for other pages, so the old slots must be removed first; otherwise
        // each rebind would append four more views.
        holder.container.removeAllViews()
        // Every page has four slots; missing items are filled with empty views
        for (i in 0 until 4) {
            // Example: a page of three keys yields three inflated items plus one blank View in
            // slot 3, and any keys past index 3 are never shown.
            val view = if (i < itemCount) {
                val item = items[i]
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_panel, holder.container, false)
                val flBg = itemView.findViewById<FrameLayout>(R.id.fl_bg)
                val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
                val tvLabel = itemView.findViewById<TextView>(R.id.tv_label)
                ivIcon.setImageResource(getIconResource(item))
                flBg.background = if(isDark) ContextCompat.getDrawable(context, R.drawable.bg_panel_icon_dark) else ContextCompat.getDrawable(context, R.drawable.bg_panel_icon)
                tvLabel.text = getDisplayText(item)
                tvLabel.setTextColor(if(isDark) ContextCompat.getColor(context, R.color.agent_title_header_subtitle_dark_color) else ContextCompat.getColor(context, R.color.panel_text_color))
                // The captured key, not its display label, is what the listener receives.
                itemView.setOnClickListener {
                    itemClickListener(item)
                }
                itemView
            } else {
                // The blank placeholder still takes its weighted share, so a partly filled page
                // keeps the same column widths as a full one.
                View(context)
            }

            // A width of 0 with weight 1 splits the row into four equal columns regardless of
            // label length.
            val layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            // With 8dp on each side, neighbouring slots end up 16dp apart.
            layoutParams.leftMargin = UiKitUtils.dp2px(context, 8f)
            layoutParams.rightMargin = UiKitUtils.dp2px(context, 8f)
            holder.container.addView(view, layoutParams)
        }
    }

    /**
     * Known feature keys map to fixed display labels, and any other key is shown exactly as given.
     */
    private fun getDisplayText(item: String): String {
        return when (item) {
            "file" -> "文档"
            "image" -> "照片"
            "videoChat" -> "视频通话"
            "translate" -> "翻译助手"
            "voiceChat" -> "语音通话"
            "moodChat" -> "沉浸模式"
            "mediaUnderstanding" -> "视频图像"
            else -> item
        }
    }

    private
    /**
     * Known keys get a theme-specific icon, except moodChat and mediaUnderstanding, which use the
     * same icon in both themes. Unknown keys fall back to the image icon.
     */
    fun getIconResource(item: String): Int {
        return when (item) {
            "file" -> if (isDark) R.drawable.ic_panel_new_dark_file else R.drawable.ic_panel_new_file
            "image" -> if (isDark) R.drawable.ic_panel_new_dark_image else R.drawable.ic_panel_new_image
            "videoChat" -> if (isDark) R.drawable.ic_panel_new_dark_video else R.drawable.ic_panel_new_video
            "translate" -> if (isDark) R.drawable.ic_panel_new_dark_translate else R.drawable.ic_panel_new_translate
            "voiceChat" -> if (isDark) R.drawable.ic_panel_new_dark_voice else R.drawable.ic_panel_new_voice
            "moodChat" -> R.drawable.ic_panel_immersive
            "mediaUnderstanding" -> R.drawable.icon_video_and_picture_line
            else -> if (isDark) R.drawable.ic_panel_new_dark_image else R.drawable.ic_panel_new_image
        }
    }

    /**
     * There is one RecyclerView item per page, not one per feature key.
     */
    override fun getItemCount(): Int {
        return pages.size
    }
}
