/*
 * Service supplying color values for panels, backgrounds and gray shades.
 */
package com.uc.minigame.base.service;

/**
 * @description: 颜色相关
 */
public interface IMiniGameColor extends IService {
    int getPanelBackground();
    int getDefaultGray50();
    int getDefaultGray80();
    int getDefaultGray();
    int getDefaultBackgroundGray();
}
