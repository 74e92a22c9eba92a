package com.aliyun.tongyi.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A page fragment whose view is the view binding named by its type argument, inflated in
 * onCreateView; initData and initView run once the view exists (see TYBaseFragment2).
 */
abstract class TYBaseFragmentWithBinding<B : ViewBinding> : TYBaseFragment2() {
    lateinit var binding: B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("UNCHECKED_CAST")
        val bindingClass = typeArgument(ViewBinding::class.java) as Class<B>
        binding = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as B
        return binding.root
    }

    /**
     * The first class given as a type argument, up this fragment's class chain, that is a [base];
     * the concrete page names its binding (and view model) there.
     */
    protected fun typeArgument(base: Class<*>): Class<*> {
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
