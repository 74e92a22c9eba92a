/*
 * Holds one selectable filter option: an id, a work-type code, a display name, a selection flag
 * and an optional icon resource.
 */
package com.aliyun.tongyi.mine.bean

class CreationSiftBean {

    var id: Int = -1
    var workType: String = ""
    var name: String = ""
    var isSelect: Boolean = false
    /**
     * Stays -1 when the three-argument constructor is used.
     */
    var resIcon: Int = -1

    constructor(id: Int, code: String, name: String) {
        this.id = id
        workType = code
        this.name = name
        this.isSelect = isSelect
    }

    constructor(id: Int, code: String, name: String, resIcon: Int) {
        this.id = id
        workType = code
        this.name = name
        this.isSelect = isSelect
        this.resIcon = resIcon
    }
}
