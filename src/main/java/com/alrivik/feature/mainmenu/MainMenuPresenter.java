/*
 * Builds the main menu's MenuData whenever the view asks, and turns a tapped item's id into a
 * message, a deep link or a URL load. getData assembles the account item, the two top buttons, the
 * optional banner, the activity badge and two rows of four items, then caches the result in mData.
 * onMenuItemClick reads that cache for the banner's URL, so getData must run before a banner tap
 * can load anything. The settings dot is kept here between builds and copied into the settings
 * item on each build.
 */
package com.alrivik.feature.mainmenu;

import android.webkit.ValueCallback;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.mainmenu.model.MenuBannerData;
import com.alrivik.feature.mainmenu.model.MenuBannerDataModel;
import com.alrivik.feature.mainmenu.model.MenuTitleCmsModel;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;

/**
 * The main menu's data and clicks: the account on the left (a tap opens the user's space), the
 * multi-window and wallpaper buttons on the right, the remote banner when there is one, the
 * activity badge in its time window, and two rows: bookmarks and history, downloads, web page
 * reload and settings; incognito browsing, night mode, feedback and the cloud drive (its main page,
 * as the home toolbar's item opens it). A tap closes
 * the menu and sends what the item opens.
 */
public class MainMenuPresenter implements MainMenuContract.Presenter {
    /**
     * These ids are the keys onMenuItemClick switches on; each built item carries one, so changing
     * a value here changes which branch its tap reaches.
     */
    public static final int ITEM_ACCOUNT = 1;
    public static final int ITEM_MULTI_WINDOW = 2;
    public static final int ITEM_WALLPAPER = 3;
    public static final int ITEM_BOOKMARK_HISTORY = 4;
    public static final int ITEM_DOWNLOAD = 5;
    public static final int ITEM_RELOAD = 6;
    public static final int ITEM_SETTING = 7;
    public static final int ITEM_INCOGNITO = 8;
    public static final int ITEM_NIGHT_MODE = 9;
    public static final int ITEM_FEEDBACK = 10;
    public static final int ITEM_CLOUD_DRIVE = 11;
    public static final int ITEM_BANNER = 12;
    /** The activity badge's item, as MenuTopFloatViewHelper makes it. */
    public static final int ITEM_FLOAT_ACTIVITY = 49;

    private final MainMenuContract.View mView;
    /**
     * Fills the activity badge's item into the data and opens its URL when that item is tapped.
     */
    private final MenuTopFloatViewHelper mFloatViewHelper = new MenuTopFloatViewHelper();
    /**
     * The last data handed to the view; null until getData has run once.
     */
    private MenuData mData;
    /**
     * Read only when getData builds the settings item, so a change shows at the next build, not on
     * a menu already drawn.
     */
    private boolean mSettingDot;

    public MainMenuPresenter(MainMenuContract.View view) {
        mView = view;
    }

    /** The settings item's dot (something new in the settings). */
    public void setSettingDot(boolean show) {
        mSettingDot = show;
    }

    @Override
    public void getData(ValueCallback<MenuData> callback) {
        MenuData data = new MenuData();
        MainMenuItem account = new MainMenuItem(ITEM_ACCOUNT, "home_toolbar_usercenter.png", "home_toolbar_usercenter.png",
                R.string.mainmenu_account, ResHelper.getString(R.string.mainmenu_account));
        MenuTitleCmsModel titles = MenuTitleCmsModel.getInstance();
        // When signed in, the label is the account's uid over the CMS's signed-in subtitle; when
        // signed out, it is the CMS's menu title and subtitle.
        if (AccountManager.getInstance().isLogin()) {
            account.setLabels(AccountManager.getInstance().getUid(), titles.getAlreadyLoggedInSubTitle());
        } else {
            account.setLabels(titles.getMenuTitle(), titles.getMenuSubTitle());
        }
        data.secondaryItem = account;
        data.items = new MainMenuItem[]{
                item(ITEM_MULTI_WINDOW, "home_toolbar_multiwindow1.png", R.string.mainmenu_multi_window),
                item(ITEM_WALLPAPER, "mainmenu_wallpaper.xml", R.string.mainmenu_wallpaper)};
        MenuBannerData banner = MenuBannerDataModel.getInstance().getBannerData();
        if (banner != null) {
            // The banner item has no icons and -1 as its description resource; its banner object
            // carries the title and the URL that a tap uses.
            data.bannerItem = new MainMenuItem(ITEM_BANNER, null, null, -1, banner.title);
            data.bannerItem.setBanner(banner);
        }
        mFloatViewHelper.fillActivityItem(data);
        MainMenuItem setting = item(ITEM_SETTING, "mainmenu_setting.xml", R.string.mainmenu_setting);
        setting.setShowDot(mSettingDot);
        data.rows = new ArrayList<>();
        data.rows.add(new MainMenuItem[]{
                item(ITEM_BOOKMARK_HISTORY, "app_widget_quick_bookmark.png", R.string.mainmenu_bookmark_history),
                item(ITEM_DOWNLOAD, "app_widget_quick_download.png", R.string.mainmenu_download),
                item(ITEM_RELOAD, "mainmenu_reload.xml", R.string.mainmenu_reload),
                setting});
        data.rows.add(new MainMenuItem[]{
                item(ITEM_INCOGNITO, "home_toolbar_menu_traceless.png", R.string.mainmenu_incognito),
                item(ITEM_NIGHT_MODE, "mainmenu_night_mode.xml", R.string.mainmenu_night_mode),
                item(ITEM_FEEDBACK, "mainmenu_feedback.xml", R.string.mainmenu_feedback),
                item(ITEM_CLOUD_DRIVE, "app_widget_quick_clouddrive.png", R.string.mainmenu_clouddrive)});
        // Cached before the callback, so a tap handled from inside the callback already finds this
        // data.
        mData = data;
        callback.onReceiveValue(data);
    }

    private static MainMenuItem item(int id, String icon, int titleRes) {
        // The normal and selected icons are the same file, so highlighting one of these items does
        // not change its icon.
        return new MainMenuItem(id, icon, icon, titleRes, ResHelper.getString(titleRes));
    }

    public MenuData getMenuData() {
        return mData;
    }

    @Override
    public void onLoginSuccess() {
        // The container may be absent; if so, hiding the top sign-in row is skipped.
        if (mView.getMenuContainer() != null) {
            mView.getMenuContainer().hideTopLoginView();
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide(String hideFrom) {
    }

    @Override
    public void onMenuItemClick(int viewId) {
        // The menu closes first, tagged as closed by an item click, for every id including unknown
        // ones; only then does the item's action run.
        mView.hide(MainMenuStatDef.HIDE_FROM_CLICK_ITEM, true);
        MsgDispatcher dispatcher = MsgDispatcher.getInstance();
        switch (viewId) {
            case ITEM_ACCOUNT:
                dispatcher.sendMessage(MessageDef.MSG_OPEN_QW_MY_SPACE_WINDOW);
                break;
            case ITEM_MULTI_WINDOW:
                dispatcher.sendMessage(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK);
                break;
            case ITEM_WALLPAPER:
                openDeepLink("wallpaper", "wallpaper_setting");
                break;
            case ITEM_BOOKMARK_HISTORY:
                StatAgent.click(MainMenuStatDef.BOOKMARK_CLICK);
                openDeepLink("bookmark_history", "bookmark");
                break;
            case ITEM_DOWNLOAD:
                StatAgent.click(MainMenuStatDef.DOWNLOAD_CLICK);
                openDeepLink("download", "download_combine");
                break;
            case ITEM_RELOAD:
                dispatcher.sendMessage(MessageDef.RELOAD_URL);
                break;
            case ITEM_SETTING:
                // Clears only this presenter's flag; the settings item keeps its dot until the
                // menu's data is built again.
                mSettingDot = false;
                dispatcher.sendMessage(MessageDef.MSG_SHOW_MAIN_SETTING);
                break;
            case ITEM_INCOGNITO:
                openDeepLink("main_menu", "traceless");
                break;
            case ITEM_NIGHT_MODE:
                openDeepLink("setting", "night_mode");
                break;
            case ITEM_FEEDBACK:
                dispatcher.sendMessage(MessageDef.OPEN_ONLINE_FEEDBACK_LINK);
                break;
            case ITEM_CLOUD_DRIVE:
                DeepLinkManager.getInstance().handleDeepLink(CloudDriveEntranceConfig.getFlutterParams(MainMenuStatDef.CATEGORY));
                break;
            case ITEM_BANNER:
                // Without cached data or a banner, a tap does nothing beyond closing the menu;
                // otherwise the banner's URL is sent for loading.
                if (mData != null && mData.bannerItem != null && mData.bannerItem.getBanner() != null) {
                    UrlLoadParam param = new UrlLoadParam();
                    param.url = mData.bannerItem.getBanner().url;
                    dispatcher.sendMessage(MessageDef.LOAD_URL, param);
                }
                break;
            case ITEM_FLOAT_ACTIVITY:
                mFloatViewHelper.openActivityUrl();
                break;
            default:
                break;
        }
    }

    private static void openDeepLink(String biz, String module) {
        // Every deep link names "main_menu" as its source, and biz and module pick the page; for
        // example, ("download", "download_combine") for the downloads item.
        DeepLinkManager.getInstance().handleDeepLink(
                DeepLinkManager.getInstance().makeDeepLink("main_menu", biz, module, null, false, null));
    }
}
