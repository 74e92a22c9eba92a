package com.uc.miniprogram.base.service;

/**
 * Colors the host supplies for mini program UI; each getter returns a color packed as an int.
 */
public interface IMiniProgramColor extends IService {


    /**
     * 主色灰色
     * @return
     */
    int getDefaultGray();

    /**
     * 主色灰色50%
     * @return
     */
    int getDefaultGray50();

    /**
     * 主色灰色80%
     * @return
     */
    int getDefaultGray80();

    /**
     * 主色灰色background
     * @return
     */
    int getDefaultBackgroundGray();
    /**
     * Panel 颜色
     * @return
     */
    int getPanelBackground();

}
