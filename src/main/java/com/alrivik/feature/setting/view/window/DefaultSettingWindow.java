package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.ISettingViewCallback;
import com.alrivik.feature.setting.view.settingview.common.CommonView;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;

/**
 * The base of the setting windows (the voice wake-up helper asks whether one is on top): a title
 * bar (its title the page's getTitleText) over the content layer that the page fills. The rows'
 * clicks go to the window's callback, the setting controller, which also answers the rows' values.
 */
public class DefaultSettingWindow extends DefaultWindow implements ISettingViewCallback {

    /** The setting controller, as the windows see it. */
    public interface ISettingWindowCallback extends WindowCallBacks, ISettingDataObserver {
        void onSettingItemClick(DefaultSettingWindow sourceWindow, ISettingItemView settingItemView, int settingItemKey, Object argExtra);

        void onDetachFromWindow(DefaultSettingWindow settingItemWindow);
    }

    private final ISettingWindowCallback mSettingWindowCallback;
    private final FrameLayout mContentLayer;
    /** The row last picked for a choice dialog (the search engine row). */
    protected ISettingItemView mSelectedSettingItemView;
    private CommonView mSettingListView;
    private byte mSettingListPage;

    public DefaultSettingWindow(Context context) {
        this(context, null);
    }

    public DefaultSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context);
        mSettingWindowCallback = callback;
        setWindowCallBacks(callback);
        mContentLayer = new FrameLayout(context);
        setContentView(mContentLayer);
        setBackgroundColor(ResHelper.getColor("default_background_white"));
    }

    public ISettingWindowCallback getSettingWindowCallback() {
        return mSettingWindowCallback;
    }

    public FrameLayout getContentLayer() {
        return mContentLayer;
    }

    /** Shows the page's title in the title bar. */
    public void createTitlebar() {
        getTitleBar().setTitle(getTitleText());
    }

    public String getTitleText() {
        return "";
    }

    protected void initResources() {
        setBackgroundColor(ResHelper.getColor("default_background_white"));
    }

    /** Makes the window a list of a page's rows (SettingDataFactory's page, a SettingWindowType). */
    protected void showSettingList(byte page) {
        createTitlebar();
        mSettingListPage = page;
        mSettingListView = new CommonView(getContext(), mSettingWindowCallback);
        mSettingListView.setSettingViewCallback(this);
        mContentLayer.addView(mSettingListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The list that showSettingList made; null for a window that shows its rows otherwise. */
    public CommonView getSettingListView() {
        return mSettingListView;
    }

    /** Reads the rows' values again (a list window makes its rows anew). */
    public void updateSettingView() {
        if (mSettingListView != null) {
            mSettingListView.setData(SettingDataFactory.getInstance().createSettingData(getContext(), mSettingListPage));
            mSettingListView.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (mSettingListView != null) {
            mSettingListView.onThemeChanged();
        }
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView view, int key, Object value) {
        if (mSettingWindowCallback != null) {
            mSettingWindowCallback.onSettingItemClick(this, view, key, value);
        }
    }
}
