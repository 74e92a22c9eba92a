/*
 * Plain mutable holder of display strings; every field starts null and nothing here checks them.
 */
package com.aliyun.tongyi.beans

class OperationTag {
    public var text: String? = null
    public var dynamicAvatar: String? = null
    public var curatedDynamicCover: String? = null
    public var normalDynamicBanner: String? = null
    public var color: String? = null
}
