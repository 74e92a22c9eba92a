package com.alrivik.feature.searchpage.aistudio.video;

import com.bririlin.kmp_ai_studio.video_template.bean.AiVideoTemplate;

import org.json.JSONObject;

/**
 * AI工坊-玩法卡片视频编辑 Presenter
 */
public class IVideoEditPresenter {

    //<editor-fold desc="卡片：加载/展示/播放状态">

    /**
     * container_page 页面被展示。该事件在每次页面展示时都会被调用。（注：该事件非生命周期事件，可短期内重复被调用）
     */
    protected void onContainerPageShow() {

    }

    /**
     * 卡片被选择。
     *
     * @param template     视频模板
     * @param cardId       cardId
     * @param isManual     是否手动选择，用于统计是否为主动点击
     * @param playedBefore 是否播放过
     * @param cardIndex    第几个卡片位
     */
    protected void onCardSelected(AiVideoTemplate template, String cardId, boolean isManual, int playedBefore, int cardIndex) {
    }

    /**
     * 播放进度更新。
     *
     * @param percent between 0 and 100
     */
    protected void onPlayerProgress(int percent, int seconds) {
    }


    /**
     * 播放开始。
     *
     * @param percent between 0 and 100
     */
    protected void onPlayerStart(int percent, int seconds) {
    }

    /**
     * 播放暂停。
     *
     * @param percent between 0 and 100
     */
    protected void onPlayerPause(int percent, int seconds) {
    }

    /**
     * 播放恢复。
     *
     * @param percent between 0 and 100
     */
    protected void onPlayerResume(int percent, int seconds) {
    }

    /**
     * 播放加载状态，1：开始loading，0：结束loading
     */
    protected void onPlayerLoading(int loading) {
    }

    /**
     * 播放状态变化提示。
     */
    protected void onPopWindow() {
    }

    /**
     * 播放错误。
     *
     * @param errorMsg  播放错误消息。
     * @param doRetry   是否自动重试播放。
     * @param errorCode 播放器返回的错误码。
     * @param seconds   播放的时长。
     */
    protected void onPlayerError(String errorMsg, boolean doRetry, int errorCode, int seconds) {

    }

    /**
     * 播放完成。
     */
    protected void onPlayerComplete() {

    }

    /**
     * 同步选中卡片最新的article数据给js，包括likeStatus。
     *
     * @param sid     卡片sid
     * @param article article数据
     */
    protected void onSyncArticleInfo(String sid, boolean likeStatus, int shareCount,
                                     int downloadCount, JSONObject article) {
    }
    //</editor-fold>
}
