/*
 * Serializable bean pairing a greeting, empty by default, with optional weather data.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class AssistantBean : Serializable {
    var greeting: String = ""

    /**
     * 天气预报
     */
    var weather: WeatherBean? = null
}
