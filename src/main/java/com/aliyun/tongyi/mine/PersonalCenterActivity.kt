package com.aliyun.tongyi.mine

import android.os.Bundle

import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.databinding.ActivityMineLayoutBinding
import com.aliyun.tongyi.mine.fragment.MineFragment

/**
 * Only hosts MineFragment inside the R.id.mine_layout container, so all content and behaviour come
 * from that fragment.
 */
class PersonalCenterActivity : TongYiBaseActivity() {
    private lateinit var binding: ActivityMineLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMineLayoutBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        skipTracker()
        val mineFragment = MineFragment.newInstance()
        supportFragmentManager.b()
            .b(R.id.mine_layout, mineFragment).a_5()
    }
}
