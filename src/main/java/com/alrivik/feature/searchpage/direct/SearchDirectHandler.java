/*
 * Resolves a search keyword to a direct link by running a fixed chain of matchers in order and
 * giving the first non-null link, or null, to a callback. Matching runs on an RxJava io thread,
 * and the result comes back on the Android main thread. Empty keywords, overridden extras and
 * cached keywords are answered at once on the caller's thread. Each keyword's outcome, including a
 * miss stored as null, is kept for the life of the singleton, so later queries for it skip
 * matching.
 */
package com.alrivik.feature.searchpage.direct;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.data.BaseCMSBizData;
import com.alrivik.base.rxutils.Optional;
import com.alrivik.feature.searchpage.direct.cms.AbsSearchDirectCmsModel;
import com.alrivik.feature.searchpage.direct.cms.FullMatchDirectCmsData;
import com.alrivik.feature.searchpage.direct.cms.RegularMatchDirectCmsData;
import com.alrivik.feature.webwindow.data.SearchExtra;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SearchDirectHandler {
    /**
     * Registration order is matching order; the first matcher that returns a non-null link wins.
     */
    private final LinkedList<ISearchDirectMatcher> matchers = new LinkedList<>();

    private final Map<String, String> cache = new HashMap<>();

    /**
     * Adapts a CMS config name and data class into a matcher whose lookup walks that config's
     * items.
     */
    private <T extends BaseCMSBizData & ISearchDirectMatcher> ISearchDirectMatcher createCmsMatcher(
            String configName,
            Class<T> clazz
    ) {
        return new AbsSearchDirectCmsModel<T>() {
            @Override
            protected String getConfigName() {
                return configName;
            }

            @Override
            protected Class<T> getDataClass() {
                return clazz;
            }
        };
    }

    private static class SingletonHolder {
        private static SearchDirectHandler instance = new SearchDirectHandler();

        public static SearchDirectHandler getInstance() {
            return instance;
        }
    }

    public static SearchDirectHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    private SearchDirectHandler() {
        registerMatchers();
    }

    /**
     * The priority is fixed: the two CMS configs first, then the enhance keyword map, then the
     * link data. Reordering changes which link wins when several match.
     */
    private void registerMatchers() {
        matchers.add(createCmsMatcher("cms_search_direct_link", FullMatchDirectCmsData.class));
        matchers.add(createCmsMatcher("cms_search_keyword_alter_link", RegularMatchDirectCmsData.class));
        matchers.add(new SearchEnhanceMatcher());
        matchers.add(new LinkSearchMatcher());
    }

    private Optional<String> matchOptional(String input) throws Exception {
        // RxJava map cannot emit null, so a miss is wrapped as an empty Optional.
        return Optional.ofNullable(matchFirst(input));
    }

    private String matchFirst(String input) {
        for (ISearchDirectMatcher matcher : matchers) {
            String direct = matcher.matchDirect(input);
            if (direct != null) {
                return direct;
            }
        }
        return null;
    }


    /**
     * 该方法会匹配所有的data，data依次执行
     * ISearchDirectMatcher.matchDirect(String input) ，直到匹配成功就返回直达链接
     * 若所有matchDirect方法都返回null，即匹配失败则返回null
     *
     * @param originKey 需要搜索的关键词
     * @param callback  接收直达链接，匹配失败时为null
     */
    public void query(String originKey, ValueCallback<String> callback) {
        queryWithExtra(originKey, null, callback);
    }

    public void queryWithExtra(String originKey, SearchExtra extra, ValueCallback<String> callback) {
        if (callback == null) {
            return;
        }
        // An empty keyword, or an extra carrying a direct override, is answered with null at once,
        // with no matching and nothing cached.
        if (TextUtils.isEmpty(originKey) || (extra != null && extra.getDirectOverride() != null)) {
            callback.onReceiveValue(null);
            return;
        }
        // Testing containsKey rather than checking the result of get lets a cached miss, stored as
        // null, return null without matching again.
        if (cache.containsKey(originKey)) {
            String direct = cache.get(originKey);
            callback.onReceiveValue(direct);
            return;
        }
        Observable.just(originKey)
                .observeOn(Schedulers.io())
                .map(this::matchOptional)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Optional<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Optional<String> directOptional) {
                        if (directOptional.isPresent()) {
                            String direct = directOptional.get();
                            cache.put(originKey, direct);
                            callback.onReceiveValue(direct);
                        } else {
                            // The miss is cached as null and reported through onError, so both
                            // failure paths give the callback null. An exception thrown during
                            // matching also reaches onError but is not cached, so that keyword is
                            // matched again next time.
                            cache.put(originKey, null);
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onReceiveValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
