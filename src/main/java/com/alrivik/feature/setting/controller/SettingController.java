/*
 * Drives the browser's settings screens. Messages from MsgDispatcher choose which settings window
 * to build and push, and every window built here calls back into this controller for item clicks,
 * item values and statuses, back-key handling and lifecycle changes. Most create methods build a
 * new window only when the previous instance is no longer attached, and showWindow ignores the
 * resulting null, so repeated requests do not stack duplicates. A click usually writes a flag to
 * SettingModel, sends a notification or message, and records stats, and getSettingItemValue reads
 * the same keys back with matching defaults. Wipe-cache choices live in a WipeCacheManager that
 * onCreate restores and onDetachFromWindow saves.
 */
package com.alrivik.feature.setting.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririlin.browser.R;
import com.alrivik.bundle.DynamicAssetsLoader;
import com.alrivik.business.appstate.AppStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.config.FreePathConfig;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.aiagenttask.AiAgentTaskManager;
import com.alrivik.feature.aiagenttask.banner.HomePageAiBannerManager;
import com.alrivik.feature.clouddrive.sniffer.tools.SnifferRecentToolsManager;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.deeplink.handler.AccountHistoryHandler;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.pagetranslate.config.AIPluginModel;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.personal.mianpage.PersonalSettingPageContract;
import com.alrivik.feature.personal.mianpage.PersonalSettingPagePresenter;
import com.alrivik.feature.saveform.SaveFormSwitcher;
import com.alrivik.feature.searchpage.inputenhance.VerticalSearchManager;
import com.alrivik.feature.searchpage.inputenhance.VerticalSearchSettingPresenter;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.setting.SettingHelper;
import com.alrivik.feature.setting.model.H5SimpleKVStorage;
import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingItemKeyDef;
import com.alrivik.feature.setting.model.questionnaire.CMSSettingQuestionData;
import com.alrivik.feature.setting.model.questionnaire.CMSSettingQuestionModel;
import com.alrivik.feature.setting.questsurvey.model.QuestSurveyCmsModel;
import com.alrivik.feature.setting.stat.SettingStatDef;
import com.alrivik.feature.setting.stat.SettingStatHelper;
import com.alrivik.feature.setting.view.dialog.SearchToolbarStyleDialog;
import com.alrivik.feature.setting.view.dialog.ToolbarStyleDialog;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.window.AboutSettingWindow;
import com.alrivik.feature.setting.view.window.AdRecoSettingWindow;
import com.alrivik.feature.setting.view.window.BrowseSettingWindow;
import com.alrivik.feature.setting.view.window.CollectMsgSettingWindow;
import com.alrivik.feature.setting.view.window.CommonSettingWindow;
import com.alrivik.feature.setting.view.window.ContentRecoSettingWindow;
import com.alrivik.feature.setting.view.window.DarkModeSettingWindow;
import com.alrivik.feature.setting.view.window.DefaultSettingWindow;
import com.alrivik.feature.setting.view.window.DoodleSettingWindow;
import com.alrivik.feature.setting.view.window.DownloadSettingWindow;
import com.alrivik.feature.setting.view.window.FontSizeSettingWindow;
import com.alrivik.feature.setting.view.window.HomeToolbarSettingWindow;
import com.alrivik.feature.setting.view.window.LocationPermissionSettingWindow;
import com.alrivik.feature.setting.view.window.MainSettingWindow;
import com.alrivik.feature.setting.view.window.OpenLinkSettingWindow;
import com.alrivik.feature.setting.view.window.PrivacySettingWindow;
import com.alrivik.feature.setting.view.window.QuarkLabWindow;
import com.alrivik.feature.setting.view.window.ScenePermissionSettingWindow;
import com.alrivik.feature.setting.view.window.SearchBrowseSettingWindow;
import com.alrivik.feature.setting.view.window.ShowStyleSettingWindow;
import com.alrivik.feature.setting.view.window.SmartProtectSettingWindow;
import com.alrivik.feature.setting.view.window.SmartRemindSettingWindow;
import com.alrivik.feature.setting.view.window.ToolbarSettingWindow;
import com.alrivik.feature.setting.view.window.UserCenterSettingWindow;
import com.alrivik.feature.setting.view.window.VideoSettingWindow;
import com.alrivik.feature.setting.view.window.VoiceAssistantSettingWindow;
import com.alrivik.feature.setting.view.window.WebpageMaskSettingWindow;
import com.alrivik.feature.setting.view.window.WipeCacheWindow;
import com.alrivik.feature.share.snapshot.ShareSnapshot;
import com.alrivik.feature.usercenter.cms.CmsUserCenterHelper;
import com.alrivik.feature.video.floating.VideoFloatingHelper;
import com.alrivik.feature.video.util.SystemApplicationInfoWindowBuilder;
import com.alrivik.feature.voice.VoiceAssistantUIConfigHelper;
import com.alrivik.feature.voice.VoiceAutoWakeUpHelper;
import com.alrivik.feature.webwindow.HomeChineseManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.addressbar.AddressBarHelper;
import com.alrivik.feature.webwindow.addressbar.SearchAddressBarType;
import com.alrivik.feature.webwindow.manualadfilter.AdBlockRulePresenter;
import com.alrivik.feature.webwindow.manualadfilter.AdBlockRuleWindow;
import com.alrivik.feature.webwindow.smartprotect.SmartBlockHelper;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.services.permission.PermissionConstants;
import com.alrivik.services.permission.PermissionInterceptor;
import com.alrivik.services.tips.TipsManager;
import com.alrivik.startup.trace.BtraceHelper;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.util.FloatingUtil;
import com.alrivik.webcore.websetting.WebSettingManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.permission.scene.ScenePermissionType;
import com.ucweb.common.util.saf.SafUtils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import com.ucweb.share.inter.ShareSourceType;
import com.ucweb.share.model.ShareData;
import com.ui.edittext.ContextMenuItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The controller plays three roles at once: it is the shared ISettingWindowCallback for every
 * settings window, it is the data observer those windows query for values and statuses, and it is
 * the WipeCacheWindowPresenter for the wipe window. Because one object serves all windows,
 * onSettingItemClick and getSettingItemValue branch on the item key alone and ignore which window
 * asked, so a key must mean the same thing on every page that shows it.
 */
public class SettingController extends AbstractController
        implements DefaultSettingWindow.ISettingWindowCallback, ISettingDataObserver,
        WipeCacheWindow.WipeCacheWindowPresenter {
    private static final String TAG = "SettingController";
    /**
     * Each window field is assigned only by its create method and is never reset to null here. A
     * non-null field therefore does not mean the window is on screen, which is why the create
     * methods test getParent and why the refresh paths only check for null before calling
     * updateSettingView.
     */
    private MainSettingWindow mMainSettingWindow;
    private AboutSettingWindow mAboutSettingWindow;
    private QuarkLabWindow mQuarkLabWindow;
    private VoiceAssistantSettingWindow mVoiceAssistantSettingWindow;
    private WipeCacheWindow mWipeCacheSettingWindow;
    private CommonSettingWindow mCommonSettingWindow;
    private UserCenterSettingWindow mUserCenterSettingWindow;
    private ShowStyleSettingWindow mShowStyleSettingWindow;
    private BrowseSettingWindow mBrowseSettingWindow;
    private FontSizeSettingWindow mFontSizeSettingWindow;
    private PrivacySettingWindow mPrivacySettingWindow;
    private ToolbarSettingWindow mToolbarSettingWindow;
    private AdBlockRuleWindow mAdBlockRuleWindow;
    private DarkModeSettingWindow mDarkModeSettingWindow;
    private VideoSettingWindow mVideoSettingWindow;
    private WebpageMaskSettingWindow mWebpageMaskSettingWindow;
    private HomeToolbarSettingWindow mHomeToolbarSettingWindow;
    private AdRecoSettingWindow mAdRecoSettingWindow;
    private CollectMsgSettingWindow mCollectMsgSettingWindow;
    private ContentRecoSettingWindow mContentRecoSettingWindow;
    /**
     * Holds the scene-permission window built for MSG_SHOW_SCENE_PERMISSION_MANAGE_WINDOW,
     * whatever ScenePermissionType it was opened with. While that window is attached, a second
     * request is dropped even if it asks for a different permission type.
     */
    private ScenePermissionSettingWindow mLocationSettingWindow;
    private SmartProtectSettingWindow mSmartProtectSettingWindow;
    private SearchBrowseSettingWindow mSearchBrowseSettingWindow;
    private DoodleSettingWindow mDoodleSettingWindow;
    private DownloadSettingWindow mDownloadSettingWindow;

    private LocationPermissionSettingWindow mLocationPermissionSettingWindow;

    private SmartRemindSettingWindow mSmartRemindSettingWindow;

    /**
     * Presenters are created together with their windows and replaced each time a new window is
     * built. A presenter field stays null until its window has been opened once, and the click
     * handlers below null-check it for that reason.
     */
    private FontSizeSettingPresenter mFontSizeSettingPresenter;
    private AdBlockRulePresenter mAdBlockRulePresenter;
    private BrowseSettingPresenter mBrowseSettingPresenter;

    private PrivacySettingPresenter mPrivacySettingPresenter;
    private QuarkLabPresenter mQuarkLabPresenter;
    private CommonSettingPresenter mCommonSettingPresenter;
    /**
     * mShowStyleSettingPresenter and mSearchBrowseSettingPresenter are separate
     * CommonSettingPresenter instances, each bound to its own window in createShowStyleWindow and
     * createSearchBrowseWindow, so state held in one is not seen by the other.
     */
    private CommonSettingPresenter mShowStyleSettingPresenter;
    /**
     * The search engine, UA, SGS and AI preload dialogs and values all go through this presenter.
     * Until the search-browse window has been created it is null: clicks on those keys then only
     * record the item stat, and getSettingItemValue returns null for them.
     */
    private CommonSettingPresenter mSearchBrowseSettingPresenter;
    private VideoSettingPresenter mVideoSettingPresenter;
    private ToolbarSettingPresenter mToolbarSettingPresenter;
    /**
     * Rebuilt each time MSG_SHOW_MAIN_SETTING arrives. The logout click calls it without a null
     * check, so the logout item relies on the main settings message having run first.
     */
    private PersonalSettingPagePresenter<PersonalSettingPageContract.PersonalPage> mAccountPresenter;

    /**
     * Keeps which wipe-cache items are ticked. It is built in onCreate from the persisted flag
     * word, updated by the wipe item clicks and read by the WipeCacheWindowPresenter methods and
     * getSettingItemValue.
     */
    private WipeCacheManager mWipeCacheManager;

    /**
     * Default passed to CMSServiceUtil.getParamConfig for "cms_app_widget_center_url"; the
     * app-widget item loads whatever that call returns.
     */
    private static final String APP_WIDGET_URL = "https://b.browser.example/apps/jems6F7Gj/routes/test?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=OPT%3AS_BAR_BG_COLOR%401f1f1f%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400";
    /**
     * Default passed to CMSServiceUtil.getParamConfig for "cms_quark_integrate_function_lead_page"
     * when the user-guide item is clicked.
     */
    private static final String USER_GUIDE_URL = "https://b.browser.example/apps/PVjwlWa_Z/routes/SqSvYm0Vk?entry=menu&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7COPT%3AIMMERSIVE%401&uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&webCompass=true";
    /**
     * Loaded by the SETTING_ITEM_ABOUT_FUNCTION click, which then pops back to the root window.
     */
    public static final String FUNCTION_PAGE_URL = "https://b.browser.example/apps/4GJEFNm7Y/routes/LfqwSWRMA?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2";
    private static final String OFFICIAL_FORUM_URL = "http://bbs.browserhome.example/";
    /**
     * Loaded as-is by the SETTING_USER_INFO_EXPORT click, with no CMS override.
     */
    private static final String USER_INFO_EXPORT_URL = "https://b.browser.example/apps/userinfo_export/routes/app_apply?uc_param_str=dsfrpfbiveutpr&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400";
    private boolean isDefault;
    /**
     * These are "true" and "false" as produced by String.valueOf. The crash-recovery value is
     * reported with them, so it parses back the same way the click handler parses argExtra.
     */
    private static final String TRUE_STRING = String.valueOf(true);
    private static final String FALSE_STRING = String.valueOf(false);

    /**
     * Restores the persisted selection before any window can ask for wipe-cache state. The default
     * 0L is used when "setting_wipe_cache_user_selected" has never been written.
     */
    @Override
    protected void onCreate(Environment env) {
        super.onCreate(env);
        // onDetachFromWindow writes the same key back from getSelectedFlags, so the tick boxes
        // survive across app launches as one long value.
        mWipeCacheManager = new WipeCacheManager(SettingModel.getInstance().getLong("setting_wipe_cache_user_selected", 0L));
    }

    /**
     * Routes each message id to the window it names. Ids that match no branch are ignored, and a
     * branch whose create method returns null shows nothing.
     */
    @Override
    public void onMessage(int msgId, Message msg) {
        if (MessageDef.MSG_SHOW_MAIN_SETTING == msgId) {
            // The open stat is recorded before showWindow so that getOpenFrom still sees the
            // window underneath the settings page. If the settings window were pushed first,
            // getOpenFrom would find a non-WebWindow on top and report -1.
            SettingStatHelper.getInstance().statSettingOpen(getOpenFrom());
            // Passing true allows one retry if the downloaded logo turns out to be undecodable;
            // see preDownloadAboutBottomLogoImage.
            preDownloadAboutBottomLogoImage(true);
            showWindow(createMainSettingWindow());
            preLoadSettingAssets();

            // A fresh presenter with an empty Bundle is built on every main-settings open,
            // replacing the previous one, and it immediately refreshes the history account count.
            mAccountPresenter = new PersonalSettingPagePresenter<>(getContext(),getEnv().getWindowManager(),new Bundle());
            mAccountPresenter.updateHistoryAccountNum();
        } else if (MessageDef.MSG_SHOW_ABOUT_SETTING == msgId) {
            showWindow(createAboutSettingWindow());
        } else if (MessageDef.MSG_SHOW_QUARK_LAB == msgId) {
            showWindow(createQuarkLabWindow());
        } else if (MessageDef.MSG_SHOW_VOICE_SETTING_WINDOW == msgId) {
            showWindow(createVoiceSettingWindow());
        } else if (MessageDef.MSG_SHOW_WIPE_CACHE_SETTING == msgId) {
            openWipeCacheWindow();
        } else if (MessageDef.MSG_SHOW_COMMON_SETTING == msgId) {
            showWindow(createCommonSettingWindow());
        } else if(MessageDef.MSG_SHOW_STYLE_SETTING == msgId){
            showWindow(createShowStyleWindow());
        }else if(MessageDef.MSG_SHOW_SEARCH_BROWSE_SETTING == msgId){
            showWindow(createSearchBrowseWindow());
        } else if (MessageDef.MSG_SHOW_WALLPAPER_SETTING == msgId) {
            // The payload must be a String or null, because the cast throws for any other type.
            String pageEntry = (String) msg.obj;
            String encodeUri = null;
            try {
                // Wraps the entry as a one-field JSON object and URL-encodes it. For example,
                // "setting" becomes {"entry":"setting"}, which encodes to
                // %7B%22entry%22%3A%22setting%22%7D. A null entry is formatted as the text null.
                encodeUri = URLEncoder.encode(String.format("{\"entry\":\"%s\"}", pageEntry), "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
            // encodeUri stays null only if encoding throws. Since Java requires UTF-8 to be
            // supported, the fallback deep link without qk_params is effectively reached only
            // through that exception path.
            if (StringUtils.isNotEmpty(encodeUri)) {
                DeepLinkManager.getInstance().handleDeepLink("http://www.browserhome.example?qk_tech=flutter&qk_biz=wallpaper&qk_module=wallpaper_setting&qk_params=" + encodeUri);
            } else {
                DeepLinkManager.getInstance().handleDeepLink("http://www.browserhome.example?qk_tech=flutter&qk_biz=wallpaper&qk_module=wallpaper_setting");
            }
        } else if (MessageDef.MSG_SHOW_DEBUG_MODEL_NEXT_MENU == msgId){
            MsgDispatcher.getInstance().sendMessage(msgId,null);
        } else if (MessageDef.MSG_MAIN_SETTING_PAGE_REFRESH == msgId) {
            // A refresh request is ignored until the main window has been created at least once.
            if (mMainSettingWindow != null)
                mMainSettingWindow.updateSettingView();
        } else if (MessageDef.MSG_SHOW_BROWSE_SETTING == msgId) {
            showWindow(createBrowseSettingWindow());
        } else if (MessageDef.MSG_SHOW_FONT_SIZE_SETTING == msgId) {
            showWindow(createFontSizeSettingWindow());
        } else if (MessageDef.MSG_SHOW_PRIVACY_SETTING == msgId) {
            showWindow(createPrivacySettingWindow());
        } else if (MessageDef.MSG_SHOW_TOOLBAR_SETTING == msgId) {
            Object extraData = msg.obj;
            // Only a Map payload is forwarded; anything else opens the toolbar window with null
            // params, which also suppresses the delayed search-toolbar dialog.
            showWindow(createToolbarSettingWindow(extraData instanceof Map ? (Map<String, Object>) extraData : null));
        } else if (MessageDef.MSG_SHOW_OPEN_LINK_WINDOW == msgId) {
            // The payload is expected to be {url, title} or {url, title, isVideo}. The third
            // element is read only when the array length is exactly 3, and videoLink stays false
            // otherwise.
            Should.check(msg.obj instanceof Object[]);
            Object[] objects = (Object[]) msg.obj;
            boolean videoLink = false;
            if(objects.length == 3) {
                videoLink = (boolean) objects[2];
            }
            showWindow(createOpenLinkWindow((String)objects[0], (String)objects[1], videoLink));

        } else if (MessageDef.MSG_SHOW_ADBLOCK_WINDOW == msgId) {
            showWindow(createAdblockRuleWindow());
        } else if (MessageDef.MSG_UPDATE_GLOBAL_WINDOW_GESTURE_SWITCH == msgId) {
            // The gesture switch defaults to enabled when the key was never written, matching the
            // default that getSettingItemValue uses for SETTING_ITEM_WINDOW_SWIPE_GESTURE_SWITCH.
            getWindowManager().setWindowSwipeGestureEnabled(SettingModel.getInstance().getBoolean("SWITCH_WINDOW_SWIPE_GESTURE", true));
        } else if (MessageDef.MSG_SHOW_DARK_MODE_SETTING == msgId) {
            showWindow(createDarkModeSettingWindow());
        } else if (MessageDef.MSG_SHOW_WEBPAGE_MASK_SETTING == msgId) {
            showWindow(createWebpageMaskSettingWindow());
        } else if (MessageDef.MSG_SHOW_VIDEO_SETTING == msgId) {
            showWindow(createVideoSettingWindow());
        } else if (MessageDef.MSG_MODE_CHANGE == msgId) {
            mDarkModeSettingWindow.updateSettingView();
        } else if (MessageDef.MSG_USER_CENTER_GUIDE_SETTING == msgId) {
            showWindow(createUserCenterSettingWindow());
        } else if (MessageDef.MSG_USER_CENTER_GUIDE_UPDATE == msgId) {
            // A user-center guide update refreshes only the toolbar settings window, and only if
            // it has been built.
            if (mToolbarSettingWindow != null) {
                mToolbarSettingWindow.updateSettingView();
            }
        } else if (MessageDef.MSG_SHOW_HOME_TOOLBAR_SETTING == msgId) {
            showWindow(createHomeToolbarSettingWindow());
        } else if (MessageDef.MSG_SHOW_AD_RECO_WINDOW == msgId) {
            showWindow(createAdRecoSettingWindow());
        } else if (MessageDef.MSG_SHOW_CONTENT_RECO_WINDOW == msgId) {
            showWindow(createContentRecoSettingWindow());
        } else if (MessageDef.MSG_SHOW_COLLECT_MSG_WINDOW == msgId) {
            showWindow(createCollectMsgSettingWindow());
        } else if (MessageDef.MSG_SHOW_SCENE_PERMISSION_MANAGE_WINDOW == msgId) {
            // A payload that is not a ScenePermissionType, including null, is silently ignored.
            if(msg.obj instanceof ScenePermissionType) {
                showWindow(createLocationPermissionSettingWindow((ScenePermissionType) msg.obj));
            }
        } else if (MessageDef.MSG_SHOW_SMART_BLOCK_WINDOW == msgId) {
            Object extraData = msg.obj;
            // Non-String payloads become an empty "from" value. The smart-protect item click
            // passes "set" through a direct call instead of this message.
            showWindow(createSmartProtectSettingWindow(extraData instanceof String ? (String) extraData : ""));
        } else if (MessageDef.MSG_SHOW_DOODLE_SETTING_WINDOW == msgId) {
            showWindow(createDoodleSettingWindow());
        } else if (MessageDef.MSG_OPEN_REMIND_SETTING_WINDOW == msgId) {
            showWindow(createSmartRemindSettingWindow());
        } else if (MessageDef.MSG_SHOW_DOWNLOAD_SETTING == msgId) {
            showWindow(createDownloadSettingWindow());
        }
    }

    @Override
    public void onNotification(int msgId, Message msg) {
        // Only theme changes and successful logins are handled. A login refreshes the main window
        // so that the account rows reflect the new state.
        if (NotificationDef.N_THEME_CHANGE == msgId) {
            onThemeChanged();
        } else if (NotificationDef.ACCOUNT_LOGIN_SUCCESS == msgId) {
            if (mMainSettingWindow != null) {
                mMainSettingWindow.updateSettingView();
            }
        }
    }

    /**
     * Unlike the DefaultSettingWindow builders, this window takes this controller as its window
     * callbacks and has its presenter injected. onWindowStateChange later forwards its state
     * changes to mAdBlockRulePresenter.
     */
    private AbsWindow createAdblockRuleWindow() {
        if (mAdBlockRuleWindow != null && mAdBlockRuleWindow.getParent() != null) {
            return null;
        }
        mAdBlockRuleWindow = new AdBlockRuleWindow(getContext());
        mAdBlockRulePresenter = new AdBlockRulePresenter(mAdBlockRuleWindow, getContext());
        mAdBlockRuleWindow.setWindowCallBacks(this);
        mAdBlockRuleWindow.setPresenter(mAdBlockRulePresenter);
        return mAdBlockRuleWindow;
    }

    /**
     * The from value is handed to the window unchanged. It is "set" when opened from the ad-block
     * rule item, or whatever string the MSG_SHOW_SMART_BLOCK_WINDOW payload carried.
     */
    private DefaultSettingWindow createSmartProtectSettingWindow(String from) {
        if (mSmartProtectSettingWindow != null && mSmartProtectSettingWindow.getParent() != null) {
            return null;
        }
        mSmartProtectSettingWindow = new SmartProtectSettingWindow(getContext(), this, from);
        mSmartProtectSettingWindow.updateSettingView();
        return mSmartProtectSettingWindow;
    }

    private DefaultSettingWindow createDoodleSettingWindow() {
        if (mDoodleSettingWindow != null && mDoodleSettingWindow.getParent() != null) {
            return null;
        }
        mDoodleSettingWindow = new DoodleSettingWindow(getContext(), this);
        mDoodleSettingWindow.updateSettingView();
        return mDoodleSettingWindow;
    }

    private DefaultSettingWindow createDownloadSettingWindow() {
        if (mDownloadSettingWindow != null && mDownloadSettingWindow.getParent() != null) {
            return null;
        }
        mDownloadSettingWindow = new DownloadSettingWindow(getContext(), this);
        return mDownloadSettingWindow;
    }

    private AbsWindow createSmartRemindSettingWindow() {
        if (mSmartRemindSettingWindow != null && mSmartRemindSettingWindow.getParent() != null) {
            return null;
        }
        mSmartRemindSettingWindow = new SmartRemindSettingWindow(getContext(), this);
        return mSmartRemindSettingWindow;
    }

    /**
     * This is the common builder shape: return null while the previous instance is still attached,
     * otherwise replace the field, populate the view with updateSettingView, and return it for
     * showWindow to push. Because getParent is the only test, a window that was popped can be
     * rebuilt on the next request.
     */
    private DefaultSettingWindow createMainSettingWindow() {
        if (mMainSettingWindow != null && mMainSettingWindow.getParent() != null) {
            return null;
        }
        mMainSettingWindow = new MainSettingWindow(getContext(), this);
        mMainSettingWindow.updateSettingView();
        return mMainSettingWindow;
    }

    /**
     * The presenter is created and attached before updateSettingView, so the first render already
     * has a presenter bound to the new window.
     */
    private DefaultSettingWindow createBrowseSettingWindow() {
        if (mBrowseSettingWindow != null && mBrowseSettingWindow.getParent() != null) {
            return null;
        }
        mBrowseSettingPresenter = new BrowseSettingPresenter();
        mBrowseSettingWindow = new BrowseSettingWindow(getContext(), this);
        mBrowseSettingPresenter.attachView(mBrowseSettingWindow);
        mBrowseSettingWindow.updateSettingView();
        return mBrowseSettingWindow;
    }

    private DefaultSettingWindow createFontSizeSettingWindow() {
        if (mFontSizeSettingWindow != null && mFontSizeSettingWindow.getParent() != null) {
            return null;
        }
        mFontSizeSettingPresenter = new FontSizeSettingPresenter();
        mFontSizeSettingWindow = new FontSizeSettingWindow(getContext(), this);
        mFontSizeSettingPresenter.attachView(mFontSizeSettingWindow);
        mFontSizeSettingWindow.updateSettingView();
        return mFontSizeSettingWindow;
    }

    private DefaultSettingWindow createAboutSettingWindow() {
        if (mAboutSettingWindow != null && mAboutSettingWindow.getParent() != null) {
            return null;
        }
        mAboutSettingWindow = new AboutSettingWindow(getContext(), this);
        return mAboutSettingWindow;
    }

    /**
     * The privacy presenter takes the window in its constructor instead of through attachView; the
     * field keeps it reachable for as long as the window is shown.
     */
    private DefaultSettingWindow createPrivacySettingWindow() {
        if (mPrivacySettingWindow != null && mPrivacySettingWindow.getParent() != null) {
            return null;
        }
        mPrivacySettingWindow = new PrivacySettingWindow(getContext(), this);
        mPrivacySettingPresenter = new PrivacySettingPresenter(mPrivacySettingWindow);
        mPrivacySettingWindow.updateSettingView();
        return mPrivacySettingWindow;
    }

    private DefaultSettingWindow createVoiceSettingWindow() {
        if (mVoiceAssistantSettingWindow != null && mVoiceAssistantSettingWindow.getParent() != null) {
            return null;
        }
        mVoiceAssistantSettingWindow = new VoiceAssistantSettingWindow(getContext(), this);
        mVoiceAssistantSettingWindow.updateSettingView();
        return mVoiceAssistantSettingWindow;
    }

    /**
     * The window is given this controller as its WipeCacheWindowPresenter, so hasSelected,
     * isSelect and wipeSelectCache all end up in mWipeCacheManager.
     */
    private DefaultSettingWindow createWipeCacheSettingWindow() {
        if (mWipeCacheSettingWindow != null && mWipeCacheSettingWindow.getParent() != null) {
            return null;
        }
        mWipeCacheSettingWindow = new WipeCacheWindow(getContext(), this);
        mWipeCacheSettingWindow.setWipeCacheWindowPresenter(this);
        mWipeCacheSettingWindow.updateSettingView();
        return mWipeCacheSettingWindow;
    }

    private DefaultSettingWindow createQuarkLabWindow() {
        if (mQuarkLabWindow != null && mQuarkLabWindow.getParent() != null) {
            return null;
        }
        mQuarkLabWindow = new QuarkLabWindow(getContext(), this);
        mQuarkLabPresenter = new QuarkLabPresenter(mQuarkLabWindow);
        return mQuarkLabWindow;
    }

    /**
     * The wiring order is setPresenter, attachView, then setSettingWindowCallback(this), and only
     * then updateSettingView. This lets the presenter route item events back to this controller
     * before the first render.
     */
    private DefaultSettingWindow createCommonSettingWindow() {
        if (mCommonSettingWindow != null && mCommonSettingWindow.getParent() != null) {
            return null;
        }
        mCommonSettingPresenter = new CommonSettingPresenter();
        mCommonSettingWindow = new CommonSettingWindow(getContext(), this);
        mCommonSettingWindow.setPresenter(mCommonSettingPresenter);
        mCommonSettingPresenter.attachView(mCommonSettingWindow);
        mCommonSettingPresenter.setSettingWindowCallback(this);
        mCommonSettingWindow.updateSettingView();
        return mCommonSettingWindow;
    }

    /**
     * Uses the same wiring as the common window, but with its own CommonSettingPresenter.
     */
    private DefaultSettingWindow createShowStyleWindow(){
        if(mShowStyleSettingWindow != null && mShowStyleSettingWindow.getParent() != null){
            return null;
        }
        mShowStyleSettingPresenter = new CommonSettingPresenter();
        mShowStyleSettingWindow = new ShowStyleSettingWindow(getContext(), this);
        mShowStyleSettingWindow.setPresenter(mShowStyleSettingPresenter);
        mShowStyleSettingPresenter.attachView(mShowStyleSettingWindow);
        mShowStyleSettingPresenter.setSettingWindowCallback(this);
        mShowStyleSettingWindow.updateSettingView();
        return mShowStyleSettingWindow;
    }

    /**
     * Uses the same wiring again. The presenter stored here is the one that later serves the
     * search engine, UA, SGS and AI preload keys.
     */
    private DefaultSettingWindow createSearchBrowseWindow(){
        if(mSearchBrowseSettingWindow != null && mSearchBrowseSettingWindow.getParent() != null){
            return null;
        }
        mSearchBrowseSettingPresenter = new CommonSettingPresenter();
        mSearchBrowseSettingWindow = new SearchBrowseSettingWindow(getContext(), this);
        mSearchBrowseSettingWindow.setPresenter(mSearchBrowseSettingPresenter);
        mSearchBrowseSettingPresenter.attachView(mSearchBrowseSettingWindow);
        mSearchBrowseSettingPresenter.setSettingWindowCallback(this);
        mSearchBrowseSettingWindow.updateSettingView();
        return mSearchBrowseSettingWindow;
    }


    /**
     * Unlike the other builders, this keeps no field and never returns null, so every
     * MSG_SHOW_OPEN_LINK_WINDOW pushes a fresh window. Swipe-to-close is disabled on it.
     */
    private AbsWindow createOpenLinkWindow(String url, String webTitle, boolean isVideo) {
        AbsWindow window = new OpenLinkSettingWindow(getContext(), this, url, webTitle, isVideo);
        window.setEnableSwipeGesture(false);
        return window;
    }

    /**
     * stateParams may be null. It is passed into the window and is also checked here for the
     * dialog request.
     */
    private DefaultSettingWindow createToolbarSettingWindow(Map<String, Object> stateParams) {
        if (mToolbarSettingWindow != null && mToolbarSettingWindow.getParent() != null) {
            return null;
        }
        mToolbarSettingWindow = new ToolbarSettingWindow(getContext(), this, stateParams);
        mToolbarSettingPresenter = new ToolbarSettingPresenter(mToolbarSettingWindow);
        mToolbarSettingWindow.updateSettingView();
        // Only the presence of the "show_dialog" key matters; its value is never read.
        if (stateParams != null && stateParams.containsKey("show_dialog")) {
            // The 500 ms delay lets onMessage push the window first, since showWindow runs only
            // after this method returns, so the dialog opens over the new toolbar page. When the
            // guard returns null above, no dialog is scheduled.
            ThreadManager.postDelayed(() -> {
                showSearchToolbarStyleDialog();
            }, 500);
        }
        return mToolbarSettingWindow;
    }

    private DefaultSettingWindow createDarkModeSettingWindow() {
        if (mDarkModeSettingWindow != null && mDarkModeSettingWindow.getParent() != null) {
            return null;
        }
        mDarkModeSettingWindow = new DarkModeSettingWindow(getContext(), this);
        mDarkModeSettingWindow.updateSettingView();
        return mDarkModeSettingWindow;
    }

    /**
     * The video presenter is bound with setView. onResume forwards to it only while this window is
     * the current one.
     */
    private DefaultSettingWindow createVideoSettingWindow() {
        if (mVideoSettingWindow != null && mVideoSettingWindow.getParent() != null) {
            return null;
        }
        mVideoSettingPresenter = new VideoSettingPresenter();
        mVideoSettingWindow = new VideoSettingWindow(getContext(), this);
        mVideoSettingPresenter.setView(mVideoSettingWindow);
        mVideoSettingWindow.updateSettingView();
        return mVideoSettingWindow;
    }

    private DefaultSettingWindow createWebpageMaskSettingWindow() {
        if (mWebpageMaskSettingWindow != null && mWebpageMaskSettingWindow.getParent() != null) {
            return null;
        }
        mWebpageMaskSettingWindow = new WebpageMaskSettingWindow(getContext(), this);
        mWebpageMaskSettingWindow.updateSettingView();
        return mWebpageMaskSettingWindow;
    }

    private DefaultSettingWindow createUserCenterSettingWindow() {
        if (mUserCenterSettingWindow != null && mUserCenterSettingWindow.getParent() != null) {
            return null;
        }
        mUserCenterSettingWindow = new UserCenterSettingWindow(getContext(), this);
        mUserCenterSettingWindow.updateSettingView();
        return mUserCenterSettingWindow;
    }

    /**
     * Forwards a theme change to each window field that is non-null. Fields are never cleared, so
     * windows that were already closed are notified too, and windows not listed here do not
     * receive the call.
     */
    private void onThemeChanged() {
        if (mMainSettingWindow != null) {
            mMainSettingWindow.onThemeChanged();
        }
        if (mAboutSettingWindow != null) {
            mAboutSettingWindow.onThemeChanged();
        }
        if (mCommonSettingWindow != null) {
            mCommonSettingWindow.onThemeChanged();
        }
        if (mShowStyleSettingWindow != null) {
            mShowStyleSettingWindow.onThemeChanged();
        }
        if (mWipeCacheSettingWindow != null) {
            mWipeCacheSettingWindow.onThemeChanged();
        }
        if (mVoiceAssistantSettingWindow != null) {
            mVoiceAssistantSettingWindow.onThemeChanged();
        }
        if (mBrowseSettingWindow != null) {
            mBrowseSettingWindow.onThemeChanged();
        }
        if (mFontSizeSettingWindow != null) {
            mFontSizeSettingWindow.onThemeChanged();
        }
        if(mDarkModeSettingWindow != null){
            mDarkModeSettingWindow.onThemeChanged();
        }
        if (null != mUserCenterSettingWindow) {
            mUserCenterSettingWindow.onThemeChanged();
        }
        if (mHomeToolbarSettingWindow != null) {
            mHomeToolbarSettingWindow.onThemeChanged();
        }
        if (mWebpageMaskSettingWindow != null) {
            mWebpageMaskSettingWindow.onThemeChanged();
        }
        if (mAdRecoSettingWindow != null) {
            mAdRecoSettingWindow.onThemeChanged();
        }
        if (mContentRecoSettingWindow != null) {
            mContentRecoSettingWindow.onThemeChanged();
        }
        if (mCollectMsgSettingWindow != null) {
            mCollectMsgSettingWindow.onThemeChanged();
        }
        if (mSmartProtectSettingWindow != null) {
            mSmartProtectSettingWindow.onThemeChanged();
        }
        if (mDoodleSettingWindow != null) {
            mDoodleSettingWindow.onThemeChanged();
        }
        if (mSmartRemindSettingWindow != null) {
            mSmartRemindSettingWindow.onThemeChanged();
        }
    }

    private DefaultSettingWindow createHomeToolbarSettingWindow() {
        if (mHomeToolbarSettingWindow != null && mHomeToolbarSettingWindow.getParent() != null) {
            return null;
        }
        mHomeToolbarSettingWindow = new HomeToolbarSettingWindow(getContext(), this);
        mHomeToolbarSettingWindow.updateSettingView();
        return mHomeToolbarSettingWindow;
    }

    private DefaultSettingWindow createAdRecoSettingWindow() {
        if (mAdRecoSettingWindow != null && mAdRecoSettingWindow.getParent() != null) {
            return null;
        }
        mAdRecoSettingWindow = new AdRecoSettingWindow(getContext(), this);
        mAdRecoSettingWindow.updateSettingView();
        return mAdRecoSettingWindow;
    }

    private DefaultSettingWindow createContentRecoSettingWindow() {
        if (mContentRecoSettingWindow != null && mContentRecoSettingWindow.getParent() != null) {
            return null;
        }
        mContentRecoSettingWindow = new ContentRecoSettingWindow(getContext(), this);
        mContentRecoSettingWindow.updateSettingView();
        return mContentRecoSettingWindow;
    }

    private DefaultSettingWindow createCollectMsgSettingWindow() {
        if (mCollectMsgSettingWindow != null && mCollectMsgSettingWindow.getParent() != null) {
            return null;
        }
        mCollectMsgSettingWindow = new CollectMsgSettingWindow(getContext(), this);
        mCollectMsgSettingWindow.updateSettingView();
        return mCollectMsgSettingWindow;
    }

    /**
     * Takes the window manager along with the permission type, and registers this controller for
     * its window callbacks, as the ad-block rule window does.
     */
    private AbsWindow createLocationPermissionSettingWindow(ScenePermissionType type) {
        if (mLocationSettingWindow != null && mLocationSettingWindow.getParent() != null) {
            return null;
        }
        mLocationSettingWindow = new ScenePermissionSettingWindow(getContext(), getWindowManager(), type);
        mLocationSettingWindow.setWindowCallBacks(this);
        return mLocationSettingWindow;
    }

    private void openWipeCacheWindow() {

        showWindow(createWipeCacheSettingWindow());

    }

    /**
     * Caches the about-page bottom logo as a file. The retryTime argument is true on the first
     * call and false on the single retry, which caps the attempts at two.
     */
    private void preDownloadAboutBottomLogoImage(boolean retryTime) {
        // Once a cached file exists, nothing is fetched again, so a file that has been written and
        // decoded successfully is reused forever.
        if (FileUtil.exists(FreePathConfig.getAboutPageBottomLogoCacheFilePath())) {
            return;
        }
        // Glide is asked for the downloaded File rather than a decoded image, so the bytes can be
        // copied to the cache path as they are.
        Glide.with(ContextManager.getApplicationContext())
                .asFile()
                .load("http://sm01.cdn.example/L1/272/9144/kg/qishi-task/about_bottom_logo.png")
                .into(new SimpleTarget<File>() {
                    private void retryDownload() {
                        preDownloadAboutBottomLogoImage(false);
                    }

                    // Copies the downloaded file, then validates the copy by decoding it. An
                    // undecodable copy is deleted so that the exists check at the top does not
                    // accept it next time.
                    private void saveLogo(File resource, boolean retryTime) {
                        if (resource != null) {
                            String filePath = FreePathConfig.getAboutPageBottomLogoCacheFilePath();
                            // A failed copy is ignored here. The decode that follows then fails
                            // and triggers the same delete-and-retry path.
                            try {
                                FileUtil.copyFile(resource.getPath(), filePath);
                            } catch (Exception e) {
                                // ignore
                            }
                            Bitmap imageView = BitmapFactory.decodeFile(FreePathConfig.getAboutPageBottomLogoCacheFilePath());
                            if (imageView == null) {
                                FileUtil.delete(FreePathConfig.getAboutPageBottomLogoCacheFilePath());
                                // Example: the first call passes true, the decode fails, and
                                // retryDownload posts preDownloadAboutBottomLogoImage(false). If
                                // that attempt also fails, the file is deleted and no further
                                // retry happens.
                                if (retryTime) {
                                    ThreadManager.post(() -> {
                                        retryDownload();
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // Copying and decoding run through ThreadManager.execute rather than
                        // directly inside the Glide callback.
                        ThreadManager.execute(() -> {
                            saveLogo(resource, retryTime);
                        });
                    }
                });
    }

    private void preLoadSettingAssets() {
        DynamicAssetsLoader.getInstance().install();
    }

    /**
     * Returns 0 when the current window is a WebWindow on its home page, 1 for any other WebWindow
     * page, and -1 when the current window is not a WebWindow.
     */
    private int getOpenFrom() {
        int openFrom = -1;
        AbsWindow abs = getWindowManager().getCurrentWindow();
        if (abs instanceof WebWindow) {
            if (((WebWindow) abs).isInHomePage()) {
                openFrom = 0;
            } else {
                openFrom = 1;
            }
        }
        return openFrom;
    }

    /**
     * argExtra carries a toggle's new state for switch items. Most branches read it through
     * String.valueOf and Boolean.valueOf or Boolean.parseBoolean, so only a case-insensitive
     * "true" counts as on, and null becomes "null" and therefore off.
     */
    @Override
    public void onSettingItemClick(DefaultSettingWindow sourceWindow, ISettingItemView settingItemView, int settingItemKey, Object argExtra) {
        // Clearing the cache goes back through MSG_SHOW_WIPE_CACHE_SETTING rather than opening the
        // window directly, so it shares onMessage's reuse guard.
        if (SettingItemKeyDef.SETTING_ITEM_KEY_CLEAR_CACHE == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            SettingStatHelper.getInstance().statClearCache();
            StatAgent.onEvent(SettingStatDef.CommonSettingPage.CLEAR_CACHE);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_WIPE_CACHE_SETTING);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_ABOUT_BROWSER == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.MainSettingPage.ABOUT_BROWSER);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_ABOUT_SETTING);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_QUARK_LAB == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_QUARK_LAB);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_WALLPAPER_ENTRANCE == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.MainSettingPage.WALLPAPER_SETTING);
            // The "setting" payload becomes the entry field of the wallpaper deep link's
            // qk_params.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_WALLPAPER_SETTING, "setting");
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_PRIZES == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_UNINSTALL_CLICK_PRIZES);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_FEEDBACK == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.MainSettingPage.FEEDBACK);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.OPEN_ONLINE_FEEDBACK_LINK);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_USER_GUIDE == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.MainSettingPage.USE_GUIDE);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            UrlLoadParam params = new UrlLoadParam();
            // The CMS parameter can override the guide URL, and USER_GUIDE_URL is used otherwise.
            // Dynamic assets are installed right after the load request is sent.
            params.url = CMSServiceUtil.getParamConfig("cms_quark_integrate_function_lead_page", USER_GUIDE_URL);
            params.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, params);
            DynamicAssetsLoader.getInstance().install();
        } else if (SettingItemKeyDef.SETTING_ITEM_VERSION_NAME_USER_AGREEMENT == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            UrlLoadParam param = new UrlLoadParam();
            param.url = "https://terms.cdn.example/legal-agreement/terms/suit_bu1_app/suit_bu1_app202004211416_56889.html?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
            param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_QUESTIONNAIRE == settingItemKey) {
            // With no questionnaire URL configured, the click ends here without any stat.
            if (!CMSSettingQuestionModel.getInstance().hasQuestionnaireUrl()) {
                return;
            }
            StatAgent.onEvent(SettingStatDef.MainSettingPage.QUESTIONNAIRE);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            UrlLoadParam params = new UrlLoadParam();
            params.url = CMSSettingQuestionModel.getInstance().getQuestionData().questionnaireUrl;
            params.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            // The posted task first pops to the root window and then loads the URL with
            // sendMessageSync, so the questionnaire opens only after the settings stack has been
            // unwound.
            ThreadManager.post(2, () -> {
                getWindowManager().popToRootWindow(true);
                MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, params);
            });

        } else if (SettingItemKeyDef.SETTING_ITEM_VERSION_NAME_PRIVACY_AGREEMENT == settingItemKey) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = LicenseHelper.getInstance().getLicensePrivateUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
            param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        } else if (SettingItemKeyDef.SETTING_ITEM_FORUM == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            UrlLoadParam params = new UrlLoadParam();
            params.url = OFFICIAL_FORUM_URL;
            params.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, params);
            // For this item and SETTING_ITEM_ABOUT_FUNCTION, the LOAD_URL message is sent first
            // and the window manager then pops to its root window.
            getWindowManager().popToRootWindow(true);
        } else if (SettingItemKeyDef.SETTING_ITEM_ABOUT_FUNCTION == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            UrlLoadParam params = new UrlLoadParam();
            params.url = FUNCTION_PAGE_URL;
            params.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, params);
            getWindowManager().popToRootWindow(true);
        } else if (SettingItemKeyDef.SETTING_ITEM_VERSION_NAME_REFRESH == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_UPGRADE, true);
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_INPUT_AND_SEARCH_RECORD == settingItemKey) {
            // The wipe-item branches cast argExtra to String before parsing. A null String parses
            // to false, so that item is unticked, while a non-String argExtra would fail the cast.
            mWipeCacheManager.setSelected(settingItemKey, Boolean.valueOf((String) argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_UESERNAME_AND_PASSWOED == settingItemKey) {
            mWipeCacheManager.setSelected(settingItemKey, Boolean.valueOf((String) argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_COOKIES == settingItemKey) {
            mWipeCacheManager.setSelected(settingItemKey, Boolean.valueOf((String) argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_HISTORY_RECORD == settingItemKey) {
            mWipeCacheManager.setSelected(settingItemKey, Boolean.valueOf((String) argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_VIDEO_HISTORY_RECORD == settingItemKey) {
            mWipeCacheManager.setSelected(settingItemKey, Boolean.valueOf((String) argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_CACHED_FILE == settingItemKey) {
            mWipeCacheManager.setSelected(settingItemKey, Boolean.valueOf((String) argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_IMAGE_CACHE == settingItemKey) {
            mWipeCacheManager.setSelected(settingItemKey, Boolean.valueOf((String) argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_WEB_CAHCE == settingItemKey) {
            mWipeCacheManager.setSelected(settingItemKey, Boolean.valueOf((String) argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_FIX_TOOLBAR == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.ToolbarSettingPage.FIX_TOOLBAR);
            // "setting_fix_toolbar" is stored first and the status-bar notification is sent
            // afterwards, so listeners can re-read the model and see the new value.
            boolean status = Boolean.valueOf(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_fix_toolbar", status);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_STATUSBAR_TOOLBAR_FIX_STATUS_CHANGED);
        } else if (SettingItemKeyDef.SETTING_ITEM_SLIDING_BACK_TO_HOME_PAGE == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.ToolbarSettingPage.SLIDING_BACK_TO_HOME_PAG);
            boolean status = Boolean.valueOf(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_sliding_back_to_homepage", status);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RESET_HOME_INDICATOR);
        } else if (SettingItemKeyDef.SETTING_ITEM_CRASH_RECOVERY == settingItemKey) {
            // Crash recovery is stored as an int: 1 for on and 0 for off. getSettingItemValue maps
            // 0 to "false" and every other value to "true", defaulting to 1.
            int status = Boolean.parseBoolean(String.valueOf(argExtra)) ? 1 : 0;
            SettingModel.getInstance().setInt("setting_crash_recovery_type", status);
            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", String.valueOf(status));
            StatAgent.onEventWithParams(SettingStatDef.CommonSettingPage.RECOVER_WEBVIEW, statMap);
        } else if (SettingItemKeyDef.SETTING_ITEM_DOWNLOAD_PATH == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.CommonSettingPage.DOWNLOAD_CATALOG);
            // When SafUtils.isSafMode() is true, the directory manager is replaced by a toast.
            if (SafUtils.isSafMode()) {
                ToastManager.getInstance().showToast("因Android版本限制，暂不支持修改下载目录", (byte) 1);
            } else {
                // The directory manager is reachable only after the common settings window has
                // created mCommonSettingPresenter; otherwise the click records only the catalog
                // stat.
                if (mCommonSettingPresenter != null) {
                    mCommonSettingPresenter.showDirManagerWindow();
                }
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_AD_RECO == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_AD_RECO_WINDOW);
        } else if (SettingItemKeyDef.SETTING_ITEM_CONTENT_RECO == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_CONTENT_RECO_WINDOW);
        } else if (SettingItemKeyDef.SETTING_ITEM_TEEN_MODE == settingItemKey) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = "https://h5.search.example/blm/phone-mode-74/index?uc_biz_str=OPT%3ATOOLBAR_STYLE%400%7COPT%3ABACK_BTN_STYLE%400#/";
            param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        } else if (SettingItemKeyDef.SETTING_ITEM_TEEN_FEEDBACK == settingItemKey) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.OPEN_ONLINE_FEEDBACK_LINK);
        } else if (SettingItemKeyDef.SETTING_COLLECT_MESSAGE == settingItemKey) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_COLLECT_MSG_WINDOW);
        } else if (SettingItemKeyDef.SETTING_USER_INFO_EXPORT == settingItemKey) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = USER_INFO_EXPORT_URL;
            param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        } else if (SettingItemKeyDef.SETTING_CLOUD_THIRD_PARTY_MANAGER == settingItemKey) {
            // The login state is read once and used for both the branch and the stat. When logged
            // in, the deep link opens; otherwise a login popup is requested with entry type "2".
            boolean isLogin = AccountManager.getInstance().isLogin();
            if (isLogin) {
                DeepLinkManager.getInstance().handleDeepLink("https://www.browserhome.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/third_party_auth&qk_params=%7B%22statParams%22%3A%7B%22entry%22%3A%22person_privacy%22%7D%2C%22flutter_view_mode%22%3A%7B%22immerse%22%3Atrue%7D%7D");
            } else {
                PersonalLoginParams personalLoginParams = new PersonalLoginParams();
                AccountDefine accountDefine = new AccountDefine(AccountDefine.Style.POPUP, AccountDefine.CallMethod.MSG, new AccountDefine.LoginEntry("clouddrive_homepage"), new AccountDefine.BindEntry("clouddrive_homepage"));
                personalLoginParams.setAccountDefine(accountDefine);
                personalLoginParams.setEntryType("2");
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, personalLoginParams);
            }
            Map<String, String> statMap = new HashMap<>();
            // log_type is "1" for logged-in users and "0" for users sent to login.
            statMap.put("log_type",isLogin?"1":"0");
            StatAgent.onEventWithParams(SettingStatDef.MainSettingPage.CLOUD_THIRD_PARTY_CLICK, statMap);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_COMMON == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_COMMON_SETTING);
            StatAgent.onEvent(SettingStatDef.MainSettingPage.COMMON_CLICK);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_SHOW_STYLE == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_STYLE_SETTING);
            StatAgent.onEvent(SettingStatDef.MainSettingPage.DISPLAY_STYLE);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_SEARCH_BROWSE == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            StatAgent.onEvent(SettingStatDef.MainSettingPage.SEARCH_BROWSE);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_SEARCH_BROWSE_SETTING);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_ACCOUNT_SAFE == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.MainSettingPage.ACCOUNT_SAFE);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_SWITCH_ACCOUNT == settingItemKey) {
            StatAgent.onEventWithParams(SettingStatDef.MainSettingPage.SET_SWITCH_LOGIN, null);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            String urlString = AccountHistoryHandler.buildHomepageLink("setting_switch");
            DeepLinkManager.getInstance().handleDeepLink(urlString);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_LOGOUT == settingItemKey) {
            StatAgent.onEventWithParams(SettingStatDef.MainSettingPage.SET_LOGOUT, null);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            // Only the confirmation popup is shown here; the actual logout is left to
            // mAccountPresenter.
            mAccountPresenter.showLogoutConfirmPopup();
        } else if (SettingItemKeyDef.SETTING_ITEM_SEARCH_ENGINE == settingItemKey) {
            // For each of these dialog items, the stat is recorded even when the presenter is null
            // and no dialog appears.
            if (mSearchBrowseSettingPresenter != null) {
                mSearchBrowseSettingPresenter.showSearchEngineDialog();
            }
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_UA == settingItemKey) {
            if (mSearchBrowseSettingPresenter != null) {
                mSearchBrowseSettingPresenter.showUADialog();
            }
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_SGS == settingItemKey) {
            if (mSearchBrowseSettingPresenter != null) {
                mSearchBrowseSettingPresenter.showSGSDialog();
            }
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_QUICK_SEARCH == settingItemKey) {
            // When the vertical-search categories are not loaded yet, the setting window is opened
            // from the load listener on the UI thread. Without that wait the presenter would start
            // without its category items.
            if (VerticalSearchManager.getInstance().getCategoryItems() == null) {
                // 保证VS模型加载完
                VerticalSearchManager.getInstance().setOnLoadListener(() -> {
                    ThreadManager.runOnUiThread(() -> {
                        VerticalSearchSettingPresenter presenter = new VerticalSearchSettingPresenter(getContext(), getWindowManager());
                        presenter.openSettingWindow();
                    });
                });
            } else {
                VerticalSearchSettingPresenter presenter = new VerticalSearchSettingPresenter(getContext(), getWindowManager());
                presenter.openSettingWindow();
            }
            StatAgent.onEvent(SettingStatDef.SearchBrowserSettingPage.QUICK_SEARCH);
        } else if (SettingItemKeyDef.SETTING_ITEM_AI_PRELOAD == settingItemKey) {
            if (mSearchBrowseSettingPresenter != null) {
                mSearchBrowseSettingPresenter.showAiPreloadDialog();
            }
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_WINDOW_SWIPE_GESTURE_SWITCH == settingItemKey) {
            if (mCommonSettingPresenter != null) {
                mCommonSettingPresenter.showWindowSwipeGestureDialog();
            }
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_CLOUD_SYNC == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.CommonSettingPage.CLOAD_SYNC);
            if (AccountManager.getInstance().isLogin()) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOUD_SYNC_SHOW);
            } else {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOUD_SYNC_LOGIN_SHOW);
            }
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_DOWNLOAD == settingItemKey) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DOWNLOAD_SETTING);
            StatAgent.onEvent(SettingStatDef.CommonSettingPage.DOWNLOAD_NEW);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_ABOUT_SHARE == settingItemKey) {
            // The launcher icon is decoded and saved to a file, and its path serves as both the
            // share image and the thumbnail.
            String snapshot = ShareSnapshot.saveBitmapToFile(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher), true);
            ShareData shareData = new ShareData.Builder()
                    .url(ResHelper.getString(R.string.quark_url))
                    .content(ResHelper.getString(R.string.share_our_content))
                    .title(ResHelper.getString(R.string.share_our_title))
                    .imagePath(snapshot)
                    .thumbnailPath(snapshot)
                    .sourceType(ShareSourceType.LINK)
                    .build();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHARE, shareData);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_WALLPAPER_DOODLE == settingItemKey) {
            // Both doodle switches write the model before sending MESSAGE_REFRESH_DOODLE, so the
            // refresh reads the new value.
            boolean status = Boolean.valueOf(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_wallpaper_doodle_enable", status);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MESSAGE_REFRESH_DOODLE);

            SettingStatHelper.getInstance().statDoodleSwitch(status);
        } else if (SettingItemKeyDef.SETTING_ITEM_DOODLE_SETTING == settingItemKey) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DOODLE_SETTING_WINDOW);
            StatAgent.onEvent(SettingStatDef.ShowStyleSettingPage.DOODLE_STYLE);
        } else if (SettingItemKeyDef.SETTING_ITEM_DOODLE_SHOW_PRIORITY == settingItemKey) {
            boolean priority = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_doodle_show_priority", priority);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MESSAGE_REFRESH_DOODLE);

            SettingStatHelper.getInstance().statDoodlePriority(priority);

        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_TRACE_RECORD == settingItemKey) {
            // This is a toggle. While tracing is on, a click stops it and toasts; otherwise it
            // starts tracing, passing 1000 * 60, and toasts that a second click will stop it.
            if(BtraceHelper.isTraceSwitchOn()){
                BtraceHelper.stopTrace(ContextManager.getContext(),true);
                Toast.makeText(ContextManager.getContext(),"停止采集，请等待1分钟上报数据", Toast.LENGTH_SHORT).show();
            }else {
                BtraceHelper.startTrace(ContextManager.getContext(),1000 * 60);
                Toast.makeText(ContextManager.getContext(),"开始采集，再点一次该菜单会停止采集",Toast.LENGTH_SHORT).show();
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_DEVELOPER_OPTION == settingItemKey) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DEBUG_MODEL_NEXT_MENU,null);
        } else if (SettingItemKeyDef.SETTING_ITEM_ABOUT_WEBCORE_INFO == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        } else if (SettingItemKeyDef.SETTING_ITEM_NETWORK_PROXY == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            // The model is written before N_CHANGE_NETWORK_PROXY is sent. getSettingItemValue
            // reads the same key with default true.
            SettingModel.getInstance().setBoolean("setting_webcore_network_proxy", Boolean.valueOf(String.valueOf(argExtra)));
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_CHANGE_NETWORK_PROXY);
        } else if (SettingItemKeyDef.SETTING_ITEM_VOICE_AUTO_WAKE_UP == settingItemKey) {
            // "setting_auto_wake" is written optimistically here, and then the ValueCallback
            // overwrites it with the real outcome from VoiceAutoWakeUpHelper.
            boolean open = Boolean.valueOf(String.valueOf(argExtra));
            Map<String, String> statMap = new HashMap<>();
            statMap.put("ev_ct", "voice_setting");
            statMap.put("ev_ac", "monitor_button");
            statMap.put("monitor_button", open ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.VoiceAssistantSettingPage.AUTO_WAKE_UP, statMap);

            SettingModel.getInstance().setBoolean("setting_auto_wake", open);

            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            final boolean finalOpen = open;
            // On success, the requested state is kept and confirmed with a toast. On failure the
            // flag is forced to false, whichever state was asked for. In both cases the voice
            // window is refreshed if it exists.
            ValueCallback<Boolean> result = new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    if (aBoolean) {
                        if (finalOpen) {
                            ToastManager.getInstance().showToast(R.string.common_auto_wake_enable_success, Toast.LENGTH_SHORT);
                        } else {
                            ToastManager.getInstance().showToast(R.string.common_auto_wake_disable_success, Toast.LENGTH_SHORT);
                        }
                        SettingModel.getInstance().setBoolean("setting_auto_wake", finalOpen);
                    } else {
                        SettingModel.getInstance().setBoolean("setting_auto_wake", false);
                    }
                    if (mVoiceAssistantSettingWindow != null) {
                        mVoiceAssistantSettingWindow.updateSettingView();
                    }
                }
            };
            VoiceAutoWakeUpHelper.getInstance().enableAutoWakeUp(getContext(), open, result);
        } else if (SettingItemKeyDef.SETTING_ITEM_QUARK_FUTURE_VERSION == settingItemKey) {
            // getSettingItemStatus enables this switch only while "setting_auto_wake" is true. It
            // shows a long toast describing the new state.
            boolean open = Boolean.valueOf(String.valueOf(argExtra));
            String voiceAi = open ? "1" : "0";
            SettingModel.getInstance().setBoolean("setting_quark_future_version", open);

            int tipRes = open ? R.string.common_future_version_enable_tip : R.string.common_future_version_disable_tip;
            Toast.makeText(getContext(), tipRes, Toast.LENGTH_LONG).show();

            Map<String, String> statMap = new HashMap<>();
            statMap.put("ev_ct", "voice_setting");
            statMap.put("voice_ai", voiceAi);
            StatAgent.onEventWithParams(SettingStatDef.VoiceAssistantSettingPage.FUTURE_VERSION, statMap);

            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
        } else if (SettingItemKeyDef.SETTING_ITEM_CONTINUOUS_CONVERSATION == settingItemKey) {
            // This value is stored in H5SimpleKVStorage as "1" or "0", not in SettingModel.
            // getSettingItemValue reads it back with default "1", so it is on until first changed.
            boolean open = Boolean.valueOf(String.valueOf(argExtra));
            String fullDuplex = open ? "1" : "0";
            Map<String, String> statMap = new HashMap<>();
            statMap.put("ev_ct", "voice_setting");
            statMap.put("full_duplex", fullDuplex);
            StatAgent.onEventWithParams(SettingStatDef.VoiceAssistantSettingPage.CONTINUOUS_CONVERSATION, statMap);

            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            H5SimpleKVStorage.putString(getContext(), "voice_full_duplex", fullDuplex);
        } else if (SettingItemKeyDef.SETTING_ITEM_VOICE_ASSISTANT == settingItemKey) {
            // The voice assistant is enabled through VoiceAssistantUIConfigHelper.
            // getSettingItemValue reads "setting_voice_assistant" with default true.
            boolean open = Boolean.valueOf(String.valueOf(argExtra));
            Map<String, String> statMap = new HashMap<>();
            statMap.put("ev_ct", "voice_setting");
            statMap.put("voice_button", open ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.VoiceAssistantSettingPage.VOICE_ASSISTANT, statMap);

            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            VoiceAssistantUIConfigHelper.setVoiceAssistantEnabled(open);
        } else if (SettingItemKeyDef.SETTING_ITEM_BLOCK_THIRD_PARTY_COOKIES == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.PrivacySettingPage.PREVENT_THIRD_PARTY_COOKIE);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            // Both privacy switches write the model before sending their notification, so
            // listeners can read the updated flag.
            SettingModel.getInstance().setBoolean("setting_block_third_party_cookie", Boolean.valueOf(String.valueOf(argExtra)));
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_CHANGE_BLOCK_THIRD_PARTY_COOKIE);
        } else if (SettingItemKeyDef.SETTING_ITEM_DO_NOT_TRACK == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.PrivacySettingPage.DO_NOT_TRACK);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_do_not_track", Boolean.valueOf(String.valueOf(argExtra)));
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_CHANGE_DO_NOT_TRACK);
        } else if (SettingItemKeyDef.SETTING_ITEM_PRIVACY_SETTING == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.MainSettingPage.PRIVATE_SETTING);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PRIVACY_SETTING);
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_TOOLBAR == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.ShowStyleSettingPage.TOOLBAR_STYLE);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            // The toolbar page is opened with a params map containing only statParams with src
            // "setting". Since there is no "show_dialog" key, no dialog is scheduled.
            Map<String, Object> extras = new HashMap<>();
            Map<String, String> statParams = new HashMap<>();
            statParams.put("src", "setting");
            extras.put("statParams", statParams);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_TOOLBAR_SETTING, extras);
        } else if (SettingItemKeyDef.SETTING_ITEM_AD_RECO_SWITCH == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_novel_ad_reco_enable", Boolean.valueOf(String.valueOf(argExtra)));
        } else if (SettingItemKeyDef.SETTING_ITEM_CONTENT_RECO_SWITCH == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_novel_content_reco_enable", Boolean.valueOf(String.valueOf(argExtra)));
            // The new state is also published to AppStateHelper as
            // {"setting_novel_content_reco_enable":{"value":"1"}}, with "0" when off. A
            // JSONException skips only this publish; the model write above has already happened.
            try {
                JSONObject state = new JSONObject();
                JSONObject setting = new JSONObject();
                setting.put("value", Boolean.valueOf(String.valueOf(argExtra)) ? "1" : "0");
                state.put("setting_novel_content_reco_enable", setting);
                AppStateHelper.updateState("setting_info", state);
            } catch (JSONException e) {
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_BROWSE == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_BROWSE_SETTING);
        } else if (SettingItemKeyDef.SETTING_ENABLE_SMART_NO_IMAGE == settingItemKey) {
            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", String.valueOf(argExtra));
            StatAgent.onEventWithParams(SettingStatDef.SearchBrowserSettingPage.PIC_FREE, statMap);

            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_enable_smart_no_image", Boolean.valueOf(String.valueOf(argExtra)));
            new StringBuilder().append("smart no image status set to: ").append(argExtra);
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_SMART_NO_IMAGE);
        } else if (SettingItemKeyDef.SETTING_ITEM_FONT_SIZE == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.ShowStyleSettingPage.FONT_SIZE_SET);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_FONT_SIZE_SETTING);
        } else if (SettingItemKeyDef.SETTING_ITEM_DARK_MODE == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DARK_MODE_SETTING);
            StatAgent.onEvent(SettingStatDef.ShowStyleSettingPage.NIGHT_MODE_SET);
        } else if (SettingItemKeyDef.SETTING_ITEM_APP_WIDGET == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            UrlLoadParam param = new UrlLoadParam();
            // The CMS parameter can override the widget-center URL, and APP_WIDGET_URL is used
            // otherwise.
            param.url = CMSServiceUtil.getParamConfig("cms_app_widget_center_url", APP_WIDGET_URL);
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
            StatAgent.onEvent(SettingStatDef.ShowStyleSettingPage.SET_WIDGET_CENTER);
        } else if (SettingItemKeyDef.SETTING_ITEM_WEBPAGE_MASK == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_WEBPAGE_MASK_SETTING);
        } else if (SettingItemKeyDef.SETTING_ITEM_SMART_READER == settingItemKey) {
            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", String.valueOf(argExtra));
            StatAgent.onEventWithParams(SettingStatDef.SearchBrowserSettingPage.SMART_PAGING, statMap);

            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_smart_reader", Boolean.valueOf(String.valueOf(argExtra)));
            new StringBuilder().append("smart reader status set to: ").append(argExtra);
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_SMART_READER);
        } else if (SettingItemKeyDef.SETTING_ITEM_ENABLE_ADAPT_SCREEN == settingItemKey) {
            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", String.valueOf(argExtra));
            StatAgent.onEventWithParams(SettingStatDef.ShowStyleSettingPage.ADAPT_SCREEN, statMap);

            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_enable_adapt_screen", Boolean.valueOf(String.valueOf(argExtra)));
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_ADAPT_SCREEN);
            SnifferRecentToolsManager.recordToolUsed(71);
        } else if (SettingItemKeyDef.SETTING_ITEM_ENABLE_SNIFF == settingItemKey) {
            boolean sniff = Boolean.valueOf(String.valueOf(argExtra));
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("web_page_sniffer", sniff);
            // The sniff change is sent synchronously after the model write, so handlers run before
            // this click returns.
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_SETTING_SNIFF_ENABLE_CHANGED, Boolean.valueOf(sniff));
        } else if (SettingItemKeyDef.SETTING_ITEM_AD_BLOCK_RULE == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.MainSettingPage.ADBLOCK);
            StatAgent.onEvent(SettingStatDef.SearchBrowserSettingPage.WEBPROTECT);
            // This opens the smart-protect window directly with from "set", instead of going
            // through MSG_SHOW_SMART_BLOCK_WINDOW.
            showWindow(createSmartProtectSettingWindow("set"));
        } else if (SettingItemKeyDef.SETTING_ITEM_CLOUD_ASSETS == settingItemKey) {
        } else if (SettingItemKeyDef.SETTING_ITEM_PASSWORD_BOX == settingItemKey) {
        } else if (SettingItemKeyDef.SETTING_ITEM_ENABLE_WEB_FLOAT_PANEL == settingItemKey) {
            // Only turning the switch off closes an open float panel; turning it on just stores
            // the flag.
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_enable_web_float_panel", enable);
            if (!enable) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOSE_WEB_FLOAT_PANEL);
            }

            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", enable ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.SearchBrowserSettingPage.WEB_DOCUMENT_TIPS, statMap);
        } else if (SettingItemKeyDef.SETTING_ITEM_TOOLBAR_STYLE == settingItemKey) {
            // The style dialog opens only when SettingHelper.isToolbarStyleChangeable() is true. When it is false the
            // click does nothing, not even the item stat.
            if (SettingHelper.isToolbarStyleChangeable()) {
                StatAgent.onEvent(SettingStatDef.ToolbarSettingPage.TOOLBAR_STYLE);
                ToolbarStyleDialog dialog = new ToolbarStyleDialog(getContext());
                dialog.setSelectListener(new ToolbarStyleDialog.ISelectListener() {
                    @Override
                    public void onSelect3Btn() {
                        SettingModel.getInstance().setBoolean("setting_toolbar_style_operator_flag", true);
                        SettingModel.getInstance().setInt("setting_toolbar_style", 0);
                        NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RESET_TOOLBAR_STYLE);
                        SettingStatHelper.getInstance().statToolbarStyle(String.valueOf(0));
                        if (mToolbarSettingWindow != null) {
                            mToolbarSettingWindow.updateSettingView();
                        }
                    }

                    @Override
                    public void onSelect5Btn() {
                        SettingModel.getInstance().setBoolean("setting_toolbar_style_operator_flag", true);
                        SettingModel.getInstance().setInt("setting_toolbar_style", 1);
                        NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RESET_TOOLBAR_STYLE);
                        SettingStatHelper.getInstance().statToolbarStyle(String.valueOf(1));
                        if (mToolbarSettingWindow != null) {
                            mToolbarSettingWindow.updateSettingView();
                        }
                    }

                    @Override
                    public void onSelectVoice() {
                        SettingModel.getInstance().setBoolean("setting_toolbar_style_operator_flag", true);
                        SettingModel.getInstance().setInt("setting_toolbar_style", 2);
                        NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RESET_TOOLBAR_STYLE);
                        SettingStatHelper.getInstance().statToolbarStyle(String.valueOf(2));
                        if (mToolbarSettingWindow != null) {
                            mToolbarSettingWindow.updateSettingView();
                        }
                    }

                    @Override
                    public void onSelectToolboxStyle() {
                        SettingModel.getInstance().setBoolean("setting_toolbar_style_operator_flag", true);
                        SettingModel.getInstance().setInt("setting_toolbar_style", 3);
                        NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RESET_TOOLBAR_STYLE);
                        SettingStatHelper.getInstance().statToolbarStyle(String.valueOf(3));
                        if (mToolbarSettingWindow != null) {
                            mToolbarSettingWindow.updateSettingView();
                        }
                    }

                    @Override
                    public void onSelectToolboxGoBackStyle() {
                        SettingModel.getInstance().setBoolean("setting_toolbar_style_operator_flag", true);
                        // getSettingItemValue maps only styles 0 to 3 to labels. Style 5 falls
                        // through that mapping and returns null.
                        SettingModel.getInstance().setInt("setting_toolbar_style", 5);
                        NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RESET_TOOLBAR_STYLE);
                        SettingStatHelper.getInstance().statToolbarStyle(String.valueOf(5));
                        if (mToolbarSettingWindow != null) {
                            mToolbarSettingWindow.updateSettingView();
                        }
                    }
                });
                dialog.show();
                SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_SEARCH_TOOLBAR_STYLE == settingItemKey) {
            // The search toolbar style follows the same isToolbarStyleChangeable gate as the
            // toolbar style. When the gate is closed, no stat is recorded.
            if (SettingHelper.isToolbarStyleChangeable()) {
                showSearchToolbarStyleDialog();
                SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_TOOLBAR_MENU_STYLE == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.ToolbarSettingPage.HOMEPAGE_TOOLBAR_STYLE);
            // With quantum mode on, the user gets a clickable toast that leads to the home toolbar
            // settings instead of the deep link.
            if (SettingModel.getInstance().getBoolean("setting_home_toolbar_quantum_mode", false)) {
                StatAgent.onExposure(SettingStatDef.ToolbarSettingPage.QUANTUM_MODE_TOAST_SHOW);
                ToastManager.getInstance().showClickableToast(
                        ResHelper.getString(R.string.home_toolbar_toast_quantum_mode),
                        ResHelper.getString(R.string.home_toolbar_to_modify),
                        Toast.LENGTH_LONG,
                        v -> {
                            StatAgent.onEvent(SettingStatDef.ToolbarSettingPage.QUANTUM_MODE_TOAST_CLICK);
                            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_HOME_TOOLBAR_SETTING);
                        }
                );
            } else {
                DeepLinkManager.getInstance().handleDeepLink("http://www.browserhome.example?qk_biz=setting&qk_module=user_center_guide");
            }
        } else if (SettingItemKeyDef.SETTING_QUEST_SURVEY_STYLE == settingItemKey) {
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
            UrlLoadParam params = new UrlLoadParam();
            // The survey URL is loaded, the stack is popped to the root window, and the model is
            // then marked as clicked.
            params.url = QuestSurveyCmsModel.getInstance().getWebUrl();
            params.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, params);
            getWindowManager().popToRootWindow(true);
            QuestSurveyCmsModel.getInstance().markClicked();
        } else if (SettingItemKeyDef.SETTING_ITEM_WEBPAGE_NIGHT == settingItemKey) {
            // The switch shows the inverse of "setting_web_ues_mask". Turning it on stores false,
            // and getSettingItemValue negates the stored value again, so the round trip is
            // consistent.
            boolean isNight = Boolean.valueOf(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_web_ues_mask", !isNight);
            SettingStatHelper.getInstance().statItemClick(settingItemKey, String.valueOf(argExtra));
            NotificationCenter.getInstance().sendNotificationWithData(NotificationDef.N_NIGHT_MODE_CHANGED, true);
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_FLOAT_OUTSIDE == settingItemKey) {
            // Any exception from opening the system info window is swallowed, and the stat is
            // recorded only when show() returns normally.
            try {
                SystemApplicationInfoWindowBuilder.show();
                StatAgent.onEvent(SettingStatDef.VideoSettingPage.VIDEOSET_INOUT_FLOATING);
            } catch (Exception e) {
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_LONGCLICK_SPEED == settingItemKey) {
            // Every video branch does nothing until createVideoSettingWindow has created
            // mVideoSettingPresenter.
            if (mVideoSettingPresenter != null) {
                mVideoSettingPresenter.showLongPressPlaySpeedDialog();
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_PULL_TO_SMALL == settingItemKey) {
            if (mVideoSettingPresenter != null) {
                boolean enable = Boolean.valueOf(String.valueOf(argExtra));
                mVideoSettingPresenter.enablePullToSmall(enable);
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_WIFI_AUTO_PLAY_ON_SEARCH_WINDOW == settingItemKey) {
            if (mVideoSettingPresenter != null) {
                boolean enable = Boolean.valueOf(String.valueOf(argExtra));
                mVideoSettingPresenter.enableWifiAutoPlayOnSearchWindow(enable);
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_MOBILE_AUTO_PLAY_ON_SEARCH_WINDOW == settingItemKey) {
            if (mVideoSettingPresenter != null) {
                boolean enable = Boolean.valueOf(String.valueOf(argExtra));
                mVideoSettingPresenter.enableMobileAutoPlayOnSearchWindow(enable);
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_SETTING == settingItemKey) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_VIDEO_SETTING);
            StatAgent.onEvent(SettingStatDef.CommonSettingPage.VIDEO_PLAY);
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_PLAY_STYLE == settingItemKey) {
            if (mVideoSettingPresenter != null) {
                mVideoSettingPresenter.showVideoPlayStyleDialog();
            }
        } else if (SettingItemKeyDef.SETTING_FOLLOW_DARK_THEME == settingItemKey) {
            // The theme change is requested first with argument 0. The stat then reads
            // "setting_system_current_theme_mode" and maps 0 to white, 1 to black, and anything
            // else to follow.
            NotificationCenter.getInstance().sendNotificationWithArg(NotificationDef.N_NIGHT_MODE_CHANGED_FOLLOW, 0);
            Map<String, String> statMap = new HashMap<>();
            int currentMode = SettingModel.getInstance().getInt("setting_system_current_theme_mode", 0);
            statMap.put("colour_type", currentMode == 0 ? "white" : currentMode == 1 ? "black" : "follow");
            StatAgent.onEventWithParams(SettingStatDef.CommonSettingPage.THEME_MODE_SELECT, statMap);
        } else if (SettingItemKeyDef.SETTING_PUSH_SETTING == settingItemKey) {
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            // The push change is sent synchronously before the flag is stored, and the toast and
            // PUSH_ON or PUSH_OFF stat follow the new state.
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_PUSH_SETTING, open);
            SettingModel.getInstance().setBoolean("setting_push_setting", open);
            if (open) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_common_push_setting_on), (byte) 0);
                StatAgent.onEvent(SettingStatDef.CommonSettingPage.PUSH_ON);
            } else {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_common_push_setting_off), (byte) 0);
                StatAgent.onEvent(SettingStatDef.CommonSettingPage.PUSH_OFF);
            }
            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", open ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.CommonSettingPage.PUSH_SWITCH, statMap);
        } else if (SettingItemKeyDef.SETTING_BOTTOM_MSG_SETTING == settingItemKey) {
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_bottom_msg_setting", open);

            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", open ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.CommonSettingPage.BOTTOM_MSG_SWITCH, statMap);
        } else if (SettingItemKeyDef.SETTING_HOMEPAGE_CHINESE_SETTING == settingItemKey) {
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            HomeChineseManager.INSTANCE.setEnabled(open);
            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", open ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.CommonSettingPage.TOOLBAR_BOTTOM_CHINESE_SWITCH, statMap);
        } else if (SettingItemKeyDef.SETTING_AI_TASK_SETTING == settingItemKey) {
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_ai_task_setting", open);
            // The flag is stored and AiAgentTaskManager is updated directly; this item sends no
            // stat.
            AiAgentTaskManager.INSTANCE.setTaskEnabled(open);
        } else if (SettingItemKeyDef.SETTING_SCREENSHOT_TOOLS_SETTING == settingItemKey) {
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_screenshot_tools_setting", open);

            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", open ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.CommonSettingPage.SCREENSHOT_TOOLS_SWITCH, statMap);
        } else if (SettingItemKeyDef.SETTING_ITEM_DEFAULT_BROWSER == settingItemKey) {
        } else if (SettingItemKeyDef.SETTING_SMART_PROTECT_QUICK_READ == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_convenient_browsing_assistant", enable);
        } else if (SettingItemKeyDef.SETTING_SMART_PROTECT_INTERCEPT_JUMP == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("enable_intercept_scheme", enable);
        } else if (SettingItemKeyDef.SETTING_TIME_ADVANVED_AD_BLOCK_SWITCHER == settingItemKey) {
            StatAgent.onEvent(SettingStatDef.AdblockSettingPage.SET_ADBLOCK);
            // The switch is inverted before mapping. argExtra "true" stores filter level 2, and
            // "false" stores level 1. The change is then announced with postNotification instead
            // of sendNotification.
            boolean enable = !Boolean.parseBoolean(String.valueOf(argExtra));
            int type = enable ? 1 : 2;
            SettingModel.getInstance().setInt("setting_ad_filter_level", type);
            NotificationCenter.getInstance().postNotification(NotificationDef.N_CHANGE_ADVANCED_AD_BLOCK_SWITCHER);
        } else if (SettingItemKeyDef.SETTING_SMART_PROTECT_FUNCTION == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("page_smart_protect_hint", enable);
        } else if (SettingItemKeyDef.SETTING_SMART_PROTECT_MANAGER_FILTER_AD == settingItemKey) {
            // Opening the ad-filter manager goes through the same reuse guard as
            // MSG_SHOW_ADBLOCK_WINDOW.
            showWindow(createAdblockRuleWindow());
        } else if (SettingItemKeyDef.SETTING_SMART_PROTECT_FEATURES == settingItemKey) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = SmartBlockHelper.getFeaturesUrl();
            param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        } else if (SettingItemKeyDef.SETTING_SEARCH_BY_HISTORY_SHOW == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("search_show_history", enable);

            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", enable ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.SearchBrowserSettingPage.SEARCH_HISTORY, statMap);
        } else if (SettingItemKeyDef.SETTING_SEARCH_AI_TOOL_RECOMMEND == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("search_show_ai_tool_recommend", enable);

            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", enable ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.SearchBrowserSettingPage.SEARCH_AI_TOOL_RECOMMEND, statMap);
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_AI_TOOL_RECOMMEND_CHANGED);
        } else if (SettingItemKeyDef.SETTING_PRESET_WORD_SETTING == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_preset_word_setting", enable);
            if (enable) {
                PresetWordManager.getInstance().showPresetWord();
            } else {
                PresetWordManager.getInstance().hidePresetWord();
            }

            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", enable ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.SearchBrowserSettingPage.HOMEPAGE_SEARCH_QUERY, statMap);
        } else if (SettingItemKeyDef.SETTING_INTEGRATE_CARD_SETTING == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_integrate_card_setting", enable);

            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", enable ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.CommonSettingPage.HOME_GUIDE, statMap);
        } else if (SettingItemKeyDef.SETTING_RECENT_NAVI_SETTING == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_recent_navi_setting", enable);
            // Both enabling and disabling send MSG_REFRESH_NAVIGATION and MSG_CLEAR_RECENT_DATA.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REFRESH_NAVIGATION);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLEAR_RECENT_DATA);

            Map<String, String> statMap = new HashMap<>();
            statMap.put("state", enable ? "open" : "close");
            StatAgent.onEventWithParams(SettingStatDef.MainSettingPage.SET_RECENT, statMap);
        } else if (SettingItemKeyDef.SETTING_CASE_NUMBER == settingItemKey) {
            UrlLoadParam param = new UrlLoadParam();
            // The CMS parameter can override the target URL, and the page opens in a new window.
            param.url = CMSServiceUtil.getParamConfig("cms_case_number_jumplink_config", "https://beian.miit.gov.cn/#/home");
            param.openInNewWindow = true;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        } else if (SettingItemKeyDef.SETTING_WEB_PDF_SNIFFER == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_web_pdf_switch", enable);
        } else if (SettingItemKeyDef.SETTING_WEB_CONTENT_SNIFFER == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_web_extract_switch", enable);
        } else if (SettingItemKeyDef.SETTING_PIC_EXTRACT_SNIFFER == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_pic_extract_switch", enable);
        } else if (SettingItemKeyDef.SETTING_PAGE_TRANSLATE == settingItemKey) {
            boolean enable = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_page_translate_switch", enable);
            AIPluginModel.setPageTranslateEnabled(enable);
        } else if (SettingItemKeyDef.SETTING_SMART_REMIND_WINDOW == settingItemKey) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_REMIND_SETTING_WINDOW);
        } else if (SettingItemKeyDef.SETTING_AI_NAVI_SETTING == settingItemKey) {
            // "setting_intelligence_had_set" is set to true on every click, before the on or off
            // state is stored.
            SettingModel.getInstance().setBoolean("setting_intelligence_had_set", true);
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_ai_navi_setting", open);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REFRESH_NAVIGATION);

            Map<String, String> statMap = new HashMap<>();
            statMap.put("state", open ? "open" : "close");
            StatAgent.onEventWithParams(SettingStatDef.MainSettingPage.SET_AI_NAVI, statMap);
        } else if (SettingItemKeyDef.SETTING_HOMEPAGE_NAVIGATION_AI_TOOL_SETTING == settingItemKey) {
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_homepage_aitool_navigation_setting", open);
            // The new state is passed along with the refresh message, and the common settings
            // window is redrawn if it has been built.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REFRESH_NAVIGATION, open);
            if (mCommonSettingWindow != null) {
                mCommonSettingWindow.updateSettingView();
            }
        } else if (SettingItemKeyDef.SETTING_HOMEPAGE_AI_BANNER_SETTING == settingItemKey) {
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_ai_banner_setting", open);
            HomePageAiBannerManager.INSTANCE.setBannerListening(open);
        } else if (SettingItemKeyDef.SETTING_MORE_NAVIGATION_SWITCH_SETTING == settingItemKey) {
            boolean open = Boolean.parseBoolean(String.valueOf(argExtra));
            SettingModel.getInstance().setBoolean("setting_more_navigation_switch", open);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ONLY_REFRESH_EVO_NAVIGATION_UI);

            Map<String, String> statMap = new HashMap<>();
            statMap.put("switch_state", open ? "1" : "0");
            StatAgent.onEventWithParams(SettingStatDef.CommonSettingPage.MORE_NAVI_SWITCH_CLICK, statMap);
        } else {
            // A key not matched above records only a generic stat. The empty branches above, such
            // as SETTING_ITEM_CLOUD_ASSETS, SETTING_ITEM_PASSWORD_BOX and
            // SETTING_ITEM_DEFAULT_BROWSER, match their key and so do not reach this fallback.
            SettingStatHelper.getInstance().statItemClick(settingItemKey, "none");
        }
    }

    /**
     * The video presenter is resumed only when the video settings window is the current window;
     * otherwise resume does nothing.
     */
    @Override
    public void onResume() {
        if (getWindowManager().getCurrentWindow() == mVideoSettingWindow && mVideoSettingPresenter != null) {
            mVideoSettingPresenter.onResume();
        }
    }

    /**
     * Called from the search-toolbar item click and from the delayed "show_dialog" request. Each
     * choice stores its SearchAddressBarType value, marks it as chosen by the user, notifies,
     * records the stat and refreshes the toolbar window.
     */
    private void showSearchToolbarStyleDialog() {
        StatAgent.onEvent(SettingStatDef.ToolbarSettingPage.TOOLBAR_SEARCH_STYLE);
        SearchToolbarStyleDialog dialog = new SearchToolbarStyleDialog(getContext());
        dialog.setSelectListener(new SearchToolbarStyleDialog.ISelectListener() {
            @Override
            public void onSelectNewStyle() {
                SettingModel.getInstance().setInt("setting_search_toolbar_style", SearchAddressBarType.SEARCH_PAGE_NO_TOOLBOX_STYLE.getType());
                SettingModel.getInstance().setBoolean("setting_search_toolbar_style_operator_flag", true);
                NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RESET_TOOLBAR_STYLE);
                SettingStatHelper.getInstance().statToolbarStyle(String.valueOf(SearchAddressBarType.SEARCH_PAGE_NO_TOOLBOX_STYLE.getType()));
                if (mToolbarSettingWindow != null) {
                    mToolbarSettingWindow.updateSettingView();
                }
            }

            @Override
            public void onSelectOldStyle() {
                SettingModel.getInstance().setInt("setting_search_toolbar_style", SearchAddressBarType.SEARCH_PAGE_WITH_TOOLBOX_STYLE.getType());
                SettingModel.getInstance().setBoolean("setting_search_toolbar_style_operator_flag", true);
                NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RESET_TOOLBAR_STYLE);
                SettingStatHelper.getInstance().statToolbarStyle(String.valueOf(SearchAddressBarType.SEARCH_PAGE_WITH_TOOLBOX_STYLE.getType()));
                if (mToolbarSettingWindow != null) {
                    mToolbarSettingWindow.updateSettingView();
                }
            }
        });
        dialog.show();
    }

    /**
     * Null results from the create guards are dropped here. Checking getParent again also stops an
     * attached window from being pushed twice.
     */
    private void showWindow(AbsWindow window) {
        if (window != null && window.getParent() == null) {
            getEnv().getWindowManager().pushWindow(window, true);
        }
    }

    /**
     * The byUser flag is passed to popWindow unchanged; onWindowKeyEvent passes true.
     */
    @Override
    public void onWindowExitEvent(boolean byUser) {
        getWindowManager().popWindow(byUser);
    }

    /**
     * Returns false for UA, SGS, search engine and download, and a TipsManager value for prizes.
     * Continuous conversation needs both the future-version and auto-wake flags. Future version
     * needs auto-wake. Every other key returns true.
     */
    @Override
    public boolean getSettingItemStatus(int key) {
        if (SettingItemKeyDef.SETTING_ITEM_UA == key || SettingItemKeyDef.SETTING_ITEM_SGS == key || SettingItemKeyDef.SETTING_ITEM_SEARCH_ENGINE == key) {
            return false;
        } else if (SettingItemKeyDef.SETTING_ITEM_DOWNLOAD == key) {
            return false;
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_PRIZES == key) {
            return TipsManager.getInstance().tipsValue("56DB53DAD2D33272456868E88138FD31");
        } else if (SettingItemKeyDef.SETTING_ITEM_CONTINUOUS_CONVERSATION == key) {
            return SettingModel.getInstance().getBoolean("setting_quark_future_version", false) && SettingModel.getInstance().getBoolean("setting_auto_wake", false);
        } else if (SettingItemKeyDef.SETTING_ITEM_QUARK_FUTURE_VERSION == key) {
            return SettingModel.getInstance().getBoolean("setting_auto_wake", false);
        }
        return true;
    }

    /**
     * Built from two if-chains. The first covers wipe items, crash recovery and search engine, and
     * the second covers everything else. A key matches at most one chain, and some branches return
     * early. A key that matches no branch returns null.
     */
    @Override
    public String getSettingItemValue(int key) {
        String value = null;
        // Each wipe item reports its tick as "true" or "false" from mWipeCacheManager, mirroring
        // the setSelected calls in onSettingItemClick.
        if (SettingItemKeyDef.SETTING_ITEM_WIPE_INPUT_AND_SEARCH_RECORD == key) {
            value = String.valueOf(mWipeCacheManager.getItemState(key));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_UESERNAME_AND_PASSWOED == key) {
            value = String.valueOf(mWipeCacheManager.getItemState(key));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_COOKIES == key) {
            value = String.valueOf(mWipeCacheManager.getItemState(key));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_HISTORY_RECORD == key) {
            value = String.valueOf(mWipeCacheManager.getItemState(key));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_VIDEO_HISTORY_RECORD == key) {
            value = String.valueOf(mWipeCacheManager.getItemState(key));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_CACHED_FILE == key) {
            value = String.valueOf(mWipeCacheManager.getItemState(key));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_IMAGE_CACHE == key) {
            value = String.valueOf(mWipeCacheManager.getItemState(key));
        } else if (SettingItemKeyDef.SETTING_ITEM_WIPE_WEB_CAHCE == key) {
            value = String.valueOf(mWipeCacheManager.getItemState(key));
        } else if (SettingItemKeyDef.SETTING_ITEM_CRASH_RECOVERY == key) {
            // The default is 1, so crash recovery reads as on until the user turns it off.
            int status = SettingModel.getInstance().getInt("setting_crash_recovery_type", 1);
            value = status == 0 ? FALSE_STRING : TRUE_STRING;
        } else if (SettingItemKeyDef.SETTING_ITEM_SEARCH_ENGINE == key) {
            if (null != mSearchBrowseSettingPresenter) {
                value = mSearchBrowseSettingPresenter.getSelectEngineName();
            }
        }

        if (SettingItemKeyDef.SETTING_ITEM_AI_PRELOAD == key) {
            if (null != mSearchBrowseSettingPresenter) {
                value = mSearchBrowseSettingPresenter.getAiPreloadType();
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_WINDOW_SWIPE_GESTURE_SWITCH == key) {
            // Returns a localized enabled or disabled label rather than a boolean string, using
            // the same default of true as onMessage.
            value = ResHelper.getString(SettingModel.getInstance().getBoolean("SWITCH_WINDOW_SWIPE_GESTURE", true)
                    ? R.string.common_window_swipe_gesture_swich_enable : R.string.common_window_swipe_gesture_swich_disable);
        } else if (SettingItemKeyDef.SETTING_ITEM_UA == key) {
            if (null != mSearchBrowseSettingPresenter) {
                value = mSearchBrowseSettingPresenter.getCurrentUA();
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_SGS == key) {
            if (null != mSearchBrowseSettingPresenter) {
                value = mSearchBrowseSettingPresenter.getCurrentSGSStatus();
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_NETWORK_PROXY == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_webcore_network_proxy", true));
        } else if (SettingItemKeyDef.SETTING_ITEM_VOICE_AUTO_WAKE_UP == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_auto_wake", false));
        } else if (SettingItemKeyDef.SETTING_ITEM_QUARK_FUTURE_VERSION == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_quark_future_version", false));
        } else if (SettingItemKeyDef.SETTING_ITEM_CONTINUOUS_CONVERSATION == key) {
            String fullDuplex = H5SimpleKVStorage.getString(getContext(), "voice_full_duplex", "1");
            value = String.valueOf("1".equals(fullDuplex));
        } else if (SettingItemKeyDef.SETTING_ITEM_VOICE_ASSISTANT == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_voice_assistant", true));
        } else if (SettingItemKeyDef.SETTING_ITEM_BLOCK_THIRD_PARTY_COOKIES == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_block_third_party_cookie", false));
        } else if (SettingItemKeyDef.SETTING_ITEM_DO_NOT_TRACK == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_do_not_track", false));
        } else if (SettingItemKeyDef.SETTING_ITEM_FIX_TOOLBAR == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_fix_toolbar", false));
        } else if (SettingItemKeyDef.SETTING_ITEM_SLIDING_BACK_TO_HOME_PAGE == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_sliding_back_to_homepage", true));
        } else if (SettingItemKeyDef.SETTING_ITEM_TOOLBAR_STYLE == key) {
            // When SGI is disabled, the stored toolbar style maps to a short label for 0 to 3. Any
            // other style returns null. When SGI is enabled, the value is an empty string.
            if (!SGIHelper.isSgiEnabled()) {
                int toolbarStyle = AddressBarHelper.getToolbarStyle();
                if (toolbarStyle == 0) {
                    return ResHelper.getString(R.string.common_toolbar_style_dialog_3btn_text_short);
                } else if (toolbarStyle == 1) {
                    return ResHelper.getString(R.string.common_toolbar_style_dialog_5btn_text_short);
                } else if (toolbarStyle == 2) {
                    return ResHelper.getString(R.string.common_toolbar_style_dialog_voice_text_short);
                } else if (toolbarStyle == 3) {
                    return ResHelper.getString(R.string.common_toolbar_style_dialog_toolbox_text_short);
                }
                return value;
            }
            value = "";
        } else if (SettingItemKeyDef.SETTING_ITEM_SEARCH_TOOLBAR_STYLE == key) {
            value = "";
        } else if (SettingItemKeyDef.SETTING_ITEM_TOOLBAR_MENU_STYLE == key) {
            // Either of the two CmsUserCenterHelper bucket constants selects the first fixed
            // label. Any other stored value, including the empty default, selects the second.
            String state = SettingModel.getInstance().getString("setting_toolbar_menu_style", "");
            if (CmsUserCenterHelper.USER_CENTER_BUCKET_NEW_ICON_NEW_PAGE.equals(state) || CmsUserCenterHelper.USER_CENTER_BUCKET_OLD_ICON_NEW_PAGE.equals(state)) {
                value = "个人中心模式";
            } else {
                value = "菜单栏模式";
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_WALLPAPER_DOODLE == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_wallpaper_doodle_enable", true));
        } else if (SettingItemKeyDef.SETTING_ITEM_AD_RECO_SWITCH == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_novel_ad_reco_enable", true));
        } else if (SettingItemKeyDef.SETTING_ITEM_CONTENT_RECO_SWITCH == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_novel_content_reco_enable", true));
        } else if (SettingItemKeyDef.SETTING_ENABLE_SMART_NO_IMAGE == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_enable_smart_no_image", false));
            new StringBuilder().append("no image status :").append(value);
        } else if (SettingItemKeyDef.SETTING_ITEM_FONT_SIZE == key) {
            value = String.valueOf(WebSettingManager.getInstance().getFontSize());
        } else if (SettingItemKeyDef.SETTING_ITEM_SMART_READER == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_smart_reader", false));
            new StringBuilder().append("smart reader status: ").append(value);
        } else if (SettingItemKeyDef.SETTING_ITEM_ENABLE_ADAPT_SCREEN == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_enable_adapt_screen", false));
            new StringBuilder().append("adapt screen layout style: ").append(value);
        } else if (SettingItemKeyDef.SETTING_ITEM_ENABLE_SNIFF == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("web_page_sniffer", true));
            new StringBuilder().append("web sniff: ").append(value);
        } else if (SettingItemKeyDef.SETTING_SEARCH_BY_HISTORY_SHOW == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("search_show_history", true));
        } else if (SettingItemKeyDef.SETTING_SEARCH_AI_TOOL_RECOMMEND == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("search_show_ai_tool_recommend", true));
        } else if (SettingItemKeyDef.SETTING_ITEM_ENABLE_WEB_FLOAT_PANEL == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_enable_web_float_panel", true));
        } else if (SettingItemKeyDef.SETTING_ITEM_ENABLE_WALLPAPER == key) {
            value = String.valueOf(ResHelper.isWallpaperEnabled());
            new StringBuilder().append("no image status :").append(value);
        } else if (SettingItemKeyDef.SETTING_ITEM_ENABLE_LOGO == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_enable_logo", false));
        } else if (SettingItemKeyDef.SETTING_ITEM_WEBPAGE_NIGHT == key) {
            value = String.valueOf(!SettingModel.getInstance().getBoolean("setting_web_ues_mask", false));
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_LONGCLICK_SPEED == key) {
            if (mVideoSettingPresenter != null) {
                value = mVideoSettingPresenter.getLongPressPlaySpeed();
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_PULL_TO_SMALL == key) {
            if (mVideoSettingPresenter != null) {
                value = Boolean.toString(mVideoSettingPresenter.isPullToSmallEnable());
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_WIFI_AUTO_PLAY_ON_SEARCH_WINDOW == key) {
            if (mVideoSettingPresenter != null) {
                value = Boolean.toString(mVideoSettingPresenter.isWifiAutoPlayOnSearchWindowEnable());
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_MOBILE_AUTO_PLAY_ON_SEARCH_WINDOW == key) {
            if (mVideoSettingPresenter != null) {
                value = Boolean.toString(mVideoSettingPresenter.isMobileAutoPlayOnSearchWindowEnable());
            }
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_FLOAT_OUTSIDE == key) {
            // Both video description strings are chosen and returned directly, bypassing the later
            // return of value.
            int descStringId = FloatingUtil.hasFloatPermission(getContext()) ? R.string.video_setting_itme_float_outside_desc_has_permission : R.string.video_setting_itme_float_outside_desc;
            return ResHelper.getString(descStringId);
        } else if (SettingItemKeyDef.SETTING_ITEM_VIDEO_PLAY_STYLE == key) {
            int descStringId = VideoFloatingHelper.isFloatPlayStyle() ? R.string.video_setting_itme_play_style_float : R.string.video_setting_itme_play_style_inner;
            return ResHelper.getString(descStringId);
        } else if (SettingItemKeyDef.SETTING_FOLLOW_DARK_THEME == key) {
            // Mode 0 maps to the light label and mode 1 to the dark label; any other value means
            // follow-system. This matches the stat mapping in onSettingItemClick.
            int currentMode = SettingModel.getInstance().getInt("setting_system_current_theme_mode", 0);
            if (currentMode == 0) {
                return ResHelper.getString(R.string.dialog_light_mode);
            } else if (currentMode == 1) {
                return ResHelper.getString(R.string.dialog_dark_mode);
            }
            return ResHelper.getString(R.string.dialog_follow_system_mode);
        } else if (SettingItemKeyDef.SETTING_PUSH_SETTING == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_push_setting", true));
        } else if (SettingItemKeyDef.SETTING_HOMEPAGE_NAVIGATION_AI_TOOL_SETTING == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_homepage_aitool_navigation_setting", true));
        } else if (SettingItemKeyDef.SETTING_BOTTOM_MSG_SETTING == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_bottom_msg_setting", true));
        } else if (SettingItemKeyDef.SETTING_HOMEPAGE_CHINESE_SETTING == key) {
            value = String.valueOf(HomeChineseManager.INSTANCE.isEnabled());
        } else if (SettingItemKeyDef.SETTING_AI_TASK_SETTING == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_ai_task_setting", true));
        } else if (SettingItemKeyDef.SETTING_SCREENSHOT_TOOLS_SETTING == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_screenshot_tools_setting", true));
        } else if (SettingItemKeyDef.SETTING_COLLECT_MSG_LOCATION == key) {
            value = String.valueOf(PermissionInterceptor.hasPermissions(getContext(), PermissionConstants.PERMISSIONS_LOCATION));
        } else if (SettingItemKeyDef.SETTING_COLLECT_MSG_STORAGE == key) {
            value = String.valueOf(PermissionInterceptor.hasPermissions(getContext(), PermissionConstants.PERMISSIONS_STORAGE));
        } else if (SettingItemKeyDef.SETTING_COLLECT_MSG_CAMERA == key) {
            value = String.valueOf(PermissionInterceptor.hasPermissions(getContext(), PermissionConstants.PERMISSIONS_CAMERA));
        } else if (SettingItemKeyDef.SETTING_COLLECT_MSG_MICROPHONE == key) {
            value = String.valueOf(PermissionInterceptor.hasPermissions(getContext(), PermissionConstants.PERMISSIONS_MICROPHONE));
        } else if (SettingItemKeyDef.SETTING_COLLECT_MSG_PHONE == key) {
            value = String.valueOf(PermissionInterceptor.hasPermissions(getContext(), PermissionConstants.PERMISSIONS_PHONE));
        } else if (SettingItemKeyDef.SETTING_ITEM_KEY_QUESTIONNAIRE == key) {
            // Returns null when no questionnaire is configured or its data is missing. An existing
            // questionnaire with no subtitle yields an empty string.
            if (!CMSSettingQuestionModel.getInstance().hasQuestionnaireUrl()) {
                return value;
            }
            CMSSettingQuestionData data = CMSSettingQuestionModel.getInstance().getQuestionData();
            if (data == null) {
                return value;
            }
            value = data.subTitle != null ? data.subTitle : "";
        } else if (SettingItemKeyDef.SETTING_ITEM_DEFAULT_BROWSER == key) {

        }  else if (SettingItemKeyDef.SETTING_ITEM_AD_BLOCK_RULE == key) {
            return ResHelper.getString(R.string.text_filter_ad_quick_read);
        } else if (SettingItemKeyDef.SETTING_ITEM_PASSWORD_BOX == key) {
            // A label appears only while SaveFormSwitcher is disabled; otherwise the value stays
            // null.
            if (!SaveFormSwitcher.isEnabled()) {
                value = ResHelper.getString(R.string.main_setting_item_password_box_not_open);
            }
        } else if (SettingItemKeyDef.SETTING_SMART_PROTECT_QUICK_READ == key) {
            // The smart-protect values come from SmartBlockHelper rather than SettingModel, even
            // though the clicks above write SettingModel keys.
            return Boolean.toString(SmartBlockHelper.isQuickReadEnabled());
        } else if (SettingItemKeyDef.SETTING_SMART_PROTECT_INTERCEPT_JUMP == key) {
            return Boolean.toString(SmartBlockHelper.isInterceptJumpEnabled());
        } else if (SettingItemKeyDef.SETTING_TIME_ADVANVED_AD_BLOCK_SWITCHER == key) {
            return Boolean.toString(SmartBlockHelper.isAdvancedAdBlockEnabled());
        } else if (SettingItemKeyDef.SETTING_SMART_PROTECT_FUNCTION == key) {
            return Boolean.toString(SmartBlockHelper.isSmartProtectHintEnabled());
        } else if (SettingItemKeyDef.SETTING_ITEM_DOODLE_SHOW_PRIORITY == key) {
            // The defaults here match the values the toggles treat as initially on or off; for
            // example, doodle priority starts off while the other switches below start on.
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_doodle_show_priority", false));
        } else if (SettingItemKeyDef.SETTING_PRESET_WORD_SETTING == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_preset_word_setting", true));
        } else if (SettingItemKeyDef.SETTING_INTEGRATE_CARD_SETTING == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_integrate_card_setting", true));
        } else if (SettingItemKeyDef.SETTING_RECENT_NAVI_SETTING == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_recent_navi_setting", true));
        } else if (SettingItemKeyDef.SETTING_WEB_PDF_SNIFFER == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_web_pdf_switch", true));
        } else if (SettingItemKeyDef.SETTING_WEB_CONTENT_SNIFFER == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_web_extract_switch", true));
        } else if (SettingItemKeyDef.SETTING_PIC_EXTRACT_SNIFFER == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_pic_extract_switch", true));
        } else if (SettingItemKeyDef.SETTING_AI_NAVI_SETTING == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_ai_navi_setting", true));
        } else if (SettingItemKeyDef.SETTING_HOMEPAGE_AI_BANNER_SETTING == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_ai_banner_setting", true));
        } else if (SettingItemKeyDef.SETTING_PAGE_TRANSLATE == key) {
            return String.valueOf(SettingModel.getInstance().getBoolean("setting_page_translate_switch", true));
        } else if (SettingItemKeyDef.SETTING_MORE_NAVIGATION_SWITCH_SETTING == key) {
            value = String.valueOf(SettingModel.getInstance().getBoolean("setting_more_navigation_switch", true));
        }
        return value;
    }

    /**
     * These three WipeCacheWindowPresenter methods delegate to mWipeCacheManager, which is the
     * same state the wipe item clicks update.
     */
    @Override
    public boolean hasSelected() {
        return mWipeCacheManager.hasSelected();
    }

    @Override
    public boolean isSelect(int key) {
        return mWipeCacheManager.isSelected(key);
    }

    @Override
    public void wipeSelectCache() {
        mWipeCacheManager.wipeSelectedCache();
    }

    @Override
    public void onContextMenuShow() {

    }

    @Override
    public void onContextMenuHide() {

    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem item, Object data) {

    }

    /**
     * curView is ignored. The answer is whatever the window manager places behind its current
     * window.
     */
    @Override
    public View onGetViewBehind(View curView) {
        AbsWindow win = getEnv().getWindowManager().getCurrentWindow();
        return getEnv().getWindowManager().getWindowBehind(win);
    }

    /**
     * When the wipe window detaches, its selections are persisted under the key that onCreate
     * reads. Detaching any other window saves nothing.
     */
    @Override
    public void onDetachFromWindow(DefaultSettingWindow settingItemWindow) {
        if (settingItemWindow instanceof WipeCacheWindow) {
            SettingModel.getInstance().setLong("setting_wipe_cache_user_selected", mWipeCacheManager.getSelectedFlags());
        }
    }

    /**
     * Only the back key's ACTION_UP pops the window and consumes the event. ACTION_DOWN and all
     * other keys return false.
     */
    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        if (null != window && KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onWindowExitEvent(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards lifecycle changes for four window types; state changes of other windows are
     * ignored.
     */
    @Override
    public void onWindowStateChange(AbsWindow window, byte newState) {
        if(window instanceof AdBlockRuleWindow) {
            if (null != mAdBlockRulePresenter) {
                mAdBlockRulePresenter.onWindowStateChange(newState);
            }
        } else if(window instanceof VoiceAssistantSettingWindow){
            // Delayed wake-up starts when the voice window is shown or attached.
            if (newState == AbsWindow.STATE_SHOW || newState == AbsWindow.STATE_ATTACH) {
                VoiceAutoWakeUpHelper.getInstance().startDelayedWakeUp();
            }
        } else if(window instanceof WebpageMaskSettingWindow) {
            // Leaving the webpage-mask window in night mode sends a theme-change notification with
            // flag false, so the pages underneath reapply the theme.
            if(newState == AbsWindow.STATE_DETACH && ResHelper.isNightMode()){
                NotificationCenter.getInstance().sendNotificationWithFlag(NotificationDef.N_THEME_CHANGE,false);
            }
        } else if (window instanceof ToolbarSettingWindow) {
            // The refresh uses the mToolbarSettingWindow field, which is the most recently built
            // toolbar window.
            if(newState == AbsWindow.STATE_FOREGROUND) mToolbarSettingWindow.updateSettingView();
        }
    }
}
