/*
 * Config entry whose generic value is a nullable VoicePlayItemBean.
 */
package com.aliyun.tongyi.setting.bean

import com.aliyun.tongyi.mine.bean.VoicePlayItemBean
import java.io.Serializable

class ConfigBeanV2 : ConfigBean<VoicePlayItemBean?>(), Serializable
