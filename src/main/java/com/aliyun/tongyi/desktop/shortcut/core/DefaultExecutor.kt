/*
 * An Executor whose setting step starts an AllRequest built from the stored context. Both the
 * context getter and executeSetting hand the call to the surgeon hook when it supports them.
 */
package com.aliyun.tongyi.desktop.shortcut.core

import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.desktop.shortcut.setting.AllRequest

open class DefaultExecutor(context: Context) : Executor {
  val context: Context = context
    get() {
        if (InstrumentAPI.support(surgeonFlag, "-277259515")) {
            return surgeonFlag!!.`surgeon$dispatch`("-277259515", arrayOf(this)) as Context
        }
        return field
    }
    override fun executeSetting() {
        if (InstrumentAPI.support(surgeonFlag, "-1715587157")) {
            surgeonFlag!!.`surgeon$dispatch`("-1715587157", arrayOf(this))
            return
        }
        // Each call creates a new AllRequest, and it reads context through the getter, which has
        // its own hook check.
        AllRequest(context).start()
    }

    companion object {
        // Hot-patch hook; when supported, calls are redirected through it
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
