package com.aliyun.tongyi.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * A binding page with its own view model (the class named by its type argument, kept by the
 * fragment); observeData runs once the view is created.
 */
abstract class TYBaseVMFragment<VM : TYBaseViewModel, B : ViewBinding> : TYBaseFragmentWithBinding<B>() {

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        ViewModelProvider(this)[typeArgument(ViewModel::class.java) as Class<VM>]
    }

    abstract fun observeData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }
}
