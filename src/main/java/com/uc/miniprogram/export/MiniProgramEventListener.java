package com.uc.miniprogram.export;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 宿主小游戏/运营活动事件监听
 */
public interface MiniProgramEventListener {

  /**
   * 打开按钮点击
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameOpen(String miniProgramId, String tag, boolean isLaunchGame);


  /**
   * 提供基础框架更多操作（菜单）按钮的点击事件监听
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameMenuMoreClick(String miniProgramId, String tag);

  /**
   * 菜单分享按钮点击
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameMenuShareClick(String miniProgramId, String tag);


  /**
   * 菜单刷新按钮点击
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameMenuRefreshClick(String miniProgramId, String tag);

  /**
   * 游戏关闭按钮点击
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameMenuCloseClick(String miniProgramId, String tag);

  /**
   * 菜单关于按钮点击
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameMenuAboutClick(String miniProgramId, String tag);

  /**
   * 游戏取消操作按钮点击
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameMenuCancelClick(String miniProgramId, String tag);

  /**
   * 获取小游戏活跃时长
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   * @param sceneGroup    当前场景组
   */

  void onGameActiveTime(String miniProgramId, String tag, int activeTime, String sceneGroup, String model, boolean cancel);

  /**
   * 游戏初始化数据
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameStart(String miniProgramId, String tag, long gameStartTime, boolean success, boolean firstLaunch, Map<String, String> eventMap);

  /**
   * 游戏拦截退出事件。当返回@return=true，小游戏框架将放弃退出行为；当返回为@return=false，小游戏框架将触发退出行为
   *
   * @param activity         游戏所在的Activity
   * @param miniProgramId    小游戏ID
   * @param tag              游戏标签
   * @param continuePlayCall 继续游戏的回调 OnClickListener
   */
  boolean onInterceptGameExit(Context activity, String miniProgramId, String tag, View.OnClickListener continuePlayCall);

  /**
   * 游戏退出回调
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameExit(String miniProgramId, String tag);


  /**
   * 游戏加载完成回调（如需统计，建议使用此回调）
   *
   * @param miniProgramId  小游戏ID
   * @param tag            游戏标签
   * @param duration       耗时
   * @param firstOpen      是否在首页打开
   * @param preLoad        是否是预加载
   * @param packageConfigs 子包信息
   */
  void onGameRefresh(String miniProgramId, String tag, long duration, boolean firstOpen, boolean preLoad, Map<String, String> packageConfigs);


  /**
   * 游戏唤醒回调
   *
   * @param miniProgramId  小游戏ID
   * @param tag            游戏标签
   * @param useForeground  是否开启前台服务
   */
  void onGameResume(String miniProgramId, String tag, boolean useForeground);

  /**
   * 游戏挂起回调
   *
   * @param miniProgramId    小游戏ID
   * @param tag              游戏标签
   * @param destroyActivity  是否activity调用finish
   */
  void onGamePause(String miniProgramId, String tag, String miniGameLife, boolean destroyActivity);

  /**
   * 游戏中上报分享行为
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onGameShare(String miniProgramId, String tag);

  /**
   * 游戏加载异常回调
   *
   * @param miniProgramId 小游戏ID
   * @param tag           游戏标签
   */
  void onMiniGameException(String miniProgramId, String tag, HashMap<String, String> errorInfo);

  /**
   * 某游戏弹窗被展示的回调
   *
   * @param miniProgramId  小游戏ID
   * @param tag            游戏标签
   * @param dialogId       弹窗ID
   * @param dialogInfos    弹窗控件信息
   */
  void onGameDialogDisplay(String miniProgramId, String tag, String dialogId, String controlId, Map<String, String> dialogInfos);

  /**
   * 某游戏弹窗被按钮点击的回调
   *
   * @param miniProgramId  小游戏ID
   * @param tag            游戏标签
   * @param dialogId       弹窗ID，如 Dialog
   * @param ctrlId         游戏控件
   * @param ctrlInfos      控件信息
   */
  void onGameDialogClick(String miniProgramId, String tag, String dialogId, String ctrlId, Map<String, String> ctrlInfos);

  /**
   * 游戏http请求回调
   *
   * @param miniProgramId   小游戏ID
   * @param tag             游戏标签
   * @param action          Http协议
   * @param url             url地址
   * @param success         是否成功
   */
  void onGameExternalRequest(String miniProgramId, String tag, String action, final String url, boolean success);

  /**
   * 用户客户端行为上报
   *
   * @param miniProgramId   小游戏ID
   * @param tag             游戏标签
   * @param type            游戏行为
   * @param action          执行类型，普通点击/ title点击 / toolbar上的点击
   * @param positionInfos   用户点击位置
   * @param requestTime     点击请求的时间戳
   * @param executeResult   用户点击执行结果，成功失败
   */
  void onUserActionRequest(String miniProgramId, String tag, String type, String action, String positionInfos, String requestTime, int executeResult);

}
