/*
 * Adapts the voice list feature to the chat host app. It supplies request headers, parameters and
 * the API host, forwards tracking events to StatAgent and PageStateHelper, and passes permission
 * and upload calls on to CommonChatVoiceListDelegateImpl. The current voice settings are read from
 * QWChatEffectManger. updateEffectConfig saves speed and voice on the server first and only then
 * changes the local config. The property getters compute their values on every access instead of
 * caching them.
 */
package com.aliyun.tongyi.feature.services.impl

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.assistant.QWChatEffectManger
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.api.SpeedConfigRepo
import com.aliyun.tongyi.assistant.bean.AssistantSaveRequest
import com.aliyun.tongyi.assistantvoice.utils.AssistantSelectAudioFileUtil
import com.aliyun.tongyi.utils.DeveloperUtil
import com.solvatia.api.account.QwenChatEffectConfig
import com.uc.sdk.ulog.ULog
import com.alrivik.business.stat.PageStateHelper
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.chat.qk_export.delegate.ChatAccountDelegate
import com.alrivik.chatvoicelist.api.beans.UploadFileParam
import com.alrivik.chatvoicelist.delegate.IChatVoiceListDelegate
import com.alrivik.chatvoicelist.internal.voicelist.bean.EffectConfigData
import com.alrivik.chatvoicelist.internal.voicelist.bean.IBaseVoice
import com.alrivik.chatvoicelist.internal.voicelist.bean.OfficialVoice
import com.alrivik.chatvoicelist.internal.voicelist.bean.Speed
import com.alrivik.feature.chatvoicelist.CommonChatVoiceListDelegateImpl
import com.alrivik.feature.setting.developer.customize.LiveChatConfigFactory
import com.alrivik.model.UcParamExpandUtil

class QwenChatVoiceListDelegateImpl : IChatVoiceListDelegate {
    override fun supportPickVideoFormAlbum(
        context: Context,
        onResult: (Uri) -> Unit,
        onCancel: () -> Unit
    ): Boolean {
        // Opens the system album picker and reports the chosen Uri through onResult. The method
        // always returns true, which tells the caller the picker is supported.
        AssistantSelectAudioFileUtil.selectSystemAlbum(context) { backUri, callbackUriType ->
            notifyUriResult(onResult, backUri, callbackUriType)
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        CommonChatVoiceListDelegateImpl.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override suspend fun uploadFile(
        param: UploadFileParam,
        onProgress: (Int) -> Unit
    ): String? {
        return CommonChatVoiceListDelegateImpl.uploadFile(param, onProgress)
    }

    override val httpCommonHeader: Map<String, String>
        get() {
            // The same timestamp string is sent as X-U-VCODE and also fed to createSignWg, so the
            // header and the signature within one read always match. Each read of this property
            // makes a new value.
            val vcode: String = System.currentTimeMillis().toString()
            return mapOf<String, String>(
                "X-U-KPS-WG" to ChatAccountDelegate.getAccountService().createKpsWg(),
                "X-U-VCODE" to vcode,
                "X-U-SIGN-WG" to ChatAccountDelegate.getAccountService().createSignWg(vcode),
            )
        }

    override val apiHost: String
        get() = if (isPrepareEnv()) "pre-live-api.example" else "live-api.example"

    override val isDevelopMode: Boolean
        get() = DeveloperUtil.isDeveloperMode()

    override val httpCommonParams: Map<String, String>
        get() = mapOf<String, String>(
            "ut" to UcParamExpandUtil.getParamValue("ut", true, true),
            "pr" to UcParamExpandUtil.getParamValue("pr", true, true),
            "fr" to UcParamExpandUtil.getParamValue("fr", true, true),
            "ve" to UcParamExpandUtil.getParamValue("ve", true, true),
        )

    override fun utPageShow(page: IUtStatPage) {
        PageStateHelper.onPageShow(page)
    }

    override fun utPageHide(page: IUtStatPage) {
        PageStateHelper.onPageHide(page)
    }

    override fun utStatExposure(
        spmC: String,
        spmD: String,
        controlName: String,
        mapArgs: Map<String, String>?
    ) {
        // mapArgs is copied into a new mutable map for StatAgent, so the caller's map is left
        // untouched. A null map is passed on as null.
        StatAgent.onExposure(
            buildVoiceSetEvent(spmC, spmD, controlName),
            mapArgs?.toMutableMap()
        )
    }

    override fun utStatClick(
        spmC: String,
        spmD: String,
        controlName: String,
        mapArgs: Map<String, String>?
    ) {
        StatAgent.onClick(
            buildVoiceSetEvent(spmC, spmD, controlName),
            mapArgs?.toMutableMap()
        )
    }

    override fun utStatCustom(
        spmC: String,
        spmD: String,
        controlName: String,
        mapArgs: Map<String, String>?
    ) {
        StatAgent.onCustom(
            buildVoiceSetEvent(spmC, spmD, controlName),
            mapArgs?.toMutableMap()
        )
    }
    /**
     * Builds the event used by all three stat methods under page_voice_set, with an spm of A,
     * voice_set, C and D. For example, spmC list and spmD item give Spm.build(5176, voice_set,
     * list, item) with evct qwen_chat.
     */
    private fun buildVoiceSetEvent(spmC: String, spmD: String, controlName: String): UtControlEvent {
        return UtControlEvent.create(
            "page_voice_set",
            controlName,
            Spm.build(utSpmA(), "voice_set", spmC, spmD),
            utEvct()
        )
    }

    override fun utSpmA(): String = "5176"

    override fun utEvct(): String = "qwen_chat"

    override fun isPrepareEnv(): Boolean = LiveChatConfigFactory.isPrepareEnv()

    /**
     * Drops the file type reported by the picker and passes only the Uri on.
     */
    private fun notifyUriResult(
        function: (Uri) -> Unit,
        uri: Uri,
        @Suppress("UNUSED_PARAMETER") fileType: String,
    ) {
        function.invoke(uri)
    }


    override fun requestPermission(
        activity: Activity,
        permission: String,
        callback: (Boolean) -> Unit
    ) {
        CommonChatVoiceListDelegateImpl.requestPermission(activity, permission, callback)
    }

    /**
     * Always returns success. The data is built from QWChatEffectManger's current config rather
     * than from a request, and speakerCode and language are null when extArgs is null.
     */
    override suspend fun queryEffectConfig(id: String): Result<EffectConfigData> {
        val config = QWChatEffectManger.getCurrentConfig()
        return Result.success<EffectConfigData>(
            EffectConfigData(
                OfficialVoice(
                    voiceId = config.voiceId,
                    voiceCode = config.voiceCode,
                    voiceName = config.voiceName,
                    imgUrl = config.imgUrl,
                    audioUrl = config.audioUrl,
                    speakerCode = config.extArgs?.speakerCode,
                    language = config.extArgs?.language,
                ),
                speed = Speed(config = config.speed)
            )
        )
    }

    override suspend fun updateEffectConfig(
        voice: IBaseVoice?,
        speed: Float?
    ): Result<Unit> {
        // Both flags stay null when their step is skipped, which lets the final check tell a
        // skipped step apart from a failed one.
        var isUpdateSpeed: Boolean? = null
        var isSetVoiceSuccess: Boolean? = null
        if (speed != null) {
            val changeSpeed = JSONObject().apply { put("speed", speed) }.toString()
            // Only the Result's success or failure is read; the Boolean it carries is never
            // checked.
            val speedRepoResult: Result<Boolean> =
                SpeedConfigRepo.updateSpeedConfig(changeSpeed)
            if (speedRepoResult.isSuccess) {
                // The local config is updated only after the server has accepted the speed, which
                // keeps the two in step. The lambda copies the current config and changes only the
                // speed.
                QWChatEffectManger.updateConfig(
                    "音色列表页修改倍速",
                    QWChatEffectManger.getCurrentConfig().helperId
                ) { withSpeed(speed) }
                isUpdateSpeed = true
            }
            if (speedRepoResult.isFailure) {
                isUpdateSpeed = false
            }
        }
        val speakerCode = voice?.voiceId
        // A voice is saved only when it has a voiceId. That id is sent as voiceCode, together with
        // the current helperId and designation.
        if (voice != null && speakerCode != null) {
            val assistantSaveMessage = AssistantSaveRequest().apply {
                helperId = QWChatEffectManger.getCurrentConfig().helperId
                designation = QWChatEffectManger.getCurrentConfig().designation
                voiceCode = speakerCode
            }
            val saveVoiceResult: Result<Boolean> = AssistantRepo.saveAssistant(assistantSaveMessage)
            if (saveVoiceResult.isSuccess) {
                isSetVoiceSuccess = true
            }
            // exceptionOrNull is non-null only on failure, so this branch logs the error and marks
            // the voice step as failed.
            saveVoiceResult.exceptionOrNull()?.let {
                ULog.e("QwenChatVoiceListDelegateImpl", "helper/save error: ${it}")
                isSetVoiceSuccess = false
            }
        }
        // Fails if either request failed; succeeds when nothing failed
        return if (isUpdateSpeed == true && isSetVoiceSuccess == true) {
            // The toast appears only when both steps ran and both succeeded.
            QWChatEffectManger.showToast("音色变更成功")
            Result.success(Unit)
        } else if (isUpdateSpeed == false || isSetVoiceSuccess == false) {
            // For example, if the speed is saved but the voice save fails, this returns failure,
            // even though the local speed has already been changed.
            Result.failure(Exception("音色变更失败"))
        } else {
            // Reached when one step succeeded and the other was skipped, or when both were
            // skipped. For example, speed 1.5 saved with voice null returns success but shows no
            // toast.
            Result.success(Unit)
        }
    }

    /**
     * Returns a copy with only speed replaced; it is used inside updateConfig's lambda.
     */
    private fun QwenChatEffectConfig.withSpeed(speed: Float?): QwenChatEffectConfig {
        return this.copy(speed = speed)
    }
}
