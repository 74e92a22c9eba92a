package com.uc.miniprogram.base.service;

import android.app.Activity;

import com.uc.miniprogram.model.MiniProgramInfo;

/**
 * 小程序分享
 */
public interface IShareService extends IService {

    /**
     * 点击分享
     * @param activity
     * @param miniProgramInfo 当前小程序信息
     */
    void doShare(Activity activity, MiniProgramInfo miniProgramInfo);
}
