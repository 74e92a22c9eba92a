/*
 * Holds the input field's scene, starting at NONE until reassigned.
 */
package com.aliyun.tongyi.widget.inputview.state

import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum

class TYInputFieldStateModel {
    var sceneEnum = InputViewNavBarEnum.NONE
}
