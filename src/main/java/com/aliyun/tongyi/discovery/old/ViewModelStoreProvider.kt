/*
 * Returns the activity's ViewModelStore through a zero-argument function, and a patch hook can
 * hand back a different store instead.
 */
package com.aliyun.tongyi.discovery.old

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.Transient

class `DiscoveryDetailActivity$special$$inlined$viewModels$default$2`(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    private companion object {
        // Hot-patch hook installed at runtime.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun invoke(): ViewModelStore {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-576010817")) {
            return surgeon!!.`surgeon$dispatch`("-576010817", arrayOf(this)) as ViewModelStore
        } else {
            // Reading viewModelStore ties any ViewModel obtained through this function to this
            // activity's store and lifecycle.
            return activity.viewModelStore
        }
    }
}
