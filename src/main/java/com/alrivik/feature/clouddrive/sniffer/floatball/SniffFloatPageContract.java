/*
 * Pairs the presenter and view of the sniff float ball. The view reports taps through
 * onClickFloatBall. Through View, the presenter can show or hide the ball, query its visibility,
 * toggle the count text, and set its style and extracted count. SniffFloatPage forwards the tap,
 * show, hide, count and style calls to its ball wrapper.
 */
package com.alrivik.feature.clouddrive.sniffer.floatball;

import android.content.Context;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.clouddrive.sniffer.SnifferData;

public class SniffFloatPageContract {

    /**
     * Beyond the ball itself, the presenter also accepts sniff data and opens the sniff or save
     * panels, taking a page URL or source string.
     */
    public interface Presenter extends MvpPresenter {
        /**
         * 点击浮标
         */
        void onClickFloatBall();

        /**
         * 显示浮标
         */
        void showSniffFloatBall();

        /**
         * 显示/隐藏浮标
         */
        void showSniffFloatBall(boolean show);

        /**
         * 隐藏浮标
         */
        void hideSniffFloatBall();

        void statSnifferBubbleExposure();

        /**
         * 是否在显示中
         */
        boolean isShowing();

        /**
         * 是否需要显示数量文字
         */
        boolean canShowCountText();

        /**
         * 设置侦测数据
         */
        void setSnifferData(SnifferData snifferResultData);

        /**
         * 显示侦测面板
         */
        void showSniffPanel(String pageUrl, int fromPanel);


        /**
         * 面板展示逻辑分支处理
         */
        void savePanelOrSniffPanel(String fromWhere);

    }


    /**
     * getContext and getFloatBarStyle let the presenter read the hosting view's context and bar
     * style.
     */
    public interface View extends MvpView {

        /**
         * 展示
         */
        void show();

        /**
         * 隐藏
         */
        void hide();

        Context getContext();

        IBaseFloatPageView.FloatBarStyle getFloatBarStyle();

        /**
         * 显示文本
         */
        void setCountTextVisibility(int visibility);

        /**
         * 是否显示中
         */
        boolean isShowing();

        /**
         * 设置悬浮球样式
         */
        void setFloatBallStyle(SniffFloatBall.BallStyle style);

        /**
         * 设置提取数量
         */
        void setFloatBallCount(int count);
    }
}
