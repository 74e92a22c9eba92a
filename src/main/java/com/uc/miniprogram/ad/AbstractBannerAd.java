package com.uc.miniprogram.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 横幅广告处理器
 */
public abstract class AbstractBannerAd {
    static {
        ReportUtil.addClassCallTime(157157545);
    }

    /**
     * 创建广告
     * @param data 横幅相关的数据
     * @return 广告实例id
     */
    public abstract String createInstance(String data);

    /**
     * 显示广告
     * @param id 广告实例id
     */
    public abstract void show(String id);

    /**
     * 隐藏广告
     * @param id 广告实例id
     */
    public abstract void hide(String id);

    /**
     * 移除 Banner 广告
     */
    public abstract void destroy(String id);

    /**
     * 销毁所有 Banner 广告
     */
    public abstract void destroy();

    /**
     * Lifecycle hooks do nothing by default. AdManager forwards its onResume and onPause here, so
     * only subclasses whose banners need it override them.
     */
    public void onResume() {}

    public void onPause() {}
}
