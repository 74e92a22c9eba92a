package com.uc.minigame.base.service;

/**
 * 由 MiniGameInnerAPI 管理的 service 标记接口
 */
public interface IService {
}
