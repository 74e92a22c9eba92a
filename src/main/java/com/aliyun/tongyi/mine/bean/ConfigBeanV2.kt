/*
 * Fixes the ConfigBean payload to VoicePlayItemBean for voice play rows.
 */
package com.aliyun.tongyi.mine.bean

class ConfigBeanV2: ConfigBean<VoicePlayItemBean>()
