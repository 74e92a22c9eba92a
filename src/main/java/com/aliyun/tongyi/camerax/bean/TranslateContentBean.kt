/*
 * Holds two string values, both defaulting to empty rather than null.
 */
package com.aliyun.tongyi.camerax.bean

class  TranslateContentBean{
    var finalImageUrl: String=""
    var templateJson: String=""
}
