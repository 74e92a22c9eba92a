package com.alrivik.feature.searchpage.main.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alrivik.chat.window.QuarkWindowImeStateAdapter;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;

/**
 * The search page's window on the window stack: it holds the one SearchPage, which
 * SearchPageController makes once and SearchPagePresenter pushes on each enter and hides on each
 * leave. The keyboard handling follows the window's state through imeStateAdapter. The page style
 * says what shows under the page: style 0 is the page's own background, any other style keeps the
 * window beneath visible (the page is transparent).
 */
public class SearchPageWindow extends AbsWindow {
    public static final int PAGE_STYLE_DEFAULT = 0;

    public final QuarkWindowImeStateAdapter imeStateAdapter = new QuarkWindowImeStateAdapter();

    private final SearchPage searchPage;
    private String transitionScene = "";
    private int pageStyle = PAGE_STYLE_DEFAULT;

    public SearchPageWindow(Context context) {
        super(context);
        setStatusBarShow(false);
        setWindowNickName("SearchPageWindow");
        searchPage = new SearchPage(context, this);
        addLayer(searchPage);
        onThemeChanged();
    }

    public SearchPage getSearchPage() {
        return searchPage;
    }

    /** The scene the page enters with (from the home search bar, the home voice button ...). */
    public void setTransitionScene(String scene) {
        transitionScene = scene == null ? "" : scene;
    }

    public String getTransitionScene() {
        return transitionScene;
    }

    public void changePageStyle(int style) {
        pageStyle = style;
        applyBackground();
    }

    public int getPageStyle() {
        return pageStyle;
    }

    /** The search bar's text field takes input again (enable) or not while the page is away. */
    public void resetEditTextEnable(boolean enable) {
        View editText = searchPage.getSearchBar().getEditText();
        if (editText != null) {
            editText.setEnabled(enable);
        }
    }

    /** After a leave: back to the default style and no scene, the page's panels reset. */
    public void reset() {
        transitionScene = "";
        changePageStyle(PAGE_STYLE_DEFAULT);
        searchPage.reset();
    }

    @Override
    public void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        imeStateAdapter.onWindowStateChange(this, state);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyBackground();
        searchPage.onThemeChanged();
    }

    private void applyBackground() {
        searchPage.setBackgroundColor(pageStyle == PAGE_STYLE_DEFAULT
                ? ResHelper.getColor("Page_Bg_Grey1") : Color.TRANSPARENT);
    }
}
