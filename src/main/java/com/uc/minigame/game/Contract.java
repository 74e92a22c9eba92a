/*
 * Groups the MVP interfaces for the game screen. The view takes game data, a JSON menu
 * configuration and menu clicks, and exposes base, ad and panel FrameLayout layers. The presenter
 * provides game info, action dispatch by id with an untyped payload, JS exit events, back and
 * close handling, reload and orientation requests. MvpView also extends WebCallback and
 * SysUICallback, so any view implementation must handle web callbacks and orientation changes too.
 */
package com.uc.minigame.game;

import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.game.webview.WebCallback;
import com.uc.minigame.model.MiniGameInfo;

import org.json.JSONObject;

public class Contract {
    static {
        ReportUtil.addClassCallTime(1032411841);
    }

    public interface MvpView extends WebCallback, SysUICallback {
        public void updateData(MiniGameInfo miniGameInfo);

        public void onSetOptionMenu(JSONObject jsonObject);

        public void onClickShare();

        public void onClickAbout();

        public void onClickReload();

        public void reset();

        public FrameLayout getBaseLayer();

        public FrameLayout getAdLayer();

        public FrameLayout getPanelLayer();

        public void onClickCancel();

    }

    public interface MvpPresenter {
        public MiniGameInfo getMiniGameInfo();

        public void onAction(int actionId, Object var);

        public FrameLayout getBaseLayer();

        public void handleActiveAction();

        public void handleExitJSEvent(String event, JSONObject eventData);

        public void onBackByKeyBack();

        public void onMenuCloseClick();

        public void reload();

        public boolean requestScreenOrientation(int orientation);
    }

    public interface SysUICallback {
        public void onOrientationChanged(int orientation);
    }
}
