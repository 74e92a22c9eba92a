/*
 * Declares the view and presenter interfaces for the intelligence layer. The view exposes a
 * top-margin update, a vertical offset, and its content and background views. The presenter
 * handles show and hide requests, the back key, outside taps, item taps and translation.
 */
package com.alrivik.feature.navigation.intelligence;

import android.animation.AnimatorListenerAdapter;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;

public class IntelligenceContract {

    static {
        ReportUtil.addClassCallTime(711257296);
    }

    public interface View extends MvpView {
        void updateLayout(int marginTop);
        void offsetContentY(int offset);
        android.view.View getContentView();

        android.view.View getFolderBgView();
    }

    public interface Presenter extends MvpPresenter {
        void updateLayout(int marginTop);

        void hide(boolean anim);

        /**
         * These overloads take an AnimatorListenerAdapter so callers can receive animator
         * callbacks for the show or hide.
         */
        void hide(boolean anim, AnimatorListenerAdapter listenerAdapter);

        void show(boolean anim);

        void show(boolean anim, AnimatorListenerAdapter listenerAdapter);

        void handleBackKey();

        void onClickOutside();

        void onClickItem(AiNaviConfigData.IntelligenceData item);

        void setTranslationY(float y);
    }

}
