package com.bririlin.kmp.kmp_clouddrive.video.redux.middleware

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

/**
 * 设置阿波罗参数
 */
abstract class ApolloSetOptionReducerAction(
    var enabled: Boolean = false,
    var key: String = "",
    var value: String = "",
) : ReducerAction<CloudPlayerItemState>
