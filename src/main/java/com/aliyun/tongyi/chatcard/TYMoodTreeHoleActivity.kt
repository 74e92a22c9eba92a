/*
 * Hosts the screen routed at /app/moodChat by placing one mood tree-hole fragment in the content
 * container, with the launching intent's extras as its arguments. A back press is offered to that
 * fragment first. The activity only goes back when the fragment declines. Fade animations run on
 * both entry and exit.
 */
package com.aliyun.tongyi.chatcard

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYHybridBaseActivity
import com.aliyun.tongyi.databinding.ActivityTyMoodTreeHoleBinding
import com.taobao.pha.core.ui.fragment.AppFragment

@Route(path = "/app/moodChat")
class TYMoodTreeHoleActivity : TYHybridBaseActivity() {
    private lateinit var binding: ActivityTyMoodTreeHoleBinding
    private lateinit var tyMoodTreeHoleFragment: TYMoodTreeHoleFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTyMoodTreeHoleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 进场后设置动画效果
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        addFragment()
    }

    private fun addFragment() {
        tyMoodTreeHoleFragment = TYMoodTreeHoleFragment()
        // If the intent or its extras are null, the fragment gets no arguments.
        tyMoodTreeHoleFragment.arguments = intent?.extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, tyMoodTreeHoleFragment, AppFragment::class.java.name)
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // The fragment field is lateinit and set only in onCreate, so a back press must come after
        // onCreate has run.
        if(tyMoodTreeHoleFragment.onBackPressed()){
            return
        }
        super.onBackPressed()
        // 返回时设置动画效果
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNetworkError() {}
}
