/*
 * Facade over a CommonResourceDownloader built from bizId and bizType. Each public call first asks
 * InstrumentAPI whether the companion's surgeon handles that method's id. If it does, the call
 * passes the receiver and arguments to the surgeon's dispatch and returns the result cast to the
 * expected type. Otherwise it hands the same arguments unchanged to the downloader. The ids "1" to
 * "4" belong to isCached, resolvePath, download and downloadAll in that order, so each id must
 * stay unique within this class.
 */
package com.bririlin.kmp.base.resource

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.kmp.base.kmp_base.CatchScope
import com.taobao.codetrack.sdk.util.ReportUtil
import kotlinx.coroutines.CoroutineScope

/**
 * 跨模块公共资源管理入口
 */
class CommonResourceManager(
    private val scope: CoroutineScope = CatchScope(),
    private val bizId: Int = 1,
    private val bizType: String = "Common"
) {
    /**
     * Each manager owns its own downloader, so two managers with different bizId or bizType never
     * share downloader state.
     */
    private val downloader = CommonResourceDownloader(bizId, bizType)

    fun isCached(relativePath: String?): Boolean {
        val surgeon = CommonResourceManager.surgeonFlag
        return if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatch result is cast with as, so a surgeon returning null or a non-Boolean
            // value throws at this cast instead of falling back to the downloader.
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, relativePath)) as Boolean
        } else {
            downloader.isCached(relativePath)
        }
    }

    fun resolvePath(relativePath: String?): String {
        val surgeon = CommonResourceManager.surgeonFlag
        return if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, relativePath)) as String
        } else {
            downloader.resolvePath(relativePath)
        }
    }

    fun download(relativePath: String?, callBack: QKResourceDownloadCallBack?) {
        val surgeon = CommonResourceManager.surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, relativePath, callBack))
        } else {
            downloader.download(relativePath, callBack)
        }
    }

    fun downloadAll(relativePaths: List<String>?, callBack: QKResourceDownloadCallBack?) {
        val surgeon = CommonResourceManager.surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, relativePaths, callBack))
        } else {
            downloader.downloadAll(relativePaths, callBack)
        }
    }

    companion object {
        /**
         * Shared by every instance; each method copies it into a local once, then tests and
         * dispatches through that same local.
         */
        private var surgeonFlag: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1548841338)
        }
    }
}
