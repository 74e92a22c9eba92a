/*
 * Reads /proc/cpuinfo line by line into a map, trimming keys and values and logging each pair. It
 * returns null on an IOException. Repeated keys, such as one "processor" line per core, overwrite
 * earlier entries, so only the last core's value stays.
 */
package com.aliyun.biz.anti.cheat.util

import com.aliyun.tongyi.kit.utils.TLogger
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.HashMap

object CPUUtils {
    fun getCPUInfoMap(): HashMap<String, String>? {
        val cpuinfo = HashMap<String, String>()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                InputStreamReader(
                    FileInputStream("/proc/cpuinfo")
                )
            )
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // The line is split on every colon. Blank lines give one part, and values
                // containing a colon give more than two, so both are logged as invalid and
                // skipped.
                val item = line!!.split(":").toTypedArray()
                if (item.size == 2) {

                    cpuinfo[item[0].trim { it <= ' ' }] =
                        item[1].trim { it <= ' ' }

                    TLogger.debug("cpuModelMap","${item[0].trim { it <= ' ' }}=${item[1].trim { it <= ' ' }}")

                } else {
                    TLogger.error("Invalid line:", line)
                }
            }
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return cpuinfo
    }
}
