package com.aliyun.biz.anti.cheat.util

import java.io.File
import java.io.IOException

object HookUtil {

    /**
     * 检测是否hook
     */
    fun isHooked(): Boolean {
        // Finding any one of these names ends the check early with true.
        val libraries = arrayOf("XposedBridge.jar","frida-agent","libxposed_art.so","libfrida.so")
        for (library in libraries) {
            if(isLibraryLoaded(library)){
                return true
            }
        }

        return false
    }

    /**
     * Looks the name up in the process memory map without loading anything. Only IOException and SecurityException
     * count as not loaded, and any other error propagates.
     */
    private fun  isLibraryLoaded(libraryName:String):Boolean {
        try {
            return File("/proc/self/maps").useLines { lines -> lines.any { it.contains(libraryName) } }
        }catch (e: IOException) {
            return false
        }catch (e: SecurityException){
            return false
        }
    }
}
