/*
 * Contract for delivering LocalData for a keyword through a callback.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import android.webkit.ValueCallback;

public interface LocalDataProvider {
    void provideLocalData(String keyword, ValueCallback<LocalData> callback);
}
