/*
 * Receives article list results: a success gives the start position, the item count and the whole
 * list, while the invalid-data and failure hooks do nothing unless overridden.
 */
package com.alrivik.feature.solvirex.model;

import androidx.annotation.NonNull;

import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;

import java.util.List;

public interface ArticlesRequestCallback {
    void onRequestSucceed(int startPosition, int count, @NonNull List<QkVideoPlayArticle> allArticles);

    default void onInvalidData() {

    }

    default void onRequestFailed() {

    }
}
