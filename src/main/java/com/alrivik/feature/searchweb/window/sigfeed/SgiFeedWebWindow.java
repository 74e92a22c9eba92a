/*
 * A search web window for feed pages, tagged with the nickname SGIFeedWebWindow. The five-argument
 * constructor also hides the status bar. Each time the address bar is fetched, it sets the feed
 * address text unless the new toolbar style is on. It also recolors an EvoVoiceToolbar's text and
 * gives the address bar presenter this window's web view id.
 */
package com.alrivik.feature.searchweb.window.sigfeed;

import android.content.Context;

import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.EvoVoiceToolbar;
import com.alrivik.feature.webwindow.addressbar.IAddressToolbar;

public class SgiFeedWebWindow extends SGIWebWindow {


    public SgiFeedWebWindow(Context context, Contract.Presenter presenter, int webViewId) {
        super(context, presenter, webViewId);
        setWindowNickName("SGIFeedWebWindow");
    }

    public SgiFeedWebWindow(Context context, Contract.Presenter presenter, int webViewId, String url, boolean needOpenAnime) {
        super(context, presenter, webViewId, url, needOpenAnime);
        setWindowNickName("SGIFeedWebWindow");
        setStatusBarShow(false);
    }

    @Override
    public void updateInfo(String s, int id, boolean shouldShowSelectedColor, String newUrl) {
        super.updateInfo(s, id, shouldShowSelectedColor, newUrl);
    }

    @Override
    public AddressBar getAddressBar() {
        AddressBar addressBar = super.getAddressBar();
        // With the new toolbar style, the feed address text is left as the parent set it.
        if (!isUseNewToolBarStyle()) {
            addressBar.setFeedAddressTxt(getFeedAddress());
        }
        IAddressToolbar iAddressToolbar = addressBar.getAddressToolbar();
        if (iAddressToolbar instanceof EvoVoiceToolbar) {
            ((EvoVoiceToolbar) iAddressToolbar).setTextColorName("Text_Grey2");
        }
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.setWebViewId(getWebViewId());
        }
        return addressBar;
    }
}
