package com.alrivik.feature.picsearch.search;

import androidx.annotation.NonNull;

/** The end of a search by picture: the results page's address (and the picture's file), or why it failed. */
public interface IPictureSearchCallback {
    void fail(@NonNull String reason);

    void success(@NonNull String url, String filePath);
}
