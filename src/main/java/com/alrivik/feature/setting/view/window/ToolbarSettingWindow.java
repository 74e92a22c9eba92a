/*
 * Shows the toolbar settings as a CommonView grid filled from SettingDataFactory with the data set
 * keyed by byte 9, and keeps extra parameters passed in by the caller. Each refresh replaces the
 * whole data set, notifies the view, and then posts a pass that restyles the last grid child by
 * the stored quantum-mode flag. Clicks go to the window callback, and the class reports a fixed
 * page name and SPM for statistics.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.setting.controller.CommonSettingContract;
import com.alrivik.feature.setting.controller.ToolbarSettingContract;
import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.common.CommonView;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.auto.theme.ATTextView;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Map;

public class ToolbarSettingWindow extends DefaultSettingWindow implements ToolbarSettingContract.View, IUtStatPage {
    private CommonView mSettingView;
    private CommonSettingContract.Presenter mPresenter = null;
    private Map<String, Object> mParams;
    private ISettingDataObserver mSettingDataObserver;

    public ToolbarSettingWindow(Context context, ISettingWindowCallback callback, Map<String, Object> params) {
        super(context, callback);
        mParams = params;
        // Assigned before createSettingView because the CommonView is constructed with this
        // observer.
        mSettingDataObserver = callback;
        createTitlebar();
        createSettingView();
        setWindowNickName("ToolbarSettingWindow");
    }

    private void createSettingView() {
        mSettingView = new CommonView(getContext(), mSettingDataObserver);
        mSettingView.setSettingViewCallback(this);
        updateSettingView();
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the map given to the constructor as it is. It is null if the caller passed null.
     */
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getTitleText() {
        return ResHelper.getString(R.string.common_toolbar_text);
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The cast means any presenter that is not a CommonSettingContract.Presenter fails here
        // with a ClassCastException.
        mPresenter = (CommonSettingContract.Presenter) presenter;
    }

    @Override
    public void updateSettingView() {
        if (mSettingView != null) {
            // Unlike the adapter-based windows, every call rebuilds the data and notifies the
            // whole view, so item values come straight from the fresh data set.
            mSettingView.setData(SettingDataFactory.getInstance().createSettingData(getContext(), (byte) 9));
            mSettingView.notifyDataSetChanged();

            // Posted instead of run inline, so the styling looks up grid children after this
            // refresh call has returned rather than partway through it.
            ThreadManager.post(this::handlePersonCenterItemStyle);
        }
    }

    /**
     * 量子模式开启时：最后一项标题置灰并隐藏描述；关闭时：恢复标题颜色并显示描述
     */
    public void handlePersonCenterItemStyle() {
        // Any exception, such as a failed cast or a missing text view, is caught and dropped,
        // which leaves the current styling as it was.
        try {
            boolean sysQuantumMode = SettingModel.getInstance().getBoolean("setting_home_toolbar_quantum_mode", false);
            RecyclerView.LayoutManager gridLayoutManager = mSettingView.getAbsAdapterItemView().getGridLayoutManager();
            // Takes the last attached child of the layout manager, for example index 5 when 6 rows
            // are attached. LayoutManager children are only the views attached right now, not
            // every adapter item.
            RelativeLayout personCenterItemLayout = (RelativeLayout) gridLayoutManager.getChildAt(gridLayoutManager.getChildCount() - 1);
            if (personCenterItemLayout != null) {
                ATTextView contentTextView = personCenterItemLayout.findViewById(R.id.cloud_sync_tv_content);
                ATTextView descTextView = personCenterItemLayout.findViewById(R.id.cloud_sync_tv_desc);
                if (sysQuantumMode) {
                    contentTextView.setTextColor(ResHelper.getColor("cloud_sync_item_desc_text_color"));
                    descTextView.setVisibility(View.GONE);
                } else {
                    contentTextView.setTextColor(ResHelper.getColor("default_maintext_gray"));
                    descTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView itemView, int pos, Object value) {
        ISettingWindowCallback callback = getSettingWindowCallback();
        if (callback != null) {
            callback.onSettingItemClick(this, itemView, pos, value);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initResources();
    }

    @Override
    public String getPageName() {
        return "Page_toolbar_setting";
    }

    @Override
    public String getSpm() {
        return Spm.build("12525681");
    }
}
