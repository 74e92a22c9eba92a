/*
 * Declares the MVP pair for the home page: View, which also extends IHomePage, exposes its
 * widgets, the logo, camera UI case hooks and the sniffer and dual-mode bubbles, while Presenter,
 * which is also a HomePageTouchHandler.PullCallback, receives clicks, size, theme, visibility and
 * notification events. A few signatures appear on both sides (setLogoMarginBottom,
 * adapterNaviEditUI, onNotification), and the contract does not fix which side calls the other.
 */
package com.alrivik.feature.homepage;

import android.animation.Animator;
import android.content.res.Configuration;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.promotion.homenote.view.NoteView;
import com.alrivik.feature.homepage.dualmode.DualModeIndicator;
import com.alrivik.feature.homepage.popview.HomePageBottomPopControl;
import com.alrivik.feature.homepage.widget.AbsHomeSearchBar;
import com.alrivik.feature.integration.integratecard.widget.IntegrateCardWrapper;
import com.alrivik.feature.webwindow.IHomeToolbar;
import com.alrivik.ui.mtransition.OnTransitListener;
import com.alrivik.brivanix.operation.CameraUICase;

import org.json.JSONObject;

public class Contract {

    /**
     * Implementations must return non-null from getAndroidView and getBottomPopViewManager, and
     * callers must pass non-null camera UI case arguments, as the annotations require.
     */
    public interface View extends MvpView, IHomePage {
        OnTransitListener getChatTransitionListener();
        LinearLayout getPresetWordContainer();
        TextView getPresetWordView();
        float getSlideProgress();
        void setSlideProgress(float progress);
        void resetTransformView();
        @NonNull ViewGroup getAndroidView();
        LogoViewWrapper getLogoView();
        @NonNull HomePageBottomPopControl getBottomPopViewManager();
        IntegrateCardWrapper getIntegrateCardWrapper();
        void onVoiceAutoChanged(boolean isClose);
        void onVoiceAssistantEntranceEnableChange(boolean enable);
        void onThemeChanged();
        /**
         * The state listener and the UI case have separate setters, and the contract sets no order
         * between them.
         */
        void setCameraUICaseStateListener(@NonNull CameraUICase.UICaseStateListener listener);
        void setCameraUICase(@NonNull CameraUICase uiCase);
        void addNoteView(NoteView view);

        boolean isCameraBubbleShow();

        void setLogoMarginBottom(final int dstLogoViewMarginBottom);
        void showSnifferView(String content);
        void dismissSnifferView();

        IHomeToolbar getToolbar();

        void adapterNaviEditUI(boolean isEditMode,  int stage);

        /**
         * Same (msgId, Message) signature as Presenter.onNotification.
         */
        void onNotification(final int msgId, final Message msg);

        DualModeIndicator getDualModeIndicator();

        void showDualModeBubble(String guideText);

        void dismissDualModeBubble();

        boolean isDualModeBubbleShowing();

        String getPresetWord();

        void enableQrCode(boolean enable);

        void playSearchBarLottie(int rawLottieRes, Animator.AnimatorListener listener);
    }

    /**
     * Events from the view arrive here, and the PullCallback parent adds the touch handler's pull
     * callbacks to the same object.
     */
    public interface Presenter extends MvpPresenter, HomePageTouchHandler.PullCallback {
        void switchLogoVisibility();
        void setLogoMarginBottom(final int dstLogoViewMarginBottom);
        void openVoiceRecognize();
        void prepareTransitionToChat();
        /**
         * Two overloads, one taking the new Configuration and one taking no argument.
         */
        void onSizeChanged(Configuration configuration);
        void onSizeChanged();
        void onPresetWordClicked();
        void onPresetWordLongClicked();
        void onLongClicked();
        void onInputBoxBubbleClick(@NonNull CameraUICase uiCase);

        void onDeepSeekModelChange();
        void onClickHomePageBlankArea();
        void onClickedBottomBlankArea();
        void onNotification(final int msgId, final Message msg);
        void onVisibilityChanged(int visibility);

        void adapterNaviEditUI(boolean isEditMode, int stage);

        void resetWallpaperAlpha();
        void setWallpaperAlpha(float alpha);

        void notifyThemeChanged();

        void blockSuperBoxBubbleWithoutRecover();
        void jumpPaperScanResultPage(final String queryParam);

        void statDualModeIndicatorShow();
        void statDualModeWidgetShow();

        String getSelectToolId();

        void showDualModeBubbleIfNeeded(long delayTime);
        void openQRCodeScan(@NonNull CameraUICase uiCase);

        void snifferRecentPhoto(boolean immediate);

        void onAiModeClick(String aiMode);

        void onDualModeIndicatorClick();

        void enterSearchPage(final boolean withAnimation);

        /**
         * Receives the clicked view, the search bar, an input-box animation flag and the left icon
         * type from HomeSearchLeftBtnCmsModel.
         */
        void onAiIconClick(android.view.View v, AbsHomeSearchBar searchBar,boolean ifInputBoxAnim, HomeSearchLeftBtnCmsModel.LeftIconType iconType);

        void onDetachedFromWindow();

        void onReceiveFileResult(JSONObject param);
    }
}
