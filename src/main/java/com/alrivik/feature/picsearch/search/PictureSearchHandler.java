package com.alrivik.feature.picsearch.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * Searches by a picture: by its address, which the picture search service fetches itself, or by
 * its file, which is uploaded to the service. The service is the maker's and is not reached from
 * here: a search by address fails as "online_search_error" (its callers then save the picture and
 * search by file), and one by file fails as "service_unavailable" (or "file_missing").
 */
public class PictureSearchHandler {
    public static final String ONLINE_SEARCH_ERROR = "online_search_error";

    public static void searchByImageUrl(String imageUrl, IPictureSearchCallback callback) {
        fail(callback, TextUtils.isEmpty(imageUrl) ? "empty_url" : ONLINE_SEARCH_ERROR);
    }

    public static void searchByImageFile(String filePath, IPictureSearchCallback callback) {
        fail(callback, filePath == null || !new File(filePath).isFile() ? "file_missing" : "service_unavailable");
    }

    private static void fail(IPictureSearchCallback callback, String reason) {
        new Handler(Looper.getMainLooper()).post(() -> callback.fail(reason));
    }
}
