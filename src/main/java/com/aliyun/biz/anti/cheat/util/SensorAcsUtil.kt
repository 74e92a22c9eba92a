/*
 * Keeps the latest gyroscope reading as a string in a process-wide singleton. Callers run
 * initSensorManager first, then registerSensorListener; the listener overwrites the shared
 * sensorData on each gyroscope event, and getGyroscopeStatus returns it.
 */
package com.aliyun.biz.anti.cheat.util

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.aliyun.tongyi.kit.utils.SystemUtils

object SensorAcsUtil {
    private const val TAG = "SensorManagerUtil"

    private lateinit var sensorManager: SensorManager
    private var gyroscope: Sensor? = null
    private var sensorData: String = ""

    /**
     * 初始化传感器管理器
     */
    fun initSensorManager() {
        // A null service returns early and leaves sensorManager unset, and
        // unregisterSensorListener needs it to be set.
        sensorManager = SystemUtils.sApplication.getSystemService(SensorManager::class.java) ?: return
        gyroscope = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(
            sensorManager,
            Sensor.TYPE_GYROSCOPE
        )
    }

    /**
     * 注册传感器监听器
     */
    fun registerSensorListener() {
        // Skipped when gyroscope is null, either before init or when no default gyroscope was
        // found.
        gyroscope?.let {
            sensorManager.registerListener(sensorEventListener, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * 取消注册传感器监听器
     */
    fun unregisterSensorListener() {
        sensorManager.unregisterListener(sensorEventListener)
    }

    // 传感器事件监听器
    private val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event?.sensor?.type == Sensor.TYPE_GYROSCOPE) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                // The axes are joined with no separator, so 0.5, -1.0 and 2.0 give "0.5-1.02.0".
                sensorData = "" + x + y + z
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            // 传感器精度变化时的回调
            "传感器精度变化: ${sensor?.name} - $accuracy"
        }
    }

    /**
     * 获取当前陀螺仪数据
     */
    fun getGyroscopeStatus(): String {
        // Empty until the first gyroscope event arrives, and the last value is kept after
        // unregistering.
        return sensorData
    }
}
