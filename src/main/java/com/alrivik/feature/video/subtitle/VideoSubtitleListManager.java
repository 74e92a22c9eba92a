/*
 * Loads the subtitle files in one cloud-drive folder page by page and reports to registered
 * listeners on the UI thread. initSubList resets state for a new folder and keeps fetching pages
 * until the list reaches the configured initial count or the folder's total, or a page comes back
 * empty; it then fires onInitComplete. loadMore fetches one further page and fires onListResult
 * with just that page. The list, page number and total count are shared by both paths, and
 * parseSubtitleList updates the paging fields from each response. Entries whose fid is already
 * held are dropped, and every parsed entry is marked subtitleType 3.
 */
package com.alrivik.feature.video.subtitle;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSubtitleListManager {
    private final static String TAG = "VideoSubtitleListManager";
    /**
     * Holds every entry fetched for parentFid in page order; only reset clears it, when the folder
     * changes.
     */
    @NonNull
    private final List<VideoSubtitleInfo> subtitleList = new ArrayList<>();
    /**
     * Set when a page request is sent and cleared once its response or error has been handled.
     */
    private volatile boolean requesting;

    private String parentFid;

    /**
     * Holds the last page number the server reported in metadata _page. The next request asks for
     * this plus one, so the first request asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Taken from metadata _total only while it is still 0, so the first response that carries it
     * fixes the total until reset.
     */
    private int totalCount;

    @NonNull
    private final List<VideoSubtitleCallback.ISubtitleListCallback> callbacks = new ArrayList<>();

    public void addCallback(@NonNull VideoSubtitleCallback.ISubtitleListCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public boolean hasMore() {
        // Needs a loaded list, a positive total and a folder. For example, a total of 45 with 40
        // held gives true, while an empty list gives false even when the total is positive.
        return !CollectionUtil.isEmpty(subtitleList) && totalCount > 0 && !TextUtils.isEmpty(parentFid) && totalCount > subtitleList.size();
    }

    @SuppressLint("LongLogTag")
    public void initSubList(@Nullable String fid) {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        // For the same folder no request is made, and listeners get the current list again through
        // onInitComplete.
        if (!isDifferentParent(fid)) {
            postInitComplete();
            return;
        }
        // reset clears parentFid, which is why it is set again straight after.
        reset();
        parentFid = fid;
        requestSubtitleList(true);
    }

    private boolean isDifferentParent(@Nullable String fid) {
        return !TextUtils.equals(this.parentFid, fid);
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void loadMore() {
        loadNextPage();
    }

    private void loadNextPage() {
        requestSubtitleList(false);
    }

    @SuppressLint("LongLogTag")
    private void requestSubtitleList(boolean initLoad) {
        // When everything is already loaded, listeners get a successful onListResult with a null
        // page and no request is made.
        if (!CollectionUtil.isEmpty(subtitleList) && subtitleList.size() == totalCount) {
            postListResult(true, null);
            return;
        }
        requesting = true;
        VideoSubtitleRequestData requestBody = new VideoSubtitleRequestData();
        requestBody.size = VideoSubtitleCmsModel.getPageSize();
        requestBody.parentDirFid = parentFid;
        // The request's page is 1-based, one past the page last reported.
        requestBody.page = currentPage + 1;
        requestBody.fileExt = VideoSubtitleHelper.getSubtitleExtensions();
        final HttpRequest.Builder builder = Http.get(VideoSubtitleHelper.getSubtitleListUrl(requestBody));
        CloudDriveHelper.addRequestHeaders(builder);
        builder.addHeaders(VideoSubtitleHelper.getRequestHeaders())
                .contentType("application/json")
                .enqueue(new CloudDriveHttpEventListener() {
                    @Override
                    protected void onResponse(String resp) {
                        handleListResponse(resp, initLoad);
                    }

                    @Override
                    protected void onError(int errorId, String errorMsg) {
                        handleListError(errorId, errorMsg);
                        // During initial loading an error is followed by onInitComplete, after the
                        // failed onListResult, so init listeners still hear back.
                        if (initLoad) {
                            postInitComplete();
                        }
                    }
                });

    }

    @SuppressLint("LongLogTag")
    private void handleListResponse(String resp, boolean initLoad) {
        // Parsing also updates totalCount and currentPage, so checkLoadMore sees the new values.
        List<VideoSubtitleInfo> subInfoList = parseSubtitleList(resp);
        if (!CollectionUtil.isEmpty(subInfoList)) {
            subtitleList.addAll(subInfoList);
        }
        requesting = false;
        if (initLoad) {
            // On the initial path an empty page ends loading even when the total says more exist,
            // which stops the fetch loop.
            if (CollectionUtil.isEmpty(subInfoList)) {
                postInitComplete();
            } else {
                checkLoadMore();
            }
        } else {
            // loadMore results carry only the new page, which may be empty.
            postListResult(true, subInfoList);
        }
    }

    @SuppressLint("LongLogTag")
    private void handleListError(int errorId, String errorMsg) {
        postListResult(false, null);
        requesting = false;
    }

    private void checkLoadMore() {
        // For example, an initial count of 30 with a total of 12 gives a target of 12, so a page
        // size of 10 needs two requests before onInitComplete.
        int minSize = Math.min(VideoSubtitleCmsModel.getInitCount(), totalCount);
        if (subtitleList.size() < minSize) {
            requestSubtitleList(true);
        } else {
            postInitComplete();
        }
    }

    private void notifyListResult(boolean result, List subInfoList) {
        for (VideoSubtitleCallback.ISubtitleListCallback callback : callbacks) {
            if (callback == null) continue;
            callback.onListResult(result, parentFid, subInfoList);
        }
    }

    private void notifyInitComplete() {
        for (VideoSubtitleCallback.ISubtitleListCallback callback : callbacks) {
            if (callback == null) continue;
            callback.onInitComplete(subtitleList, hasMore());
        }
    }

    private void postListResult(boolean result, List<VideoSubtitleInfo> subInfoList) {
        ThreadManager.postOnUiThread(() -> notifyListResult(result, subInfoList));
    }

    private void postInitComplete() {
        ThreadManager.postOnUiThread(this::notifyInitComplete);
    }

    @SuppressLint("LongLogTag")
    @NonNull
    private List<VideoSubtitleInfo> parseSubtitleList(String resp) {
        List<VideoSubtitleInfo> result = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(resp);
            // getInt throws when code is missing, and the catch turns that into an empty result. A
            // non-zero code also yields nothing and leaves the paging fields unchanged.
            int code = responseObj.getInt("code");
            if (code == 0) {
                JSONObject dataObj = responseObj.optJSONObject("data");
                if (dataObj != null) {
                    JSONArray itemArray = dataObj.optJSONArray("list");
                    if (itemArray != null) {
                        for (int index = 0; index < itemArray.length(); index++) {
                            String subInfoStr = itemArray.optString(index);
                            if (TextUtils.isEmpty(subInfoStr)) {
                                continue;
                            }
                            // Each item is parsed from its own JSON text into VideoSubtitleInfo
                            // with fastjson.
                            VideoSubtitleInfo subInfo = JSON.parseObject(subInfoStr, VideoSubtitleInfo.class);
                            subInfo.subtitleType = 3;
                            // Entries are checked only against earlier pages, not against earlier
                            // items in this same page.
                            if (!isDuplicate(subInfo)) result.add(subInfo);
                        }
                    }
                }
                JSONObject metadataObj = responseObj.optJSONObject("metadata");
                if (metadataObj != null) {
                    if (totalCount == 0) {
                        totalCount = metadataObj.optInt("_total");
                    }
                    currentPage = metadataObj.optInt("_page");
                }
            }
        } catch (Exception ignore) {
            // ignore
        }
        return result;
    }

    private boolean isDuplicate(@NonNull VideoSubtitleInfo info) {
        if (CollectionUtil.isEmpty(subtitleList)) {
            return false;
        }
        for (VideoSubtitleInfo item : subtitleList) {
            if (item == null) continue;
            // An entry with an empty fid never counts as a duplicate, so all such entries are
            // kept.
            if (TextUtils.equals(info.fid, item.fid)
                    && !TextUtils.isEmpty(item.fid)
                    && !TextUtils.isEmpty(info.fid)
            ) {
                return true;
            }
        }
        return false;
    }

    private void reset() {
        subtitleList.clear();
        parentFid = null;
        currentPage = 0;
        totalCount = 0;
        requesting = false;
    }

    // The forms the presenter calls: the list is on with the viewer's subtitles, loads page by page.
    public boolean isEnabled() {
        return VideoSubtitleHelper.isSubtitleEnabled();
    }

    public boolean isLoading() {
        return isRequesting();
    }

    public void startLoad() {
        // Fetches the next page the same way loadMore does, so results arrive through onListResult
        // rather than onInitComplete.
        loadMore();
    }

    public boolean hasSubtitles() {
        return !subtitleList.isEmpty();
    }
}
