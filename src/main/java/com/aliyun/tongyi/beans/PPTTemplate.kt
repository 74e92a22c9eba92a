/*
 * Serializable container holding a list of scene groups, each with its recommended templates.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable
import java.util.ArrayList

class PPTTemplate : Serializable {
    var scenarios: ArrayList<PPTTemplateSceneItem>? = null
}
