package com.uc.miniprogram.base.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;

import java.util.List;

/**
 * 添加自定义 JSAPI 能力
 */
public interface IJSHandlerService extends IService {

    /**
     * 添加自定义 JSAPI
     * @param context Context 可用于跳转页面
     * @param presenter 可获取当前的 view、activity、本次小程序信息
     * @param callback 可返回处理结果给 Runtime
     * @return
     */
    List<IJSHandler> getCustomJSHandler(@NonNull Context context, @NonNull MiniProgramPresenter presenter,
                                        @NonNull IJSCallback callback);
}
