/*
 * Serializable holder for a temperature, a weather code and name, and a logo string.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class WeatherInfo :Serializable {
    var temperature : Int = 0
    var weatherCode : String = ""
    var weatherName : String = ""
    var logo : String = ""

}
