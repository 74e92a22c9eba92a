package com.uc.minigame.export.data;

/**
 * desc   : 应用相关信息
 */
public interface IAppData {

    /**
     * 包名
     */
    String getPackageName();

    /**
     * 主入口Activity
     */
    String getMainActivityClassName();

    /**
     * 应用版本名称
     */
    String getAppVersion();

    /**
     * utdid
     */
    String getUtdid();
}
