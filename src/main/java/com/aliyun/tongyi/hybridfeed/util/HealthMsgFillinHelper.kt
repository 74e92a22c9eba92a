/*
 * Holds a single, process-wide set of health-form strings: item type, sub-item type, option
 * parameters and serialized health data. Callers store and read them through the getters and
 * setters, and the two list methods turn HealthTypeItemBean lists into fastjson array strings.
 * Because this is an object, every caller shares the same values until they are overwritten.
 * Nothing here is synchronized.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.hybridfeed.bean.card.health.HealthTypeItemBean
import com.aliyun.tongyi.kit.utils.TLogger

import java.util.ArrayList

object HealthMsgFillinHelper {

    private const val TAG = "HealthMsgFillinHelper"

    // Health item type values
    const val HEALTH_ALLERGY_VALUE = 4        // 过敏信息
    const val HEALTH_MEDICINE_VALUE = 3       // 服药情况
    const val HEALTH_SURGERY_VALUE = 2        // 手术史
    const val HEALTH_DISEASE_VALUE = 1        // 疾病史
    const val HEALTH_ADDICTION_VALUE = 5      // 不良嗜好
    const val HEALTH_INFO_VALUE = 6           // 健康信息

    // Health item keys
    const val HEALTH_ALLERGY = "health_allergy"
    const val HEALTH_MEDICINE = "health_medicine"
    const val HEALTH_SURGERY = "health_surgery"
    const val HEALTH_DISEASE = "health_disease"
    const val HEALTH_ADDICTION = "health_addiction"
    const val HEALTH_INFO = "health_info"

    // Health info field keys
    const val HEALTH_INFO_BIRTHDAY = "birthday"
    const val HEALTH_INFO_GENDER = "gender"
    const val HEALTH_INFO_HEIGHT = "height"
    const val HEALTH_INFO_WEIGHT = "weight"
    const val HEALTH_INFO_FREQUENCY = "sport_frequency"


    /**
     * These start out empty and keep the last written value for the life of the process.
     */
    private var itemType = ""
    private var subItemType = ""
    private var optionParam = ""
    private var healthData = ""

    fun getTAG() = TAG

    fun getHealthData() = healthData

    fun setHealthData(healthData: String) {
        this.healthData = healthData
    }

    fun getItemType() = itemType

    fun setItemType(itemType: String) {
        this.itemType = itemType
    }

    fun getSubItemType() = subItemType

    fun setSubItemType(subItemType: String) {
        this.subItemType = subItemType
    }

    fun getOptionParam() = optionParam

    fun setOptionParam(optionParam: String) {
        this.optionParam = optionParam
    }

    /**
     * If serialization throws, the error is logged and healthData keeps its previous value.
     */
    fun updateHealthData(items: ArrayList<HealthTypeItemBean>) {
        try {
            healthData = JSONArray(items.toList()).toJSONString()
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.error(TAG, "updateHealthData error: $e")
        }
    }

    /**
     * There is no try block here, so a serialization failure reaches the caller and optionParam
     * stays unchanged.
     */
    fun saveOptionParam(items: ArrayList<HealthTypeItemBean>) {
        optionParam = JSONArray(items.toList()).toJSONString()
        TLogger.debug(TAG, "optionParam: $optionParam")
    }
}
