/*
 * Maps a PageType to a history service. It builds a new ImageEditAICommandHistoryService or
 * PdfEditAICommandHistoryService on each call and caches nothing. getService is the public entry,
 * and it hands the work to createService. Each of the two steps can be redirected on its own
 * through `$surgeonFlag` under key "1" or "2".
 */
package com.bririlin.dorvebex.feature.aicommand.session.service

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.dorvebex.feature.aicommand.session.PageType
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * 根据页面类型创建对应的历史会话服务。
 */
object AICommandHistoryServiceFactory {

    // 插桩分发句柄
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    init {
        ReportUtil.addClassCallTime(1047045070)
    }

    /**
     * When key "1" is not taken, this goes to createService, which makes its own check for key
     * "2".
     */
    fun getService(pageType: PageType): AICommandHistoryService {
        val surgeonInstance = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeonInstance, "1")) {
            surgeonInstance!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, pageType)) as AICommandHistoryService
        } else {
            createService(pageType)
        }
    }

    private fun createService(type: PageType): AICommandHistoryService {
        val surgeonInstance = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonInstance, "2")) {
            return surgeonInstance!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, type)) as AICommandHistoryService
        }
        // This when expression has no else, so these two branches cover every PageType. Adding a
        // value to PageType requires a new branch here.
        return when (type) {
            PageType.IMAGE_EDIT -> ImageEditAICommandHistoryService()
            PageType.PDF_EDIT -> PdfEditAICommandHistoryService()
        }
    }
}
