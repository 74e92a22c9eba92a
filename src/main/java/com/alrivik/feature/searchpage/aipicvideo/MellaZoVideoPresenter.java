/*
 * Drives a panel with two tools, picture and video, each with its own presenter. The view holds
 * which tool is selected, as its tool id. Queries such as isOpening and shouldShowDefault, and the
 * history jump, go to the selected tool's presenter. Entering, leaving, cancelling, dismissing pop
 * windows and the url of the window behind go to both presenters. The view's show and close
 * callbacks go only to the video presenter. The search text is kept only here.
 */
package com.alrivik.feature.searchpage.aipicvideo;

import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoPresenter;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchPagePresenter;
import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoPresenter;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/**
 * Drives the picture and video panel over the two panels' own presenters: the tab chosen decides
 * which of them a call goes to; entering, leaving, the window behind and cancelling go to both.
 */
public class MellaZoVideoPresenter implements MellaZoVideoContract.Presenter {

    private final MellaZoVideoView view;
    private final QkEvoMellaZoPresenter picPresenter;
    private final QkEvoAiVideoPresenter videoPresenter;
    /**
     * Never null, because setSearchText maps null to "".
     */
    private String searchText = "";

    public MellaZoVideoPresenter(MellaZoVideoView view, QkEvoMellaZoPresenter picPresenter,
                                 QkEvoAiVideoPresenter videoPresenter, SearchPagePresenter pagePresenter) {
        this.view = view;
        this.picPresenter = picPresenter;
        this.videoPresenter = videoPresenter;
        // Registered with the view at construction, so the view's calls come here from the start.
        view.setPresenter(this);
    }

    private boolean isPicSelected() {
        // Any tool id other than TOOL_PIC, including null, counts as video, since equals is called
        // on the constant.
        return MellaZoVideoView.TOOL_PIC.equals(view.getToolId());
    }

    @Override
    public void selectPic() {
        // The choice is stored only in the view, and isPicSelected reads it back from there, so no
        // copy here can fall out of step.
        view.selectTool(MellaZoVideoView.TOOL_PIC);
    }

    @Override
    public void selectVideo() {
        view.selectTool(MellaZoVideoView.TOOL_VIDEO);
    }

    @Override
    public void onEnter() {
        // Both are entered, and later left, whichever tool is selected.
        picPresenter.onEnter();
        videoPresenter.onEnter();
    }

    @Override
    public void onLeave() {
        picPresenter.onLeave();
        videoPresenter.onLeave();
    }

    @Override
    public void setSearchText(String query) {
        searchText = query == null ? "" : query;
    }

    @Override
    public String getSearchText() {
        return searchText;
    }

    @Override
    public String getSelectedToolId() {
        return view.getToolId();
    }

    /** The generation history is kept on the maker's server, which this build can't reach: no unread count. */
    @Override
    public void requestUnreadHistoryCount() {
    }

    @Override
    public void jumpToHistoryH5(boolean reportHistoryClick) {
        // For example, a view tool id of TOOL_VIDEO sends the jump to the video presenter.
        if (isPicSelected()) {
            picPresenter.jumpToHistoryH5(reportHistoryClick);
        } else {
            videoPresenter.jumpToHistoryH5(reportHistoryClick);
        }
    }

    @Override
    public boolean isOpening() {
        return isPicSelected() ? picPresenter.isOpening() : videoPresenter.isOpening();
    }

    @Override
    public void show() {
        // Showing and the default state are handled by the view itself.
        view.showSelfByClick();
    }

    @Override
    public void cancel() {
        // Cancels both panels, not just the selected one.
        picPresenter.cancel();
        videoPresenter.cancel();
    }

    /** The view's video panel tells these; the picture panel tells its own presenter. */
    @Override
    public void onViewCloseBefore(boolean immediately) {
        videoPresenter.onViewCloseBefore(immediately);
    }

    @Override
    public void onViewShowBefore() {
        videoPresenter.onViewShowBefore();
    }

    @Override
    public void onViewClose() {
        videoPresenter.onViewClose();
    }

    @Override
    public void onViewShow(boolean init) {
        videoPresenter.onViewShow(init);
    }

    @Override
    public void obtainBehindWebWindowUrl(AbsWindow frontWindow, SearchPageController.SearchActionParam searchActionParam) {
        // Both presenters receive the same front window and search action.
        picPresenter.obtainBehindWebWindowUrl(frontWindow, searchActionParam);
        videoPresenter.obtainBehindWebWindowUrl(frontWindow, searchActionParam);
    }

    @Override
    public void dismissPopWindow() {
        picPresenter.dismissPopWindow();
        videoPresenter.dismissPopWindow();
    }

    @Override
    public boolean shouldShowDefault() {
        return isPicSelected() ? picPresenter.shouldShowDefault() : videoPresenter.shouldShowDefault();
    }

    @Override
    public void showDefaultIfAllowed(boolean fromSystemUi, boolean force, long alphaAnim, long translationAnim) {
        view.showDefaultIfAllowed(fromSystemUi, force, alphaAnim, translationAnim);
    }

    @Override
    public void onThemeChanged() {
        view.onThemeChanged();
    }

    public void setScene(String scene) {
        // Only the picture presenter takes a scene.
        picPresenter.setScene(scene);
    }

    /** Where the search came from, for both panels' statistics. */
    public void setSearchFrom(String searchFrom) {
        picPresenter.setSearchFrom(searchFrom);
        // The video presenter takes the same value under the name setSourceFrom.
        videoPresenter.setSourceFrom(searchFrom);
    }
}
