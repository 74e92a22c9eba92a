package com.aliyun.tongyi.widget.inputview.scene.constants

/**
 * Each entry's code is the lowercase string form of its name.
 */
enum class InputViewSceneRatioStyleEnum(val code: String) {

    LIGHT("light"), // light 轻运动
    NORMAL("normal") // normal 常规运动

}
