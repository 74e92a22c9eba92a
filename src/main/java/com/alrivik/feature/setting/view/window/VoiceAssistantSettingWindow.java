/*
 * Shows the voice assistant settings as a CommonView filled from SettingDataFactory with the data
 * set keyed by byte 8. Each refresh replaces the data and notifies the view. After every item
 * click, the click is forwarded to the window callback and a redraw of the view is queued on the
 * view's message queue. The class also reports a fixed page name and SPM for statistics.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.setting.controller.CommonSettingContract;
import com.alrivik.feature.setting.controller.PrivacySettingContract;
import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.common.CommonView;
import com.alrivik.ui.resource.ResHelper;

public class VoiceAssistantSettingWindow extends DefaultSettingWindow implements PrivacySettingContract.View, IUtStatPage {
    private CommonView mSettingView;
    private CommonSettingContract.Presenter mPresenter = null;
    private ISettingDataObserver mSettingDataObserver;

    public VoiceAssistantSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        // Assigned before createSettingView because CommonView is constructed with this observer.
        mSettingDataObserver = callback;
        createTitlebar();
        createSettingView();
        setWindowNickName("VoiceAssistantSettingWindow");
    }

    private void createSettingView() {
        mSettingView = new CommonView(getContext(), mSettingDataObserver);
        mSettingView.setSettingViewCallback(this);
        updateSettingView();
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getTitleText() {
        return ResHelper.getString(R.string.voice_assistant_setting_window_title);
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Cast to the common presenter type, so a presenter of any other type fails here with a
        // ClassCastException.
        mPresenter = (CommonSettingContract.Presenter) presenter;
    }

    @Override
    public void updateSettingView() {
        if (mSettingView != null) {
            // Each call rebuilds the whole data set rather than updating items in place.
            mSettingView.setData(SettingDataFactory.getInstance().createSettingData(getContext(), (byte) 8));
            mSettingView.notifyDataSetChanged();
        }
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView itemView, int pos, Object value) {
        ISettingWindowCallback callback = getSettingWindowCallback();
        if (callback != null) {
            callback.onSettingItemClick(this, itemView, pos, value);
        }
        // Posted so the redraw runs after the callback has handled the click and returned, which
        // lets the view show whatever the callback changed. The field is checked again when the
        // runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (mSettingView != null) {
                    mSettingView.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initResources();
    }

    @Override
    public String getPageName() {
        return "Page_lab_voice";
    }

    @Override
    public String getSpm() {
        return Spm.build("12426528");
    }
}
