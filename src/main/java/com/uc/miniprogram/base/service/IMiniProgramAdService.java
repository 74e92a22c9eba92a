package com.uc.miniprogram.base.service;

import android.content.Context;

import com.uc.miniprogram.ad.AdBuilder;
import com.uc.miniprogram.model.MiniProgramInfo;

/**
 * 广告服务
 */
public interface IMiniProgramAdService extends IService {

    /**
     * 构建广告配置
     * @param context
     * @param miniProgramInfo 小程序信息
     * @return
     */
    AdBuilder getAdBuilder(Context context, MiniProgramInfo miniProgramInfo);

    /**
     * 关闭广告条引导
     * @return
     */
    boolean enableCloseBannerGuide();

    /**
     * 广告行为回调
     * @param action 广告行为
     * @param isBanner 是否为广告条
     * @param sdkName 广告提供商
     * @param bannerId 广告id
     */
    void onAdActioinClick(Context context, int action, boolean isBanner, String sdkName, String bannerId);
}
