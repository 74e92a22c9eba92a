/*
 * Holds PAGE_SIZE of 10, read through the class name without an instance.
 */
package com.aliyun.tongyi.constant

class ReqConst {
    companion object {

        const val PAGE_SIZE = 10

    }
}
