/*
 * Reports input-scene usage as one custom event, "input_scene_use", with a scene and an action.
 * Entering a scene goes through useSceneReport, and sending goes through
 * handleInputViewSceneSendReport or trackSend, which only forwards to it.
 */
package com.aliyun.tongyi.widget.inputview.util

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneActionEnum
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * 输入组件场景的使用埋点：进入场景（点击）与在场景中发送
 */
object InputViewSceneUseTracker {

    private const val EVENT_SCENE_USE = "input_scene_use"

    fun useSceneReport(scene: String?, action: InputViewSceneActionEnum) {
        // A null or empty scene reports nothing.
        if (scene.isNullOrEmpty()) {
            return
        }
        UTTrackerHelper.CustomEventReporter(EVENT_SCENE_USE, mapOf("scene" to scene, "action" to action.code))
    }

    /**
     * 发送时上报所在场景；普通对话只在带了文件时算作文件场景
     */
    fun handleInputViewSceneSendReport(action: String?, bizExtInfo: JSONObject?, hasFile: Boolean) {
        // Examples: a null action with a file reports scene "file"; a null action without a file,
        // or the NONE code without a file, returns before any report; action "x" reports "x"
        // whether or not there is a file.
        val scene = if (action.isNullOrEmpty() || action == InputViewNavBarEnum.NONE.code) {
            if (hasFile) "file" else return
        } else {
            action
        }
        // A null bizExtInfo is reported as an empty string.
        UTTrackerHelper.CustomEventReporter(
            EVENT_SCENE_USE,
            mapOf(
                "scene" to scene,
                "action" to InputViewSceneActionEnum.SEND.code,
                "bizExtInfo" to (bizExtInfo?.toJSONString() ?: "")
            )
        )
    }

    /**
     * Does the same thing as handleInputViewSceneSendReport, under a shorter name.
     */
    fun trackSend(action: String?, bizExtInfo: JSONObject?, hasFile: Boolean) {
        handleInputViewSceneSendReport(action, bizExtInfo, hasFile)
    }
}
