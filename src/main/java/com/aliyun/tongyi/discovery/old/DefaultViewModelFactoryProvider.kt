/*
 * Supplies the activity's default ViewModel factory through a zero-argument function, and a patch
 * hook can return a different factory in its place.
 */
package com.aliyun.tongyi.discovery.old

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.Transient

class `DiscoveryDetailActivity$special$$inlined$viewModels$default$1`(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    private companion object {
        // Hot-patch hook installed at runtime.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun invoke(): ViewModelProvider.Factory {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1795666302")) {
            // A patch result is cast to Factory, so a patch that returns another type throws
            // ClassCastException here.
            return surgeon!!.`surgeon$dispatch`("1795666302", arrayOf(this)) as ViewModelProvider.Factory
        } else {
            return activity.defaultViewModelProviderFactory
        }
    }
}
