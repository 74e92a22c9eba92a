package com.aliyun.tongyi.podcast

import android.view.LayoutInflater
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.databinding.ActivityMySubscriptionsBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to ActivityMySubscriptionsBinding.inflate taking one argument, so this object
 * works wherever a (LayoutInflater) -> binding is expected.
 */
object MySubscriptionsBindingInflater : FunctionReferenceImpl(1, ActivityMySubscriptionsBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/aliyun/tongyi/databinding/ActivityMySubscriptionsBinding;", 0), (LayoutInflater) -> ActivityMySubscriptionsBinding {

    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
    
    override fun invoke(p0: LayoutInflater): ActivityMySubscriptionsBinding {
        val surgeon = `$surgeonFlag`
        // When the hook supports this id, its dispatched result replaces the normal inflate.
        if (InstrumentAPI.support(surgeon,"1100818354")) {
          return (surgeon!!.`surgeon$dispatch`("1100818354",arrayOf(this,p0)) as ActivityMySubscriptionsBinding)
        } else {
            return ActivityMySubscriptionsBinding.inflate(p0)
          
        }
    }

    
}
