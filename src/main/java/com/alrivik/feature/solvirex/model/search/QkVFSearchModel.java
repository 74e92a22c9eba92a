/*
 * Video feed model seeded from a JSON object of init params. It builds the first item from those
 * params, pages further items from recUrl, and swaps play URLs that are close to expiry through a
 * network exchange. Paging state (localPlayList, currentPage, requestInProgress) lives on the
 * model, and performer results reach it on the UI thread, where the list is appended and the page
 * advanced. initFirstArticles has to run before paging, because loadMoreArticlesIfNeeded compares
 * positions with the list size. requestInProgress is static, so every instance shares it and any
 * instance's initWithParams resets it.
 */
package com.alrivik.feature.solvirex.model.search;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alrivik.feature.solvirex.QkVFULog;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.bean.search.QkVFSearchArticle;
import com.alrivik.feature.solvirex.bean.search.QkVideoExchangeUrlBean;
import com.alrivik.feature.solvirex.bean.search.QkVideoPlayArticleBean;
import com.alrivik.feature.solvirex.model.ArticlesRequestCallback;
import com.alrivik.feature.solvirex.model.ISolviRexModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QkVFSearchModel implements ISolviRexModel {

    private static final String TAG = "QkVFSearchModel";

    /**
     * Page size sent to the recommendation endpoint when the CMS key has no value.
     */
    private static final int DEFAULT_PAGE_SIZE = 6;

    private static final String PAGE_SIZE_CMS_KEY = "cms_qkvf_rec_page_size";

    /**
     * How close to the end of the list a position must be to start the next page fetch: with the
     * default of 3 and 10 items, positions 7 and above trigger it.
     */
    private static final int DEFAULT_INVERSE_POS = 3;

    private static final String INVERSE_POS_CMS_KEY = "cms_qkvf_rec_request_inverse_pos";

    public static final String CMS_QKVF_REC_VIDEO_BUCKET = "cms_qkvf_rec_video_bucket";

    /**
     * getLocalPlayList hands out this list object itself, so callers see pages appended later and
     * URLs swapped in place.
     */
    List<QkVideoPlayArticle> localPlayList = new ArrayList<>();

    private JSONObject containerInfo;

    private final JSONObject initParams;

    private String recUrl;

    /**
     * Page number for the next recommendation request. It starts at 0 and advances only when a
     * non-empty page for that same number arrives.
     */
    private int currentPage = 0;

    private String commonInitData = "";

    /**
     * Guard against overlapping page requests. It is set when a request starts and cleared when a
     * bean result arrives, by the 5 s timer, or by initWithParams.
     */
    private static volatile boolean requestInProgress = false;

    /**
     * initFirstArticles reads initParams without a null check, so it needs a non-null argument
     * here.
     */
    public QkVFSearchModel(JSONObject initParams) {
        this.initParams = initParams;
        initWithParams(initParams);
    }

    @Override
    public boolean shouldShowCoverOnFirstVideo() {
        return false;
    }

    /**
     * List, page and guard are reset even when params is null; in that case recUrl, commonInitData
     * and containerInfo keep their earlier values. org.json's optString gives an empty string for
     * a missing key, so recUrl is never null after this.
     */
    public void initWithParams(JSONObject params) {
        currentPage = 0;
        localPlayList.clear();
        requestInProgress = false;
        if (params != null) {
            containerInfo = params;
            recUrl = params.optString("recUrl");
            commonInitData = params.optString("initData");
            QkVFULog.log(TAG, "initQkVFInfo rec:" + (recUrl == null ? "" : recUrl) + "initData:" + !TextUtils.isEmpty(commonInitData));
        }
    }

    @Override
    public void exchangeVideoUrl(@NonNull QkVideoPlayArticle ariticlePlayInfo, ValueCallback<String> callback) {
        QkVFULog.log(TAG, "exChangeVideoUrlIfExpire umsId:" + ariticlePlayInfo.playInfo.umsId);
        // The endpoint comes from CMS config, with a built-in default when the key is unset.
        String url = CMSServiceUtil.getStringConfig("cms_qk_vf_exchange_video_url", "https://direct.video-service.example/api/page/getPlayUrlForClient");
        RequestExchangeUrlPerformer performer = (RequestExchangeUrlPerformer) QkVFRequestPerformerFactory.create(
                QkVFRequestPerformerFactory.QKVFRequestPerformerEnum.EXCHANGE);
        if (performer != null) {
            // The result arrives on the UI thread. It is either a parsed bean or null.
            performer.withParams(url, ariticlePlayInfo.playInfo.umsId).performRequest(result -> {
                if (result instanceof QkVideoExchangeUrlBean) {
                    QkVideoExchangeUrlBean bean = (QkVideoExchangeUrlBean) result;
                    // A usable answer needs data present, code 0 and a non-empty url. In every
                    // other case callback receives an empty string.
                    if (bean.data != null && bean.data.code == 0 && !TextUtils.isEmpty(bean.data.url)) {
                        String outputUrl = bean.data.url;
                        QkVFULog.log(TAG, "exChangeVideoUrlIfExpire should exChangeVideoUrl, url:" + outputUrl);
                        if (callback != null) {
                            callback.onReceiveValue(outputUrl);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onReceiveValue("");
                }
            });
        } else if (callback != null) {
            callback.onReceiveValue("");
        }
    }

    @Override
    public void exchangeVideoUrlIfExpire(int pos, ValueCallback<Boolean> callback, ValueCallback<Boolean> callback4Ex) {
        if (localPlayList.size() > pos) {
            QkVideoPlayArticle ariticlePlayInfo = localPlayList.get(pos);
            long now = System.currentTimeMillis();
            QkVFULog.log(TAG, "exChangeVideoUrlIfExpire");
            // An exchange needs a set expiry (above 0), less than 60 s left (already expired
            // counts too) and a non-empty umsId. For example, an expiry of now+30000 exchanges,
            // while now+120000 does not.
            if (ariticlePlayInfo.playInfo != null && ariticlePlayInfo.playInfo.expireDate > 0 && (ariticlePlayInfo.playInfo.expireDate - now) < 60 * 1000 && !TextUtils.isEmpty(ariticlePlayInfo.playInfo.umsId)) {

                // This fires before the network call, so the caller learns that an exchange is
                // pending before its outcome is known.
                if (callback != null) {
                    callback.onReceiveValue(true);
                }

                QkVFULog.log(TAG, "exChangeVideoUrlIfExpire should exChangeVideoUrl");
                String url = CMSServiceUtil.getStringConfig("cms_qk_vf_exchange_video_url", "https://direct.video-service.example/api/page/getPlayUrlForClient");
                RequestExchangeUrlPerformer performer = (RequestExchangeUrlPerformer) QkVFRequestPerformerFactory.create(
                        QkVFRequestPerformerFactory.QKVFRequestPerformerEnum.EXCHANGE);
                if (performer != null) {
                    performer.withParams(url, ariticlePlayInfo.playInfo.umsId).performRequest(result -> {
                        if (result instanceof QkVideoExchangeUrlBean) {
                            QkVideoExchangeUrlBean bean = (QkVideoExchangeUrlBean) result;
                            if (bean.data != null && bean.data.code == 0 && !TextUtils.isEmpty(bean.data.url)) {
                                // The article in localPlayList is updated in place, so later reads
                                // of the list get the new URL.
                                ariticlePlayInfo.playInfo.url = bean.data.url;
                                QkVFULog.log(TAG, "exChangeVideoUrlIfExpire should exChangeVideoUrl, url:" + ariticlePlayInfo.playInfo.url);
                                // New expiry is the current time plus the CMS duration, which
                                // defaults to 30 min (1,800,000 ms).
                                ariticlePlayInfo.playInfo.expireDate = System.currentTimeMillis() + CMSServiceUtil.getIntConfig("cms_qk_vf_video_effective_duration", 30 * 60 * 1000);
                                if (callback4Ex != null) {
                                    callback4Ex.onReceiveValue(true);
                                }

                                return;
                            }
                        }

                        if (callback4Ex != null) {
                            callback4Ex.onReceiveValue(false);
                        }
                    });
                } else if (callback4Ex != null) {
                    callback4Ex.onReceiveValue(false);
                }

                // Returning here keeps callback from also being sent false below.
                return;
            }
        }

        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    @Override
    public String getCommonInitData() {
        return commonInitData;
    }

    @Override
    public org.json.JSONObject getContainerInfo() {
        return containerInfo;
    }

    @NonNull
    @Override
    public List<QkVideoPlayArticle> getLocalPlayList() {
        return localPlayList;
    }

    @Override
    public void initFirstArticles(@NonNull ArticlesRequestCallback callback) {
        QkVFSearchArticle qkVFSearchArticle = new QkVFSearchArticle();
        // seek is in seconds and converted to milliseconds: 12 becomes 12000.
        qkVFSearchArticle.currentSeek = initParams.optInt("seek") * 1000;
        qkVFSearchArticle.currentVideoInfo = initParams.optString("currentVideoInfo");
        qkVFSearchArticle.shouldShowCover = false;
        qkVFSearchArticle.playUrl = initParams.optString("playUrl");
        qkVFSearchArticle.playInfo = new QkVideoPlayArticle.PlayInfoBean();
        qkVFSearchArticle.playInfo.url = initParams.optString("videoUrl");
        qkVFSearchArticle.playInfo.umsId = initParams.optString("umsId");
        qkVFSearchArticle.playInfo.videoTitle = initParams.optString("videoTitle");
        qkVFSearchArticle.playInfo.videoSite = initParams.optString("videoSite");
        qkVFSearchArticle.playInfo.definition = initParams.optString("definition");
        qkVFSearchArticle.playInfo.videoTotalTime = initParams.optInt("videoTotalTime", 0);
        // The first item's expiry defaults to 28 min (1,680,000 ms) from now, unless CMS config
        // gives another duration.
        qkVFSearchArticle.playInfo.expireDate = System.currentTimeMillis() + CMSServiceUtil.getIntConfig("cms_qk_vf_video_effective_duration", 28 * 60 * 1000);
        // org.json's optDouble gives NaN when the key is missing.
        qkVFSearchArticle.playInfo.videoWidth = initParams.optDouble("videoWidth");
        qkVFSearchArticle.playInfo.videoHeight = initParams.optDouble("videoHeight");

        localPlayList.clear();
        // An article without umsId is not added, and the count reported below is the list size.
        if (!TextUtils.isEmpty(qkVFSearchArticle.playInfo.umsId)) {
            localPlayList.add(qkVFSearchArticle);
        }

        callback.onRequestSucceed(0, localPlayList.size(), localPlayList);

        // With 0 or 1 items and the default inversePos of 3, position 0 passes the size check (0
        // >= -2 or -3). A first page request therefore starts if recUrl is valid and no request is
        // in flight; otherwise the same callback also receives onRequestFailed.
        loadMoreArticlesIfNeeded(0, callback);
    }

    @Override
    public void loadMoreArticlesIfNeeded(int pos, @NonNull ArticlesRequestCallback callback) {
        // Read on every call, so a CMS change takes effect on the next check.
        int inversePos = CMSServiceUtil.getIntConfig(INVERSE_POS_CMS_KEY, DEFAULT_INVERSE_POS);
        // For example, with 10 items and inversePos 3, pos 7 passes (7 >= 7) and pos 6 does not.
        // The other two tests also need a valid recUrl and no request in flight.
        if (pos >= (localPlayList.size() - inversePos) && URLUtil.isValidUrl(recUrl) && !requestInProgress) {
            RequestRecVideoPerformer performer = (RequestRecVideoPerformer) QkVFRequestPerformerFactory.create(
                    QkVFRequestPerformerFactory.QKVFRequestPerformerEnum.REC);
            if (performer != null) {
                requestInProgress = true;
                // Captured so a response is accepted only if currentPage still equals the page it
                // asked for. If a second request, started after the timer cleared the guard, has
                // already advanced the page, this one is reported as failed.
                final int requestPage = currentPage;
                QkVFULog.log(TAG, "requestArticlesWhenInsufficient:" + recUrl + "position:" + pos);
                performer.configure(recUrl, currentPage, CMSServiceUtil.getIntConfig(PAGE_SIZE_CMS_KEY, DEFAULT_PAGE_SIZE)).performRequest(
                        result -> {
                            // A null result (network or parse failure) is not a bean. It calls
                            // neither callback method and leaves the guard set until the 5 s timer
                            // clears it.
                            if (result instanceof QkVideoPlayArticleBean) {
                                QkVideoPlayArticleBean playArticleBean = (QkVideoPlayArticleBean) result;
                                // Cleared before the content checks, so an empty page still allows
                                // the next request.
                                requestInProgress = false;
                                if (playArticleBean.articleData != null && !playArticleBean.articleData.isEmpty() && requestPage == currentPage) {
                                    QkVFULog.log(TAG, "requestArticlesWhenInsufficient,callback size:" + playArticleBean.articleData.size());
                                    localPlayList.addAll(playArticleBean.articleData);
                                    currentPage++;
                                    // Reports pos as the start position and the size of the new
                                    // page as the count.
                                    callback.onRequestSucceed(pos, playArticleBean.articleData.size(), localPlayList);
                                } else {
                                    QkVFULog.log(TAG, "requestArticlesWhenInsufficient,callback null");
                                    callback.onRequestFailed();
                                }
                            }
                        });

                // Clears the guard 5 s after the request starts whether or not a response came, so
                // a lost response cannot stop paging for good.
                ThreadManager.postDelayed(() -> {
                    requestInProgress = false;
                }, 5000);
            }
        } else {
            // Reached when pos is too far from the end, recUrl is not a valid URL, or a request is
            // already in flight.
            callback.onRequestFailed();
        }
    }
}
