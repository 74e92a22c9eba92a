/*
 * A factory that creates a fresh RecordingAdapter, using its no-argument constructor, each time it
 * is invoked.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.adapter.RecordingAdapter

/**
 * 【生成】生成RecordingAdapter实例
 */
internal object RecordingAdapterFactory : () -> RecordingAdapter {
    override fun invoke(): RecordingAdapter = RecordingAdapter()
}
