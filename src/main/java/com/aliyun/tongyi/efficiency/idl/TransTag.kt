/*
 * Holds tag settings, mostly as strings; identify holds JSON text that is parsed into Identify on
 * demand.
 */
package com.aliyun.tongyi.efficiency.idl

import com.alibaba.fastjson.JSON
import java.io.Serializable

class TransTag: Serializable{
    var transTargetValue: Int = 0
    var showName: String = ""
    var roleSplitNum: String = ""
    var enableIdentify: String = ""
    var translateLanguageConf: String = ""
    var translateSwitch: String = ""
    var roleSplitTip: String = ""
    var nFix: String = ""
    var enableSpokenToWritten: String = ""
    var client: String = ""
    var lang: String = ""
    var userId: String = ""
    var result: String = ""
    var identify: String = ""


    /**
     * Parses identify with fastjson on every call; any exception during parsing yields null
     * instead of propagating.
     */
    fun getParsedIdentify(): Identify? {
        return try{
            JSON.parseObject(identify, Identify::class.java)
        } catch(e: Exception){
            null
         }
     }
}
