/*
 * Loads a JSON object from a file path: the private reader concatenates the file's lines into one
 * string, and the public parser hands that string to fastjson, logging and returning null when
 * reading or parsing throws.
 */
package com.alrivik.business.promotion.doodle.utils

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

object AnimDoodleJsonUtil {
    private fun readFileContent(filePath: String): String? {
        val stringBuilder = StringBuilder()
        try {
            BufferedReader(InputStreamReader(FileInputStream(File(filePath)))).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    // Line terminators are dropped, since each line is appended with no separator.
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            Log.e("JsonFileUtils", "Error reading file", e)
            return null
        }
        return stringBuilder.toString()
    }

    fun parseJsonFile(filePath: String): JSONObject? {
        return try {
            val jsonString = readFileContent(filePath)
            JSON.parseObject(jsonString)
        } catch (e: Exception) {
            Log.e("AnimDoodleJsonUtil", "Error parsing JSON", e)
            null
        }
    }
}
