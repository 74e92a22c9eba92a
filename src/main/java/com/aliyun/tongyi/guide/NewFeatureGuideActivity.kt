/*
 * Shows a paged onboarding guide and, once the user finishes it, opens the conversation screen and
 * records that the guide is done. onCreate builds a ViewPager2 over three layouts through
 * NewGuidePagerAdapter, plus a row of dot views kept in step with the selected page. The activity
 * passes itself as the click listener for each page's jump button. On the last page, a touch
 * listener on the pager's inner view watches for a leftward drag. That drag, the jump button and
 * Back on the last page all lead into directToConversationPage, which runs its work at most once.
 */
package com.aliyun.tongyi.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import kotlin.math.abs

class NewFeatureGuideActivity : Activity(), View.OnClickListener {

    private lateinit var viewPager: ViewPager2
    private  lateinit var dotsIndicator: LinearLayout // 指示点容器
    /**
     * Set on each ACTION_MOVE on the last page and read on ACTION_UP; true only while the latest
     * move is more than 200 px left of the down point.
     */
    private var go2NextPage = false
    private var startX = 0f
    /**
     * Guards against starting the conversation screen and finishing the guide twice, for example
     * when a swipe and a click both fire.
     */
    private var jump2Conv = false
    /**
     * Records whether the last-page touch listener is installed, so it is removed only when
     * leaving that page.
     */
    private var inLastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarTool.initStatusBarStyle(this, false)
        setContentView(R.layout.activity_new_feature_layout) // 设置布局文件

        viewPager = findViewById(R.id.view_pager_new_feature)
        dotsIndicator = findViewById(R.id.dotsIndicator)

        // 定义页面布局
        val layouts = listOf(R.layout.new_feature_guide_content_layout,
            R.layout.new_feature_guide_content_layout,
            R.layout.new_feature_guide_content_start_layout)

        val adapter = NewGuidePagerAdapter(this, layouts, this)
        viewPager.setAdapter(adapter)
        // With three layouts this keeps every page built, so pages are not rebound while the user
        // swipes back and forth.
        viewPager.offscreenPageLimit = layouts.size

        // 初始化指示器
        setupIndicator(layouts.size)

        // 初始设置选中状态
        updateIndicator(0)

        // 监听滑动事件更新指示器
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateIndicator(position)

                if (position == adapter.getItemCount() - 1) {
                    inLastPage = true
                    // Child 0 is the pager's internal view that receives the touches; the handler
                    // returns false, so normal scrolling still runs.
                    viewPager.getChildAt(0).setOnTouchListener {_, event -> return@setOnTouchListener handleTouchEvent(event);}
                } else if (inLastPage){
                    inLastPage = false
                    viewPager.getChildAt(0).setOnTouchListener(null)
                }
            }
        })
    }

    private fun handleTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - startX
                // Example: down at x=600 and a move to 350 gives deltaX=-250, so this is true; a
                // move to 450 gives -150, so it is false. A later move back toward the start
                // resets it.
                go2NextPage = if (abs(deltaX) > 200f && deltaX <= 0) {
                    true
                } else {
                    false
                }
            }

            MotionEvent.ACTION_UP -> {
                if (go2NextPage) {
                    directToConversationPage()
                }
            }


        }
        // The event is never consumed, so the pager still handles the drag itself.
        return false
    }

    // 初始化指示器
    private fun setupIndicator(count: Int) {
        for (i in 0 until  count) {
            val dot = View(this)
            dot.setBackgroundResource(R.drawable.new_feauture_dot_inactive)// 设置默认背景
            val size: Int = resources.getDimension(R.dimen.new_feature_guide_dot_width).toInt() // 自定义大小
            val layoutParams = LinearLayout.LayoutParams(size, size)
            // Half-size margins on each inner side put one full dot width between neighbours,
            // while the outer dots sit flush. For example, three dots of size 8 get side margins
            // (0,4), (4,4) and (4,0).
            layoutParams.setMargins(if (i == 0) 0 else size / 2, 0, if (i == count - 1) 0 else size / 2, 0)
            dot.setLayoutParams(layoutParams)
            dotsIndicator!!.addView(dot)
        }
    }

    // 更新指示器状态
    private fun updateIndicator(position: Int) {
        val childCount: Int = dotsIndicator.getChildCount()
        for (i in 0 until childCount) {
            val dot = dotsIndicator.getChildAt(i)
            dot.setBackgroundResource(if (i == position) R.drawable.new_feature_dot_active else R.drawable.new_feauture_dot_inactive)
        }
    }

    override fun onClick(v: View?) {
        directToConversationPage()
    }

    // 转到聊天页面
    private fun directToConversationPage() {
        if (jump2Conv) {
            return
        }
        jump2Conv = true
        // A share intent that launched the guide is retargeted and forwarded, so the shared
        // content reaches ConversationActivity; any other launch gets a plain intent.
        if (intent != null &&  (Intent.ACTION_SEND == intent.action|| Intent.ACTION_SEND_MULTIPLE == intent.action)) {
            intent.setClass(this, ConversationActivity::class.java)
            startActivity(intent)
        }else{
            startActivity(Intent(this, ConversationActivity::class.java))
        }
        // 标记
        SharedPreferencesUtils.setBoolean("guide_finish", true)
        AppEnvModeUtils.finishNewFeatureGuide();
        // finish() comes after the next screen is started and the completion flags are saved, so
        // the guide leaves the back stack.
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back moves to the next page instead of leaving, and on the last page it completes the
        // guide. super.onBackPressed is not called, so Back cannot close the guide without opening
        // the conversation screen.
        if (viewPager.adapter != null) {
            val itemPos = viewPager.currentItem
            val itemCount = viewPager.getAdapter()!!.getItemCount()
            if (itemPos < itemCount - 1) {
                viewPager.setCurrentItem(viewPager.currentItem + 1)
            } else {
                directToConversationPage()
            }
        }
    }
}
