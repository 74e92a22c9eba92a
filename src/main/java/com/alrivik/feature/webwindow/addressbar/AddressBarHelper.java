package com.alrivik.feature.webwindow.addressbar;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The kind and style of a window's address toolbar.
 */
public class AddressBarHelper {
    /** The toolbar of an ordinary web page (back, address, menu). */
    public static final int TOOLBAR_TYPE_WEB = 0;
    /** The toolbar of a search result page (back, the searched words, menu). */
    public static final int TOOLBAR_TYPE_SEARCH = 1;

    /** A search window's presenter gets the search toolbar; a window without one the web toolbar. */
    public static int getAddressToolBarType(MvpPresenter presenter) {
        return presenter != null ? TOOLBAR_TYPE_SEARCH : TOOLBAR_TYPE_WEB;
    }

    /** The toolbar's style option, from the remote config (0: the default style). */
    public static int getToolbarStyleOption() {
        return CMSServiceUtil.getIntConfig("cms_search_toolbar_style", 0);
    }

    // the toolbar style picked in the toolbar settings
    /** The toolbar style the user picked (0 three buttons, 1 five, 2 voice, 3 toolbox, 5 toolbox with back). */
    public static int getToolbarStyle() {
        return com.alrivik.model.setting.SettingModel.getInstance().getInt("setting_toolbar_style", 0);
    }

    /** The kind of bar the windows have: every bar of this build is the new one (AddressBar over its toolbar). */
    public static AddressBar.AddressBarType getAddressBarType() {
        return AddressBar.AddressBarType.NEW;
    }
}
