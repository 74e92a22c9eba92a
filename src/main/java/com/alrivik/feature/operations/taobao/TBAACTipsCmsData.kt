/*
 * Carries CMS-supplied tips settings: two flags plus image, text, background and link strings, all
 * empty or false by default.
 */
package com.alrivik.feature.operations.taobao

import com.uc.sdk.cms.data.BaseCMSBizData

class TBAACTipsCmsData : BaseCMSBizData() {
    var enable = false
    var highPriority = false
    var img = ""
    var text = ""
    var url = ""
    var bgLt = ""
    var bgRb = ""
    var renderUrl = ""
    var commandUrl = ""
}
