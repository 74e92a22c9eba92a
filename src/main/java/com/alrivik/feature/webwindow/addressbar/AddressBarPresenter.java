package com.alrivik.feature.webwindow.addressbar;

import android.text.TextUtils;
import android.view.View;

import com.alrivik.feature.webwindow.ToolbarItemView;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The presenter of a search window's address bar: what it shows (the searched words or the page's
 * title, the loading state, the window count) and where its toolbar's taps go (back, stop and a tap
 * on the shrunk bar to its window's callback, the menu to the main menu, the toolbox to the web
 * toolbox dialog, the address to the search page).
 */
public class AddressBarPresenter implements AddressBarContract.Presenter {
    private final AddressBar mAddressBar;
    private IAddressCallback mAddressCallback;
    private String mOriginLoadUrl;
    private String mModality;
    private int mWebViewId;
    private String mPageRealUrl;

    public AddressBarPresenter(AddressBar addressBar) {
        mAddressBar = addressBar;
        if (addressBar != null) {
            addressBar.setPresenter(this);
            IAddressToolbar toolbar = addressBar.getAddressToolbar();
            toolbar.setOnClickListener(v -> {
                if (v == toolbar.getBackBtn()) {
                    onClickBack();
                } else if (v == toolbar.getMenuBtn()) {
                    onClickMenu();
                } else if (v == toolbar.getStopBtn()) {
                    onClickStop();
                } else if (v != null && v == toolbar.getToolboxBtn()) {
                    onClickToolbox(v instanceof ToolbarItemView ? (ToolbarItemView) v : null);
                } else if (addressBar.isShrinkStatus()) {
                    onClickDuringShrink();
                } else {
                    onClickUrl();
                }
            }, null);
        }
    }

    /** Shows the searched words in the bar, over the page's own title. */
    public void setSearchText(String query) {
        if (mAddressBar != null) {
            mAddressBar.updateTitleAndUrl(query, mAddressBar.getUrl());
        }
    }

    public void setAddressCallback(IAddressCallback callback) {
        mAddressCallback = callback;
    }

    public String getOriginLoadUrl() {
        return mOriginLoadUrl;
    }

    /** The AI search's answer mode (deep thinking or not) the bar's toolbar shows. */
    public void setModality(String modality) {
        if (!TextUtils.equals(mModality, modality)) {
            mModality = modality;
            mAddressBar.notifyDeepThinkTypeChange();
        }
    }

    public void setWebViewId(int webViewId) {
        mWebViewId = webViewId;
    }

    /** The address the page really shows (a vertical search's page under its search address). */
    public void setPageRealUrl(String url) {
        mPageRealUrl = url;
    }

    @Override
    public AddressBar getAddressBar() {
        return mAddressBar;
    }

    @Override
    public void updateBottomBarLoadingStatus(boolean isLoading) {
        mAddressBar.updateBottomBarLoadingStatus(isLoading);
    }

    @Override
    public void updateBottomBarForwardStatus(boolean isEnable) {
        mAddressBar.updateBottomBarForwardStatus(isEnable);
    }

    @Override
    public void updateBottomBarBackwardStatus(boolean isEnable) {
        mAddressBar.updateBottomBarBackwardStatus(isEnable);
    }

    @Override
    public void setLoadUrl(String url, boolean showShrinkUrl, String source) {
        setLoadUrl(url, showShrinkUrl, source, null);
    }

    /** A new load: the bar shows the searched words (source), else the address, and its progress. */
    @Override
    public void setLoadUrl(String url, boolean showShrinkUrl, String source, String filePath) {
        mOriginLoadUrl = url;
        mAddressBar.unLockTitleAndUrl();
        mAddressBar.updateTitleAndUrl(TextUtils.isEmpty(source) ? url : source, url);
        mAddressBar.showProgressBar();
    }

    @Override
    public void updateWindowStackCount(int count) {
        mAddressBar.updateWindowStackCount(count);
    }

    @Override
    public void updateTitleAndUrl(String title, String url, String securityIssuer) {
        mAddressBar.updateTitleAndUrl(title, url);
    }

    public void pulseMultiWindowIcon() {
        mAddressBar.pulseMultiWindowIcon();
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onClickStop() {
        if (mAddressCallback != null) {
            mAddressCallback.onAddressClickStop();
        }
    }

    @Override
    public void onClickBackward() {
        onClickBack();
    }

    @Override
    public void onClickForward() {
        if (mAddressCallback != null) {
            mAddressCallback.onAddressClickForward();
        }
    }

    @Override
    public void onClickMutil() {
    }

    @Override
    public void onClickHome() {
    }

    @Override
    public void onClickVoice() {
    }

    @Override
    public void onVoiceClick() {
    }

    @Override
    public void onVoiceLongClick() {
    }

    @Override
    public void onClickMenu() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_MAIN_MENU);
    }

    @Override
    public void onClickToolbox(ToolbarItemView item) {
        new com.alrivik.feature.webwindow.toolbox.ToolboxDialog(mAddressBar.getContext()).show();
    }

    @Override
    public void onKeyboardIconClick() {
    }

    @Override
    public void onVoiceBarClick() {
    }

    @Override
    public void onKeyboardIconDisplay() {
    }

    @Override
    public void onVoiceBarDisplay() {
    }

    @Override
    public void onVoiceDisplay() {
    }

    /** The address tapped: the search page opens over the results, as from a web page's bar. */
    @Override
    public void onClickUrl() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB);
    }

    @Override
    public void onClickDuringShrink() {
        if (mAddressCallback != null) {
            mAddressCallback.onAddressClickDuringShrink();
        }
    }

    @Override
    public void onClickLoading(View view) {
    }

    @Override
    public void onClickBack() {
        if (mAddressCallback != null) {
            mAddressCallback.onAddressClickBack();
        }
    }

    @Override
    public void onLongClickMutil() {
    }
}
