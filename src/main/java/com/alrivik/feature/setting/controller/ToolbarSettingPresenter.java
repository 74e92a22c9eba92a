package com.alrivik.feature.setting.controller;

/**
 * The toolbar settings page's presenter: the page's rows go to the setting controller, so it only
 * binds itself to the page.
 */
public class ToolbarSettingPresenter implements ToolbarSettingContract.Presenter {
    private final ToolbarSettingContract.View mView;

    public ToolbarSettingPresenter(ToolbarSettingContract.View view) {
        mView = view;
        view.setPresenter(this);
    }
}
