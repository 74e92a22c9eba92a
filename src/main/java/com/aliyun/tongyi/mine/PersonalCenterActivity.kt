package com.aliyun.tongyi.mine

import android.os.Bundle

import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.databinding.ActivityMineLayoutBinding
import com.aliyun.tongyi.personal.PersonalCenterFragment

/**
 * Only hosts the personal centre's PersonalCenterFragment inside the R.id.mine_layout container, so all content and behaviour come
 * from that fragment.
 */
class PersonalCenterActivity : TongYiBaseActivity() {
    private lateinit var binding: ActivityMineLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMineLayoutBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        skipTracker()
        val mineFragment = PersonalCenterFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.mine_layout, mineFragment).commit()
    }
}
