package com.uc.minigame.export;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 框架运行过程中需要UI层配合的行为都由此接口透传给UI层，你也可以用此接口进行部分UC统计功能， 除了【游戏退出】，其它接口只做回调，修改结果无效。
 */
public interface MiniGameEventListener {

    /**
     * 游戏启动
     */
    void onGameOpen(String gameId, String gameName, boolean isPrefetch);

    /**
     * 游戏开始加载
     *
     * @param timestamp    时间戳
     * @param isCache      是否使用缓存
     * @param isSuitable   本地版本 与 服务器版本 是否匹配（合适）
     * @param statusParams 状态参数
     */
    void onGameStart(String gameId, String gameName, long timestamp, boolean isCache, boolean isSuitable,
                     Map<String, String> statusParams);

    /**
     * 游戏加载完成
     *
     * @param timestamp    时间戳
     * @param isCache      是否使用缓存
     * @param isLoadSuc    游戏加载是否成功
     * @param statusParams 状态参数
     */
    void onGameRefresh(String gameId, String gameName, long timestamp, boolean isCache, boolean isLoadSuc,
                       Map<String, String> statusParams);

    /**
     * 游戏退出
     */
    void onGameExit(String gameId, String gameName);

    /**
     * 拦截游戏退出
     *
     * @param context  上下文
     * @param gameId   小游戏id
     * @param gameName 小游戏名称
     * @param listener H5游戏裁决提示框点击事件
     * @return true --> 拦截游戏退出，false --> 不拦截游戏退出
     */
    boolean onInterceptGameExit(Context context, String gameId, String gameName, View.OnClickListener listener);

    /**
     * 游戏暂停
     *
     * @param gameId       游戏id
     * @param gameName     名称
     * @param scene        场景
     * @param isSuitable   任务事件是否满足游戏活跃时长规则
     */
    void onGamePause(String gameId, String gameName, String scene, boolean isSuitable);

    /**
     * 游戏恢复
     *
     * @param gameId   游戏id
     * @param gameName 游戏名称
     * @param isSwitch 前后台切换引起
     */
    void onGameResume(String gameId, String gameName, boolean isSwitch);

    /**
     * 游戏的活跃时长
     *
     * @param gameId       游戏id
     * @param gameName     名称
     * @param timeDuration 时间戳
     * @param scene        场景
     * @param eventName    事件名称
     * @param isSwitch     前后台切换引起
     */
    void onGameActiveTime(String gameId, String gameName, int timeDuration, String scene, String eventName,
                          boolean isSwitch);


    /**
     * 用户点击了退出游戏
     */
    void onGameMenuCloseClick(String gameId, String gameName);

    /**
     * 用户点击了刷新
     */
    void onGameMenuRefreshClick(String gameId, String gameName);

    /**
     * 用户点击了分享
     */
    void onGameMenuShareClick(String gameId, String gameName);

    /**
     * 用户点击了关于
     */
    void onGameMenuAboutClick(String gameId, String gameName);

    /**
     * 用户点击了取消
     */
    void onGameMenuCancelClick(String gameId, String gameName);

    /**
     * 用户点击了更多
     */
    void onGameMenuMoreClick(String gameId, String gameName);

    /**
     * 游戏调用分享
     */
    void onGameShare(String gameId, String gameName);

    /**
     * H5脚本行为触发具体弹框事件：
     *
     * @param gameId     游戏id
     * @param gameName   名称
     * @param action     弹框事件动作: show: 模态提示框,toast nav:菜单
     * @param result     用户行为: clicked：点击, canceled：取消(点击外部)，expired：过期, failed：失败, fold：折叠
     * @param extendInfo 扩展信息
     */
    void onGameDialogClick(String gameId, String gameName, String action, String result,
                           Map<String, String> extendInfo);

    /**
     * 弹框显示：
     *
     * @param gameId       游戏id
     * @param gameName     名称
     * @param resultExtra  结果信息
     * @param viewPosition 所在视图位置
     * @param extendInfo   扩展信息
     */
    void onGameDialogDisplay(String gameId, String gameName, String resultExtra, String viewPosition,
                             Map<String, String> extendInfo);

    /**
     * 游戏 请求
     *
     * @param url      请求网址
     * @param scene    场景
     * @param isSwitch 前后台切换引起
     */
    void onGameExternalRequest(String gameId, String gameName, String url, String scene, boolean isSwitch);

    /**
     * 游戏 用户行为请求 <wpk> 行为
     *
     * @param gameId    游戏id
     * @param gameName  名称
     * @param eventCode 事件code
     * @param category  标签类别
     * @param label     标签
     * @param ext       扩展信息
     * @param actionId  action
     */
    void onUserActionRequest(String gameId, String gameName, String eventCode, String category, String label,
                             String ext, int actionId);


    /**
     * 游戏 异常
     */
    void onMiniGameException(String gameId, String gameName, HashMap<String, String> params);

    /**
     * 广告控制初始化成功后回调
     */
    void onNoahInitCheck();
}
