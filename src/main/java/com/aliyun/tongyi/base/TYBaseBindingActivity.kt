/*
 * Finds the binding class by walking up the class chain to the superclass written as
 * TYBaseBindingActivity<X>, then calls X's static inflate(LayoutInflater) by reflection.
 */
package com.aliyun.tongyi.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A base page whose content is the view binding named by its type argument, inflated in onCreate.
 */
open class TYBaseBindingActivity<VB : ViewBinding> : TYBaseActivity() {
    /**
     * Set only in onCreate; reading it earlier throws.
     */
    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(inflater: LayoutInflater): VB {
        var type: java.lang.reflect.Type? = javaClass.genericSuperclass
        var cls: Class<*>? = javaClass
        // For Page : Base and Base : TYBaseBindingActivity<PageBinding>, the loop takes one step
        // to Base's superclass; running out of classes ends in an error.
        while (type !is ParameterizedType || type.rawType != TYBaseBindingActivity::class.java) {
            cls = cls?.superclass
            type = cls?.genericSuperclass ?: error("No binding type on ${javaClass.name}")
        }
        // The argument must be a concrete class; a type variable fails this cast.
        val bindingClass = type.actualTypeArguments[0] as Class<VB>
        return bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
    }
}
