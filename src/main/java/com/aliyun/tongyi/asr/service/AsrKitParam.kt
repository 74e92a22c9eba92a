/*
 * Bundles what an ASR kit needs: host activity, optional lifecycle owner, token source, result
 * callback and optional Ext.
 */
package com.aliyun.tongyi.asr.service

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.aliyun.midware.asr.IAsrTokenSource

data class AsrKitParam(
    val activity: FragmentActivity,
    val owner: LifecycleOwner?, // 可以为null
    val tokenSource: IAsrTokenSource,
    val callback: IAsrCallback,
    val ext: Ext? = null
)
