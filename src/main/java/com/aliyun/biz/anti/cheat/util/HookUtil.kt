package com.aliyun.biz.anti.cheat.util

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
     * A successful load leaves the library loaded. Only UnsatisfiedLinkError and SecurityException
     * count as not loaded, and any other error propagates.
     */
    private fun  isLibraryLoaded(libraryName:String):Boolean {
        try {
            System.loadLibrary(libraryName)
            return true
        }catch (e: UnsatisfiedLinkError) {
            return false
        }catch (e: SecurityException){
            return false
        }
    }
}
