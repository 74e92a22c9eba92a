/*
 * Groups the interfaces of a model-view-presenter pair for the mini game screen. The view receives
 * web callbacks, orientation changes, menu clicks, data updates and reset requests, and it exposes
 * its ad, panel and base layers. The presenter handles menu, action, exit, reload, back-key and
 * orientation requests. SysUICallback holds only onOrientationChanged, and MvpView inherits it.
 */
package com.uc.miniprogram.game;

import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.game.net.OnlineMiniProgramConfigResponse;
import com.uc.miniprogram.game.webview.WebCallback;
import com.uc.miniprogram.model.MiniProgramInfo;

import org.json.JSONObject;

public class Contract {

    static {
        ReportUtil.addClassCallTime(1968188444);
    }

    public interface MvpView extends WebCallback, SysUICallback {

        void onSetOptionMenu(JSONObject jsonObject);

        void onClickReload();

        void onClickCancel();

        void onClickShare();

        void onClickAbout();

        FrameLayout getAdLayer();

        FrameLayout getPanelLayer();

        FrameLayout getBaseLayer();

        void updateData(MiniProgramInfo miniProgramInfo);

        void reset();
    }


    public interface MvpPresenter {
        void handleActiveAction();

        void onMenuCloseClick();

        void onUpdateMenuConfig(OnlineMiniProgramConfigResponse.MenuViewConfig menuViewConfig);

        void onAction(int action, Object params);

        void handleExitJSEvent(String appId, JSONObject data);

        /**
         * 横竖屏切换
         */
        boolean requestScreenOrientation(int orientation);

        FrameLayout getBaseLayer();

        MiniProgramInfo getMiniGameInfo();

        void reload();

        void onBackByKeyBack();

    }

    public interface SysUICallback {
        void onOrientationChanged(int orientation);
    }

}
