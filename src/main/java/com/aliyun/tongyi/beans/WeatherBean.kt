/*
 * Serializable holder for the current temperature, weather id, weather name and logo, each
 * defaulting to zero or an empty string.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class WeatherBean : Serializable {
    /**
     * 当前温度
     */
    var temperature = 0

    /**
     * 天气id
     */
    var weatherId = 0

    /**
     * 天气名字
     */
    var weatherName: String = ""

    /**
     * logo
     */
    var logo: String = ""
}
