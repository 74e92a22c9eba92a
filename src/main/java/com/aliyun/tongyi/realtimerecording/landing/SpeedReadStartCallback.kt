/*
 * Turns the response to a speed-read transcription start into a chat message. On success it builds
 * a RealVHData from the response payload and the fragment's file metadata, reports a speed-reading
 * click, posts a "sendSpeedReadingMessage" event carrying the native send message, resets the
 * fragment's loading status to IDLE and dismisses it. On failure it only logs and shows a toast,
 * so the fragment stays open with its loading status unchanged.
 */
package com.aliyun.tongyi.realtimerecording.landing

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadSourceType
import com.aliyun.tongyi.hybridfeed.bean.entity.RealVHData
import com.aliyun.tongyi.hybridfeed.bean.entity.VHWrapData
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneActionEnum
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * Handles the result of starting the speed-read transcription.
 */
class SpeedReadStartCallback(
    private val fragment: SpeedReadFragment
) : ApiCaller.ApiCallback<VHWrapData>() {
    override fun onResponse(response: VHWrapData?) {
        TLogger.debug(TAG, "启动转写成功，跳转主页" + JSON.toJSONString(response))

        // For a network-source task the fallback text includes the metadata URL; any other task
        // type gets fixed text without a URL.
        val alternativeContent = if (fragment.fileMetaData?.taskType == NativeSpeedReadSourceType.NET_SOURCE.code)
            "总结音视频文件 ${fragment.fileMetaData?.url}"
        else
            "总结音视频文件"
        val realVHData = RealVHData().also {
            // If the response or its data is null, realVHData keeps its defaults and is still
            // serialized and sent.
            response?.data?.let { data ->
                it.id = data.recordId
                it.format = data.format
                it.title = data.showName
                it.url = data.url
                it.size = data.size
                it.icon = data.icon
                // The task type comes from the fragment's metadata, not from the response.
                it.taskType = fragment.fileMetaData?.taskType
                it.ext = data.ext
            }
        }

        InputViewSceneUseTracker.useSceneReport(
            InputViewNavBarEnum.SPEED_READING.code,
            InputViewSceneActionEnum.CLICK
        )
        val sendMsg = fragment.createNativeSendMsg(JSON.toJSONString(realVHData), alternativeContent)
        EventBus.getDefault().post(MessageEvent("sendSpeedReadingMessage", sendMsg))
        // The loading status returns to IDLE only on this success path.
        fragment.fileLoadingStatus = SpeedReadFragment.FileLoadingStatus.IDLE
        fragment.dismiss()
    }

    override fun onFailure(call: Call?, e: Exception?) {
        TLogger.debug(TAG, "启动转写失败")
        KAliyunUI.showToast("网络异常，请重试")
    }

    companion object {
        const val TAG = "SpeedReadFragment"
    }
}
