/*
 * Holds the settings for an input view: some mutable text and identity fields plus fixed flags and
 * lists. Instances can only be made through the nested Builder, whose setters change its own
 * fields and return the same builder so calls chain. build() then copies those values into a new
 * config. isAsrDisabled works out from the supportMode list whether voice input is turned off.
 */
package com.aliyun.tongyi.widget.inputview

import com.aliyun.tongyi.chatcard.bean.Input

/**
 * The private constructor leaves Builder.build() as the only way to create a config.
 */
class TYInputConfig private constructor(
    inputBean:Input?,
    agentId:String,
    placeholder:String,
    draftText:String,
    isImmersive:Boolean,
    supportMode: List<String>?,
    funcList: List<String>?,
    useMainTopToolBar: Boolean,
    allowSendWhenAnswering: Boolean,
    showNewSessionIfBlocked: Boolean,
    rememberUserPreference: Boolean,
    enableOnlineSearch: Boolean
) {
    /**
     * Only these four properties are var, so callers can update them after build; every other
     * setting is fixed at construction.
     */
    var inputBean:Input ?= inputBean
    var agentId:String = agentId
    var placeholder:String = placeholder
    var draftText:String = draftText
    val isImmersive:Boolean = isImmersive // 沉浸式
    val supportMode: List<String>? = supportMode //输入模式，文本 or 语音
    val funcList: List<String>? = funcList //显示功能列表
    val useMainTopToolBar: Boolean = useMainTopToolBar // 是否使用主页顶部工具栏
    val allowSendWhenAnswering: Boolean = allowSendWhenAnswering // 是否同意在正在回答的时候发送消息
    // 是否在被阻塞时显示新建会话按钮
    val showNewSessionIfBlocked: Boolean  = showNewSessionIfBlocked
    val rememberUserPreference: Boolean = rememberUserPreference // 是否保持用户选择的功能状态
    val enableOnlineSearch: Boolean = enableOnlineSearch // 是否开启联网搜索


    /**
     * Being a data class gives the builder equals and copy over all its properties, including
     * isMenuExpand, which build() never reads.
     */
    data class Builder(
        var inputBean:Input ?= null,
        var isImmersive:Boolean = false,
        var supportMode: List<String>? =null,
        var funcList: List<String>? = null,
        var agentId:String = "",
        var placeholder:String = "",
        var draftText:String = "",
        var isMenuExpand:Boolean = false,  // 不会传入build()的配置，外部设置无效
        var useMainTopToolBar: Boolean = false,
        var allowSendWhenAnswering: Boolean = false,
        var showNewSessionIfBlocked: Boolean = false,
        var rememberUserPreference: Boolean = false,
        var enableOnlineSearch: Boolean = false
    ) {
        /**
         * Each setter assigns one field and returns this for chaining; calling the same setter
         * again simply overwrites the earlier value.
         */
        fun setInputBean(inputBean: Input?):Builder {
            this.inputBean = inputBean
            return this;
        }

        fun setImmersive(isImmersive:Boolean):Builder {
            this.isImmersive = isImmersive
            return this;
        }

        fun setMode(mode: List<String>?):Builder {
            this.supportMode = mode
            return this;
        }

        /**
         * Despite the name, this replaces funcList with the given list rather than appending to
         * it.
         */
        fun addFuncList(funcList: List<String>?):Builder {
            this.funcList = funcList
            return this;
        }

        fun setAgentId(agentId:String):Builder {
            this.agentId = agentId
            return this;
        }

        fun setPlaceholder(placeholder:String):Builder {
            this.placeholder = placeholder
            return this;
        }

        fun setDraftText(draftText:String):Builder {
            this.draftText = draftText
            return this;
        }


        fun setUseMainTopToolBar(useMainTopToolBar: Boolean):Builder {
            this.useMainTopToolBar = useMainTopToolBar
            return this;
        }

        fun setAllowSendWhenAnswering(allowSendWhenAnswering: Boolean):Builder {
            this.allowSendWhenAnswering = allowSendWhenAnswering
            return this;
        }

        fun setShowNewSessionIfBlocked(showNewSessionIfBlocked: Boolean):Builder {
            this.showNewSessionIfBlocked = showNewSessionIfBlocked
            return this;
        }


        fun setRememberUserPreference(rememberUserPreference: Boolean):Builder {
            this.rememberUserPreference = rememberUserPreference
            return this;
        }

        fun setEnableOnlineSearch(enableOnlineSearch: Boolean):Builder {
            this.enableOnlineSearch = enableOnlineSearch
            return this;
        }

        /**
         * Copies every builder field except isMenuExpand; anything never set keeps its default of
         * an empty string, false or a null list.
         */
        fun build():TYInputConfig {
            return TYInputConfig(
                inputBean = inputBean,
                agentId = agentId,
                placeholder = placeholder,
                draftText = draftText,
                isImmersive = isImmersive,
                supportMode= supportMode,
                funcList = funcList,
                useMainTopToolBar = useMainTopToolBar,
                allowSendWhenAnswering = allowSendWhenAnswering,
                showNewSessionIfBlocked = showNewSessionIfBlocked,
                rememberUserPreference = rememberUserPreference,
                enableOnlineSearch = enableOnlineSearch
            );
        }
    }

    /**
     * A null supportMode means no restriction, so ASR stays enabled. ["text"] returns true;
     * ["text","asr"], ["asr"] and an empty list all return false.
     */
    fun isAsrDisabled(): Boolean {
        // Because supportMode is a val, the null check lets the later contains calls use it
        // without a null-safe operator.
        if(this.supportMode == null) return false;

        if(this.supportMode.contains("text") && !this.supportMode.contains("asr")) {
            return true;
        }

        return false;
    }


}
