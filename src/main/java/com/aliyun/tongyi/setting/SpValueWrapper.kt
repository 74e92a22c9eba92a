/*
 * Exposes one shared-preferences entry as a typed property with an in-memory cache. The getter
 * returns the cache when it is non-null. Otherwise it reads the key using the Boolean, Int, String
 * or Long accessor, or parses stored JSON for any other class. The setter updates the cache first
 * and then writes through the matching accessor.
 */
package com.aliyun.tongyi.setting

import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger

class SpValueWrapper<T>(
    private val key: String,
    private val clazz: Class<T>,
    private val defaultValue: T? = null
) {
    private var _value: T? = null

    var value: T?
        get() {
            // Only a non-null cache short-circuits. A null result, such as an absent String, is
            // read again from preferences on every access.
            return _value ?: when (clazz) {
                // Both the primitive and boxed Class objects are matched, because
                // Boolean::class.java is the primitive boolean class.
                Boolean::class.java, Boolean::class.javaObjectType -> {
                    _value = SharedPreferencesUtils.getBoolean(key) as T
                    _value as T
                }

                Int::class.javaObjectType, Int::class.javaPrimitiveType -> {
                    // defaultValue applies only here and in the JSON branch. The Boolean, String
                    // and Long reads use the accessors' own defaults.
                    _value = SharedPreferencesUtils.getInt(key, if(defaultValue is Int) defaultValue as Int else 0) as T
                    _value
                }

                String::class.java -> {
                    _value = SharedPreferencesUtils.getString(key) as? T
                    _value
                }

                Long::class.java, Long::class.javaObjectType -> {
                    _value = SharedPreferencesUtils.getLong(key) as T
                    _value
                }
                else -> {
                    val str = SharedPreferencesUtils.getString(key)
                    if (str.isNullOrEmpty()) {
                        _value = defaultValue
                    } else {
                        // The stored string is parsed back into clazz, which is the reverse of the
                        // toJson write in the setter.
                        _value = JsonUtil.fromJson(str, clazz) as T
                    }
                    _value
                }
            }
        }
        set(value) {
            TLogger.debug("SpValueWrapper", "set $key = $value")
            _value = value
            // For the four simple types, a null value skips the write. The cache becomes null
            // while preferences keep the old value, so the next get reads that old value back.
            when (clazz) {
                Boolean::class.java, Boolean::class.javaObjectType -> {
                    (value as? Boolean)?.let {  SharedPreferencesUtils.setBoolean(key, it) }
                }
                Int::class.javaObjectType, Int::class.javaPrimitiveType -> {
                    (value as? Int)?.let {  SharedPreferencesUtils.setInt(key, it) }
                }
                String::class.java -> {
                    (value as? String)?.let {  SharedPreferencesUtils.setString(key, it) }
                }
                Long::class.java, Long::class.javaObjectType -> {
                    (value as? Long)?.let {  SharedPreferencesUtils.setLong(key, it) }
                }
                else -> {
                    // Every other class is serialized to a JSON string under the same key.
                    SharedPreferencesUtils.setString(key, JsonUtil.toJson(value))
                }
            }
        }
}
