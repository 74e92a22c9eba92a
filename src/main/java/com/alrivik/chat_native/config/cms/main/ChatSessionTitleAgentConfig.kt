/*
 * Wraps an existing AgentConfig so a chat session can show its own title. Every getter except the
 * title one forwards to the wrapped config on each call. The title config is a copy of the wrapped
 * one with the agent menu hidden, the logo area switched to the session-title type, the close
 * button turned into a back button, and the session title set.
 */
package com.alrivik.chat_native.config.cms.main

import com.alrivik.chat.component.AgentMenuStyle
import com.alrivik.chat.component.CloseBtnStyle
import com.alrivik.chat.component.LogoViewStyle
import com.alrivik.chat_native.config.AgentConfig
import com.alrivik.chat_native.config.TitleConfig

/**
 * 自定义AgentConfig, 基于原有的实现, 只是修改了其中1-2个配置能力
 */
class ChatSessionTitleAgentConfig(original: AgentConfig, sessionTitle: String) : AgentConfig {

    private val originalConfig: AgentConfig = original
    private val sessionTitle: String = sessionTitle
    /**
     * Built once in the constructor from the wrapped config's title config as it is at that
     * moment. Every argument passes through unchanged except the fourth, sixth, seventh and last.
     * Arguments are positional, so their order must match TitleConfig's constructor, and adding a
     * parameter there shifts every slot here.
     */
    private val titleConfigValue: TitleConfig = TitleConfig(
        originalConfig.titleConfig.titleBarStyle,
        originalConfig.titleConfig.backgroundStyle,
        originalConfig.titleConfig.statusBarStyle,
        AgentMenuStyle.NO,
        originalConfig.titleConfig.agentMenuIcon,
        LogoViewStyle.SESSION_TITLE_TYPE,
        CloseBtnStyle.BACK, // 返回按钮的类型修改为 显示title时, 使用返回键.
        originalConfig.titleConfig.closeBtnIcon,
        originalConfig.titleConfig.titleTextStyle,
        originalConfig.titleConfig.titleAlignment,
        originalConfig.titleConfig.leftActions,
        originalConfig.titleConfig.rightActions,
        originalConfig.titleConfig.moreActions,
        originalConfig.titleConfig.shareStyle,
        originalConfig.titleConfig.historyStyle,
        originalConfig.titleConfig.newChatStyle,
        originalConfig.titleConfig.dividerStyle,
        sessionTitle,
    )

    /**
     * Returns the same instance on every call, so later changes to the wrapped config's title
     * settings are not seen here.
     */
    override fun getTitleConfig(): TitleConfig {
        return titleConfigValue
    }

    /**
     * These forward at call time rather than copying, so they reflect whatever the wrapped config
     * returns at that moment.
     */
    override fun getAgentMeta() = originalConfig.agentMeta
    override fun getThemeConfig() = originalConfig.themeConfig
    override fun getUploadConfig() = originalConfig.uploadConfig
    override fun getMoreInputConfig() = originalConfig.moreInputConfig
    override fun getAsrConfig() = originalConfig.asrConfig
    override fun getInstructionConfig() = originalConfig.instructionConfig
    override fun getInspirationConfig() = originalConfig.inspirationConfig
    override fun getTtsConfig() = originalConfig.ttsConfig
    override fun getContentConfig() = originalConfig.contentConfig
    override fun getResourcesBase() = originalConfig.resourcesBase
    override fun getTextConfig() = originalConfig.textConfig
    override fun getAutoPreloadResource() = originalConfig.autoPreloadResource
    override fun getOriginJSONString() = originalConfig.originJSONString
    override fun getBizData() = originalConfig.bizData
    override fun getExt() = originalConfig.ext
    override fun getInputTextBarConfig() = originalConfig.inputTextBarConfig
    override fun getChatActionDelegateConfig() = originalConfig.chatActionDelegateConfig
    override fun getContentStatement() = originalConfig.contentStatement
    override fun getBiz() = originalConfig.biz
}
