/*
 * Tags how a scene was used, entering by click or sending, by code.
 */
package com.aliyun.tongyi.widget.inputview.scene.constants

/**
 * 输入组件场景的使用动作：点击进入场景、在场景中发送
 */
enum class InputViewSceneActionEnum(val code: String) {

    CLICK("click"),

    SEND("send");
}
