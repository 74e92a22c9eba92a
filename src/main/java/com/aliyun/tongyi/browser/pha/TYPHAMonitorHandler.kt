/*
 * Handles the PHA monitor callbacks by writing each report to TLogger under the same tag as the
 * PHA log handler. Alarm successes are logged at info, alarm failures at error, and measures and
 * stages at debug. Each overload concatenates its arguments into one labelled line, so a null
 * argument appears as the text "null".
 */
package com.aliyun.tongyi.browser.pha

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.kit.utils.TLogger
import com.taobao.pha.core.monitor.IMonitorHandler

object TYPHAMonitorHandler : IMonitorHandler {
    const val TAG = "AAHHPP"
    override fun reportAlarmSuccess(module: String?, pointer: String?, args: String?) {
        TLogger.info(TAG, "reportAlarmSuccess# module:" + module + ",pointer:" + pointer + ",args:" + args);
    }

    override fun reportAlarmSuccess(
        module: String?,
        pointer: String?,
        args: JSONObject
    ) {
        // String concatenation calls args.toString(). The parameter type is non-null, so no null
        // check is needed.
        TLogger.info(TAG, "reportAlarmSuccess# module:" + module + ",pointer:" + pointer + ",args:" + args);
    }

    override fun reportAlarmFail(
        module: String?,
        pointer: String?,
        args: String?,
        errorCode: String?,
        errorMsg: String?
    ) {
        TLogger.error(TAG, "reportAlarmFail# module:" + module + ",pointer:" + pointer + ",args:" + args + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }

    override fun reportAlarmFail(
        module: String?,
        pointer: String?,
        args: JSONObject,
        errorCode: String?,
        errorMsg: String?
    ) {
        // Here the JSONObject is serialized explicitly with toJSONString() before it is
        // concatenated.
        TLogger.error(TAG, "reportAlarmFail# module:" + module + ",pointer:" + pointer + ",args:" + args.toJSONString() + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }

    override fun reportMeasure(
        module: String?,
        pointer: String?,
        dimensionMap: Map<String, String>?,
        measureMap: Map<String, Double>?
    ) {
        TLogger.debug(TAG, "reportCount# module:" + module + ",pointer:" + pointer + ",dimensionMap:" + dimensionMap + ",measureMap:" + measureMap);
    }

    override fun reportStage(
        pointer: String?,
        propertyMap: Map<String, Any>?,
        timestamp: Long,
        targetFragment: Fragment?
    ) {
        // timestamp is written as the raw Long value, and targetFragment is written through its
        // toString().
        TLogger.debug(TAG, "reportStage# pointer:" + pointer + ",propertyMap:" + propertyMap + ",timestamp:" + timestamp + " targetFragment:" + targetFragment);
    }

    override fun reportCount(
        module: String?,
        pointer: String?,
        message: String?,
        value: Double
    ) {
    }
}
