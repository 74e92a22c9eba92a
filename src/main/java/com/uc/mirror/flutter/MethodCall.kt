package com.uc.mirror.flutter

/// 用于描述Method Call的类
abstract class MethodCall(val method: String) {

    /// 通过key值取出参数
    abstract fun <T> argument(key: String?): T?
}
