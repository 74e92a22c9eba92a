package com.aliyun.alirtc.v2.internal

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.midware.rtc.IRTCManager
import com.aliyun.midware.rtc.IRTCService
import com.aliyun.midware.rtc.RTCManagerInitParam

/**
 * RTC 服务实现类
 * 该类实现了 IRTCService 接口，为 RTC 功能提供服务提供者
 * 
 * @Route 注解定义了路由路径，用于组件化路由查找
 * - name: 路由名称，标识该路由的用途
 * - path: 路由路径
 */
@Route(name = "RTC服务", path = "/rtc/service")
class RTCServiceImpl : IRTCService {
    
    /**
     * 初始化方法
     * 当前实现为空方法
     * 
     * @param context 应用上下文
     */
    override fun init(context: Context?) {
    }

    /**
     * 创建 RTC 管理器实例
     * 
     * @param param RTC 初始化配置参数，包含创建 RTC 管理器所需的各项配置信息
     * @return IRTCManager 返回创建并初始化的 RTC 管理器实例
     */
    override fun createRTCManager(param: RTCManagerInitParam): IRTCManager {
        // Every call builds a new manager, already initialised with param, so each caller owns its
        // own instance.
        val rtcManager = RTCManager()
        rtcManager.init(param)
        return rtcManager
    }
}
