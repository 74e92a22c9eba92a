/*
 * Holds a list of GroupingTypeBean options and a drawable value string.
 */
package com.aliyun.tongyi.personal.beans

import java.util.ArrayList

class GroupingConfigBean {
    /**
     * Starts null rather than empty, so readers must handle a missing list.
     */
    var optionVisualConfig: ArrayList<GroupingTypeBean>? = null
    var drawableValue: String? = ""
}
