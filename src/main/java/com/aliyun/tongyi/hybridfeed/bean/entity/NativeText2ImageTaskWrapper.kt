/*
 * Pairs a task's status and rate strings with its NativeText2ImageTaskResult image list.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * 文生图任务状态封装
 *
 */
class NativeText2ImageTaskWrapper : Serializable{

    var status:String? = null

    var taskRate:String? = null

    var extInfo:NativeText2ImageTaskResult? = null
}
