package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/** Asks for a helper's persona written out from its name, designation and the persona begun. */
class PersonExpandRequest : Serializable {
    var helperId: String? = null
    var name: String? = null
    var designation: String? = null
    var persona: String? = null
}
