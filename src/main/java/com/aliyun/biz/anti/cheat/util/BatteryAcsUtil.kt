/*
 * Gathers battery figures for the anti-cheat utilities. Once registered, a broadcast receiver
 * overwrites four public fields with temperature, status, health and level on each
 * ACTION_BATTERY_CHANGED. Until the first broadcast arrives, the fields keep their defaults of 0
 * and empty strings. registerBatteryReceiver must run before the fields mean anything, and
 * unregister must use the same context. The charge count is read separately, on demand, through
 * reflection on hidden platform classes.
 */
package com.aliyun.biz.anti.cheat.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.aliyun.tongyi.kit.utils.SystemUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object BatteryAcsUtil {

    /**
     * Whole degrees Celsius. A missing extra reads as -1, and -1 / 10 gives 0.
     */
    var currentTemperature = 0
    /**
     * Holds "1" to "5" from getBatteryCurrentState, or "" for a status it does not list.
     */
    var currentState = ""
    /**
     * Holds "1" to "5" from getBatteryCurrentHealth, or "-1" otherwise.
     */
    var currentHealth = ""
    /**
     * A fraction of full charge with two decimals, such as "0.85", not a percentage.
     */
    var currentLevel = ""

    private val batteryStatusReceiver = object : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.P)
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                // 获取电池温度
                currentTemperature = getBatteryCurrentTemperature(intent)
                // 获取电池状态
                currentState = getBatteryCurrentState(intent)
                // 获取电池健康状态
                currentHealth = getBatteryCurrentHealth(intent)
                // 获取当前电池电量百分比
                currentLevel = getBatteryCurrentLevel(intent)
            }
        }
    }

    fun registerBatteryReceiver(context: Context) {
        // 注册电池状态变化的广播接收器
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // The sticky intent that registerReceiver returns is ignored, so the fields change only in
        // onReceive.
        context.registerReceiver(batteryStatusReceiver, filter)
    }

    /**
     * Android throws IllegalArgumentException if the receiver is not registered on this context.
     */
    fun unregisterBatteryReceiver(context: Context) {
        // 取消注册电池状态变化的广播接收器
        context.unregisterReceiver(batteryStatusReceiver)
    }

    /**
     * 获取电池当前温度
     */
    private fun getBatteryCurrentTemperature(intent: Intent): Int {
        // 获取当前电池温度，温度的单位是摄氏度*10，例如250表示25.0摄氏度
        val currentTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
        // Integer division truncates, so 257 (25.7 °C) becomes 25.
        return currentTemperature / 10
    }

    /**
     * 获取电池当前健康状态
     */
    private fun getBatteryCurrentHealth(intent: Intent): String {
        // Values not listed below, such as BATTERY_HEALTH_COLD or the -1 default, leave state at
        // "-1".
        val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
        var state = "-1"
        when (health) {
            BatteryManager.BATTERY_HEALTH_UNKNOWN -> {
                state = "1"
            }
            BatteryManager.BATTERY_HEALTH_GOOD -> {
                state = "2"
            }
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> {
                state = "3"
            }
            BatteryManager.BATTERY_HEALTH_DEAD -> {
                state = "4"
            }
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> {
                state = "5"
            }
        }
        return state
    }

    /**
     * 获取当前电池电量百分比
     */
    private fun getBatteryCurrentLevel(intent: Intent): String {
        // 获取当前电池电量百分比
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // For example, level 85 with scale 100 gives 0.85.
        val float = level.toFloat() / scale.toFloat()
        // Locale.US forces a '.' decimal separator whatever the device locale is, so 0.85 always
        // formats as "0.85".
        return DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(float)
    }

    /**
     * 获取电池充电次数
     */
    fun getBatteryChargeCount(): Int? {
        return try {
            // All the reflection steps share one try. If any PowerProfile step throws, the method
            // returns null before the charge count is read.
            val powerProfileClass = Class.forName("com.android.internal.os.PowerProfile")
            val powerProfileInstance =
                powerProfileClass.getConstructor(Context::class.java)
                    .newInstance(SystemUtils.sApplication)
            val getAveragePowerMethod =
                powerProfileClass.getMethod("getAveragePower", String::class.java)

            val batteryCapacity =
                getAveragePowerMethod.invoke(powerProfileInstance, "battery.capacity") as Double

            //电池充电次数，获取不到默认值-1
            return SystemPropertiesProxy().getInt("sys.battery.charge_count", -1)
        } catch (e: Exception) {
            // Any exception from the reflective calls is printed and mapped to null. An absent
            // property instead yields -1 from getInt.
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取电池当前状态
     */
    private fun getBatteryCurrentState(intent: Intent): String {
        // A missing extra (-1) or an unlisted status leaves strValue empty.
        val state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        var strValue = ""
        when (state) {
            BatteryManager.BATTERY_STATUS_UNKNOWN -> {
                //未知状态
                strValue = "1"
            }
            BatteryManager.BATTERY_STATUS_CHARGING -> {
                //充电中
                strValue = "2"
            }
            BatteryManager.BATTERY_STATUS_DISCHARGING -> {
                //放电中
                strValue = "3"
            }
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> {
                //未充电
                strValue = "4"
            }
            BatteryManager.BATTERY_STATUS_FULL -> {
                //充满
                strValue = "5"
            }
        }
        return strValue
    }


    /**
     * 通过反射调用隐藏的方法的包装类
     */
    private class SystemPropertiesProxy {

        /**
         * The class lookup is deferred until the first getInt. If forName throws, lazy stores
         * nothing and tries again on the next call.
         */
        private val systemPropertiesClass: Class<*> by lazy {
            Class.forName("android.os.SystemProperties")
        }

        fun getInt(key: String, def: Int): Int {
            // getInt is static, hence the null receiver. Int::class.java is the primitive int,
            // which matches the (String, int) signature.
            return systemPropertiesClass.getMethod("getInt", String::class.java, Int::class.java).invoke(null, key, def) as Int
        }
    }
}
