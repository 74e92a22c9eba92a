/*
 * Wraps LayoutVideoChatBinding.inflate as a function object, so any caller needing a
 * (LayoutInflater) -> binding factory can create this layout.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import android.view.LayoutInflater
import com.aliyun.tongyi.databinding.LayoutVideoChatBinding

internal object BindingInflater : (LayoutInflater) -> LayoutVideoChatBinding {
    override fun invoke(inflater: LayoutInflater): LayoutVideoChatBinding {
        return LayoutVideoChatBinding.inflate(inflater)
    }
}
