/*
 * Finds a method by name on a View's callback host, or on the View itself when no host is set, and
 * invokes it through reflection for SPM event or fingerprint callbacks. The method name is the
 * text of a call string before its first parenthesis. The lookup starts at the host's class and
 * walks its superclasses up to, but not including, Object. At each level it prefers an overload
 * taking SpmData over a no-argument one. Each method catches and logs its own exceptions, so a
 * failure ends in a log line and, for fingerprints, a null result.
 */
package com.bririlin.monitor.spm

import android.util.Log
import android.view.View
import java.lang.reflect.Method

/**
 * SPM 方法调用器 - 通过反射调用回调宿主上的方法
 */
object SpmMethodInvoker {

    private const val TAG = "SpmMethodInvoker"

    /**
     * 从方法调用字符串中提取方法名，失败时返回空字符串
     */
    private fun extractMethodName(methodCall: String): String {
        return try {
            // Only a parenthesis after the first character counts: "track(x)" yields "track",
            // while "(x)" or a name without parentheses is returned whole after trimming.
            val parenIndex = methodCall.indexOf('(')
            if (parenIndex > 0) {
                methodCall.substring(0, parenIndex).trim()
            } else {
                methodCall.trim()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error extracting method name from: $methodCall", e)
            ""
        }
    }

    /**
     * 调用事件回调方法
     */
    private fun invokeEventMethod(view: View, methodName: String, data: SpmData, eventName: String) {
        try {
            // 获取回调宿主，没有时使用 View 本身
            val callbackHost = SpmComponentFactory.getCallbackHost(view) ?: view
            val targetClass = callbackHost.javaClass
            // The comparison is by identity, so this line is logged only when a separate host
            // object was supplied.
            if (callbackHost !== view) {
                Log.d(TAG, "Using callback host: ${targetClass.simpleName} for $eventName method '$methodName'")
            }

            val method = findDeclaredMethod(targetClass, methodName)
            if (method != null) {
                // getDeclaredMethod can return private or protected members, and those must be
                // made accessible before invoke.
                method.isAccessible = true
                // The lookup only returns the SpmData overload or the no-argument one, so a
                // non-empty parameter list means the method receives data.
                if (method.parameterTypes.isEmpty()) method.invoke(callbackHost) else method.invoke(callbackHost, data)
                Log.d(TAG, "Successfully invoked $eventName method '$methodName' on ${targetClass.simpleName}")
            } else {
                Log.d(TAG, "Method '$methodName' not found in ${targetClass.simpleName} for $eventName event")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error invoking $eventName method '$methodName' on ${view.javaClass.simpleName}", e)
        }
    }

    /**
     * 调用指纹生成方法
     */
    private fun invokeFingerprintMethod(view: View, methodName: String, data: SpmData): String? {
        return try {
            // 获取回调宿主，没有时使用 View 本身
            val callbackHost = SpmComponentFactory.getCallbackHost(view) ?: view
            val targetClass = callbackHost.javaClass
            if (callbackHost !== view) {
                Log.d(TAG, "Using callback host: ${targetClass.simpleName} for fingerprint method '$methodName'")
            }

            val method = findDeclaredMethod(targetClass, methodName)
            if (method != null) {
                method.isAccessible = true
                val result = if (method.parameterTypes.isEmpty()) method.invoke(callbackHost) else method.invoke(callbackHost, data)
                Log.d(TAG, "Successfully invoked fingerprint method '$methodName' on ${targetClass.simpleName}")
                // A non-String return value is converted with toString; a null return or a void
                // method yields null.
                result?.toString()
            } else {
                Log.d(TAG, "Fingerprint method '$methodName' not found in ${targetClass.simpleName}")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error invoking fingerprint method '$methodName' on ${view.javaClass.simpleName}", e)
            null
        }
    }

    /**
     * 递归查找声明的方法（支持多层继承）
     */
    private fun findDeclaredMethod(currentClass: Class<*>, methodName: String): Method? {
        return try {
            try {
                // 先尝试带SpmData参数的方法
                currentClass.getDeclaredMethod(methodName, SpmData::class.java)
            } catch (e: NoSuchMethodException) {
                try {
                    // 再尝试无参数方法
                    currentClass.getDeclaredMethod(methodName)
                } catch (e2: NoSuchMethodException) {
                    // 当前类没找到，递归查找父类
                    findMethodInSuperclass(currentClass.superclass, methodName)
                }
            }
        } catch (e: Exception) {
            // Reached for reflective failures other than a missing method, such as
            // SecurityException; the search stops here instead of going on to superclasses.
            Log.e(TAG, "Error finding method '$methodName' in ${currentClass.simpleName}", e)
            null
        }
    }

    /**
     * 在父类中查找方法
     */
    private fun findMethodInSuperclass(superClass: Class<*>?, methodName: String): Method? {
        // 如果没有父类或达到Object类，返回null
        if (superClass == null || superClass == Any::class.java) {
            // Object itself is excluded, so methods declared only on Object are never matched.
            return null
        }

        return try {
            try {
                // 先尝试带SpmData参数的方法
                superClass.getDeclaredMethod(methodName, SpmData::class.java)
            } catch (e: NoSuchMethodException) {
                try {
                    // 再尝试无参数方法
                    superClass.getDeclaredMethod(methodName)
                } catch (e2: NoSuchMethodException) {
                    // 继续递归查找该父类的父类
                    findMethodInSuperclass(superClass.superclass, methodName)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error finding method '$methodName' in superclass ${superClass.simpleName}", e)
            null
        }
    }
}
