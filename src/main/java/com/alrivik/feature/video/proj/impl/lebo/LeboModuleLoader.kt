/*
 * Wires the lebo projection module into the split-module loader by giving its module name and
 * implementation class, supplying no empty implementation and logging when init succeeds.
 */
package com.alrivik.feature.video.proj.impl.lebo

import com.uc.mirror.AbstractProjectionService
import com.alrivik.bundle.AbsSplitLoader
import com.alrivik.feature.video.proj.ProjLog

class LeboModuleLoader : AbsSplitLoader<AbstractProjectionService>() {
    override fun getModuleEmptyImpl(): AbstractProjectionService? {
        return null
    }

    override fun getModuleName(): String {
        return "lebo_projection"
    }

    override fun initModuleSuccess() {
        ProjLog.info("LeboModuleLoader", "load lebo module success")
    }

    override fun getModuleImplClass(): String {
        // Given as a string, so renaming or moving the implementation class won't be caught by the
        // compiler and must be mirrored here.
        return "com.alrivik.feature.video.proj.impl.lebo.LeboProjectionDynamicService"
    }
}
