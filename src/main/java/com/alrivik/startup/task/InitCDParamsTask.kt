/*
 * Startup task that first initializes the CDParamsService singleton on the calling thread, then
 * launches the JavascriptInjection preload on the IO dispatcher without waiting, so execute
 * returns null at once.
 */
package com.alrivik.startup.task

import com.bririlin.launcher.task.StartUpTask
import com.alrivik.business.us.cd.CDParamsService
import com.alrivik.feature.webwindow.injection.JavascriptInjection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class InitCDParamsTask(threadType: Int) : StartUpTask(threadType, "CDParams") {

    override fun execute(): Void? {
        CDParamsService.getInstance().init()

        MainScope().launch(Dispatchers.IO) {
            JavascriptInjection.getInstance().preload()
        }
        return null
    }
}
