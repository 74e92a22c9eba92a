/*
 * Sets up the translate input scene by clearing the shared language selection in
 * TranslateLangsDataCenter, then applying an optional JSON param before buildView wraps the same
 * raw param and listener in an InputViewTranslate. The JSON may hold sourceLangCode,
 * targetLangCode and disableDefaultPrompt; each code present replaces the cleared selection, and
 * the flag is written onto the cached translate config.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.TranslateLangsDataCenter
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewTranslate

class InputViewTranslateBuilder : InputViewSceneBuilder() {

    companion object {
        private const val TAG = "InputViewTranslateBuilder"
    }

    override fun onPrepareView(context: Context, param: String?, listener: InputViewSceneViewListener) {
        super.onPrepareView(context, param, listener)
        // Clearing comes before parsing so that codes missing from this param don't leave an
        // earlier scene's selection in place.
        TranslateLangsDataCenter.clearSelectLangs()
        handleTranslateInitParam(context, param)
    }

    override fun buildView(
        context: Context,
        param: String?,
        listener: InputViewSceneViewListener
    ): View {
        return InputViewTranslate(context, null, 0, param, listener)
    }

    private fun handleTranslateInitParam(context: Context, initParam: String?) {
        // Null or "" skips parsing entirely, so the selection stays cleared.
        if (initParam.isNullOrEmpty()) {
            // 没有初始化参数，走默认场景
            return
        }

        TLogger.debug(TAG, "handleTranslateInitParam, param: $initParam")

        // Any parse or lookup failure is logged and swallowed, and steps already done stay
        // applied; a valid source code set before a failing target lookup remains selected.
        try {
            val initParamJo = JSON.parseObject(initParam)

            val sourceLangCode = initParamJo.getString("sourceLangCode")
            if (sourceLangCode != null) {
                TranslateLangsDataCenter.setSelectSourceLangByCode(context, sourceLangCode)
            }

            val targetLangCode = initParamJo.getString("targetLangCode")
            if (targetLangCode != null) {
                TranslateLangsDataCenter.setSelectTargetLangByCode(context, targetLangCode)
            }

            // 影藏默认提示词
            val disableDefaultPrompt = initParamJo.getBoolean("disableDefaultPrompt") ?: false
            // getBoolean gives null for a missing key, so absent means false and overwrites an
            // earlier true; nothing is written when no config is cached.
            InputViewSceneDataCenter.getTranslateConfigFromCache()?.disableDefaultPrompt = disableDefaultPrompt

        } catch (e: Exception) {
            TLogger.error(TAG, "handleTranslateInitParam error", e)
        }
    }

}
