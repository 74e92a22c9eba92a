/*
 * Exposes the detail page binding factory as a stateless function object, usable wherever a
 * (LayoutInflater) -> binding function is expected.
 */
package com.aliyun.tongyi.discovery

import android.view.LayoutInflater
import com.aliyun.tongyi.databinding.ActivityDiscoveryDetailBinding

// 通过 ActivityDiscoveryDetailBinding.inflate 创建页面绑定
object DiscoveryDetailBindingInflater : (LayoutInflater) -> ActivityDiscoveryDetailBinding {
    override fun invoke(inflater: LayoutInflater): ActivityDiscoveryDetailBinding {
        return ActivityDiscoveryDetailBinding.inflate(inflater)
    }
}
