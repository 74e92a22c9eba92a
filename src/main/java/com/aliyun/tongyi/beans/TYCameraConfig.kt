/*
 * Holds the settings for opening the camera, including scene, function mode, switching, a tracking
 * source and video cropping. The constructor is private, so instances come only from the companion
 * build function.
 */
package com.aliyun.tongyi.beans

import com.aliyun.tongyi.camerax.constants.CameraSourceEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum

class TYCameraConfig private constructor(){

    companion object{
        /**
         * Creates a config and copies each argument onto its matching mutable property. Every
         * default matches that property's initializer, so calling build() with no arguments gives
         * the same values as a fresh instance.
         */
        fun build(
            cameraScene: TYCameraSceneEnum = TYCameraSceneEnum.COMMON,
            cameraFunctionMode: TYCameraFunctionModeEnum = TYCameraFunctionModeEnum.ALL,
            canCameraSwitch : Boolean = true,
            source: String = CameraSourceEnum.OTHER.spmSource,
            canVideoCrop : Boolean = true,
            postAction : String = ""
            ): TYCameraConfig{
            val cameraConfig = TYCameraConfig()
            cameraConfig.cameraScene = cameraScene
            cameraConfig.cameraFunctionMode = cameraFunctionMode
            cameraConfig.canCameraSwitch = canCameraSwitch
            cameraConfig.source = source
            cameraConfig.canVideoCrop = canVideoCrop
            cameraConfig.postAction = postAction
            return cameraConfig
        }
    }

    // 相机业务场景
    var cameraScene: TYCameraSceneEnum = TYCameraSceneEnum.COMMON
    // 相机功能模式
    var cameraFunctionMode: TYCameraFunctionModeEnum = TYCameraFunctionModeEnum.ALL
    // 是否可以相机翻转
    var canCameraSwitch = true

    // 埋点来源
    var source=CameraSourceEnum.OTHER.spmSource

    //视频是否使用截帧的形式
    var canVideoCrop=true

    /**
     * Defaults to an empty string, and build passes it through unchanged.
     */
    var postAction=""

}
