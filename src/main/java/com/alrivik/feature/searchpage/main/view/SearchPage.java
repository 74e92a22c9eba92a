/*
 * Builds the search page's view tree in its constructor. A ConstraintLayout stacks the title, the
 * editor box, the enhance row and the function layer top to bottom. Over it lie the mirror bar and
 * the anim layer, with the copy tip placed below these when it is made. Panels made on first use
 * join the function layer hidden. onKeyboardShow and onKeyboardDismiss keep the keyboard state
 * that the available-height getters subtract. The visibility handlers keep the history, the
 * suggestions and the guide out of the way of a shown AI panel. reset puts back the keyboard and
 * voice state, the panels and the copy tip as they were at entry.
 */
package com.alrivik.feature.searchpage.main.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.feature.searchpage.aideepthink.QkEvoDeepThinkView;
import com.alrivik.feature.searchpage.aipicvideo.MellaZoVideoView;
import com.alrivik.feature.searchpage.aischolarship.QkEvoScholarshipView;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiToolView;
import com.alrivik.feature.searchpage.aitranslate.QkEvoSearchAiTranslateView;
import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoView;
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWriteView;
import com.alrivik.feature.searchpage.analyze.QkEvoAnalyzeView;
import com.alrivik.feature.searchpage.anim.IAnimListener;
import com.alrivik.feature.searchpage.anim.SearchPageAnimator;
import com.alrivik.feature.searchpage.anim.layer.SearchPageAnimLayer;
import com.alrivik.feature.searchpage.associate.SearchAssociateWrapperView;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.copytip.CopyTipView;
import com.alrivik.feature.searchpage.customize.CustomizePanelView;
import com.alrivik.feature.searchpage.guide.SearchPageGuideView;
import com.alrivik.feature.searchpage.inputenhance.SearchInputEnhanceView;
import com.alrivik.feature.searchpage.inputhistory.InputHistoryView;
import com.alrivik.feature.searchpage.main.AbsSearchPage;
import com.alrivik.feature.searchpage.main.SearchPageContract;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoView;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.searchbar.AbsSearchBar;
import com.alrivik.feature.searchpage.searchbar.SearchBarMirrorManager;
import com.alrivik.feature.searchpage.searchbar.SearchEditor;
import com.alrivik.feature.searchpage.title.SearchPageTitleBar;
import com.alrivik.filepicker.ElneTia;
import com.alrivik.ui.ViewProperty;
import com.alrivik.ui.ime.ImeStateListener;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.MirrorView;
import com.ucweb.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page: the title bar over the editor box (the search bar with its outline and shadow),
 * the input enhance row under it, and below them the function layer, where the page's panels lie:
 * the AI tool row and the guide always, the input history, the suggestions and each AI panel made
 * on first use (create...IfNeed), of which the presenters then ask (get...View). One AI panel shows
 * at a time; while it does, the input history and the suggestions stand aside. The animator plays
 * the page's enter and leave animations; the anim layer lies over everything for them.
 */
public class SearchPage extends AbsSearchPage {
    /**
     * Generated once at class load and shared by every SearchPage. The ConstraintSet below
     * connects the views by these ids.
     */
    private static final int ID_TITLE = View.generateViewId();
    private static final int ID_EDITOR = View.generateViewId();
    private static final int ID_ENHANCE = View.generateViewId();
    private static final int ID_FUNCTION = View.generateViewId();
    private static final int ID_COPY_TIP = View.generateViewId();

    private final SearchPageWindow pageWindow;
    private final ConstraintLayout clRoot;
    private final SearchPageTitleBar titleBar;
    private final FrameLayout editorBox;
    private final View editorShadow;
    private final View editorOutline;
    /**
     * A snapshot of the editor box's bounds, position and size. It is refreshed on each layout
     * change of the box and then handed to the animator.
     */
    private final ViewProperty editorOutlineProperty = new ViewProperty();
    private final SearchEditor searchBar;
    private final MirrorView mirrorSearchBar;
    private final SearchBarMirrorManager searchBarMirrorManager;
    private final SearchInputEnhanceView inputEnhanceView;
    private final FrameLayout functionLayer;
    private final QkEvoSearchAiToolView searchAiToolView;
    private final SearchPageGuideView guideView;
    private final SearchPageAnimLayer animLayer;
    private final SearchPageAnimator animator;
    /**
     * Handed out as the live list, so callers add and remove observers on it directly.
     */
    private final List<ImeStateListener> imeStateObservers = new ArrayList<>();

    /**
     * These stay null until their create method runs, and their getters return null until then.
     */
    private InputHistoryView inputHistoryView;
    private SearchAssociateWrapperView associateView;
    private QkEvoSearchAiTranslateView searchAiTranslateView;
    private QkEvoScholarshipView scholarshipView;
    private QkEvoMellaZoView mellaZoView;
    private MellaZoVideoView mellaZoVideoView;
    private QkEvoAiVideoView aiVideoView;
    private QkEvoSearchAiWriteView searchAiWriteView;
    private QkEvoAnalyzeView analyzeView;
    private QkEvoDeepThinkView deepThinkView;
    private CustomizePanelView customizePanelView;
    private CopyTipView copyTipView;

    private SearchPageContract.Presenter presenter;
    private IHomePage homePage;
    /**
     * Set by onKeyboardShow and onKeyboardDismiss and zeroed by reset. The available-height
     * getters subtract keyboardHeight only while keyboardShowing is true.
     */
    private boolean keyboardShowing;
    private int keyboardHeight;
    private boolean voiceMode;

    public SearchPage(Context context, SearchPageWindow pageWindow) {
        super(context);
        this.pageWindow = pageWindow;
        clRoot = new ConstraintLayout(context);
        addView(clRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleBar = new SearchPageTitleBar(context);
        titleBar.setId(ID_TITLE);
        // A width of 0 in a ConstraintLayout means the width comes from the START and END
        // connections set below.
        clRoot.addView(titleBar, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        editorBox = new FrameLayout(context);
        editorBox.setId(ID_EDITOR);
        editorShadow = new View(context);
        editorOutline = new View(context);
        searchBar = new SearchEditor(context);
        // The bar is inset 1dp on every side, so the outline view behind it shows as a 1dp ring.
        // Added in order shadow, outline, bar, which makes the bar draw on top.
        int outline = ResHelper.dpToPxI(1f);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.setMargins(outline, outline, outline, outline);
        editorBox.addView(editorShadow, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editorBox.addView(editorOutline, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editorBox.addView(searchBar, barParams);
        clRoot.addView(editorBox, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        inputEnhanceView = new SearchInputEnhanceView(context);
        inputEnhanceView.setId(ID_ENHANCE);
        clRoot.addView(inputEnhanceView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        functionLayer = new FrameLayout(context);
        functionLayer.setId(ID_FUNCTION);
        // Both sizes are 0, so the layer fills the space between the enhance row's bottom and the
        // root's bottom.
        clRoot.addView(functionLayer, new ConstraintLayout.LayoutParams(0, 0));
        searchAiToolView = new QkEvoSearchAiToolView(context);
        functionLayer.addView(searchAiToolView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        guideView = new SearchPageGuideView(context);
        // The tool row and the guide are added before any panel made on first use, so those
        // panels, added later, draw over them.
        functionLayer.addView(guideView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        // clone reads the constraints of the children already added, and ConstraintSet needs every
        // child to have an id. Any view added to clRoot must get an id before this point.
        set.clone(clRoot);
        // The 12dp side margin applies to the editor box only; the other three rows span the full
        // width.
        int side = ResHelper.dpToPxI(12f);
        set.connect(ID_TITLE, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(ID_TITLE, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(ID_TITLE, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(ID_EDITOR, ConstraintSet.TOP, ID_TITLE, ConstraintSet.BOTTOM);
        set.connect(ID_EDITOR, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, side);
        set.connect(ID_EDITOR, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, side);
        set.connect(ID_ENHANCE, ConstraintSet.TOP, ID_EDITOR, ConstraintSet.BOTTOM);
        set.connect(ID_ENHANCE, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(ID_ENHANCE, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(ID_FUNCTION, ConstraintSet.TOP, ID_ENHANCE, ConstraintSet.BOTTOM);
        set.connect(ID_FUNCTION, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.connect(ID_FUNCTION, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(ID_FUNCTION, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.applyTo(clRoot);

        // The mirror bar and the anim layer go on the page itself, after clRoot, so they draw over
        // it; the anim layer comes last and is topmost.
        mirrorSearchBar = new MirrorView(context);
        mirrorSearchBar.setVisibility(View.GONE);
        addView(mirrorSearchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchBarMirrorManager = new SearchBarMirrorManager(searchBar, mirrorSearchBar);
        animLayer = new SearchPageAnimLayer(context);
        addView(animLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Made after every view of the tree is in place. The layout listener next calls it, so it
        // must exist before the box's first layout.
        animator = new SearchPageAnimator(this);
        editorBox.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateEditorOutlineProperty());
        // Run last because it themes the title, the bar, the outline and the shadow, all made
        // above. inputHistoryView is still null here and is skipped.
        onThemeChanged();
    }

    private void updateEditorOutlineProperty() {
        // The bounds come from the layout edges in clRoot, while the position comes from
        // getX/getY, which include any translation the animations set.
        editorOutlineProperty.getBounds().set(editorBox.getLeft(), editorBox.getTop(), editorBox.getRight(), editorBox.getBottom());
        editorOutlineProperty.setPositionX(editorBox.getX());
        editorOutlineProperty.setPositionY(editorBox.getY());
        editorOutlineProperty.setWidth(editorBox.getWidth());
        editorOutlineProperty.setHeight(editorBox.getHeight());
        animator.refreshEditorOutline();
    }

    // The page's parts, as the presenters and the animators reach them.

    public SearchPageWindow getPageWindow() {
        return pageWindow;
    }

    public ConstraintLayout getClRoot() {
        return clRoot;
    }

    public SearchPageTitleBar getTitleBar() {
        return titleBar;
    }

    public FrameLayout getEditorBox() {
        return editorBox;
    }

    public View getEditorShadow() {
        return editorShadow;
    }

    public View getEditorOutline() {
        return editorOutline;
    }

    public ViewProperty getEditorOutlineProperty() {
        return editorOutlineProperty;
    }

    public MirrorView getMirrorSearchBar() {
        return mirrorSearchBar;
    }

    public SearchBarMirrorManager getSearchBarMirrorManager() {
        return searchBarMirrorManager;
    }

    public SearchInputEnhanceView getInputEnhanceView() {
        return inputEnhanceView;
    }

    public SearchPageGuideView getGuideView() {
        return guideView;
    }

    public SearchPageAnimLayer getAnimLayer() {
        return animLayer;
    }

    public SearchPageAnimator getAnimator() {
        return animator;
    }

    public List<ImeStateListener> getImeStateObservers() {
        return imeStateObservers;
    }

    @Override
    public AbsSearchBar getSearchBar() {
        return searchBar;
    }

    /** The search bar's bottom edge in the page, where the panels under it begin. */
    public float getSearchBarBottom() {
        // The editor box's Y, translation included, plus its height: a Y of 120 and a height of 96
        // give 216.
        return editorBox.getY() + editorBox.getHeight();
    }

    /** The height an AI panel may take: from under the input row down to the keyboard (or the page's bottom). */
    public int getAiViewAvailableHeight() {
        // Page height minus the bar's bottom, minus the enhance row, minus the keyboard while it
        // shows. For 2000, 216, 80 and 800 that gives 904. The result never goes below 0.
        return Math.max(0, getMeasuredHeight() - (int) getSearchBarBottom() - inputEnhanceView.getHeight()
                - (keyboardShowing ? keyboardHeight : 0));
    }

    /** The same height, measured from the function layer's top (the panels' own origin). */
    public int getAiViewRelativelyAvailableHeight() {
        // The function layer's height minus the keyboard: 1700 with an 800 keyboard gives 900.
        // Never below 0.
        return Math.max(0, functionLayer.getHeight() - (keyboardShowing ? keyboardHeight : 0));
    }

    public SearchPageContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Throws ClassCastException if the presenter is not a SearchPageContract.Presenter.
        this.presenter = (SearchPageContract.Presenter) presenter;
    }

    @Override
    public void setHomePage(IHomePage homePage) {
        this.homePage = homePage;
        // The animator is given the same home page.
        animator.setHomePage(homePage);
    }

    // Panels made on first use.

    private <T extends View> T addPanel(T panel) {
        // Each panel fills the function layer and starts GONE. A panel added later draws over
        // earlier ones.
        functionLayer.addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        panel.setVisibility(View.GONE);
        return panel;
    }

    public void createInputHistoryViewIfNeeded() {
        if (inputHistoryView == null) {
            inputHistoryView = addPanel(new InputHistoryView(getContext()));
        }
    }

    public void createAssociateViewIfNeeded() {
        if (associateView == null) {
            associateView = addPanel(new SearchAssociateWrapperView(getContext()));
        }
    }

    public void createTranslateViewIfNeed() {
        if (searchAiTranslateView == null) {
            searchAiTranslateView = addPanel(new QkEvoSearchAiTranslateView(getContext()));
        }
    }

    public void createScholarshipViewIfNeed() {
        if (scholarshipView == null) {
            scholarshipView = addPanel(new QkEvoScholarshipView(getContext()));
        }
    }

    public void createMellaZoViewIfNeed() {
        if (mellaZoView == null) {
            mellaZoView = addPanel(new QkEvoMellaZoView(getContext()));
        }
    }

    /** The picture and video panel holds both the picture (mella zo) and the video panel. */
    public void createMellaZoVideoViewIfNeed() {
        if (mellaZoVideoView == null) {
            // MellaZoVideoView's constructor takes both inner panels, so they are made or reused
            // first. Each is also a child of the function layer itself, added before the wrapper,
            // so the wrapper draws over them.
            createMellaZoViewIfNeed();
            if (aiVideoView == null) {
                aiVideoView = addPanel(new QkEvoAiVideoView(getContext()));
            }
            mellaZoVideoView = addPanel(new MellaZoVideoView(getContext(), mellaZoView, aiVideoView));
        }
    }

    public void createAiWriteViewIfNeed() {
        if (searchAiWriteView == null) {
            // The AI write panel is also given the function layer it lies in.
            searchAiWriteView = addPanel(new QkEvoSearchAiWriteView(getContext(), functionLayer));
        }
    }

    public void createAiAnalyzeViewIfNeed() {
        if (analyzeView == null) {
            analyzeView = addPanel(new QkEvoAnalyzeView(getContext()));
        }
    }

    public void createAiDeepThinkViewIfNeed() {
        if (deepThinkView == null) {
            deepThinkView = addPanel(new QkEvoDeepThinkView(getContext()));
        }
    }

    public void createCustomizePanelIfNeeded() {
        if (customizePanelView == null) {
            customizePanelView = addPanel(new CustomizePanelView(getContext()));
        }
    }

    /** The copy tip lies at the page's bottom, over the panels. */
    public void createCopyViewIfNeeded() {
        if (copyTipView == null) {
            copyTipView = new CopyTipView(getContext());
            copyTipView.setId(ID_COPY_TIP);
            copyTipView.setVisibility(View.GONE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = android.view.Gravity.BOTTOM;
            // Inserted at the mirror's index, which places the tip above clRoot but below the
            // mirror bar and the anim layer.
            addView(copyTipView, indexOfChild(mirrorSearchBar), params);
        }
    }

    @Override
    public InputHistoryView getInputHistoryView() {
        return inputHistoryView;
    }

    @Override
    public SearchAssociateWrapperView getAssociateView() {
        return associateView;
    }

    @Override
    public QkEvoMellaZoView getMellaZoView() {
        return mellaZoView;
    }

    @Override
    public MellaZoVideoView getMellaZoVideoView() {
        return mellaZoVideoView;
    }

    @Override
    public QkEvoAiVideoView getAiVideoView() {
        return aiVideoView;
    }

    @Override
    public QkEvoDeepThinkView getDeepThinkView() {
        return deepThinkView;
    }

    @Override
    public QkEvoSearchAiToolView getSearchAiToolView() {
        return searchAiToolView;
    }

    @Override
    public QkEvoSearchAiTranslateView getSearchAiTranslateView() {
        return searchAiTranslateView;
    }

    @Override
    public QkEvoSearchAiWriteView getSearchAiWriteView() {
        return searchAiWriteView;
    }

    @Override
    public QkEvoScholarshipView getScholarshipView() {
        return scholarshipView;
    }

    @Override
    public QkEvoAnalyzeView getAnalyzeView() {
        return analyzeView;
    }

    @Override
    public CopyTipView getCopyTipView() {
        return copyTipView;
    }

    public CustomizePanelView getCustomizePanelView() {
        return customizePanelView;
    }

    /**
     * A new array on each call, holding null for panels not yet made. The wrapper stands for the
     * picture and video panels, which are not listed on their own; the customize panel counts as
     * one of these panels.
     */
    private View[] aiPanels() {
        return new View[]{searchAiTranslateView, scholarshipView, mellaZoVideoView, searchAiWriteView,
                analyzeView, deepThinkView, customizePanelView};
    }

    private boolean isAiPanelShowing() {
        for (View panel : aiPanels()) {
            if (panel != null && panel.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** An AI panel came or went: the history and the suggestions stand aside while one shows. */
    public void onAiViewVisibilityChanged() {
        // aside is GONE while any listed panel is VISIBLE, and VISIBLE otherwise.
        int aside = isAiPanelShowing() ? View.GONE : View.VISIBLE;
        // The history is only touched when it can show, so a history that has nothing to show
        // stays hidden when the panels close.
        if (inputHistoryView != null && inputHistoryView.canShow()) {
            inputHistoryView.setVisibility(aside);
        }
        // This method only hides the suggestions; it never shows them again.
        if (associateView != null && aside == View.GONE) {
            associateView.hideSelf(false);
        }
        // The guide always follows the panels' state, whether shown or hidden.
        guideView.setVisibility(aside);
    }

    /** The open AI panel's close: each panel goes, the page is the plain search page again. */
    public void onAiViewCloseClick() {
        // Hides every listed panel that exists, then lets the history and the guide come back
        // through onAiViewVisibilityChanged.
        for (View panel : aiPanels()) {
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }
        }
        onAiViewVisibilityChanged();
    }

    /** The copy tip came or went: the panels end above it while it shows. */
    public void onCopyTipViewVisibilityChanged() {
        boolean shown = copyTipView != null && copyTipView.getVisibility() == View.VISIBLE;
        // Pads by the tip's current height, which is 0 until the tip has been laid out.
        functionLayer.setPadding(0, 0, 0, shown ? copyTipView.getHeight() : 0);
    }

    @Override
    public boolean isDeepThinkActive() {
        return deepThinkView != null && deepThinkView.getVisibility() == View.VISIBLE;
    }

    // Keyboard and voice.

    @Override
    public boolean isKeyBoardShowing() {
        return keyboardShowing;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight, boolean force) {
        // A second show at the same height is ignored unless force is set, which saves a layout
        // pass.
        if (keyboardShowing && this.keyboardHeight == keyboardHeight && !force) {
            return;
        }
        keyboardShowing = true;
        this.keyboardHeight = keyboardHeight;
        // A new layout pass of the function layer follows each change of the keyboard's height.
        functionLayer.requestLayout();
    }

    @Override
    public void onKeyboardDismiss(boolean removeFocus, boolean anim) {
        keyboardShowing = false;
        keyboardHeight = 0;
        if (removeFocus) {
            // Focus leaves the edit text only when asked to.
            searchBar.getEditText().clearFocus();
        }
        functionLayer.requestLayout();
    }

    @Override
    public void showKeyboard() {
        // Focus comes first so that the soft input opens for the edit text.
        searchBar.getEditText().requestFocus();
        SystemUtil.showSoftInput(getContext(), searchBar.getEditText());
    }

    @Override
    public void hideKeyboard() {
        SystemUtil.hideSoftInput(getContext(), searchBar.getEditText());
    }

    @Override
    public boolean inVoiceState() {
        return voiceMode;
    }

    public void onVoiceModeChanged(boolean voice) {
        voiceMode = voice;
        // Entering voice mode hides the keyboard; leaving it does not bring the keyboard back.
        if (voice) {
            hideKeyboard();
        }
    }

    /** The album under the search bar, which the page's animations slide; null while none is placed. */
    public ElneTia getElneTia() {
        return elneTia;
    }

    private ElneTia elneTia;

    /** The album that floats over the page while pictures are picked. */
    public void hideFloatAlbum() {
        changeBottomAlbumState(false);
    }

    public void changeBottomAlbumState(boolean show) {
        // While the album shows, the enhance row is hidden; hideFloatAlbum shows the row again.
        inputEnhanceView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    // Enter and leave.

    @Override
    public void onEnter(String from, boolean shouldSearchVoice, SearchPageController.SearchActionParam displayParam,
                        String urlKeyword, IAnimListener enterAnimListener) {
        voiceMode = shouldSearchVoice;
        setVisibility(View.VISIBLE);
        // A null keyword reaches the animator as "".
        animator.onEnter(urlKeyword == null ? "" : urlKeyword, enterAnimListener, shouldSearchVoice);
    }

    @Override
    public void onLeave(String to, IAnimListener leaveAnimListener) {
        // The keyboard goes before the leave animation starts.
        hideKeyboard();
        animator.onLeave(to, leaveAnimListener);
    }

    @Override
    public void onSearchActionChanged(SearchAction searchAction) {
        searchBar.switchSearchAction(searchAction);
    }

    @Override
    public void onSearchModelChanged(AiSearchModelConfig.AiModelItem item) {
        searchBar.onSearchModelChanged(item);
    }

    /** The whole history goes with a fade; the listener hears its end. */
    @Override
    public void executeDeleteAllInputHistoryAnim(AnimatorListenerAdapter listener) {
        if (inputHistoryView == null) {
            // With no history made, this returns without calling the listener, so its end is never
            // heard.
            return;
        }
        // Fades out over 200ms. At the end it restores full alpha and clears the animator's
        // listener, so later animate() calls on the view don't fire it again. Only then does it
        // pass the end on.
        inputHistoryView.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                inputHistoryView.setAlpha(1f);
                inputHistoryView.animate().setListener(null);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
    }

    @Override
    public void reset() {
        // Keyboard and voice state go back to none before the animator resets.
        keyboardShowing = false;
        keyboardHeight = 0;
        voiceMode = false;
        animator.reset();
        // Hides every panel, which also brings back the history and the guide.
        onAiViewCloseClick();
        if (inputHistoryView != null) {
            inputHistoryView.reset();
        }
        if (copyTipView != null) {
            copyTipView.setVisibility(View.GONE);
        }
        // Called even with no tip, which sets the function layer's bottom padding back to 0.
        onCopyTipViewVisibilityChanged();
    }

    @Override
    public void onThemeChanged() {
        titleBar.onThemeChanged();
        searchBar.onThemeChanged();
        // The outline is a 1dp stroke in the "Line" colour with a transparent fill and 16dp
        // corners. The shadow is a 16dp round rect filled with "Panel_Bg_White". Both are rebuilt
        // on each theme change.
        editorOutline.setBackground(ResHelper.createStrokeRoundRectDrawable(ResHelper.getColor("Line"),
                ResHelper.dpToPxI(1f), Color.TRANSPARENT, Color.TRANSPARENT, ResHelper.dpToPxI(16f)));
        editorShadow.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(16f),
                ResHelper.getColor("Panel_Bg_White")));
        // Of the panels made on first use, only the history is re-themed here.
        if (inputHistoryView != null) {
            inputHistoryView.onThemeChanged();
        }
    }
}
