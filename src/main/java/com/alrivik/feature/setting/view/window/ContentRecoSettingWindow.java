/*
 * Builds the content-recommendation settings window. The constructor creates the title bar and a
 * ContentRecoSettingView, backs it with a SettingViewAdapter loaded from the settings factory with
 * selector 14, and attaches it full-size to the content layer. Item clicks and detaching from the
 * window are reported to the window callback, with this window as the source, and the same
 * callback serves as the adapter's data observer. updateSettingView builds the adapter once and
 * refreshes item values on every call. Every method except onDetachedFromWindow first offers the
 * call to the hot-patch hook.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.feature.setting.model.SettingViewAdapter;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.ContentRecoSettingView;
import com.alrivik.feature.setting.view.settingview.ISettingView;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

import java.util.List;

public class ContentRecoSettingWindow extends DefaultSettingWindow {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    private ISettingDataObserver mSettingDataObserver;
    private ISettingView mSettingView;
    private SettingViewAdapter mAdapter;

    static {
        ReportUtil.addClassCallTime(1288227050);
    }

    public ContentRecoSettingWindow(Context context, ISettingWindowCallback settingWindowCallback) {
        super(context, settingWindowCallback);
        // The observer must be stored before createSettingView runs. That method's
        // updateSettingView call passes it into the new adapter.
        mSettingDataObserver = settingWindowCallback;
        createTitlebar();
        createSettingView();
        setWindowNickName("ContentRecoSettingWindow");
    }

    private void createSettingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        // Assigned before updateSettingView is called, so that method's null check lets the
        // adapter be built.
        mSettingView = new ContentRecoSettingView(getContext());
        mSettingView.setSettingViewCallback(this);
        updateSettingView();
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getTitleText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return ResHelper.getString(R.string.common_content_reco);
    }

    @Override
    public void onClickRight(TitleBar titleBar, View v, TitleBar.IMenuRightType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, titleBar, v, type});
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This method has no hot-patch check. The superclass runs first, then the callback is told
        // this window left the view hierarchy. The notice is skipped when no callback is set.
        super.onDetachedFromWindow();
        ISettingWindowCallback settingWindowCallback = getSettingWindowCallback();
        if (settingWindowCallback != null) {
            settingWindowCallback.onDetachFromWindow(this);
        }
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView view, int key, Object subtype) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view, Integer.valueOf(key), subtype});
            return;
        }
        // The click is dropped when no callback is set. Passing this tells the callback which
        // window the click came from.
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
        // The adapter is null until updateSettingView has run with a view present, so an early
        // theme change only reloads resources.
        if (mAdapter != null) {
            mAdapter.applyTheme();
        }
    }

    @Override
    public void updateSettingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mSettingView != null) {
            // The adapter and its item list are created only on the first call. Later calls reuse
            // them, so the view keeps the same adapter.
            if (mAdapter == null) {
                mAdapter = new SettingViewAdapter(getContext(), mSettingDataObserver);
                List<SettingItemData> list = SettingDataFactory.getInstance().getSettingItemList(getContext(), (byte) 14);
                mAdapter.setData(list);
                mSettingView.setAdapter(mAdapter);
            }
            // Only item values are refreshed here, on every call including the first. Visibility
            // and status are not updated in this window.
            mAdapter.updateValue();
        }
    }
}
