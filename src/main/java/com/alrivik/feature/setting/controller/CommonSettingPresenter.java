/*
 * Backs the common-settings and search/browse settings page. Getters turn stored SettingModel
 * values, the current user agent, the search engine and the download path into display strings.
 * The show* methods open dialogs through the attached view or MsgDispatcher, and their selection
 * callbacks write the choice back, call view.updateSettingView() and log stat events. attachView
 * must run before any of this, because every view access except the one in onSGSStatusChanged
 * dereferences view without a null check. Two navigation items go through shouldInterceptClick and
 * onInterceptClick, which ask for confirmation or check capacity before the toggle goes through.
 */
package com.alrivik.feature.setting.controller;

import android.text.TextUtils;

import com.bririlin.browser.R;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.downloadpage.dirselect.IDirSettingCallBack;
import com.alrivik.feature.navigation.util.NaviDataSourceHelper;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngine;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManager;
import com.alrivik.feature.setting.SettingHelper;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.feature.setting.model.SettingItemKeyDef;
import com.alrivik.feature.setting.stat.SettingStatDef;
import com.alrivik.feature.setting.stat.SettingStatHelper;
import com.alrivik.feature.setting.view.widget.UI4ItemSelectListView;
import com.alrivik.feature.setting.view.window.DefaultSettingWindow;
import com.alrivik.feature.useragent.UAController;
import com.alrivik.feature.useragent.UserAgentManager;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.download.DownloadConfig;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.prodialog.SelectDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.webcore.useragent.UserAgentType;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用设置、搜索体验设置
 */
public class CommonSettingPresenter implements CommonSettingContract.Presenter {

    /**
     * Stored by setSettingWindowCallback and null until that is called.
     */
    private DefaultSettingWindow.ISettingWindowCallback settingWindowCallback;

    /**
     * Engine names that are all shown under the single label "AI搜索", both in getSelectEngineName
     * and in the engine dialog; List.contains matches them exactly and case-sensitively.
     */
    private final List<String> aiEngineNames = Arrays.asList("AI引擎", "夸克搜索", "夸克AI搜索");
    /**
     * Null until attachView; only onSGSStatusChanged checks it before use.
     */
    private CommonSettingContract.View view = null;

    /**
     * Passes the view to Should.notNull before storing it; later dialog and callback methods rely
     * on it being set.
     */
    public void attachView(CommonSettingContract.View view) {
        Should.notNull(view);
        this.view = view;
    }

    public void setSettingWindowCallback(DefaultSettingWindow.ISettingWindowCallback settingWindowCallback) {
        this.settingWindowCallback = settingWindowCallback;
    }

    //////////////////////////////常规设置////////////////////////////////

    @Override
    public String getCurrentSGSStatus() {
        // A stored value of 0, which is also the default when nothing is stored, gives
        // common_sgs_status; any other value gives common_sgs_common_status.
        int type = SettingModel.getInstance().getInt("setting_sgs_status_select", 0);
        return ResHelper.getString(type == 0?R.string.common_sgs_status:R.string.common_sgs_common_status);
    }

    @Override
    public String getCurrentUA(){
        // Returns the same stat name that the UA dialog callbacks log as set_ua.
        return UserAgentType.toStatName(UserAgentManager.getInstance().getCurrentUaType());
    }

    @Override
    public void showSGSDialog() {
        // This presenter reacts to the dialog result only by refreshing the view; the Integer
        // passed to onSGSStatusChanged is ignored.
        SettingHelper.showSGSStatusDialog(this::onSGSStatusChanged,"setting");
    }

    @Override
    public void showUADialog(){
        // 参数依次为：来源、保留位、回调
        MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_UA_DIALOG, new Object[]{"setting", null, new UAController.IUASettingCallBack() {

            @Override
            public void onCancel() {
                HashMap<String, String> params = new HashMap<>();
                params.put("set_ua",UserAgentType.toStatName(UserAgentManager.getInstance().getCurrentUaType()));
                StatAgent.onEvent(SettingStatDef.SearchBrowserSettingPage.SELECT_UA,params);
            }

            // The old and new type arguments are not read; the logged value comes from
            // UserAgentManager.
            @Override
            public void onUAChange(int mOldUAType, int mUAType) {
                view.updateSettingView();
                HashMap<String, String> params = new HashMap<>();
                params.put("set_ua",UserAgentType.toStatName(UserAgentManager.getInstance().getCurrentUaType()));
                StatAgent.onEvent(SettingStatDef.SearchBrowserSettingPage.SELECT_UA,params);
            }
        }});
    }


    private void onSGSStatusChanged(Integer type) {
        if (view != null) {
            view.updateSettingView();
        }
    }


    //////////////////////////////搜索、浏览设置////////////////////////////////

    @Override
    public String getAiPreloadType() {
        // Stored codes: 0 is disabled, 1 is always on and is the default when unset, 2 is Wi-Fi
        // only; any other code returns "", and showAiPreloadDialog then finds no matching label
        // and preselects index 0.
        int preloadType = SettingModel.getInstance().getInt("settting_ai_preload", 1);
        if (preloadType == 0) {
            return ResHelper.getString(R.string.common_ai_preload_disable);
        } else if (preloadType == 1) {
            return ResHelper.getString(R.string.common_ai_preload_always_enable);
        } else if (preloadType == 2) {
            return ResHelper.getString(R.string.common_ai_preload_only_enable_on_wifi);
        }
        return "";
    }

    /**
     * Cached after the first call, so labels are resolved once. The order is always, Wi-Fi,
     * disable, which corresponds to stored codes 1, 2, 0, so a dialog index must go through
     * preloadOptionToValue and cannot be stored directly.
     */
    private ArrayList<String> preloadOptions;
    private List<String> getPreloadOptions() {
        if (preloadOptions == null) {
            preloadOptions = new ArrayList<>();
            preloadOptions.add(ResHelper.getString(R.string.common_ai_preload_always_enable));
            preloadOptions.add(ResHelper.getString(R.string.common_ai_preload_only_enable_on_wifi));
            preloadOptions.add(ResHelper.getString(R.string.common_ai_preload_disable));
        }
        return preloadOptions;
    }

    /**
     * Kept in a field so every opening of the dialog gets the same listener instance.
     */
    private final SelectDialog.ISelectItemListener preloadSelectListener = this::onAiPreloadSelected;

    @Override
    public void showAiPreloadDialog() {
        List<String> options = getPreloadOptions();
        // The preselected row is found by comparing label text, e.g. stored code 2 gives the Wi-Fi
        // label, which sits at index 1.
        int selectIndex = 0;
        String preloadType = getAiPreloadType();
        for (int i = 0; i < options.size(); i++) {
            if (StringUtils.equals(options.get(i), preloadType)) {
                selectIndex = i;
                break;
            }
        }
        view.showAiPreloadDialog(options,selectIndex, preloadSelectListener);
    }

    private void onAiPreloadSelected(int selectIndex) {
        List<String> options = getPreloadOptions();
        // Only an in-range index is saved and refreshed. Example: index 2 is the disable label,
        // which maps to value 0, is saved as 0 and is logged below as "off".
        if (options != null && selectIndex >= 0 && selectIndex < options.size()) {
            String optionStr = options.get(selectIndex);
            int value = preloadOptionToValue(optionStr);
            SettingStatHelper.getInstance().statAiPreload(String.valueOf(value));
            SettingModel.getInstance().setInt("settting_ai_preload", value);
            view.updateSettingView();
        }

        Map<String, String> params = new HashMap<>();
        // The event value comes from the index, not the stored code: 0 is "all", 1 is "wifi", and
        // any other index is "off".
        params.put("switch_state", selectIndex == 0 ? "all" : (selectIndex == 1 ? "wifi" : "off"));
        StatAgent.onEvent(SettingStatDef.SearchBrowserSettingPage.PRELOADING, params);
    }

    /**
     * Inverse of getAiPreloadType, matched by label text; null or unrecognised text falls back to
     * 0.
     */
    private int preloadOptionToValue(String text) {
        if (text == null) return 0;
        if (text.equals(ResHelper.getString(R.string.common_ai_preload_disable))) {
            return 0;
        } else if (text.equals(ResHelper.getString(R.string.common_ai_preload_always_enable))) {
            return 1;
        } else if (text.equals(ResHelper.getString(R.string.common_ai_preload_only_enable_on_wifi))) {
            return 2;
        }
        return 0;
    }

    @Override
    public String getSelectEngineName() {
        // The current engine is dereferenced directly, so it must not be null; an empty name is
        // returned as it is.
        String name = SearchEngineManager.INSTANCE.getCurrentSearchEngine().getName();
        if (!TextUtils.isEmpty(name) && aiEngineNames.contains(name)) {
            return "AI搜索";
        }
        return name;
    }

    private final SelectDialog.ISelectItemListener engineSelectListener = this::onSearchEngineSelected;

    @Override
    public void showSearchEngineDialog() {
        SearchEngineManager manager = SearchEngineManager.INSTANCE;
        // Preselected position from the manager, paired with item ids that follow getEngineList
        // order.
        int select = manager.getCurrentIndex();
        List<UI4ItemSelectListView.SelectedItemData> items = new ArrayList<>();
        // Item ids are positions in the order of manager.getEngineList(). The index passed to
        // onSearchEngineSelected refers to that order.
        int i = 0;
        for (SearchEngine engine : manager.getEngineList()) {
            String name = engine.getName();
            // Same relabelling as getSelectEngineName, so the dialog and the summary line agree.
            if (!TextUtils.isEmpty(name) && aiEngineNames.contains(name)) {
                name = "AI搜索";
            }
            // The same icon file is used for both the normal and the selected state.
            items.add(new UI4ItemSelectListView.SelectedItemData(i++,
                    getEngineIcon(engine.getUnionId()), name)
                    .setSelectedIconName(getEngineIcon(engine.getUnionId())));
        }
        view.showSearchEngineDialog(items, select, engineSelectListener);
    }

    /**
     * Prefixes are tested in order and the first match wins; an empty id, the first two prefixes
     * and any unrecognised id all get the AI icon, e.g. "bing_x" gives the bing icon.
     */
    private String getEngineIcon(String unionId) {
        if (TextUtils.isEmpty(unionId)) {
            return "search-engine-ai.png";
        }
        if (unionId.startsWith("ai") || unionId.startsWith("shenma")) {
            return "search-engine-ai.png";
        } else if (unionId.startsWith("baidu")) {
            return "search-engine-baidu.png";
        } else if (unionId.startsWith("google")) {
            return "search-engine-google.png";
        } else if (unionId.startsWith("bing")) {
            return "search-engine-bing.png";
        } else if (unionId.startsWith("sogou")) {
            return "search-engine-sogou.png";
        } else {
            return "search-engine-ai.png";
        }
    }

    private void onSearchEngineSelected(int selectIndex) {
        SearchEngineManager manager = SearchEngineManager.INSTANCE;
        // Captured before selectEngine so the event can report both the old and the new engine;
        // selectEngine's boolean result goes to Should.check.
        String old = manager.getCurrentEngine();
        Should.check(manager.selectEngine(selectIndex));
        view.updateSettingView();
        // The first event logs engine ids from getCurrentEngine; the second logs the new engine's
        // raw name, not the "AI搜索" label.
        StatAgent.onEvent("search_engine", "select",
                "type", manager.getCurrentEngine(),
                "from", old);
        HashMap<String, String> params = new HashMap<>();
        params.put("search_eng", manager.getCurrentSearchEngine().getName());
        StatAgent.onEvent(SettingStatDef.SearchBrowserSettingPage.SEARCH_ENGINE, params);
    }

    @Override
    public boolean shouldInterceptClick(int keyId) {
        // The recent-navigation item is intercepted while its stored flag is true (default true);
        // the AI-navigation item is intercepted while its flag is false; other keys are never
        // intercepted.
        if (keyId == SettingItemKeyDef.SETTING_RECENT_NAVI_SETTING) {
            return SettingModel.getInstance().getBoolean("setting_recent_navi_setting", true);
        } else if (keyId == SettingItemKeyDef.SETTING_AI_NAVI_SETTING) {
            return !SettingModel.getInstance().getBoolean("setting_ai_navi_setting", true);
        }
        return false;
    }

    @Override
    public void onInterceptClick(int keyId, SettingItemData.InterceptCallback callback) {
        // For the recent key the answer comes later from the dialog buttons; for the AI key it is
        // decided at once by canLoadMore(); any other key gets no callback at all.
        if (keyId == SettingItemKeyDef.SETTING_RECENT_NAVI_SETTING) {
            showRecentNaviCloseDialog(callback);
        } else if (keyId == SettingItemKeyDef.SETTING_AI_NAVI_SETTING) {
            // 开启上次导航，需要判断当前导航数量，是否可以再添加一个
            if (NaviDataSourceHelper.getInstance().canLoadMore()) {
                if (callback != null) {
                    callback.onConfirmClick();
                }
            } else {
                ToastManager.getInstance().showToast("导航已满，无法开启此功能", (byte) 1);
                if (callback != null) {
                    callback.onCancelClick();
                }
            }
        }
    }

    private void showRecentNaviCloseDialog(SettingItemData.InterceptCallback callback) {
        CommonDialog dialog = new CommonDialog(ContextManager.getActivityContext());
        dialog.setTitleText(ResHelper.getString(R.string.recent_navi_close_dialog_title));
        dialog.setContentText(ResHelper.getString(R.string.recent_navi_close_tip));
        dialog.setDialogType(1);
        dialog.setButtonTexts(ResHelper.getString(R.string.recent_navi_close_confirm),
                ResHelper.getString(R.string.recent_navi_close_cancel));
        dialog.show();
        // Attached after show(); the YES button confirms, and any other button id cancels.
        dialog.setOnClickListener((IDialogOnClickListener) (dialog12, which, userData) -> {
            if (which == IProDialog.ID_BUTTON_YES) {
                if (callback != null) {
                    callback.onConfirmClick();
                }
            } else {
                if (callback != null) {
                    callback.onCancelClick();
                }
            }
            return false;
        });
    }

    /**
     * The dir argument is not used; the refreshed view reads the path again through
     * getDownloadPath.
     */
    private void onDownloadDirChanged(String dir) {
        view.updateSettingView();
    }

    @Override
    public String getDownloadPath() {
        return DownloadConfig.getWebDownloadPath();
    }

    @Override
    public void showDirManagerWindow() {
        // The callback travels as the message payload to the directory manager.
        IDirSettingCallBack callback = this::onDownloadDirChanged;
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_DIR_MANAGER_SHOW, callback);
    }

    @Override
    public void showWindowSwipeGestureDialog() {
        // Index 0 is disable and 1 is enable; the preselection comes from the stored flag, which
        // defaults to true and so to index 1.
        List<String> option = new ArrayList<>();
        option.add(ResHelper.getString(R.string.common_window_swipe_gesture_swich_disable));
        option.add(ResHelper.getString(R.string.common_window_swipe_gesture_swich_enable));
        int select = SettingModel.getInstance().getBoolean("SWITCH_WINDOW_SWIPE_GESTURE", true) ? 1 : 0;
        view.showWindowGestureDialog(option, select, this::onWindowSwipeGestureChanged);
    }

    private void onWindowSwipeGestureChanged(int which) {
        // Any non-zero index counts as enable.
        boolean enable = (which != 0);
        SettingModel.getInstance().setBoolean("SWITCH_WINDOW_SWIPE_GESTURE", enable);
        view.setEnableSwipeGesture(enable);
        view.updateSettingView();

        // After the local view update, a message goes out so other handlers can apply the stored
        // switch; the stat logs the raw index.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_UPDATE_GLOBAL_WINDOW_GESTURE_SWITCH);
        Map<String, String> params = new HashMap<>();
        params.put("switch_state", String.valueOf(which));
        StatAgent.onEvent(SettingStatDef.CommonSettingPage.GESTURE_CHANGE, params);
    }
}
