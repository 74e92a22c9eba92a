/*
 * Reads and writes five video settings in the shared settings model. Getters fall back to fixed
 * defaults when a key was never saved. The two dialogs save a pick and then refresh the view,
 * while the switch setters save without refreshing. setView must come first for a refresh to reach
 * the page; until then refresh does nothing.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.prodialog.SelectDialog;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.ucweb.common.util.ContextManager;

import java.util.Arrays;
import java.util.List;

/**
 * The video settings: the long-press play speed, pulling a video down into the small window, auto
 * play in search results on WiFi and on mobile networks, and the play style (in the page or the
 * floating window), each saved in the settings model where the player reads it.
 */
public class VideoSettingPresenter implements VideoSettingContract.Presenter {
    /**
     * These keys are package-private, so other code in this package can read the same saved values
     * by them.
     */
    static final String KEY_LONG_PRESS_SPEED = "setting_video_long_press_speed";
    static final String KEY_PULL_TO_SMALL = "setting_video_pull_to_small";
    static final String KEY_WIFI_AUTO_PLAY = "setting_video_wifi_auto_play_search";
    static final String KEY_MOBILE_AUTO_PLAY = "setting_video_mobile_auto_play_search";
    static final String KEY_FLOAT_PLAY_STYLE = "setting_video_float_play_style";
    /**
     * The speeds offered, in the order the dialog lists them; a saved string must equal one of
     * them exactly to be preselected.
     */
    private static final List<String> SPEEDS = Arrays.asList("1.5", "2.0", "3.0");

    private VideoSettingContract.View mView;

    public void setView(VideoSettingContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    public void onResume() {
        refresh();
    }

    public String getLongPressPlaySpeed() {
        // The saved speed with an x appended, e.g. the default "2.0" is shown as "2.0x".
        return SettingModel.getInstance().getString(KEY_LONG_PRESS_SPEED, "2.0") + "x";
    }

    public void showLongPressPlaySpeedDialog() {
        SelectDialog dialog = new SelectDialog(ContextManager.getContext(), false);
        dialog.setDialogTitle("长按倍速");
        String current = SettingModel.getInstance().getString(KEY_LONG_PRESS_SPEED, "2.0");
        // A saved speed not in SPEEDS gives indexOf -1, which Math.max turns into 0; e.g. a saved
        // "1.25" opens the dialog on "1.5".
        dialog.setItems(SPEEDS, Math.max(0, SPEEDS.indexOf(current)));
        dialog.setSelectListener(index -> {
            // The index comes from SPEEDS, so the stored value is always one of the three strings.
            SettingModel.getInstance().setString(KEY_LONG_PRESS_SPEED, SPEEDS.get(index));
            refresh();
        });
        dialog.show();
    }

    public void showVideoPlayStyleDialog() {
        SelectDialog dialog = new SelectDialog(ContextManager.getContext(), false);
        dialog.setDialogTitle("视频播放方式");
        boolean floatStyle = SettingModel.getInstance().getBoolean(KEY_FLOAT_PLAY_STYLE, false);
        dialog.setItems(Arrays.asList(ResHelper.getString(R.string.video_setting_itme_play_style_inner),
                ResHelper.getString(R.string.video_setting_itme_play_style_float)), floatStyle ? 1 : 0);
        dialog.setSelectListener(index -> {
            SettingModel.getInstance().setBoolean(KEY_FLOAT_PLAY_STYLE, index == 1);
            refresh();
        });
        dialog.show();
    }

    public boolean isPullToSmallEnable() {
        // Defaults differ by setting: pull-to-small and WiFi auto play are on when never saved,
        // while mobile auto play and the floating style are off.
        return SettingModel.getInstance().getBoolean(KEY_PULL_TO_SMALL, true);
    }

    public void enablePullToSmall(boolean enable) {
        SettingModel.getInstance().setBoolean(KEY_PULL_TO_SMALL, enable);
    }

    public boolean isWifiAutoPlayOnSearchWindowEnable() {
        return SettingModel.getInstance().getBoolean(KEY_WIFI_AUTO_PLAY, true);
    }

    public void enableWifiAutoPlayOnSearchWindow(boolean enable) {
        SettingModel.getInstance().setBoolean(KEY_WIFI_AUTO_PLAY, enable);
    }

    public boolean isMobileAutoPlayOnSearchWindowEnable() {
        return SettingModel.getInstance().getBoolean(KEY_MOBILE_AUTO_PLAY, false);
    }

    public void enableMobileAutoPlayOnSearchWindow(boolean enable) {
        SettingModel.getInstance().setBoolean(KEY_MOBILE_AUTO_PLAY, enable);
    }

    /**
     * The null check makes a dialog pick before setView, or onResume without a view, do nothing
     * instead of throwing.
     */
    private void refresh() {
        if (mView != null) {
            mView.updateSettingView();
        }
    }
}
