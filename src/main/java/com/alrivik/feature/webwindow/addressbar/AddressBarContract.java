/*
 * Defines the contract between the web window's address bar and its presenter: View lists what the
 * bar can show or report, and Presenter lists what it can be told plus the click handlers it
 * answers. The presenter reaches its bar through getAddressBar, and several presenter update
 * methods have a View method of the same name.
 */
package com.alrivik.feature.webwindow.addressbar;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.webwindow.ToolbarItemView;

public class AddressBarContract {
    public interface View extends MvpView {
        void updateBottomBarLoadingStatus(boolean isLoading);

        void updateWindowStackCount(int count);

        void showSafeIcon();

        void hideSafeIcon();

        void showDangerIcon();

        void hideDangerIcon();

        void pulse();

        void pulseMultiWindowIcon();

        String getUrl();

        void updateTitleAndUrl(String title, String url);

        void switchUrlIconToSafeIcon();

        void switchUrlIconToLinkIcon();

        void updateBottomBarForwardStatus(boolean isEnable);

        void updateBottomBarBackwardStatus(boolean isEnable);

        boolean isShrinkStatus();
    }

    public interface Presenter extends MvpPresenter {
        View getAddressBar();

        void updateBottomBarLoadingStatus(boolean isLoading);

        void updateBottomBarForwardStatus(boolean isEnable);

        void updateBottomBarBackwardStatus(boolean isEnable);

        void setLoadUrl(String url, boolean showShrinkUrl, String source);

        void setLoadUrl(String url, boolean showShrinkUrl, String source, String filePath);

        void updateWindowStackCount(int count);

        /**
         * Takes a third argument beyond View.updateTitleAndUrl, which has only title and url.
         */
        void updateTitleAndUrl(String title, String url, String security_issuer);

        void onDetachedFromWindow();


        void onClickStop();

        void onClickBackward();

        void onClickForward();

        void onClickMutil();

        void onClickHome();

        void onClickVoice();

        void onVoiceClick();

        void onVoiceLongClick();

        void onClickMenu();

        void onClickToolbox(ToolbarItemView item);

        void onKeyboardIconClick();

        void onVoiceBarClick();

        void onKeyboardIconDisplay();

        void onVoiceBarDisplay();

        void onVoiceDisplay();

        void onClickUrl();

        void onClickDuringShrink();

        /**
         * Spelled out as android.view.View because inside this class the bare name View means the
         * nested interface.
         */
        void onClickLoading(android.view.View view);

        void onClickBack();

        void onLongClickMutil();

        /**
         * The default body does nothing, so implementers need not override it.
         */
        default void onClickObsaTro() {

        }
    }
}
