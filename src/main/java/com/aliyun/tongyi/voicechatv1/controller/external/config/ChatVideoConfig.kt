/*
 * Groups a local and a remote video config; each defaults to video off with no-op callbacks.
 */
package com.aliyun.tongyi.voicechatv1.controller.external.config

data class ChatVideoConfig(

    /**
     * 本地视频配置
     */
    val localConfig: ChatLocalVideoConfig = ChatLocalVideoConfig(),

    /**
     * 远端视频帧配置
     */
    val remoteConfig: ChatRemoteVideoConfig = ChatRemoteVideoConfig(),
)
