/*
 * Builds the browse-settings window. The constructor creates the title bar and a MainSettingView,
 * fills the view through a SettingViewAdapter and attaches it full-size to the content layer. The
 * window callback receives item clicks, with this window as the source, and it also serves as the
 * data observer handed to the adapter. The first updateSettingView builds the adapter; later calls
 * reuse it and only refresh visibility, values and status, and theme changes re-theme it. Each
 * method first offers the call to the hot-patch hook and skips its own body when the hook takes
 * it.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.setting.controller.BrowseSettingContract;
import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.feature.setting.model.SettingViewAdapter;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.ISettingView;
import com.alrivik.feature.setting.view.settingview.MainSettingView;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;

import java.util.List;

public class BrowseSettingWindow extends DefaultSettingWindow implements BrowseSettingContract.View {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    private ISettingView mSettingView;
    private SettingViewAdapter mAdapter;
    private ISettingDataObserver mSettingDataObserver;
    private BrowseSettingContract.Presenter mPresenter = null;

    static {
        ReportUtil.addClassCallTime(32513501);
        ReportUtil.addClassCallTime(2021463230);
    }

    public BrowseSettingWindow(Context context, ISettingWindowCallback settingWindowCallback) {
        super(context, settingWindowCallback);
        // The observer must be stored before createSettingView runs. createSettingView calls
        // updateSettingView, which passes mSettingDataObserver into the new adapter, so swapping
        // these lines would give the adapter a null observer.
        mSettingDataObserver = settingWindowCallback;
        createTitlebar();
        createSettingView();
        setWindowNickName("BrowseSettingWindow");
    }

    private void createSettingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // mSettingView must be assigned before updateSettingView is called. Otherwise that
        // method's null check skips building the adapter and the view stays empty when it is added
        // below.
        mSettingView = new MainSettingView(getContext());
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
        return ResHelper.getString(R.string.main_setting_item_browse);
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView view, int key, Object subtype) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view, Integer.valueOf(key), subtype});
            return;
        }
        // The click is dropped when no callback is set. Passing this tells the callback which
        // settings window the click came from.
        ISettingWindowCallback settingWindowCallback = getSettingWindowCallback();
        if (settingWindowCallback != null) {
            settingWindowCallback.onSettingItemClick(this, view, key, subtype);
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onThemeChanged();
        initResources();
        // The adapter only exists after a successful updateSettingView, so a theme change before
        // that re-themes nothing.
        if (mAdapter != null) {
            mAdapter.applyTheme();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, presenter});
            return;
        }
        // The cast below throws ClassCastException for a presenter of another type, whatever the
        // check does. A null presenter passes the cast and is stored as null.
        Should.beTrue(presenter instanceof BrowseSettingContract.Presenter);
        mPresenter = (BrowseSettingContract.Presenter) presenter;
    }

    @Override
    public void updateSettingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (mSettingView != null) {
            // The adapter and its item list are built only on the first call, using the factory
            // with selector 5. Later calls skip straight to the refresh steps, so the view keeps
            // the same adapter and items.
            if (mAdapter == null) {
                mAdapter = new SettingViewAdapter(getContext(), mSettingDataObserver);
                List<SettingItemData> list = SettingDataFactory.getInstance().getSettingItemList(getContext(), (byte) 5);
                mAdapter.setData(list);
                mSettingView.setAdapter(mAdapter);
            }
            // These three refreshes run on every call, including the first, so the items show
            // current setting state right after creation.
            mAdapter.updateVisibility();
            mAdapter.updateValue();
            mAdapter.updateStatus();
        }
    }
}
