/*
 * Operations a video feed model offers its callers: seeding the list, paging more items by
 * position, swapping play URLs, and exposing the init data, the container JSON and the play list.
 * Results come back through ArticlesRequestCallback or ValueCallback rather than as return values.
 */
package com.alrivik.feature.solvirex.model;

import android.webkit.ValueCallback;

import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface ISolviRexModel {
    void initFirstArticles(@NotNull ArticlesRequestCallback callback);

    void exchangeVideoUrlIfExpire(int pos, @Nullable ValueCallback<Boolean> callback,
                                  @Nullable ValueCallback<Boolean> callback4Ex);

    void exchangeVideoUrl(@NotNull QkVideoPlayArticle articleInfo, @Nullable ValueCallback<String> callback);

    @Nullable
    String getCommonInitData();

    @Nullable
    org.json.JSONObject getContainerInfo();

    void loadMoreArticlesIfNeeded(int pos, @NotNull ArticlesRequestCallback callback);

    boolean shouldShowCoverOnFirstVideo();

    @NotNull
    List<QkVideoPlayArticle> getLocalPlayList();
}
