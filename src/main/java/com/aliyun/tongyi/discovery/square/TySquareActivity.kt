/*
 * Declares an activity that holds a lazily inflated view binding and an activity-scoped
 * CuratedViewModel, while its onCreate only passes through to the base class.
 */
package com.aliyun.tongyi.discovery.square

import android.os.Bundle
import androidx.activity.viewModels
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityTySquareBinding
import com.aliyun.tongyi.discovery.CuratedViewModel
import com.aliyun.tongyi.kit.binding.inflateViewBinding

class TySquareActivity : TYBaseActivity() {
    private val binding by inflateViewBinding(ActivityTySquareBinding::inflate)
    /**
     * viewModels creates the model on first access and keeps it for this activity across
     * configuration changes.
     */
    private val viewModel by viewModels<CuratedViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
