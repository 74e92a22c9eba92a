package com.aliyun.tongyi.uikit.widget.tab

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.tongyi.uikit.R

/**
 * A row of tab titles switching the pages of a ViewPager2: a tap on a title shows its page, and
 * the title of the page shown is the selected one (bold, in the primary text colour).
 */
class TabSwitchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager2? = null
    private var currentTab = 0

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            setCurrentTab(position)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** Shows one title per page and follows the pager's page (and moves it on a tap). */
    fun attachToViewPager(pager: ViewPager2, titles: List<String>) {
        viewPager?.unregisterOnPageChangeCallback(pageCallback)
        viewPager = pager
        removeAllViews()
        val padding = (8 * resources.displayMetrics.density).toInt()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener { viewPager?.currentItem = index }
            })
        }
        pager.registerOnPageChangeCallback(pageCallback)
        setCurrentTab(pager.currentItem)
    }

    fun setCurrentTab(index: Int) {
        currentTab = index
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as? TextView ?: continue
            val selected = i == currentTab
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            tab.setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.text_primary else R.color.text_secondary)
            )
        }
    }
}
