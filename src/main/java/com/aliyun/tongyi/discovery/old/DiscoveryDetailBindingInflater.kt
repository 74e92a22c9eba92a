/*
 * Exposes the binding's static inflate(LayoutInflater) as a one-argument function object. It
 * carries the reference metadata that FunctionReferenceImpl uses for reflection and equality:
 * arity 1, owner class, name and JVM signature. Because it is an object, a single instance serves
 * every caller.
 */
package com.aliyun.tongyi.discovery.old

import android.view.LayoutInflater
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.databinding.ActivityDiscoveryDetailBinding
import kotlin.jvm.Transient
import kotlin.jvm.internal.FunctionReferenceImpl

object `DiscoveryDetailActivity$binding$2` :
    FunctionReferenceImpl(1, ActivityDiscoveryDetailBinding::class.java, "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lcom/aliyun/tongyi/databinding/ActivityDiscoveryDetailBinding;", 0),
    Function1<LayoutInflater, ActivityDiscoveryDetailBinding> {
    // Hot-patch hook installed at runtime.
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    override fun invoke(inflater: LayoutInflater): ActivityDiscoveryDetailBinding {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1753284723")) {
            // A patch result is cast to the binding type, so a patch must return that type.
            return surgeon!!.`surgeon$dispatch`("-1753284723", arrayOf(this, inflater)) as ActivityDiscoveryDetailBinding
        } else {
            return ActivityDiscoveryDetailBinding.inflate(inflater)
        }
    }
}
