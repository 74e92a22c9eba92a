package com.uc.minigame.adapter.service;

import android.app.Activity;
import android.content.Context;

import com.uc.minigame.adapter.inter.IMiniGameAccountClient;
import com.uc.minigame.adapter.inter.IMiniGameNetClient;
import com.uc.minigame.adapter.inter.IMiniGameUTokenHandler;
import com.uc.minigame.adapter.inter.INavigateToAppHandler;
import com.uc.minigame.adapter.inter.IPayUserInfoCallback;
import com.uc.minigame.adapter.inter.IPermissionRequestHandler;

import org.json.JSONObject;

/**
 * Host services that the mini-game code calls into: scene configuration, permissions, opening
 * other apps, account and network clients, build tokens and payment user info.
 */
public interface IMiniGameService{

    /**
     * 秒玩场景获取CMS配置
     *
     * @return cms配置
     */
    String getSceneCMSConfig();

    /**
     * 请求权限
     *
     * @param activity
     * @param permissions 需要请求的权限
     * @param handler     权限申请结果回调 onPermissionGranted或者onPermissionDenied
     */
    void requestPermissions(Activity activity, String[] permissions, IPermissionRequestHandler handler);


    /**
     * 唤起跳转应用
     *
     * @param activity 当前显示activity的页面
     * @param params   参数
     * @param handler  回调函数
     */
    void navigateToApp(Activity activity, String params, INavigateToAppHandler handler);


    /**
     * 获取账号相关参数
     */
    IMiniGameAccountClient getAccountClient();


    /**
     * 获取Net相关参数，用于秒玩网络请求
     */
    IMiniGameNetClient getNetClient();

    /**
     * 获取buildToken
     *
     * @param params
     * @param uTokenHandler
     */
    void requestBuildToken(JSONObject params, IMiniGameUTokenHandler uTokenHandler);

    /***
     * 获取支付用户信息
     * @param callback
     * @param arg
     */
    void getPayUserInfo(Context context, JSONObject arg, IPayUserInfoCallback callback);
}
