/*
 * Serializable record holding a timestamp defaulting to 0, one nullable text, and five strings
 * that start empty rather than null.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class BasicInfo : Serializable {
    var recordTime: Long = 0
    var sharePeopleText: String? = null

    var recordType = ""
    var mealType = ""
    var appetite = ""
    var sharePeople = ""
    var ratio = ""
}
