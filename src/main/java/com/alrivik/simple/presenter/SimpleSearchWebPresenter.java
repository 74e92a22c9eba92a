/*
 * Classifies URLs as search pages and pops the window stack on back. A URL counts as search if it
 * matches the search-path pattern or, failing that, the portal app-and-query pattern. Each regex
 * is compiled on first use and cached in its field.
 */
package com.alrivik.simple.presenter;

import android.text.TextUtils;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleSearchWebPresenter implements MvpPresenter {

    private final AbsWindowManager windowManager;
    private final AbsWindow window;
    private Pattern searchPattern;
    /**
     * Matches http or https, a host of search.example or portal.example with any prefix, or
     * test-portal.search.corp.example, followed by a path starting /s and then a "?".
     */
    private static final String SEARCH_URL_PATTERN =
            "^https?:\\/\\/((.*?\\.)?(search|portal)\\.example|test-portal\\.search\\.corp\\.example)\\/s(\\/[^?]+)?\\?";
    private Pattern appQueryPattern;
    /**
     * Matches a subdomain of portal.example whose URL holds both an app= and a q= parameter, each
     * after ? or &; the lookaheads require both in either order.
     */
    private static final String APP_QUERY_URL_PATTERN =
            "^https?://[^/]+\\.portal\\.example.*(?=.*[?&]app=[^&]*)(?=.*[?&]q=[^&]*).*$";

    public SimpleSearchWebPresenter(AbsWindowManager windowManager, AbsWindow window) {
        this.windowManager = windowManager;
        this.window = window;
    }


    /**
     * 带 app 与 q 参数的站内页面
     */
    private boolean matchesAppQueryUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (appQueryPattern == null) {
            appQueryPattern = Pattern.compile(APP_QUERY_URL_PATTERN);
        }
        Matcher matcher = appQueryPattern.matcher(url);
        return matcher.find();
    }

    /**
     * 是否为搜索相关页面
     */
    public boolean isSearchUrl(String url) {
        if (searchPattern == null) {
            searchPattern = Pattern.compile(SEARCH_URL_PATTERN);
        }
        Matcher matcher = searchPattern.matcher(url);
        if (matcher.find()) {
            return true;
        }
        return matchesAppQueryUrl(url);
    }

    public void handleGoBack() {
        // If either dependency is missing, going back does nothing.
        if (window == null) {
            return;
        }
        if (windowManager == null) {
            return;
        }
        windowManager.popWindow(false);
    }
}
