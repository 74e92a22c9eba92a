/*
 * Shows the privacy settings as a list inside a settings window. The constructor keeps the window
 * callback as the data observer, builds the title bar, then creates a CommonView list, fills it
 * from SettingDataFactory and adds it to the content layer. Item clicks are passed on to the
 * window callback, theme changes re-run initResources, and updateSettingView reloads the data and
 * refreshes the list. Page name and spm identify the page for statistics.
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

public class PrivacySettingWindow extends DefaultSettingWindow implements PrivacySettingContract.View, IUtStatPage {
    private  CommonView mSettingView;

    private  CommonSettingContract.Presenter mPresenter = null;

    private ISettingDataObserver mSettingDataObserver;

    public PrivacySettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        // The callback also serves as the settings data observer, so it must be assigned before
        // createSettingView hands it to CommonView.
        mSettingDataObserver = callback;
        createTitlebar();
        createSettingView();
        setWindowNickName("PrivacySettingWindow");
    }

    private void createSettingView() {

        mSettingView = new CommonView(getContext(), mSettingDataObserver);
        // The window itself receives the list's item clicks through onSettingItemViewClick.
        mSettingView.setSettingViewCallback(this);
        // Fills the list before it is added, so it appears with data on first layout.
        updateSettingView();
        // The list fills the content layer both ways.
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getPageName() {
        return "Page_privacy_setting";
    }

    @Override
    public String getSpm() {
        return Spm.build("12525684");
    }

    @Override
    public String getTitleText() {
        return ResHelper.getString(R.string.common_privacy_setting);
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView itemView, int settingId, Object data) {

        ISettingWindowCallback callback = getSettingWindowCallback();
        if (callback != null) {
            // Passes this window along so the callback can tell which window the click came from.
            callback.onSettingItemClick(this, itemView, settingId, data);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        // Re-applies this window's resources after the base class has handled the theme switch.
        initResources();
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (CommonSettingContract.Presenter) presenter;
    }

    @Override
    public void updateSettingView() {
        // Guards against calls made while the list view is still unset.
        if (mSettingView != null) {
            // 7 selects the privacy settings data set
            mSettingView.setData(SettingDataFactory.getInstance().getSettingData(getContext(), (byte) 7));
            // Without this call the list keeps showing the old rows after setData.
            mSettingView.notifyDataSetChanged();
        }
    }
}
