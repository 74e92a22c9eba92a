/*
 * Contract for a view driven by an AbstractPresenter: it receives that presenter, exposes itself
 * as an Android View, lays out child presenters, and reacts to menu, theme and back-navigation
 * requests.
 */
package com.uc.miniprogram.arch;

import android.view.View;

import com.uc.miniprogram.game.net.OnlineMiniProgramConfigResponse;

public interface IView {

    /**
     * 内部调用
     * @param presenter
     */
    public void setPresenter(AbstractPresenter presenter);

    /**
     * 修改菜单状态
     */
    public void updateMenuStatus();

    public void updateMenuViewConfig(OnlineMiniProgramConfigResponse.MenuViewConfig config);
    public void changeMenuTextStyle(boolean supportChangeTextStyle);
    public View asView();
    public boolean goBack();
    public void setupView(IPresenter... childPresenter);
    public void onThemeChanged();
}
