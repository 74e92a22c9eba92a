/*
 * Holds what is needed to create a named service: an optional API class, a singleton flag and a
 * factory lambda, each exposed through a plain getter.
 */
package com.bririlin.ktts.register

import com.bririlin.ktts.service.Invokable
import kotlin.reflect.KClass

/**
 *
 * 服务提供者类，包含服务提供者的 name，api，singleton，factory
 *
 */
public data class ServiceProvider(
    // 服务提供者的名字
    private val name: String,
    /**
     * 注册的服务所需要提供的协议类
     * */
    private val api: KClass<out Any>? = null,
    /**
     * 是否是单例模式
     * */
    private val singleton: Boolean,
    /**
     * 工厂方法
     * */
    private val factory: () -> Any
) {

    /**
     * 不指定 api 时使用，工厂方法返回 Invokable 实例
     * */
    public constructor(
        // 服务提供者的名字
        name: String,
        // 是否是单例模式
        singleton: Boolean,
        // 工厂方法
        factory: () -> Invokable
    ) : this(name, null, singleton, factory)

    public fun getServiceName(): String {
        return name
    }

    /**
     * Null when built with the secondary constructor, whose factory produces Invokable instances.
     */
    public fun getApiClass(): KClass<out Any>? {
        return api
    }

    public fun getSingletonValue(): Boolean {
        return singleton
    }

    /**
     * Returns the lambda itself without calling it, so no instance is created here.
     */
    public fun getFactoryFunction(): () -> Any {
        return factory
    }
}
