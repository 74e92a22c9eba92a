/*
 * Collects RecordState emissions and writes each meetingName into the activity's title view, so
 * the title follows the latest state.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.util.RecordState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 【收集】收集record，把会议名称显示到标题上
 */
@Suppress
internal class RecordingStateCollector<T>(private val activity: RecordingActivity) : FlowCollector<RecordState> {
    override suspend fun emit(value: RecordState) {
        activity.binding.title.text = value.meetingName
    }
}
