/*
 * Inflates the search screen's view binding from a LayoutInflater through a singleton function
 * object. An installed surgeon dispatcher may claim the call before the plain inflate runs.
 */
package com.aliyun.tongyi.discovery.search

import android.view.LayoutInflater
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.databinding.ActivitySearchBinding

internal object SearchActivityBindingInflater : (LayoutInflater) -> ActivitySearchBinding {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    override fun invoke(inflater: LayoutInflater): ActivitySearchBinding {
        val surgeon = `$surgeonFlag`
        // Hot-patch hook: a patched implementation takes over when present
        if (InstrumentAPI.support(surgeon, "403286204")) {
            // The dispatched call receives this object and the inflater, and its result is cast to
            // the binding type.
            return surgeon!!.`surgeon$dispatch`("403286204", arrayOf(this, inflater)) as ActivitySearchBinding
        }
        return inflater.let { ActivitySearchBinding.inflate(it) }
    }
}
