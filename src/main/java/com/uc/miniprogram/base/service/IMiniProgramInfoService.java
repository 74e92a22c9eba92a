package com.uc.miniprogram.base.service;

/**
 * 小程序相关信息配置
 */
public interface IMiniProgramInfoService extends IService {

    /**
     * 小程序默认名
     * @return
     */
    String getDefaultName();
}
