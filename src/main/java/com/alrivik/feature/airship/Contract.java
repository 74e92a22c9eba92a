/*
 * Declares the airship window's MVP contract: an abstract window view that is also a video
 * container, the presenter it hands out through getPresenter, and a controller that builds such a
 * view from an AirShipWindowConfig. The presenter receives page start, start-animation-end and
 * finish events carrying the same config type and reaches the window stack through
 * getWindowManager.
 */
package com.alrivik.feature.airship;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.airship.container.IAirShipContainer;
import com.alrivik.feature.video.web.IVideoContainer;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

public class Contract {
    static {
        ReportUtil.addClassCallTime(815134548);
    }

    /**
     * Subclasses must supply every abstract method below; the constructor only passes the context
     * on to AbsWindow.
     */
    public abstract static class AirShipWindowView extends AbsWindow implements MvpView,IVideoContainer {
        static {
            ReportUtil.addClassCallTime(172095853);
            ReportUtil.addClassCallTime(1603047548);
            ReportUtil.addClassCallTime(986650101);
        }

        public AirShipWindowView(Context context) {
            super(context);
        }

        public abstract void setStatExitType(String statExitType);

        public abstract int getPushMarginTop();

        public abstract Presenter getPresenter();

        public abstract void setAirShipWindowCallBack(IAirShipWindowCallBack iAirShipWindowCallBack);

        public abstract boolean isFullScreen();

        public abstract IUtStatPage getCurUtPage();

        public abstract void onClickBanner();

        public abstract void onForegroundChange();

        public abstract void onBackgroundChange();

        /**
         * The one-argument form takes only the full-screen flag, while the two-argument form also
         * sets landscape full-screen separately.
         */
        public abstract void setVideoContainerFillParent(boolean isFullScreen);

        public abstract void setVideoContainerFillParent(boolean isFullScreen, boolean landscapeFullScreen);

        public abstract IAirShipContainer getAirShipContainer();

        public abstract AbsWindow getInnerWindowFormContainer();

        public abstract boolean exitCustomVideoViewFullScreen();

        public abstract boolean isDestroyed();
    }

    /**
     * Besides the listed methods, implementations must also handle the window callbacks, MVP
     * presenter calls and theme changes declared by the three extended interfaces.
     */
    public interface Presenter extends WindowCallBacks, MvpPresenter, IThemeChanged {
        void enterVideoFullScreen(boolean full, int direction);

        AbsWindowManager getWindowManager();

        void onClickBanner(String url);

        void onPageFinished(AirShipWindowConfig airShipWindowConfig);

        void onPageStarted(AirShipWindowConfig airShipWindowConfig);

        void onPageStartedAnimationEnd(AirShipWindowConfig airShipWindowConfig);

        void switchWindowToWindowStackFromContainer();
    }

    public interface IAirShipController {
        AirShipWindowView createAirShipWindow(AirShipWindowConfig airShipWindowConfig);
    }
}
