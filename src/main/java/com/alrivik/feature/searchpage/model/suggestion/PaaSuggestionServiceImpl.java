/*
 * Fetches cloud suggestions for the latest keyword, combines them with a token suggestion, and
 * delivers the converted rows to the registered listener. getSuggestion records the query and
 * listener, then subscribeSuggestions zips a token lookup with a cloud request on an executor and
 * observes the result on the main thread. handleResult drops replies whose keyword no longer
 * matches the current query, caches the raw items, converts them to SuggestionItem rows and posts
 * them. The cache lets a repeated query skip the cloud request when the CMS switch allows it.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import androidx.annotation.NonNull;

import com.alrivik.base.rxutils.Optional;
import com.alrivik.feature.searchpage.data.cloudassociate.AISuggestionService;
import com.alrivik.feature.searchpage.data.cloudassociate.CloudAssociateItem;
import com.alrivik.feature.searchpage.data.cloudassociate.CloudSuggestionService;
import com.alrivik.feature.searchpage.data.cloudassociate.OnCloudSuggestionListener;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * PaaSuggestionServiceImpl
 * <p>云联想服务</p>
 *
 */
public class PaaSuggestionServiceImpl implements SuggestionService {

    protected String query;
    protected OnSuggestionListener listener;
    /**
     * Last accepted cloud items with their keyword. It is read and written under
     * synchronized(this), because requestCloudData runs on the executor while handleResult runs
     * from the main-thread observer.
     */
    protected SuggestionResult<CloudAssociateItem> cachedResult;
    protected CloudSuggestionService cloudService;
    protected SuggestionParam suggestionParam;
    /**
     * Routes a direct cloud callback into handleResult with no token item.
     */
    protected OnCloudSuggestionListener cloudListener = new OnCloudSuggestionListener() {
        @Override
        public void onCloudSuggestion(String keyword, ArrayList<CloudAssociateItem> items) {
            handleResult(keyword, items, null);
        }
    };

    public PaaSuggestionServiceImpl() {
        cloudService = new AISuggestionService();
    }

    @Override
    public void setSuggestionParam(SuggestionParam suggestionParam) {
        this.suggestionParam = suggestionParam;
        // Forwarded so the cloud service sends the same parameters.
        cloudService.setSuggestionParam(suggestionParam);
    }

    protected String getParamText() {
        return suggestionParam == null ? "" : suggestionParam.getParamText();
    }

    @Override
    public void getSuggestion(@NonNull String keyword, @NonNull OnSuggestionListener listener) {
        // A newer keyword overwrites query, so replies still in flight for an older keyword fail
        // the check in handleResult.
        query = keyword;
        this.listener = listener;
        subscribeSuggestions();
    }

    protected void subscribeSuggestions() {
        // Snapshot taken so onError can tell whether a newer keyword has replaced this request.
        final String requestQuery = query;
        Observable<Optional<SuggestionItem>> tokenObservable = createTokenObservable();
        Observable<Optional<CloudData>> cloudObservable = createCloudObservable();
        // zip waits for one value from each source. Both create blocks below emit exactly one
        // Optional and then complete. The merged keyword comes from the cloud side and is empty if
        // that side is absent.
        Observable.zip(tokenObservable, cloudObservable, (tokenOptional, cloudOptional) -> {
            CloudData cloudData = cloudOptional.isPresent() ? cloudOptional.get() : null;
            String query = cloudData == null ? "" : cloudData.getKeyword();
            CloudData combinedData = new CloudData();
            combinedData.setKeyword(query);
            combinedData.setCloudAssociateItems(cloudData == null ? null : cloudData.getCloudAssociateItems());
            combinedData.setTokenSuggestionItem(tokenOptional.isPresent() ? tokenOptional.get() : null);
            return combinedData;
        }).subscribeOn(new ExecutorScheduler(ThreadManager.getExecutor(), false)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CloudData>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CloudData data) {
                handleResult(data.getKeyword(), data.getCloudAssociateItems(), data.getTokenSuggestionItem());
            }


            @Override
            public void onError(Throwable e) {
                // Reports an empty, completed list only if the failed request still matches the
                // current query, compared ignoring case.
                if (listener != null && requestQuery != null && requestQuery.equalsIgnoreCase(query)) {
                    listener.onSuggestion(requestQuery, new ArrayList<>(), true);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    protected Observable<Optional<CloudData>> createCloudObservable() {
        return Observable.create(emitter-> requestCloudData(emitter));
    }


    private void requestCloudData(ObservableEmitter<Optional<CloudData>> emitter) throws Exception {
        // CMS switch, default true, that allows reusing the cached result for the same query.
        boolean disableSameQuery = CMSServiceUtil.getBoolean("cms_sug_ignore_samequery", true);
        synchronized (this) {
            if (disableSameQuery) {
                // For example, with cached keyword "Java" and query "java", the cached items are
                // emitted and no cloud request is made.
                if (cachedResult != null && cachedResult.keyword.equalsIgnoreCase(query)) {
                    emitter.onNext(Optional.ofNullable(new CloudData(query, cachedResult.items)));
                    emitter.onComplete();
                    return;
                }
            }
            // On a cache miss the cache is cleared before the new request; handleResult refills
            // it.
            cachedResult = null;
        }

        // Completes the emitter after the service's first callback, passing through whatever
        // keyword the service reports.
        OnCloudSuggestionListener listener = (keyword, items) -> {
            emitter.onNext(Optional.ofNullable(new CloudData(keyword, items)));
            emitter.onComplete();
        };
        cloudService.requestSuggestion(query, listener, getParamText());
    }

    private Observable<Optional<SuggestionItem>> createTokenObservable() {
        return Observable.create((emitter)-> fetchTokenSuggestion(emitter));
    }

    private void fetchTokenSuggestion(ObservableEmitter<Optional<SuggestionItem>> emitter) throws Exception {
        // Emits exactly one Optional, empty when no token item is found, so the zip always gets a
        // value from this side.
        TokenSuggestionManager.getInstance().queryToken(query, (sugItem) -> {
            if (sugItem != null) {
                emitter.onNext(Optional.ofNullable(sugItem));
                emitter.onComplete();
            }
            else {
                emitter.onNext(Optional.ofNullable(null));
                emitter.onComplete();
            }
        });
    }


    protected void handleResult(String keyword, ArrayList<CloudAssociateItem> items, SuggestionItem sgsQuery) {
        Should.notNull(keyword);
        // Drops stale replies. For example, a reply for "ja" that arrives after the query became
        // "jav" is ignored.
        if (keyword == null || !keyword.equalsIgnoreCase(query)) {
            return;
        }
        // Null items, as when the cloud side of the zip is absent, post nothing and leave the
        // cache untouched.
        if (items == null) {
            return;
        }
        SuggestionResult<CloudAssociateItem> result = new SuggestionResult<>();
        result.keyword = keyword;
        result.items = items;
        // The cache is updated before conversion so a repeat request can reuse these items.
        synchronized (this) {
            cachedResult = result;
        }
        ArrayList<SuggestionItem> suggestionItems = toSuggestionItems(items);
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                postSuggestions(keyword, suggestionItems, true);
            }
        });
    }

    private ArrayList<SuggestionItem> toSuggestionItems(List<CloudAssociateItem> items) {
        ArrayList<SuggestionItem> suggestionItems = new ArrayList<>();
        for (int i = 0, count = items.size(); i < count; i++) {
            SuggestionItem suggestionItem = new SuggestionItem();
            CloudAssociateItem cloudAssociateItem = items.get(i);
            suggestionItem.sourceType = SuggestionSourceItem.SourceType.SOURCE_TYPE_CLOUD;
            suggestionItem.type = cloudAssociateItem.getType() == 1 ? SuggestionItem.Type.TITLE_AND_URL : SuggestionItem.Type.TITLE_ONLY;
            suggestionItem.id = cloudAssociateItem.getId();
            suggestionItem.title = getDisplayTitle(cloudAssociateItem);
            suggestionItem.cloudItem = cloudAssociateItem;
            Should.notNull(suggestionItem.title);
            // Uses the current query's length. This matches the reply's keyword in length because
            // handleResult has already checked they are equal ignoring case; for example, "abc"
            // gives 3.
            suggestionItem.titleMatchStart = -1;
            suggestionItem.titleMatchLen = query.length();
            suggestionItem.url = cloudAssociateItem.getUrl();
            suggestionItem.icon = cloudAssociateItem.getIcon();
            suggestionItem.sugMode = cloudAssociateItem.getSugMode();
            suggestionItem.recType = cloudAssociateItem.getRecType();
            suggestionItem.extraInfo = cloudAssociateItem.getHeadTitle();
            suggestionItem.urlMatchStart = -1;
            suggestionItem.urlMatchLen = query.length();
            suggestionItems.add(suggestionItem);
        }
        return suggestionItems;
    }

    public String getDisplayTitle(CloudAssociateItem cloudAssociateItem) {
        if (cloudAssociateItem == null) {
            return "";
        }
        // Items of type 5 get the sug title and a middle dot in front. For example, sug title
        // "News" and title "Today" give "News·Today".
        if (cloudAssociateItem.getType() == 5) {
            return buildTypePrefix(cloudAssociateItem) + cloudAssociateItem.getTitle();
        }
        return cloudAssociateItem.getTitle();
    }

    private String buildTypePrefix(CloudAssociateItem cloudAssociateItem) {
        if (cloudAssociateItem == null) {
            return "";
        }
        return cloudAssociateItem.getSugTitle() + "·";
    }

    private void postSuggestions(String query, ArrayList<SuggestionItem> suggestionItems, boolean finished) {
        // TokenSuggestionManager receives the rows before the listener is notified.
        TokenSuggestionManager.getInstance().setSuggestions(suggestionItems);
        if (listener != null) {
            listener.onSuggestion(query, suggestionItems, finished);
        }
    }
}
