/*
 * Declares the package-private presenter and view interfaces for a window. The presenter adds
 * window callbacks and theme-change, insert-from-behind and destroy hooks to MvpPresenter, while
 * View adds nothing to MvpView.
 */
package com.alrivik.feature.compass.window;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

public class Contract {
    static {
        ReportUtil.addClassCallTime(661662620);
    }

    interface IPresenter extends WindowCallBacks, MvpPresenter {


        void onThemeChanged();

        boolean isInsertWindowFromBehind();

        void onDestroy();
    }


    interface View extends MvpView {
    }
}
