/*
 * Holds one interceptor per business id in a process-wide singleton and routes navigation events
 * to it by that id. loadInterceptors builds interceptors once from the classes listed by
 * InterceptorStaticList, each through its no-argument constructor, and registers those with a
 * non-empty bizId; register can also add others directly. intercept returns true only when an
 * interceptor exists for the id and its own intercept returns true.
 */
package com.alrivik.feature.navigation.interceptor

import com.alrivik.feature.navigation.interceptor.biz.InterceptorStaticList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 导航事件拦截管理
 */
class NaviInterceptorManager private constructor() {
    private val initialized = AtomicBoolean()
    private val interceptors = ConcurrentHashMap<String, INaviInterceptor>()

    /**
     * 注册一个事件拦截器
     * @param interceptor 事件拦截器
     * @param bizId 拦截器的业务id
     */
    fun register(interceptor: INaviInterceptor, bizId: String) {
        // The first interceptor registered for an id is kept; later ones for the same id are
        // ignored until unregister removes it.
        if (!interceptors.containsKey(bizId)) {
            interceptors[bizId] = interceptor
        }
    }

    /**
     * 事件拦截处理
     * @param bizId 事件业务id
     * @param params 事件参数
     * @return 是否被拦截
     */
    fun intercept(bizId: String?, params: HashMap<String, String>?): Boolean {
        if (bizId.isNullOrEmpty()) {
            return false
        }

        if (!interceptors.containsKey(bizId)) {
            return false
        }
        val interceptor = interceptors[bizId]
        return interceptor?.intercept(params) == true

    }

    fun unregister(bizId: String) {
        interceptors.remove(bizId)
    }

    /**
     * 加载拦截器
     */
    fun loadInterceptors(){
        try {
            // The flag is set before loading, so an exception partway through stops the remaining
            // classes and no later call retries.
            if (initialized.compareAndSet(false, true)){
                var interceptor: INaviInterceptor
                InterceptorStaticList.INSTANCE.getInterceptorClasses().forEach {
                    interceptor = it.getDeclaredConstructor().newInstance() as INaviInterceptor
                    if (interceptor.bizId.isNotEmpty()){
                        register(interceptor, interceptor.bizId)
                    }
                }
            }
        }catch (e:Exception){
            // Loading failures are ignored
        }
    }

    companion object {
        @Volatile
        private var sInstance: NaviInterceptorManager? = null

        // Lazily created singleton with double-checked locking
        val instance: NaviInterceptorManager
            get() {
                sInstance?.let { return it }
                return synchronized(this) {
                    sInstance ?: NaviInterceptorManager().also { sInstance = it }
                }
            }
    }
}
