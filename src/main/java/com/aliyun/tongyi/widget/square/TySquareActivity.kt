/*
 * Declares an activity holding a view binding inflated through inflateViewBinding and a
 * CuratedViewModel scoped to it by viewModels(). onCreate passes the saved state to the base
 * class.
 */
package com.aliyun.tongyi.widget.square

import android.os.Bundle

import androidx.activity.viewModels

import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityTySquareBinding
import com.aliyun.tongyi.kit.binding.inflateViewBinding

class TySquareActivity : TYBaseActivity() {
    private val binding by inflateViewBinding(ActivityTySquareBinding::inflate)

    private val viewModel: CuratedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
