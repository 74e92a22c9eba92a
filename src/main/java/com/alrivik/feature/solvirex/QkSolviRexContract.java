/*
 * Declares the two sides of the solvirex video-flow screen as an MVP pair. The Presenter exposes
 * the article list, playback commands and window state, and the View reports and records whether
 * it is showing. Many commands take a JSONObject payload from the calling page instead of typed
 * arguments, so each implementation decides which fields it reads.
 */
package com.alrivik.feature.solvirex;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.model.ISolviRexModel;

import java.util.List;

import org.json.JSONObject;

public class QkSolviRexContract {
    static {
        ReportUtil.addClassCallTime(1285319628);
    }

    public interface Presenter extends MvpPresenter {
        void initFirstArticles();

        List<QkVideoPlayArticle> getLocalPlayArticles();

        void showToastIfNetNotConnect();

        void playNextVideo();

        /**
         * 返回当前播放视频流模块
         */
        ISolviRexModel getSolviRexModel();

        /**
         * 如果当前视频个数少于最大缓冲区个数，那么请求更多内容
         */
        void requestArticlesWhenInsufficient(int currentPlayIndex);

        /**
         * 打开QkVF窗口
         */
        void openQkSolviRexWindow(@Nullable JSONObject jsonObject);

        void closeQkSolviRexWindow();

        boolean isContainerShowing();

        void changeScrollStatus(JSONObject jsonObject);

        /**
         * 改变循环播放状态
         */
        void changeLoopStatus(JSONObject jsonObject);

        /**
         * 改变窗口样式
         */
        void changeWindowStyle(JSONObject jsonObject);

        /**
         * 启用双指缩放
         */
        void enablePinch(boolean isEnable);

        /**
         * 进入小窗
         */
        void enterLittleModel(JSONObject jsonObject);

        void exitLittleModel();

        void onVisibilityChanged(boolean isShown);

        /**
         * Key names in QkVFConfigs.QkVFInteractParamKeys, such as playRate, position, enablePinch
         * and windowStyle, match setPlayRate, seek, enablePinch and changeWindowStyle by name.
         */
        void setPlayRate(JSONObject jsonObject);

        float getPlayRate();

        /**
         * 播放
         */
        void play();

        /**
         * 播放
         */
        void play(JSONObject jsonObject);

        /**
         * 暂停
         */
        void pause();

        /**
         * 暂停
         */
        void pause(JSONObject jsonObject);

        /**
         * 跳转某进度
         */
        void seek(JSONObject jsonObject);

        /**
         * 是否正在播放
         */
        boolean isPlaying();

        void pauseAll();
    }

    /**
     * The View carries no playback commands. isShowing and setShowing are a getter and setter pair
     * for the showing state, and setPresenter is redeclared here so the view is wired to its
     * presenter.
     */
    public interface View extends MvpView {
        boolean isShowing();

        @Override
        void setPresenter(MvpPresenter presenter);

        void setShowing(boolean showing);
    }
}
