/*
 * Decides how a View's actual visibility is judged from an optional configuration string. The
 * result is either a fixed Boolean or a signal to fall back to the system's default check. A blank
 * config means the default. Otherwise a WebView handler gets the first chance. Then a string
 * containing both parentheses is treated as a no-argument method to call on the View, and anything
 * else is parsed as a static boolean. When the method call or the static parse fails, the result
 * is UseSystemDefault rather than an exception.
 */
package com.bririlin.monitor.spm.utils

import android.util.Log
import android.view.View

/**
 * View 真正可见性解析器
 * 
 * 专门处理 isViewActuallyVisible 配置的解析和执行
 * 支持方法调用格式和静态值格式
 */
object ViewActuallyVisibleResolver {
    
    private const val TAG = "ViewActuallyVisibleResolver"
    
    /**
     * 解析结果
     */
    sealed class ViewVisibilityResult {
        /**
         * 使用系统默认判断
         */
        object UseSystemDefault : ViewVisibilityResult()
        
        /**
         * 使用自定义的可见性判断
         */
        data class CustomResult(val isVisible: Boolean) : ViewVisibilityResult()
    }
    
    /**
     * 解析优先级：
     * 0. null/空字符串 - 使用系统默认判断
     * 1. 优先尝试WebView相关的处理
     * 2. isViewActuallyVisible: "methodName()" - 调用指定方法获取布尔值
     * 3. isViewActuallyVisible: "true/false" - 静态布尔值
     * 4. 其他无法识别的值 - 使用系统默认判断
     */
    
    /**
     * 解析 View 的真正可见性
     *
     * @param view 要判断可见性的 View
     * @param config isViewActuallyVisible 配置值
     * @return 解析结果，包含是否使用系统默认或自定义结果
     */
    fun resolveVisibility(
        view: View,
        config: String?
    ): ViewVisibilityResult {
        // 未配置 - 使用系统默认判断
        if (config.isNullOrBlank()) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "未配置isViewActuallyVisible，使用系统默认判断: ${view.javaClass.simpleName}")
            }
            return ViewVisibilityResult.UseSystemDefault
        }
        
        // 优先尝试WebView相关的特殊处理
        if (WebViewVisibilityHandler.canHandle(view)) {
            val webViewResult = WebViewVisibilityHandler.resolve(view, config)
            if (webViewResult != null) {
                return webViewResult
            }
            // 如果WebViewVisibilityHandler返回null，继续执行后续逻辑
        }
        
        val trimmedConfig = config.trim()
        
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "开始解析isViewActuallyVisible配置: '$trimmedConfig' for ${view.javaClass.simpleName}")
        }
        
        // 方法调用格式 "methodName()"
        if (isMethodCallFormat(trimmedConfig)) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "检测到方法调用格式: $trimmedConfig")
            }
            val invokeResult = invokeVisibilityMethod(view, trimmedConfig)
            // A method that is missing, throws or returns a non-Boolean gives null, which becomes
            // the default check rather than false.
            return if (invokeResult != null) {
                ViewVisibilityResult.CustomResult(invokeResult)
            } else {
                ViewVisibilityResult.UseSystemDefault
            }
        }
        
        // 静态值 "true/false"
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "检测到静态值格式: $trimmedConfig")
        }
        // Example: " 1 " was trimmed to "1" and yields true; "yes" yields null and so the system
        // default.
        val staticResult = parseStaticValue(trimmedConfig)
        return if (staticResult != null) {
            ViewVisibilityResult.CustomResult(staticResult)
        } else {
            ViewVisibilityResult.UseSystemDefault
        }
    }
    
    /**
     * 检查配置是否为方法调用格式
     * 方法调用格式：同时包含 "(" 和 ")"
     */
    private fun isMethodCallFormat(value: String): Boolean {
        // 如果包含括号，说明是方法调用格式
        return value.contains("(") && value.contains(")")
    }
    
    /**
     * 解析静态值
     * 支持格式（不区分大小写）：true, false, 1, 0
     */
    private fun parseStaticValue(value: String): Boolean? {
        // Kotlin's lowercase() uses the invariant locale, so "TRUE" and "False" match whatever the
        // device language is.
        return when (value.lowercase()) {
            "true", "1" -> {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "静态值解析结果: true")
                }
                true
            }
            "false", "0" -> {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "静态值解析结果: false")
                }
                false
            }
            else -> {
                Log.v(TAG, "无法识别的静态值: $value")
                null
            }
        }
    }
    
    /**
     * 调用方法获取可见性结果
     * 
     * @param view 目标 View
     * @param methodName 方法调用字符串
     * @return 布尔结果，失败时返回 null
     */
    private fun invokeVisibilityMethod(view: View, methodName: String): Boolean? {
        return try {
            // 提取方法名
            val actualMethodName = extractMethodName(methodName)
            
            Log.v(TAG, "尝试调用方法: $actualMethodName on ${view.javaClass.simpleName}")
            
            // 首先尝试获取public方法
            val method = try {
                // No parameter types are passed, so only a no-argument method matches; getMethod
                // also finds public methods inherited from superclasses.
                view.javaClass.getMethod(actualMethodName)
            } catch (e: NoSuchMethodException) {
                // public方法不存在，尝试获取private方法
                Log.v(TAG, "public方法不存在，尝试获取private方法: $actualMethodName")
                // getDeclaredMethod searches only the View's own runtime class, so a non-public
                // method declared in a superclass is not found, and its NoSuchMethodException
                // reaches the catch below.
                view.javaClass.getDeclaredMethod(actualMethodName).apply {
                    isAccessible = true
                }
            }
            
            // 调用方法
            val result = method.invoke(view)
            
            // 确保返回值是 Boolean 类型
            when (result) {
                is Boolean -> {
                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "方法调用成功: $actualMethodName() = $result")
                    }
                    result
                }
                else -> {
                    Log.v(TAG, "方法返回类型不是Boolean: $actualMethodName() = $result (${result?.javaClass?.simpleName})")
                    null
                }
            }
        } catch (e: NoSuchMethodException) {
            Log.v(TAG, "方法不存在: $methodName in ${view.javaClass.simpleName}")
            null
        } catch (e: SecurityException) {
            Log.v(TAG, "方法访问权限不足: $methodName in ${view.javaClass.simpleName}")
            null
        } catch (e: Exception) {
            Log.e(TAG, "方法调用异常: $methodName", e)
            null
        }
    }
    
    /**
     * 从方法调用格式中提取方法名
     * 支持格式：methodName 或 methodName()
     *
     * @param methodCall 方法调用字符串
     * @return 提取的方法名
     */
    private fun extractMethodName(methodCall: String): String {
        // 检查是否包含括号
        val parenIndex = methodCall.indexOf('(')
        
        // The test is parenIndex > 0 rather than >= 0: for "(x)" the index is 0, so the whole
        // trimmed string "(x)" becomes the name, and no Java method can have that name.
        return if (parenIndex > 0) {
            // 包含括号，提取括号前的部分作为方法名
            // 例如：isRecyclerViewVisible() -> isRecyclerViewVisible
            val methodName = methodCall.substring(0, parenIndex).trim()
            methodName
        } else {
            // 不包含括号，使用去除首尾空白后的原字符串
            val methodName = methodCall.trim()
            methodName
        }
    }
}
