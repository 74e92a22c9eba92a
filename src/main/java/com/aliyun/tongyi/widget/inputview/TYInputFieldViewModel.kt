package com.aliyun.tongyi.widget.inputview

import com.aliyun.tongyi.widget.inputview.state.TYInputFieldStateModel

/**
 * 输入框状态Model
 */
class TYInputFieldViewModel {
    /**
     * 状态model，用于内部逻辑保存状态数据
     */
    var stateModel = TYInputFieldStateModel()

    /**
     * 外部配置输入框配置信息
     */
    var inputConfig: TYInputConfig? = null
}
