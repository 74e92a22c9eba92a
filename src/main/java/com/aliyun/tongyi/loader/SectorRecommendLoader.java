/*
 * Starts the recommended-sector request on the given executor and stores its future in
 * SectorFutureCache under KEY. Code that looks up KEY there can then use the same result. fetch
 * turns the API reply into a LoadResult.
 */
package com.aliyun.tongyi.loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.ApiUrls;
import com.aliyun.tongyi.beans.SectorBean;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.preload.SectorFutureCache;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Loads the recommended sector list in the background and keeps the running load in
 * SectorFutureCache under KEY, so that a later caller joins it instead of loading again.
 */
public final class SectorRecommendLoader {
    public static final String KEY = "sectorRecommend";

    private SectorRecommendLoader() {
    }

    /**
     * The future is cached before it is returned, possibly before fetch finishes. A second call
     * starts another request and stores it under the same key.
     */
    public static CompletableFuture<LoadResult<List<SectorBean>>> load(Executor executor) {
        CompletableFuture<LoadResult<List<SectorBean>>> future =
                CompletableFuture.supplyAsync(SectorRecommendLoader::fetch, executor);
        SectorFutureCache.getInstance().putFuture(KEY, future);
        return future;
    }

    private static LoadResult<List<SectorBean>> fetch() {
        JSONObject result = ApiCaller.getInstance().callApi(ApiUrls.URL_SECTOR_RECOMMEND, "POST", "{}");
        // The result is STATUS_FAILED with null data for a null reply, or when success is missing,
        // false or not a true value.
        if (result == null || !Boolean.TRUE.equals(result.getBoolean("success"))) {
            return new LoadResult<>(LoadResult.STATUS_FAILED, null);
        }
        String data = result.getString("data");
        // A reply without "data" still counts as loaded, with a null list.
        List<SectorBean> sectors = data == null ? null : JSON.parseArray(data, SectorBean.class);
        return new LoadResult<>(LoadResult.STATUS_LOADED, sectors);
    }
}
