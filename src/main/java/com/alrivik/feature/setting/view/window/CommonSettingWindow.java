/*
 * Builds the common-settings window, which shows items from the settings data factory in a
 * CommonView. It also acts as the view side of the common-settings presenter and as a page for
 * usage statistics. The constructor creates the title bar and the view, then fills it. Each
 * updateSettingView call fetches the item list, attaches this window as interceptor on two
 * navigation items, and pushes the list to the view. Interceptor queries go to the presenter when
 * one is set, and ordinary item clicks go to the window callback. The show methods open selection
 * dialogs for AI preloading, search engine, user agent and window gesture. Three of these dialogs
 * log a statistics event when cancelled. Each method first offers the call to the hot-patch hook.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AbsUTStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManager;
import com.alrivik.feature.setting.controller.CommonSettingContract;
import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.feature.setting.model.SettingItemKeyDef;
import com.alrivik.feature.setting.model.SettingViewAdapter;
import com.alrivik.feature.setting.stat.SettingStatDef;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.common.CommonView;
import com.alrivik.feature.setting.view.widget.UI4ItemSelectListView;
import com.alrivik.feature.setting.view.widget.UI4LargeSelectItemView;
import com.alrivik.feature.setting.view.widget.UI4SelectDialog;
import com.alrivik.feature.setting.view.widget.UI4SmallSelectItemView;
import com.alrivik.ui.prodialog.SelectDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonSettingWindow extends DefaultSettingWindow
        implements CommonSettingContract.View, AbsUTStatPage, SettingItemData.SettingItemInterceptor {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    protected CommonView mSettingView;
    protected SettingViewAdapter mAdapter;
    protected ISettingDataObserver mSettingDataObserver;
    /**
     * Stays null until setPresenter runs. Until then the interceptor methods below do nothing and
     * return false.
     */
    protected CommonSettingContract.Presenter mPresenter = null;

    static {
        ReportUtil.addClassCallTime(1046972007);
        ReportUtil.addClassCallTime(63472295);
        ReportUtil.addClassCallTime(537716661);
        ReportUtil.addClassCallTime(1341063605);
    }

    public CommonSettingWindow(Context context, ISettingWindowCallback settingWindowCallback) {
        super(context, settingWindowCallback);
        // Stored before createSettingView because the CommonView is constructed with this
        // observer.
        mSettingDataObserver = settingWindowCallback;
        createTitlebar();
        createSettingView();
        setWindowNickName("CommonSettingWindow");
    }

    private void createSettingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // mSettingView must be assigned before updateSettingView is called. That method's null
        // check would otherwise skip loading the items.
        mSettingView = new CommonView(getContext(), mSettingDataObserver);
        mSettingView.setSettingViewCallback(this);
        updateSettingView();
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getTitleText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return ResHelper.getString(R.string.main_setting_item_clear_common);
    }

    @Override
    public void onInterceptClick(int key, SettingItemData.InterceptCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(key), callback});
            return;
        }
        // The intercepted click and its callback go to the presenter, which decides whether and
        // when to call back. With no presenter set, the callback is not called here.
        if (mPresenter != null) {
            mPresenter.onInterceptClick(key, callback);
        }
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView view, int key, Object subtype) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view, Integer.valueOf(key), subtype});
            return;
        }
        ISettingWindowCallback settingWindowCallback = getSettingWindowCallback();
        if (settingWindowCallback != null) {
            // Only the search-engine item's view is recorded in the inherited
            // mSelectedSettingItemView. It is set before the callback runs, so it is already in
            // place while the click is handled. Other keys leave the previous value untouched.
            if (SettingItemKeyDef.SETTING_ITEM_SEARCH_ENGINE == key) {
                mSelectedSettingItemView = view;
            }
            settingWindowCallback.onSettingItemClick(this, view, key, subtype);
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onThemeChanged();
        initResources();
        // Theming goes through CommonView itself, since this class builds no adapter of its own.
        if (mSettingView != null) {
            mSettingView.onThemeChanged();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, presenter});
            return;
        }
        Should.beTrue(presenter instanceof CommonSettingContract.Presenter);
        mPresenter = (CommonSettingContract.Presenter) presenter;
    }

    @Override
    public boolean shouldInterceptClick(int key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(key)})).booleanValue();
        }
        // Without a presenter this always answers false. Otherwise it returns the presenter's
        // decision for the key.
        if (mPresenter != null) {
            return mPresenter.shouldInterceptClick(key);
        }
        return false;
    }

    @Override
    public void showAiPreloadDialog(List<String> dataList, int defaultSelectedIndex, SelectDialog.ISelectItemListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, dataList, Integer.valueOf(defaultSelectedIndex), listener});
            return;
        }
        SelectDialog dialog = new SelectDialog(getContext(), false);
        dialog.setDialogTitle(ResHelper.getString(R.string.common_ai_preload));
        dialog.setItems(dataList, defaultSelectedIndex);
        dialog.setSelectListener(listener);
        // On cancel, the listener reports the state the dialog was opened with, taken from
        // defaultSelectedIndex. Index 0 maps to "all" and 1 to "wifi". Any other index, for
        // example 2 or -1, maps to "off".
        dialog.setOnCancelListener(dialog1 -> {
            Map<String, String> args = new HashMap<>();
            String select;
            if (defaultSelectedIndex == 0) {
                select = "all";
            } else if (defaultSelectedIndex == 1) {
                select = "wifi";
            } else {
                select = "off";
            }
            args.put("switch_state", select);
            StatAgent.onEvent(SettingStatDef.SearchBrowserSettingPage.PRELOADING, args);
        });
        dialog.show();
    }

    @Override
    public void showSearchEngineDialog(List<UI4ItemSelectListView.SelectedItemData> dataList, int defaultSelectedIndex, SelectDialog.ISelectItemListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, dataList, Integer.valueOf(defaultSelectedIndex), listener});
            return;
        }
        // Search engines use the small item view class, while the user-agent dialog below uses the
        // large one. Otherwise the two dialogs are set up the same way.
        UI4SelectDialog dialog = new UI4SelectDialog(getContext(), true, UI4SmallSelectItemView.class);
        dialog.setSelectItems(dataList, defaultSelectedIndex);
        dialog.setItemSelectListener(listener);
        dialog.setDialogTitleText(ResHelper.getString(R.string.common_setting_search_engine_dialog_title));
        // The engine reported is read from SearchEngineManager at the moment of cancelling, not
        // captured when the dialog opened.
        dialog.setOnCancelListener(dialog1 -> {
            Map<String, String> args = new HashMap<>();
            args.put("search_eng", SearchEngineManager.INSTANCE.getCurrentEngine());
            StatAgent.onEvent(SettingStatDef.SearchBrowserSettingPage.SEARCH_ENGINE, args);
        });
        dialog.show();
    }

    @Override
    public void showUADialog(List<UI4ItemSelectListView.SelectedItemData> dataList, int defaultSelectedIndex, SelectDialog.ISelectItemListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, dataList, Integer.valueOf(defaultSelectedIndex), listener});
            return;
        }
        // No cancel listener is set here, so cancelling the user-agent dialog logs no statistics
        // event.
        UI4SelectDialog dialog = new UI4SelectDialog(getContext(), true, UI4LargeSelectItemView.class);
        dialog.setSelectItems(dataList, defaultSelectedIndex);
        dialog.setItemSelectListener(listener);
        dialog.setDialogTitleText(ResHelper.getString(R.string.common_setting_ua_dialog_title));
        dialog.show();
    }

    @Override
    public void showWindowGestureDialog(List<String> dataList, int defaultSelectedIndex, SelectDialog.ISelectItemListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, dataList, Integer.valueOf(defaultSelectedIndex), listener});
            return;
        }
        SelectDialog dialog = new SelectDialog(getContext(), false);
        dialog.setDialogTitle(ResHelper.getString(R.string.common_window_swipe_gesture_swich));
        dialog.setItems(dataList, defaultSelectedIndex);
        dialog.setSelectListener(listener);
        // The gesture dialog logs the raw index as text, so index 1 is sent as "1". The AI preload
        // dialog instead maps indices to names.
        dialog.setOnCancelListener(dialog1 -> {
            Map<String, String> args = new HashMap<>();
            args.put("switch_state", String.valueOf(defaultSelectedIndex));
            StatAgent.onEvent(SettingStatDef.CommonSettingPage.GESTURE_CHANGE, args);
        });
        dialog.show();
    }

    @Override
    public void updateSettingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (mSettingView != null) {
            // The list is fetched again on every call, using selector 3. The interceptor is then
            // set on the returned items, so every list handed to the view carries it on the two
            // navigation items.
            List<SettingItemData> dataList = SettingDataFactory.getInstance().getSettingItemList(getContext(), (byte) 3);
            // A null list skips the interceptor loop but is still passed to setData and followed
            // by a refresh.
            if (dataList != null) {
                for (SettingItemData item : dataList) {
                    // Items are matched by getOrder against the two navigation key constants. All
                    // other items keep whatever interceptor they already had.
                    if (item.getOrder() == SettingItemKeyDef.SETTING_RECENT_NAVI_SETTING || item.getOrder() == SettingItemKeyDef.SETTING_AI_NAVI_SETTING) {
                        item.setInterceptor(this);
                    }
                }
            }
            mSettingView.setData(dataList);
            mSettingView.notifyDataSetChanged();
        }
    }

    @Override
    public String getSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return Spm.build("9101876");
    }

    @Override
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Fixed page name reported with this window's statistics.
        return "Page_set_common";
    }

    @Override
    public Map<String, String> getExtras() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // A new map is built on each call, so a caller can change it without affecting later
        // calls.
        Map<String, String> args = new HashMap<>();
        args.put("ev_ct", "setting");
        return args;
    }
}
