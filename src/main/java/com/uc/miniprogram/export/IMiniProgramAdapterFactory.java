package com.uc.miniprogram.export;

/**
 * Host-side factory: MiniProgramSDK asks it for every service interface, and for AbsServiceFactory
 * once during init.
 */
public interface IMiniProgramAdapterFactory {

  /**
   * 创建需要依赖第三方实现的服务
   *
   * @param type: 业务需要第三方实现的service类型
   * @return 业务需要第三方实现的service
   */
  <T> T createAdapter(Class<T> type);

}
