package com.aliyun.tongyi.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A page whose content is the view binding named by its first type argument (inflated in
 * onCreate) with the view model named by its second (kept by the page); observeData runs once
 * the content is set.
 */
abstract class TYBaseVMActivity<VB : ViewBinding, VM : TYBaseViewModel?> : TYBaseActivity() {
    lateinit var binding: VB

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        ViewModelProvider(this)[typeArgument(ViewModel::class.java) as Class<ViewModel>] as VM
    }

    abstract fun observeData()

    /** Sets up the page's listeners; runs after [observeData]. */
    open fun initEvent() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = typeArgument(ViewBinding::class.java)
            .getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        observeData()
        initEvent()
    }

    /**
     * The first class given as a type argument, up this page's class chain, that is a [base].
     */
    private fun typeArgument(base: Class<*>): Class<*> {
        var cls: Class<*>? = javaClass
        while (cls != null) {
            val type = cls.genericSuperclass
            if (type is ParameterizedType) {
                type.actualTypeArguments.forEach {
                    if (it is Class<*> && base.isAssignableFrom(it)) return it
                }
            }
            cls = cls.superclass
        }
        error("No ${base.simpleName} type argument on ${javaClass.name}")
    }
}
