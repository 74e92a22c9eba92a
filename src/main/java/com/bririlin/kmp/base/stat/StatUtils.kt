/*
 * Top-level tracking helpers for click, expose, page-expose and custom events, plus parameter
 * building and map logging. Every function reads the file-private surgeonFlag, and each uses its
 * own id from "1" to "6". When InstrumentAPI supports that id, the function forwards all its
 * arguments to the surgeon's dispatch and returns at once. Otherwise the click, expose and
 * page-expose paths write one line under TAG. Parameters are put together by running an OpMap
 * receiver lambda and calling build. logMap returns its receiver, so it can be chained after
 * buildParams.
 */
package com.bririlin.kmp.base.stat

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.kmp.base.log.Log
import com.taobao.codetrack.sdk.util.ReportUtil

const val TAG = "StatUtils"

const val KEY_SPMB = "spmB"
const val KEY_SPMC = "spmC"
const val KEY_SPMD = "spmD"

const val DETAIL_SPMB = "30384802"
const val DETAIL_SPMC = "detail"


const val KEY_EVSUB = "ev_sub"
const val KEY_EVCT = "ev_ct"
const val DETAIL_PAGE_NAME = "page_podcast_detail"

/**
 * Shared by all functions in this file, so one surgeon decides every dispatch id here, and a
 * function's id must not be reused by another.
 */
private var surgeonFlag: ISurgeon? = null

// Runs once when the file class is loaded, registering it with the code-tracking SDK.
private val classCallTimeRegistration = ReportUtil.addClassCallTime(1769094280)

/**
 * 点击事件
 * pageId: 页面id
 * spmCurrent： 点击按钮的spm
 * block: 需要补充的action
 */
fun logClick(pageId: String?,
             spmCurrent: String?,
             actionId: String?,
             block: (OpMap.() -> Unit)
) {
    val surgeon = surgeonFlag
    if (InstrumentAPI.support(
            surgeon,
            "4"
        )
    ) {
        // The explicit return keeps the local log line from also being written when the surgeon
        // has handled the call.
        surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(pageId, spmCurrent, actionId, block))
        return
    }
    Log.log(TAG, "click pageId = $pageId spmCurrent=$spmCurrent actionId=$actionId")
}

/**
 * 曝光事件
 * pageId: 页面id
 * spmCurrent： 按钮的spm
 * block: 需要补充的action
 */
fun logExpose(pageId: String?,
              spmCurrent: String?,
              actionId: String?,
              block: (OpMap.() -> Unit)) {
    val surgeon = surgeonFlag
    if (InstrumentAPI.support(
            surgeon,
            "1"
        )
    ) {
        surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(pageId, spmCurrent, actionId, block))
        return
    }
    Log.log(TAG, "expose pageId = $pageId spmCurrent=$spmCurrent actionId=$actionId")
}

/**
 * 曝光事件
 * pageId: 页面id
 * pageHashCode: 页面的hashCode
 * block: 需要补充的action
 */
fun logPageExpose(pageId: String?,
              pageHashCode: String?,
              block: (OpMap.() -> Unit)) {
    val surgeon = surgeonFlag
    if (InstrumentAPI.support(
            surgeon,
            "2"
        )
    ) {
        surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(pageId, pageHashCode, block))
        return
    }
    Log.log(TAG, "expose pageId = $pageId pageHashCode=$pageHashCode")
}

fun logCustom(pageId: String?,
                  spmCurrent: String?,
                  actionId: String?,
                  block: (OpMap.() -> Unit)) {
    val surgeon = surgeonFlag
    if (InstrumentAPI.support(
            surgeon,
            "3"
        )
    ) {
        surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(pageId, spmCurrent, actionId, block))
        return
    }
}

/**
 * A fresh OpMap is created for every call, so entries added by one block never carry over into a
 * later call's map.
 */
fun buildParams(block: (OpMap.() -> Unit)): Map<String, String> {
    val surgeon = surgeonFlag
    return if (InstrumentAPI.support(
            surgeon,
            "5"
        )
    ) {
        // The cast's type arguments are unchecked at runtime, so only a result that is not a Map
        // fails here; a wrong key or value type surfaces later at use.
        surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(block)) as Map<String, String>
    } else {
        val opMap = OpMap()
        block.invoke(opMap)
        opMap.build()
    }
}

/**
 * 打印日志
 */
fun Map<String, String>.logMap(): Map<String, String> {
    val surgeon = surgeonFlag
    return if (InstrumentAPI.support(
            surgeon,
            "6"
        )
    ) {
        surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as Map<String, String>
    } else {
        // Writes one log line per entry in the map's own iteration order; an empty map writes
        // nothing and is still returned unchanged.
        for ((key, value) in this) {
            Log.log(TAG, "key = $key value = $value")
        }
        this
    }
}
