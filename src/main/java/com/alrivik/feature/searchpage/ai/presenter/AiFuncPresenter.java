/*
 * Contract for a search page AI function panel presenter: tool identity and CMS data, generation
 * from a UrlLoadParam, show and cancel commands, and callbacks for entering, leaving and the
 * view's show and close phases. AbsAiFuncPresenter implements all of these except getAiToolId,
 * getModality, handleOldGenerate and shouldShowDefault.
 */
package com.alrivik.feature.searchpage.ai.presenter;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

public interface AiFuncPresenter extends MvpPresenter {
    void cancel();

    boolean generate(UrlLoadParam urlLoadParam);

    String getAiToolId();

    String getModality();

    SearchAiToolCmsData.AiToolData getToolData();

    /**
     * AbsAiFuncPresenter.generate calls this only after checking that the query is not blank.
     */
    boolean handleOldGenerate(UrlLoadParam urlLoadParam);

    boolean isEnableShowPaa();

    boolean isOpening();

    void obtainBehindWebWindowUrl(AbsWindow absWindow, SearchPageController.SearchActionParam searchActionParam);

    void onEnter();

    void onLeave();

    void onViewClose();

    void onViewCloseBefore(boolean animated);

    void onViewShow();

    void onViewShowBefore();

    boolean shouldShowDefault();

    void show();

    void showDefaultIfAllowed();
}
