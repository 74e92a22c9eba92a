/*
 * Service giving a default display name and a logo id.
 */
package com.uc.minigame.base.service;

public interface IMiniGameInfoService extends IService {
    String getDefaultName();
    int getLogoId();
}
