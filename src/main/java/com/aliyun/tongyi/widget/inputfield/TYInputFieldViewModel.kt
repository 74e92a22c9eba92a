/*
 * Pairs an input field's state model, created with each instance, with an optional configuration
 * starting as null.
 */
package com.aliyun.tongyi.widget.inputfield

import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.state.TYInputFieldStateModel

class TYInputFieldViewModel {
    var stateModel: TYInputFieldStateModel = TYInputFieldStateModel()
    var inputConfig: TYInputConfig? = null
}
