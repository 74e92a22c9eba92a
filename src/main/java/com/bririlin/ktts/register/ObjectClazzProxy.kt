package com.bririlin.ktts.register

import com.bririlin.ktts.clazz.KTTSObjectClazz
import kotlin.reflect.KClass

/**
 *
 * 对象类代理
 *
 */
public data class ObjectClazzProxy(
    // 代理的对象类（会被传递到 js 端的类）
    private val proxy: KTTSObjectClazz,
    // 实现类，真实实现这个类中方法的实现类
    private val impClz: KClass<out Any>,
    // 这个 JS 侧该类的名称
    private val jsInterfaceName: String
) {

    /**
     * 真实实际的实现类的 KClass 类型
     */
    public val implKClass: KClass<out Any>
        get() = impClz

    /**
     * 需要被传递到 JS 侧被使用的 KTTSObjectClazz 实例
     */
    public val proxyClazz: KTTSObjectClazz
        get() = proxy

    /**
     * 获取到 JS 侧的类名称
     */
    public val jsName: String
        get() = jsInterfaceName

}
