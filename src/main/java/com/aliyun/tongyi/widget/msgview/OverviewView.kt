/*
 * Shows the first content item of a message as a card: an icon for file or image contents, a tip
 * label, and the content text rendered as Markdown. The constructor inflates item_session_overview
 * into this layout and styles its inner root in code. Child views are looked up lazily by id.
 * bindData can be called again on the same view, and each call sets the tip and icon visibility
 * again. All touches are intercepted here, so the children never receive them.
 */
package com.aliyun.tongyi.widget.msgview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.NonNull
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.markwon.MarkdownRenderer2
import com.aliyun.tongyi.utils.DensityUtils

class OverviewView : LinearLayout {

    /**
     * Lazy lookups run on first access, which happens in the constructor after inflate; reading
     * them before inflate would find nothing.
     */
    private val root:LinearLayout by lazy{
        findViewById(R.id.root)
    }

    private val typeIcon:ImageView by lazy{
        findViewById(R.id.type_icon)
    }

    private val overviewView:TextView by lazy{
        findViewById(R.id.session_overview)
    }

    private val overviewTip:TextView by lazy{
        findViewById(R.id.overview_tip)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.item_session_overview, this)
        root.setBackgroundResource(R.drawable.bg_rectangle_solid_white_16)
        root.orientation = HORIZONTAL
        // Padding is given in dp and converted to px: left 14, top 8, right 8, bottom 10.
        root.setPadding(
            DensityUtils.dp2px(context,14f),
            DensityUtils.dp2px(context,8f),
            DensityUtils.dp2px(context,8f),
            DensityUtils.dp2px(context,10f)
        )
    }

    fun bindData(@NonNull bean: MsgBeanV2){
        if (root.visibility != VISIBLE) {
            root.visibility = VISIBLE
        }

        // Only contents[0] is used, so contents must not be empty; a null first element skips
        // binding and leaves the previous icon and text in place.
        val content = (bean.contents[0] as Content?)
        if (null != content) {
            // Reset on every bind, so a view that was last bound to a "focus" item shows the tip
            // again.
            overviewTip.visibility = View.VISIBLE
            when (content.contentType) {
                "file", "image" -> {
                    // 设置type
                    typeIcon.visibility = View.VISIBLE
                    typeIcon.setImageResource(if (content.contentType == "file") R.drawable.icon_overview_file else R.drawable.icon_overview_image)
                }
                "focus" -> {
                    // Only "focus" hides overviewTip; other types show it.
                    overviewTip.visibility = View.GONE
                    typeIcon.visibility = View.GONE
                }
                else -> {
                    typeIcon.visibility = View.GONE
                }
            }
            MarkdownRenderer2.getInstance().setMarkdown(overviewView, content.content)

        }
    }
    /**
     * Returning true claims every touch stream for this view, so child views never receive touch
     * events.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = true
}
