/*
 * Carries one creation work item: an integer id plus string fields, all defaulting to zero or
 * empty. It is Serializable, so it can be passed as a whole.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class CreationItemBean :  Serializable {
    var id = 0
    //唯一标识
    var sortId: String = ""

    //作品id
    var workCode: String = ""

    //对话id
    var workSource: String = ""

    //图片大类
    var workType: String = ""

    //图片小类
    var workName: String = ""

    //模型名称
    var workModule: String = ""

    //作品预览图
    var workPreviewPath: String = ""

    //pdt展示详情
    var detailAddress: String = ""

    //分辨率
    var ratio: String = ""

    var workIcon: String = ""

    //显示的时间
    var time: String = ""
}
