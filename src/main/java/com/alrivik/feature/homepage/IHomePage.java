/*
 * Defines what a home page must expose to its callers: its views (search bar with background,
 * shadow and preset word, logo, voice and camera icons, navigation and dual-mode widgets), its
 * page transition, and hooks for the start and end of a pull-down gesture. Callers can also add
 * and remove ordered pop layers, attach an AI agent task panel and a navigation view, set a pull
 * callback and turn gestures on or off. The pull methods take ratios, and pullTransBar documents
 * its ratio as running from 0 to 1.
 */
package com.alrivik.feature.homepage;

import android.view.View;

import com.alrivik.feature.aiagenttask.AiAgentTaskFloatPanel;
import com.alrivik.ui.ViewProperty;
import com.alrivik.ui.animation.IPageTransition;

public interface IHomePage {
    View getHomePage();

    View getSearchBar();

    View getSearchBarBg();

    /**
     * 地球bar的阴影
     */
    View getSearchBarShadow();

    int getSearchBarBaseLine();

    View getPresetWordLayout();

    View getPlaceholderTextView();

    View getLogo();

    View getVoiceIcon();

    IPageTransition getPageTransition();

    View getPickImageView();

    View getCameraIcon();

    View getNavigationView();

    View getDualModeWidget();

    void setTouchEnd();

    void onPullDownBegin();

    void onPullDownEnd();

    void addPopLayer(int order, HomePagePopLayer popLayer);

    void removePopLayer(HomePagePopLayer popLayer);

    View getIntegrate();

    CameraBubbleShowHelper getCameraBubbleHelper();

    boolean isTouchInAiAgentTaskView();

    AiAgentTaskFloatPanel getAiAgentTaskFloatPanel();

    void setTouchCallback(HomePageTouchHandler.PullCallback pullCallback);

    HomepageConfig.BubbleShowLocation getCameraBubbleType();

    View getCameraBubble();

    void attachAiAgentTaskView(AiAgentTaskFloatPanel aiAgentTaskView);

    String getPresetWord();

    ViewProperty getSearchBarProperty();

    /**
     * Pull bar to top.
     *
     * @param ratio Moving ratio from 0 to 1
     */
    void pullTransBar(float ratio);

    void pullTransformView(float ratio, float translationFraction, float scaleFromCenterAnchor, boolean isPullDown);

    void setEnableGesture(boolean enableGesture);

    void attachNavigationView(View view);

    View getDualModeIndicator();
}
