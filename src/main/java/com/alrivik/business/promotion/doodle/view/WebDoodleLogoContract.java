/*
 * MVP contract between the doodle view, which shows image or Lottie placeholders and then the
 * doodle, and a presenter that supplies its web view, loads a URL and accepts doodle data.
 */
package com.alrivik.business.promotion.doodle.view;

import android.graphics.Bitmap;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.promotion.doodle.model.WebDoodleData;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

public class WebDoodleLogoContract {

    public interface View extends MvpView {

        void showDoodle();

        void showImage(Bitmap bitmap, int width, int height, int bottomMargin, boolean pixel);

        void showLottie(String jsonPath, String resourcePath, int width, int height, int bottomMargin, boolean pixel);

    }

    public interface Presenter extends MvpPresenter {

        void showDoodle();

        /**
         * The view calls this from setPresenter and adds the returned wrapper as a child.
         */
        WebViewWrapper createWebView();

        void load(String url);

        void setDoodleData(WebDoodleData doodleData);

    }

}
