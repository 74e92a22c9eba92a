package com.alrivik.feature.searchweb.webview.features;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The result pages' visits, newest first (title, address and the address first asked for); a page
 * visited again moves to the top, and a later title replaces the one it had.
 */
public class HistoryHelper {
    private static final int MAX_ENTRIES = 200;
    private static final List<String[]> sEntries = new ArrayList<>();

    public void addHistory(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (sEntries) {
            remove(url);
            sEntries.add(0, new String[]{title, url, url});
            if (sEntries.size() > MAX_ENTRIES) {
                sEntries.remove(sEntries.size() - 1);
            }
        }
    }

    public void updateHistory(String title, String url, String originalUrl) {
        synchronized (sEntries) {
            for (String[] entry : sEntries) {
                if (TextUtils.equals(entry[1], url) || TextUtils.equals(entry[2], originalUrl)) {
                    entry[0] = title;
                    entry[1] = url;
                    return;
                }
            }
        }
        addHistory(title, url);
    }

    private void remove(String url) {
        for (int i = sEntries.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(sEntries.get(i)[1], url)) {
                sEntries.remove(i);
            }
        }
    }
}
