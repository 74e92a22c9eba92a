/*
 * Wraps an algorithm manager class that is looked up by name at run time, so this helper compiles
 * and runs without a direct dependency on it. init must come first: it runs setup, which loads the
 * class, creates one instance and asks it to loadLibrary. Until that returns true, every other
 * public method logs and does nothing. Each public method hands its arguments to invokeNative,
 * which finds a member function by name through Kotlin reflection and calls it on the cached
 * instance. Results are checked by type, and a missing or wrong-typed result becomes -1 or an
 * empty string.
 */
package com.brarelor.algorithm

import android.util.Log
import com.brarelor.canvas.LNCanvasViewLibLoader
import com.uc.sdk.ulog.ULog
import com.ucweb.common.util.ContextManager
import java.nio.ByteBuffer
import kotlin.reflect.KFunction
import kotlin.reflect.full.memberFunctions
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KClass

class HMAlgorithmNativeHelper {

    private val TAG = "HMAlgorithmNativeHelper"

    private var nativeClass: KClass<*>? = null
    private var instance: Any? = null
    /**
     * Set only from the Boolean that loadLibrary returns. It gates every call in invokeNative, so
     * when it is true, instance has already been created.
     */
    private var isLibraryLoaded = false

    private fun setup() {
        initInstance()
        // Skips loading again once it has succeeded. A failed or thrown load leaves the flag
        // false, so a later init tries again.
        if (!isLibraryLoaded && LNCanvasViewLibLoader.isLibAvailable()) {
            try {
                val loadMethod = nativeClass?.java?.getDeclaredMethod("loadLibrary")
                if (loadMethod != null) {
                    isLibraryLoaded = loadMethod.invoke(instance) as Boolean
                    ULog.i(TAG, "loadLibrary $isLibraryLoaded")
                }
            } catch (e: Exception) {
                Log.getStackTraceString(e)
                ULog.i(TAG, "loadLibrary exception $isLibraryLoaded")
            }
        }
    }

    // The algorithm manager is loaded by reflection so this class works without the native library present.
    private fun initInstance() {
        if (LNCanvasViewLibLoader.isLibAvailable()) {
            if (nativeClass == null) {
                nativeClass =
                    ContextManager.getApplicationContext().classLoader.loadClass("com.brarelor.algorithm.HMAlgorithmManager")
                        .kotlin
            }
            if (instance == null) {
                // isAccessible lets a non-public no-argument constructor be used.
                instance = nativeClass?.java?.getDeclaredConstructor()?.apply {
                    isAccessible = true
                }?.newInstance()
            }
        }
    }

    private fun invokeNative(methodName: String, vararg args: Any?): Any? {
        if (!isLibraryLoaded) {
            ULog.e(TAG, "Library not loaded, cannot invoke method: $methodName")
            return null
        }

        val function = findFunction(methodName)
        if (function == null) {
            ULog.e(TAG, "Method not found: $methodName")
            return null
        }

        return try {
            function.call(instance, *args)
        } catch (e: Exception) {
            ULog.e(TAG, "Error invoking method $methodName: ${e.message}", e)
            null
        }
    }

    private fun findFunction(methodName: String): KFunction<*>? {
        // Matches on name only, so if there are overloads the first one listed is taken. A wrong
        // argument count then throws inside call, and invokeNative returns null.
        return instance!!::class.memberFunctions.firstOrNull { it.name == methodName }
    }

    fun init(modePath: String): Int {
        setup()
        invokeNative(
            "init",
            modePath
        )
        // The native result is ignored, and 0 is returned even when the library was never loaded.
        return 0
    }

    fun release(): Int {
        invokeNative(
            "release"
        )
        return 0
    }

    fun addAlgorithmFromJson(algorithm: Int): Int {
        val jsonObject = JSONObject()
        // The id is sent as a string, so 3 becomes {"algorithm":"3"}.
        jsonObject.put("algorithm", algorithm.toString())
        val result = invokeNative(
            "addAlgorithmFromJson",
            jsonObject.toString()
        )

        // A null from a failed or skipped call also lands here and yields -1.
        return if (result is Int) {
            result
        } else {
            ULog.e(TAG, "addAlgorithmFromJson failed, result: $result")
            -1
        }
    }

    @Throws(JSONException::class)
    fun removeAlgorithmFromJson(algorithm: Int): Int {
        val jsonObject = JSONObject()
        jsonObject.put("algorithm", algorithm.toString())
        val result = invokeNative(
            "removeAlgorithmFromJson",
            jsonObject.toString()
        )

        return if (result is Int) {
            result
        } else {
            ULog.e(TAG, "removeAlgorithmFromJson failed, result: $result")
            -1
        }
    }

    fun removeAllAlgorithm(): Int {
        invokeNative(
            "removeAllAlgorithm"
        )
        return 0
    }

    fun getTagTypeJson(): String {
        // The native member called here is named getTagInfoJson, not getTagTypeJson.
        val result = invokeNative(
            "getTagInfoJson"
        )

        return if (result is String) {
            result
        } else {
            ULog.e(TAG, "getTagTypeJson failed, result: $result")
            ""
        }
    }

    fun process2(buffer:ByteBuffer, imageWidth:Int, imageHeight:Int, stride:Int, format:Int, orientation:Int):Int {
        invokeNative(
            "process2",
            buffer,
            imageWidth,
            imageHeight,
            stride,
            format,
            orientation
        )
        // As with init, 0 comes back whatever the native call did.
        return 0

    }
}
