/*
 * Prepares and builds the AI image scene. Before the view is built, onPrepareView applies an
 * optional JSON parameter to the input field and to the cached AI drawing config. buildView then
 * creates the view with the same parameter and listener.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewAIImageCreate
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class InputViewAIImageBuilder : InputViewSceneBuilder() {

    override fun onPrepareView(context: Context, param: String?, listener: InputViewSceneViewListener) {
        super.onPrepareView(context, param, listener)
        handleAIImageInitParam(param, listener)
    }
    /**
     * A null or empty param changes nothing. Any exception is logged and swallowed, so fields
     * after the failing step stay unapplied.
     */
    private fun handleAIImageInitParam (param: String?, listener: InputViewSceneViewListener) {
        if (param.isNullOrEmpty()) return
        TLogger.debug(TAG, "handleAIImageInitParam, param: $param")
        try {
            val paramModel = JSON.parseObject(param)
            paramModel.getString("inputText")?.let {
                // 初始化输入框输入文字
                listener.inputView.fastFill(it)
            }
            // The cache is read once for style, ratio and inspiration. If the cache is empty, only
            // the input text takes effect.
            val configResModel = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
            // With style "a", the item coded "a" in the "style" group becomes selected and all
            // others are cleared. If no code matches, every item ends up unselected.
            paramModel.getString("style")?.let { selectStyle ->
                // 初始化选中风格
                configResModel?.items?.find { it.code == "style" }?.items?.forEach { item ->
                    item.isSelected = item.code == selectStyle
                }
            }
            paramModel.getString("ratio")?.let { selectRatio ->
                // 初始化选中比例
                configResModel?.items?.find { it.code == "ratio" }?.items?.forEach { item ->
                    item.isSelected = item.code == selectRatio
                }
            }
            // The flag is inverted: imaginative true stores noInspire false.
            paramModel.getBoolean("imaginative")?.let {
                configResModel?.noInspire = !it // 是否开启灵感
            }
            paramModel.getString("source_from")?.let {
                InputViewSceneDataCenter.getAIDrawingConfigFromCache()?.sourceFrom = it // 数据来源
            }
            // A missing source_type still writes "query", so every parsed param resets the source
            // type.
            val sourceType = paramModel.getString("source_type") ?: "query"
            InputViewSceneDataCenter.getAIDrawingConfigFromCache()?.sourceType = sourceType // 数据来源类型
        } catch (e: Exception) {
            TLogger.error(TAG, "handleAIImageInitParam error", e)
        }
    }

    /**
     * This passes the raw param again, not the parsed model.
     */
    override fun buildView(context: Context, param: String?, listener: InputViewSceneViewListener): View {
        return InputViewAIImageCreate(context, param = param, listener = listener)
    }

    companion object {
        private const val TAG = "InputViewAIImageBuilder"
    }
}
