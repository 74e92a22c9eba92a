/*
 * Declares a view model that adds nothing to VoiceChatViewModel and inherits all its behavior.
 */
package com.aliyun.tongyi.voicechat.viewmodel

class TYTranslateViewModel : VoiceChatViewModel()
