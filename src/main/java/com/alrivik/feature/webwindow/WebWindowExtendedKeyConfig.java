/*
 * Gathers the string keys for extra parameters that travel with a web window, such as novel-page
 * flags, traceless mode, the hide identifier, a delayed-load URL and page recovery data. Each
 * constant is only a key name; the class holds no values or logic.
 */
package com.alrivik.feature.webwindow;

/**
 * 该类集中定义网页窗口附带的额外参数的key
 */
public class WebWindowExtendedKeyConfig {
    /**
     * 是否为小说页面
     */
    public final static String KEY_IS_NOVEL_PAGE = "isNovelPage";
    /**
     * 小说目录页面URL
     */
    public final static String KEY_NOVEL_CATALOG_URL = "novelCatalogUrl";
    /**
     * 小说类型
     */
    public final static String KEY_NOVEL_TYPE = "novelType";
    /**
     * 是否隐身
     */
    public final static String KEY_TRACELESS = "traceless";
    /**
     * 页面是否隐藏处理的标识符
     */
    public final static String KEY_HIDE_ID = "hideId";
    /**
     * 延迟加载的Url
     */
    public final static String KEY_DELAY_LOAD_URL = "delayLoadUrl";
    /**
     * 页面恢复
     */
    public final static String KEY_IS_FROM_RECOVERY = "isFromRecovery";
    /**
     * The key string is recoveryInfo; it sits next to KEY_IS_FROM_RECOVERY among the page recovery
     * keys.
     */
    public final static String KEY_RECOVERY_INFO = "recoveryInfo";
}
