/*
 * Maps each navigation bar scene to a builder and drives its lifecycle. buildSceneView makes a new
 * builder, registers it under the scene, prepares it, then builds and caches the view. Because
 * preparation runs first, data set in onPrepareView is ready when the view is built.
 * onRemoveSceneView finds that builder, lets it clean up, clears its cached view and drops it from
 * the map. Scenes with no builder return null and leave the map unchanged.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener

object InputViewSceneBuilderFactory {
    /**
     * Holds at most one builder per scene; building the same scene again replaces the earlier
     * builder without calling its onRemoveView.
     */
    private val sceneBuilderMap = HashMap<InputViewNavBarEnum, InputViewSceneBuilder>()
    /**
     *
     * 创建场景view
     */
    fun buildSceneView(context: Context, scene: InputViewNavBarEnum, param: String?,listener: InputViewSceneViewListener): View? {
        val builder = getNewBuilder(scene)
        builder?.let {
            sceneBuilderMap[scene] = it
        }
        builder?.onPrepareView(context, param,listener)
        return builder?.buildViewAndCache(context, param,listener)
    }

    /**
     *
     * 移除场景view
     */
    fun onRemoveSceneView(context: Context, scene: InputViewNavBarEnum) {
        // If the scene was never built or was already removed, the lookup gives null and the calls
        // below do nothing.
        val builder = sceneBuilderMap[scene]
        builder?.onRemoveView(context)
        builder?.clearCacheView()
        sceneBuilderMap.remove(scene)
    }


    /**
     * 创建新的场景
     */
    private fun getNewBuilder(scene: InputViewNavBarEnum): InputViewSceneBuilder? {
        // Returns a new instance on each call, so builder state such as the cached view does not
        // carry over between showings of a scene.
        return when (scene) {
            InputViewNavBarEnum.SMART_WRITE -> {
                InputViewSmartWriteBuilder()
            }
            InputViewNavBarEnum.AI_PPT -> {
                InputViewPPTCreateBuilder()
            }
            InputViewNavBarEnum.AI_RETOUCH -> {
                InputViewAIRetouchBuilder()
            }
            InputViewNavBarEnum.IMAGE_TO_IMAGE_RETOUCH -> {
                InputViewAIImageToImageRetouchBuilder()
            }
            InputViewNavBarEnum.AI_IMAGE -> {
                InputViewAIImageBuilder()
            }
            InputViewNavBarEnum.AI_VIDEO -> {
                InputViewAIVideoBuilder()
            }
            InputViewNavBarEnum.TRANSLATE -> {
                InputViewTranslateBuilder()
            }
            InputViewNavBarEnum.TRAINING_RECORD -> {
                InputViewSportsRecordBuilder()
            }
            InputViewNavBarEnum.HEALTH_MANAGE -> {
                InputViewHealthManageBuilder()
            }
            else -> null
        }
    }


}
