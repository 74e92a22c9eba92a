/*
 * Prepares and builds the AI video scene. Before the view exists, onPrepareView parses the JSON
 * param into AIVideoParam and copies its images, auto-polish flag, ratio and duration into the
 * cached AI video config. It then fills the input text and records the source fields in that
 * config. buildView creates the InputViewAIVideoCreate view, and onRemoveView deletes this scene's
 * temp image files and tells the cached view to finish.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.param.AIVideoParam
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewAIVideoCreate
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneImageCacheHelper

class InputViewAIVideoBuilder:InputViewSceneBuilder() {
    override fun onPrepareView(context: Context,param:String?,listener: InputViewSceneViewListener) {
        // Runs first so the base class clears the form data cache before this scene writes its
        // values.
        super.onPrepareView(context,param,listener)
        // If parsing yields null the method returns here, so the input text and source fields are
        // not set either.
        val param = JsonUtil.fromJson(param,AIVideoParam::class.java)?:return
        val aiVideoConfig = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        if(aiVideoConfig != null){
            // An explicit img wins over the head of frameImg; for example, with both set, img
            // becomes the first image.
            val firstImg = param.img?:param.frameImg?.head
            firstImg?.let{
                aiVideoConfig.firstImageUrl = it
            }
            param.frameImg?.tail?.let {
                aiVideoConfig.lastImageUrl = it
            }
            param.localImg?.let {
                aiVideoConfig.localImg = it
            }
            param.enableAutoDecorate?.let {
                aiVideoConfig.setAutoPolish(it)
            }
            //比例
            param.ratio?.let { ratio ->
                aiVideoConfig.items?.find { it.code == "ratio" }?.items?.forEach{
                    // Selects only the option whose code equals ratio and clears the rest; if none
                    // matches, every option ends up unselected.
                    it.isSelected = it.code == ratio
                }
            }
            // 时长
            param.duration?.let { duration ->
                aiVideoConfig.items?.find { it.code == "duration" }?.items?.forEach{
                    // Same rule as ratio: one matching duration option is selected and all others
                    // are cleared.
                    it.isSelected = it.code == duration
                }
            }

        }
        if (!TextUtils.isEmpty(param.inputText)) {
            listener.getInputView().fastFill(param.inputText?:"")
        }
        param.source_from?.let {
            // This runs even when the config cache was null above; the safe call then skips it.
            InputViewSceneDataCenter.getAIVideoConfigFromCache()?.sourceFrom = it
        }
        // Defaults to "query" when no source_type is given, and always overwrites the previous
        // sourceType.
        val sourceType = param.source_type?:"query"
        InputViewSceneDataCenter.getAIVideoConfigFromCache()?.sourceType = sourceType
        TLogger.info(TAG, "onPrepareView: end ${JsonUtil.toJson(param)}")
    }

    override fun buildView(context: Context,param:String?,listener: InputViewSceneViewListener): View {
        return InputViewAIVideoCreate(context,param = param, listener = listener)
    }

    override fun onRemoveView(context: Context) {
        // Removes the temp image files kept under the AI video scene code.
        InputViewSceneImageCacheHelper.batchDeleteTempFilesByCode(context,InputViewNavBarEnum.AI_VIDEO.code)
        (getCacheView() as? InputViewAIVideoCreate)?.onFinish()
    }
    companion object {
        private const val TAG = "InputViewAIVideoBuilder"
    }

}
