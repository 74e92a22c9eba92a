/*
 * Declares the two sides of the continuation page's presenter-view pair. The presenter covers a
 * login check that reports back through a Boolean callback, uploading, opening a file, and showing
 * or closing the continuation view. The view receives its presenter and is filled from an
 * ExternalContinuationParams.
 */
package com.alrivik.feature.externalcontinuation.page;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.externalcontinuation.ExternalContinuationParams;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

class ExternalContinuationContract {
    static {
        ReportUtil.addClassCallTime(160995355);
    }

    /**
     * Because this also extends WindowCallBacks, any presenter implementation must handle that
     * interface's window callbacks too.
     */
    public interface Presenter extends MvpPresenter, WindowCallBacks {

        /**
         * 登录校验
         */
        void loginBeforeOperate(ValueCallback<Boolean> afterLoginListener);

        /**
         * 上传网盘
         */
        void uploadCloudDrive();

        /**
         * 打开文件
         */
        void openFile();

        /**
         * 展示续读页面
         */
        void openContinuationView();

        /**
         * 关闭续读页面
         */
        void closeContinuationView();
    }

    public interface View extends MvpView {

        @Override
        void setPresenter(MvpPresenter presenter);

        void initData(ExternalContinuationParams params);
    }
}
