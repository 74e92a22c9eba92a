package com.aliyun.tongyi.discovery.search

import android.view.LayoutInflater
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.databinding.ActivitySearchBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Stands in for ActivitySearchBinding::inflate, usable wherever a (LayoutInflater) ->
 * ActivitySearchBinding function is expected.
 */
internal object SearchActivityBindingInflater :
    FunctionReferenceImpl(1, ActivitySearchBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/aliyun/tongyi/databinding/ActivitySearchBinding;", 0),
    Function1<LayoutInflater, ActivitySearchBinding> {
    /**
     * Transient, so the patch hook is never serialized along with this object.
     */
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    public override fun invoke(p0: LayoutInflater): ActivitySearchBinding {
        val surgeon = `$surgeonFlag`
        // Hot-patch hook: a patched implementation takes over when present
        if (InstrumentAPI.support(surgeon, "403286204")) {
            return surgeon!!.`surgeon$dispatch`("403286204", arrayOf(this, p0)) as ActivitySearchBinding
        }
        return p0.let { ActivitySearchBinding.inflate(it) }
    }
}
