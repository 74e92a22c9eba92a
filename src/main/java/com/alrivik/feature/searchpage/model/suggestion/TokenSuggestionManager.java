/*
 * Singleton that turns a typed query into at most one token suggestion. A query long enough to
 * parse as a share secret is resolved by a network reflux request, and the last successful result
 * is cached and reused when the same token and token type come back. Otherwise the query is
 * matched against locally stored link data. Results reach the caller through the ValueCallback,
 * with null meaning no suggestion.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.searchpage.direct.cms.LinkSearchDirectCmsModel;
import com.alrivik.feature.searchpage.direct.cms.LinkSearchDirectData;
import com.alrivik.feature.utoken.IGetRefluxUTokenListener;
import com.alrivik.feature.utoken.UTokenConfig;
import com.alrivik.feature.utoken.UTokenUTStat;
import com.alrivik.feature.utoken.bean.UTokenRefluxResponse;
import com.alrivik.feature.utoken.net.UTokenNetworkManager;
import com.alrivik.feature.utoken.reflux.UTokenRefluxHelper;

import java.util.List;

/**
 * token检测管理类
 */

public class TokenSuggestionManager {
    private static final String TAG = "TokenSuggestionManager";
    /**
     * Item built from the last successful reflux response, returned directly when the same secret
     * is seen again.
     */
    private SuggestionItem cachedItem;
    private UTokenRefluxResponse.RefluxResponseItem responseItem;
    /**
     * Secret from the last successful response; its token and tokenType form the cache key checked
     * in queryToken.
     */
    private UTokenRefluxHelper.ShareSecret secret;
    private List<SuggestionItem> suggestions;
    /**
     * Updated on every queryToken call with a non-empty query and non-null callback, before any
     * lookup, even when nothing matches.
     */
    private String query;

    /**
     * Holder idiom: the instance is created when getInstance first loads this nested class.
     */
    private static class InstanceHolder {
        private static final TokenSuggestionManager INSTANCE = new TokenSuggestionManager();
    }

    public static TokenSuggestionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TokenSuggestionManager() {
    }

    /**
     * 单次输入token检测
     *
     * @param query 检测输入词
     */
    public void queryToken(final String query, final ValueCallback<SuggestionItem> callback) {
        // Returns without calling back at all, so callers must not wait for a result on an empty
        // query or a null callback.
        if (StringUtils.isEmpty(query) || callback == null) {
            return;
        }
        this.query = query;
        UTokenRefluxHelper.ShareSecret secretTmp = findShareSecret(query);
        if (secretTmp != null && !TextUtils.isEmpty(secretTmp.token)) {
            // Cache hit: the same token and token type as the last success return the cached item
            // with no stats and no network request.
            if (this.secret != null && StringUtils.equals(secretTmp.token, this.secret.token) && StringUtils.equals(secretTmp.tokenType, this.secret.tokenType)) {
                callback.onReceiveValue(cachedItem);
                return;
            }
            UTokenUTStat.statTokenDetect(secretTmp.token);

            UTokenUTStat.statRefluxRequest();
            UTokenNetworkManager.requestReflux(secretTmp, query, new IGetRefluxUTokenListener() {
                @Override
                public void onGetRefluxSuccess(UTokenRefluxResponse.RefluxResponseItem item, UTokenRefluxHelper.ShareSecret responseItem) {
                    // Replaces the cached secret, response and item together, so the next cache
                    // check compares against the secret this response returned.
                    TokenSuggestionManager.this.responseItem = null;
                    cachedItem = null;
                    secret = null;
                    secret = responseItem;
                    TokenSuggestionManager.this.responseItem = item;
                    cachedItem = new SuggestionItem(SuggestionSourceItem.SourceType.SOURCE_TYPE_TOKEN, 0, item.dialogTitle, item.androidUrl, item.imageUrl, "token");
                    UTokenUTStat.statRefluxResult(true, item.shareCode, item.businessCode, null);
                    callback.onReceiveValue(cachedItem);
                }

                @Override
                public void onGetRefluxFail(String errorCode, String errorMessage, String extraInfo) {
                    UTokenUTStat.statRefluxResult(false, null, null, errorCode);
                    callback.onReceiveValue(null);
                }
            });
        } else {
            // No parsable token: falls back to matching stored link data, and this result is not
            // cached.
            LinkSearchDirectData data = findLinkSearchData(query);
            if (data != null) {
                // The icon path is the model's save path with the icon name appended by plain
                // string concatenation.
                String filePath = LinkSearchDirectCmsModel.getInstance().getSavePath() + data.icon;
                callback.onReceiveValue(new SuggestionItem(SuggestionSourceItem.SourceType.SOURCE_TYPE_TOKEN, 0, data.title, data.link, filePath, "detect"));
            } else {
                callback.onReceiveValue(null);
            }
        }
    }

    public String getQuery() {
        return query;
    }

    public UTokenRefluxResponse.RefluxResponseItem getResponseItem() {
        return responseItem;
    }

    public List<SuggestionItem> getSuggestions() {
        return suggestions;
    }

    /**
     * Queries shorter than the configured minimum token length are not parsed and yield null.
     */
    public UTokenRefluxHelper.ShareSecret findShareSecret(String searchKey) {
        if (!StringUtils.isEmpty(searchKey) && searchKey.length() >= UTokenConfig.getMinTokenLength()) {
            return UTokenRefluxHelper.getInstance().parseShareSecret(searchKey);
        }
        return null;
    }

    public LinkSearchDirectData findLinkSearchData(String query) {
        return LinkSearchDirectCmsModel.getInstance().matchLinkData(query);
    }

    public void setSuggestions(List<SuggestionItem> suggestions) {
        this.suggestions = suggestions;
    }
}
