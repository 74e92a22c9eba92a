/*
 * Developer config list entry that returns its description as the text and its data as the value.
 */
package com.alrivik.feature.setting.developer.config.model

import com.taobao.codetrack.sdk.util.ReportUtil

class DevListData(
    val desc: String,
    val data: String
) : IDevListData {

    companion object {
        init { ReportUtil.addClassCallTime(814002665); ReportUtil.addClassCallTime(867346172) }
    }

    override fun getText() = desc
    override fun getValue() = data
}
