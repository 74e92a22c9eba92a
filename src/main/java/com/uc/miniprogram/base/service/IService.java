package com.uc.miniprogram.base.service;

/**
 * Marker only: MiniProgramInnerAPI.get and register accept only subtypes of this interface.
 */
public interface IService { // 业务开发基类 本类只是标记作用，必须继承
}
