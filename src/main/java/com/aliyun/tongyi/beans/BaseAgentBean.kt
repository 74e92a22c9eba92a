/*
 * Holds an agent's profile with non-null empty defaults and its own Config instance.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class BaseAgentBean : Serializable {
    var config: Config = Config()

    var description = ""

    var mine = false

    var name = ""

    var profilePictureUrl = ""

    var prologue = ""

    /**
     * Typed Void?, so this field can only hold null.
     */
    var promptRecommendObj: Void? = null
}
