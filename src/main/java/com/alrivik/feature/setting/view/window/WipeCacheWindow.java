/*
 * Lists each kind of cached data as a check row above a clear button. Each row click goes through
 * the base window to the controller. The button's enabled state is then worked out again from the
 * presenter's hasSelected, which also guards the wipe itself. When the window detaches, the
 * controller's onDetachFromWindow is called.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.view.settingview.common.CommonView;
import com.alrivik.ui.resource.ResHelper;

/**
 * The clear cache window: a check row for each kind of data, and the clear button (enabled while
 * a kind is picked) that wipes the picked kinds through its presenter. Leaving the window lets the
 * controller save the picks.
 */
public class WipeCacheWindow extends DefaultSettingWindow {

    /** What the window asks: whether anything is picked, each kind's pick, and the wipe. */
    public interface WipeCacheWindowPresenter {
        /**
         * True while at least one kind is picked; it sets whether the button is enabled.
         */
        boolean hasSelected();

        boolean isSelect(int key);

        void wipeSelectCache();
    }

    /**
     * Built here instead of through showSettingList, so the base window's list stays null and this
     * class fills the rows itself.
     */
    private final CommonView mSettingView;
    private final Button mWipeButton;
    private WipeCacheWindowPresenter mPresenter;

    public WipeCacheWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        createTitlebar();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mSettingView = new CommonView(context, callback);
        mSettingView.setSettingViewCallback(this);
        // Weight 1 lets the list take the space above the button.
        layout.addView(mSettingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mWipeButton = new Button(context);
        mWipeButton.setText("清除");
        mWipeButton.setGravity(Gravity.CENTER);
        mWipeButton.setOnClickListener(v -> {
            // Checked again on tap, so nothing is wiped when no presenter is set or nothing is
            // picked.
            if (mPresenter != null && mPresenter.hasSelected()) {
                mPresenter.wipeSelectCache();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(48));
        buttonParams.setMargins(ResHelper.dpToPxI(24), ResHelper.dpToPxI(12), ResHelper.dpToPxI(24), ResHelper.dpToPxI(24));
        layout.addView(mWipeButton, buttonParams);
        getContentLayer().addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWindowNickName("WipeCacheWindow");
    }

    public void setWipeCacheWindowPresenter(WipeCacheWindowPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getTitleText() {
        return "清除缓存";
    }

    @Override
    public void updateSettingView() {
        // Builds new rows for the clear cache page each time, so their checks reflect the current
        // picks.
        mSettingView.setData(SettingDataFactory.getInstance().createSettingData(getContext(), SettingWindowType.SETTING_TYPE_WIPE_CACHE));
        mSettingView.notifyDataSetChanged();
        // With no presenter set, the button stays disabled.
        mWipeButton.setEnabled(mPresenter != null && mPresenter.hasSelected());
    }

    @Override
    public void onSettingItemViewClick(com.alrivik.feature.setting.view.item.ISettingItemView view, int key, Object value) {
        // The click goes to the controller first, so hasSelected already includes this pick when
        // the button is updated.
        super.onSettingItemViewClick(view, key, value);
        mWipeButton.setEnabled(mPresenter != null && mPresenter.hasSelected());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getSettingWindowCallback() != null) {
            // Called after the base detach, and only when a callback exists.
            getSettingWindowCallback().onDetachFromWindow(this);
        }
    }
}
