/*
 * Presenter for browse settings that only stores the view passed to attachView, after asserting
 * through Should that it is not null.
 */
package com.alrivik.feature.setting.controller;

import com.ucweb.common.util.Should;

public class BrowseSettingPresenter implements BrowseSettingContract.Presenter{

    private BrowseSettingContract.View view = null;

    public void attachView(BrowseSettingContract.View view) {
        Should.notNull(view);
        this.view = view;
    }

}
