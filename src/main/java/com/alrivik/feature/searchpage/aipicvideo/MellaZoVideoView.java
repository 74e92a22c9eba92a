package com.alrivik.feature.searchpage.aipicvideo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoView;
import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoView;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/**
 * The picture and video panel: a tab strip (picture, video, history) over the picture panel and
 * the video panel, which lie in the same layer below it; the tab chosen shows its panel. The strip
 * alone takes touches, so the panel below it is used as it is.
 */
public class MellaZoVideoView extends FrameLayout implements MellaZoVideoContract.View {

    public static final String TOOL_PIC = "ai_pic";
    public static final String TOOL_VIDEO = "ai_video";

    private final QkEvoMellaZoView picView;
    private final QkEvoAiVideoView videoView;
    private final TextView picTab;
    private final TextView videoTab;
    private final TextView historyView;
    private MellaZoVideoContract.Presenter presenter;
    private String toolId = TOOL_PIC;

    public MellaZoVideoView(Context context, QkEvoMellaZoView picView, QkEvoAiVideoView videoView) {
        super(context);
        this.picView = picView;
        this.videoView = videoView;
        int tabHeight = ResHelper.dpToPxI(44);

        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setGravity(Gravity.CENTER_VERTICAL);
        tabs.setBackgroundColor(ResHelper.getColor("default_button_white"));
        picTab = addTab(tabs, R.string.search_pic_video_tab_pic, v -> presenter.selectPic());
        videoTab = addTab(tabs, R.string.search_pic_video_tab_video, v -> presenter.selectVideo());
        tabs.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        historyView = addTab(tabs, R.string.search_pic_video_history, v -> presenter.jumpToHistoryH5(true));
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight, Gravity.TOP));

        // The panels begin below the strip.
        for (View panel : new View[]{picView, videoView}) {
            ViewGroup.LayoutParams params = panel.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).topMargin = tabHeight;
                panel.setLayoutParams(params);
            }
        }
        updateTabs();
    }

    private TextView addTab(LinearLayout tabs, int textId, OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(textId);
        tab.setGravity(Gravity.CENTER);
        int padding = ResHelper.dpToPxI(16);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(v -> {
            if (presenter != null) {
                listener.onClick(v);
            }
        });
        tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tab;
    }

    private void updateTabs() {
        boolean pic = TOOL_PIC.equals(toolId);
        picTab.setTextColor(ResHelper.getColor(pic ? "default_on_surface" : "default_maintext_gray"));
        videoTab.setTextColor(ResHelper.getColor(pic ? "default_maintext_gray" : "default_on_surface"));
        historyView.setTextColor(ResHelper.getColor("default_maintext_gray"));
    }

    /** The tab chosen: its panel shows (while this panel shows), the other goes. */
    public void selectTool(String toolId) {
        this.toolId = toolId;
        updateTabs();
        if (getVisibility() == View.VISIBLE) {
            showSelected();
        }
    }

    private void showSelected() {
        boolean pic = TOOL_PIC.equals(toolId);
        if (pic) {
            hideVideo(false);
            picView.showSelfByClick();
        } else {
            picView.hideSelf(false, 0L, 0L);
            showVideo();
        }
    }

    /** The video panel has no show or hide of its own: it is shown and put away here, its presenter told. */
    private void showVideo() {
        if (videoView.getVisibility() == View.VISIBLE) {
            return;
        }
        presenter.onViewShowBefore();
        SearchPageModel.INSTANCE.setToolShowing(TOOL_VIDEO, true);
        videoView.setVisibility(View.VISIBLE);
        presenter.onViewShow(true);
    }

    private void hideVideo(boolean activeClose) {
        if (videoView.getVisibility() != View.VISIBLE) {
            return;
        }
        presenter.onViewCloseBefore(activeClose);
        SearchPageModel.INSTANCE.setToolShowing(TOOL_VIDEO, false);
        videoView.setVisibility(View.GONE);
        presenter.onViewClose();
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        this.presenter = (MellaZoVideoContract.Presenter) presenter;
    }

    @Override
    public void showUnreadHistoryCount(int count) {
        historyView.setText(count > 0
                ? getResources().getString(R.string.search_pic_video_history_unread, count)
                : getResources().getString(R.string.search_pic_video_history));
    }

    @Override
    public void updateUnReadHistoryCount() {
        if (presenter != null) {
            presenter.requestUnreadHistoryCount();
        }
    }

    @Override
    public String getToolId() {
        return toolId;
    }

    @Override
    public void contentSwipeToTop() {
        if (TOOL_PIC.equals(toolId)) {
            picView.contentSwipeToTop();
        } else {
            videoView.contentSwipeToTop();
        }
    }

    @Override
    public void hideSelf(boolean isFromSearchSure, long alphaAnim, long translationAnim) {
        if (getVisibility() == View.GONE) {
            return;
        }
        picView.hideSelf(isFromSearchSure, alphaAnim, translationAnim);
        hideVideo(false);
        setVisibility(View.GONE);
    }

    @Override
    public void cancelByClick() {
        if (getVisibility() == View.GONE) {
            return;
        }
        if (TOOL_PIC.equals(toolId)) {
            picView.cancelByClick();
        } else {
            hideVideo(true);
        }
        setVisibility(View.GONE);
    }

    @Override
    public void showSelfByClick() {
        setVisibility(View.VISIBLE);
        showSelected();
        updateUnReadHistoryCount();
    }

    @Override
    public void onAiViewShowingChange() {
        picView.onAiViewShowingChange();
        videoView.onAiViewShowingChange();
    }

    @Override
    public boolean canShowDefault() {
        return TOOL_PIC.equals(toolId) ? picView.canShowDefault() : videoView.canShowDefault();
    }

    @Override
    public void showDefaultIfAllowed(boolean fromSystemUi, boolean force, long alphaAnim, long translationAnim) {
        if (!canShowDefault()) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (TOOL_PIC.equals(toolId)) {
            picView.showDefaultIfAllowed(fromSystemUi, force, alphaAnim, translationAnim);
        } else {
            showVideo();
        }
        updateUnReadHistoryCount();
    }

    @Override
    public void onThemeChanged() {
        updateTabs();
        picView.onThemeChanged();
        videoView.onThemeChanged();
    }
}
