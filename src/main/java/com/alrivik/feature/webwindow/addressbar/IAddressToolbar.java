package com.alrivik.feature.webwindow.addressbar;

import android.view.View;

import com.alrivik.ui.widget.TextView;

/**
 * The toolbar in a web window's address bar: its buttons (null for those it lacks), its address
 * text, and what the window tells it (theme, modes, loading, the page's title and address, the
 * window stack's size, the bar shrinking as the page scrolls).
 */
public interface IAddressToolbar {
    View getContentView();

    View getBackBtn();

    View getMenuBtn();

    View getHomeBtn();

    View getLoadingBtn();

    View getMultiWindowBtn();

    View getStopBtn();

    View getToolboxBtn();

    View getVoiceBtn();

    View getObsaTroBtn();

    View getUrlContainer();

    TextView getUrlText();

    int getStackCount();

    void setOnClickListener(View.OnClickListener listener, View.OnLongClickListener longClickListener);

    void setUrlTextVisibility(int visibility);

    void onThemeChanged();

    void onIncognitoModeChanged(boolean incognito);

    void onVoiceAutoChanged(boolean autoVoice);

    void notifyDeepThinkTypeChange();

    void pulseMultiWindowIcon();

    void updateBottomBarLoadingStatus(boolean isLoading);

    void updateTitleAndUrl(String title, String url);

    void updateWindowStackCount(int count);

    /** Shrinks the bar's items by the fraction (0 full size, 1 shrunk to the bottom mode). */
    void animShrink(float absFractionIn, float pivotFinalScale, int bottomModeUrlBarHeight, int shrinkModeUrlBarHeight);
}
