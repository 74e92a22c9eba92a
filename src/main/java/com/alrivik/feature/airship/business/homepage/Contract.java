/*
 * Declares the home page's MVP contract: a presenter that exposes the home page, its toolbar and
 * wallpaper views and the window manager, and accepts an airship window callback, plus an abstract
 * window view.
 */
package com.alrivik.feature.airship.business.homepage;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.airship.IAirShipWindowCallBack;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

/**
 * Shares its name with com.alrivik.feature.airship.Contract, so code using both must qualify one.
 */
public class Contract {
    static {
        ReportUtil.addClassCallTime(1006135749);
    }

    public interface Presenter extends WindowCallBacks, MvpPresenter {
        IHomePage getHomePage();

        /**
         * Inside this class View names the nested window class, so these getters spell out
         * android.view.View.
         */
        android.view.View getToolBar();

        android.view.View getWallpaper();

        AbsWindowManager getWindowManager();

        void onDestroy();

        void registerAirShipWindowCallBack(IAirShipWindowCallBack iAirShipWindowCallBack);
    }

    /**
     * Adds nothing to AbsWindow beyond MvpView; the constructor only forwards the context.
     */
    public static abstract class View extends AbsWindow implements MvpView {
        static {
            ReportUtil.addClassCallTime(1323782970);
            ReportUtil.addClassCallTime(1603047548);
        }

        public View(Context context) {
            super(context);
        }
    }
}
