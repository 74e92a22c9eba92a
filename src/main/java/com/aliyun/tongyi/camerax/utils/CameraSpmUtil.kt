/*
 * Builds String maps of parameters and sends camera and album tracking events through
 * UTTrackerHelper. Album events send c1 as text and the given source as c2. Upload events take
 * their source from the bean held by CameraSpmInfoCenter and send nothing when no bean is set.
 * getCameraSourceByFunctionInfo maps a click position to a CameraSourceEnum source string.
 */
package com.aliyun.tongyi.camerax.utils

import com.aliyun.tongyi.camerax.constants.CameraSourceEnum
import com.aliyun.tongyi.camerax.data.CameraSpmInfoCenter
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlin.jvm.JvmStatic

/**
 * 功能描述: 相机相关 SPM 统计
 */
public object CameraSpmUtil {

    /**
     * 相册页曝光
     */
    @JvmStatic
    public fun trackAlbumPageShow(c1: Int, spmSource: String) {
        

        // c1 is turned into text because the parameter map holds only String values.
        val params = mapOf(
            "c1" to c1.toString(), "c2" to spmSource,
            
        )
        UTTrackerHelper.trackEvent("camera_album", "page", "page_show", params)
    }

    /**
     * 添加图片点击
     */
    @JvmStatic
    public fun trackAddPicClick(c1: Int, spmSource: String) {
        

        val params = mapOf(
            "c1" to c1.toString(), "c2" to spmSource,
            
        )
        UTTrackerHelper.trackClick("camera_album", "add_pic", "add_pic_click", params)
    }

    /**
     * 相机图片上传
     */
    @JvmStatic
    public fun trackPicUpload(c3: String?) {
        
        // With no current spm bean, the method returns at once and no upload event is sent.
        val bean = CameraSpmInfoCenter.getSpmBean() ?: return

        // A null media source type or a null c3 is sent as an empty string.
        val params = mapOf(
            "c2" to (bean.mediaSourceType?.spmSource ?: ""), "c3" to (c3 ?: ""),
        )
        UTTrackerHelper.trackEvent("main_agent", "pic_into_boc", "pic_upload", params)
    }

    /**
     * 媒体上传成功（上报同 trackPicUpload）
     */
    @JvmStatic
    public fun mediaUploadSuccessSpmReporter(url: String?) {
        // The given url is reported as c3.
        trackPicUpload(url)
    }

    /**
     * 根据点击位置和功能返回 SPM 来源。
     *
     * @param clickWhere  点击位置（如 fastFunction / topToolBar / secondMenu）
     * @param functionString 功能字符串（如 camera / image）
     * @return 对应的 SPM 来源；secondMenu 下功能未命中返回空字符串，其他位置返回 OTHER
     */
    public fun getCameraSourceByFunctionInfo(clickWhere: String?, functionString: String): String {
        // For example, ("secondMenu", "image") gives ADD_ALBUM, ("secondMenu", "video") gives "",
        // and a null clickWhere gives OTHER. For fastFunction and topToolBar, functionString is
        // ignored.
        return when (clickWhere) {
            "fastFunction" -> CameraSourceEnum.BOX_CAMERA.spmSource
            "topToolBar" -> CameraSourceEnum.BOX_CAP.spmSource
            "secondMenu" -> when (functionString) {
                "camera" -> CameraSourceEnum.ADD_CAMERA.spmSource
                "image" -> CameraSourceEnum.ADD_ALBUM.spmSource
                else -> ""
            }
            else -> CameraSourceEnum.OTHER.spmSource
        }
    }
}
