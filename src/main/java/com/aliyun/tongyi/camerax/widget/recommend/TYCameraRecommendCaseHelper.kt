package com.aliyun.tongyi.camerax.widget.recommend

import android.content.Context
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.TLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The camera screen's recommended cases: a JSON array of TYCameraRecommendCaseItemModel in the
 * remote config (qwen_app_base_config / camera_recommend_case).
 */
object TYCameraRecommendCaseHelper {
    private const val TAG = "TYCameraRecommendCaseHelper"
    private const val NAMESPACE = "qwen_app_base_config"
    private const val KEY = "camera_recommend_case"

    /** The cases, or null when the config has none or can't be read. */
    fun getRecommendCaseList(context: Context): List<TYCameraRecommendCaseItemModel>? {
        val json = OrangeCenter.getConfig(NAMESPACE, KEY, null)
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson<List<TYCameraRecommendCaseItemModel>>(
                json, object : TypeToken<List<TYCameraRecommendCaseItemModel>>() {}.type
            )?.filter { !it.title.isNullOrEmpty() }
        } catch (e: Exception) {
            TLogger.debug(TAG, "getRecommendCaseList: " + e.message)
            null
        }
    }
}
