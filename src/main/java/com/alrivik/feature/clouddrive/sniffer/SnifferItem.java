package com.alrivik.feature.clouddrive.sniffer;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.saveto.PlayInfo;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashSet;

import org.json.JSONObject;

public class SnifferItem {
    /**
     * Static hook shared by all instances; the anonymous callbacks below each declare their own.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Entries are lowercase and have no dot, and HashSet.contains is case-sensitive, so "pdf"
     * matches while "PDF" and ".pdf" do not.
     */
    private static final HashSet<String> DOC_EXTENSIONS = new HashSet<>();

    static {
        ReportUtil.addClassCallTime(828857382);
        DOC_EXTENSIONS.add("doc");
        DOC_EXTENSIONS.add("docx");
        DOC_EXTENSIONS.add("txt");
        DOC_EXTENSIONS.add("xls");
        DOC_EXTENSIONS.add("xlsx");
        DOC_EXTENSIONS.add("pdf");
        DOC_EXTENSIONS.add("ppt");
        DOC_EXTENSIONS.add("pptx");
        DOC_EXTENSIONS.add("epub");
    }

    public enum SnifferItemDownloadStatus {
        Waiting,
        Start,
        Pause,
        Success,
        Failed,
        None
    }

    /**
     * SnifferData.updateVideoPageItem sets Success once a page item receives its url.
     */
    public enum DeepSniffStatus {
        NONE, Processing, Success, Failed,
    }

    /**
     * parseType produces these values from text; UNKNOWN covers empty and unrecognized input and
     * is also the field default.
     */
    public enum Type {
        CLOUD, VIDEO, VIDEO_PAGE, AUDIO, DOC, SEED, UNKNOWN,
    }

    public String title;
    public String extension;
    public Type type = Type.UNKNOWN;// 资源类型 video/文档等
    public String url;
    public String pageUrl;
    public String fileName;
    public boolean isFavorite;
    public boolean isSelected;
    /** A link row (its kind and address shown), what the page plays now, a save that failed. */
    public boolean isChecked;
    public boolean isCurrentPlaying;
    public boolean isSaveFailed;
    public boolean isNew;

    public long startTime;
    public int priority = 1;
    public int sortIndex;

    public String mimeType;
    /**
     * 0 means not yet known; only fetchContentLength sets this field, and only from a positive
     * Content-Length.
     */
    public long contentLength; //文件长度

    /**
     * Runs after the HEAD response; fetchContentLength does not start while this field is null.
     */
    private Runnable pendingCallback;
    /**
     * Kept in a field so the response handler can cancel the same request it belongs to.
     */
    private HttpRequest headRequest;
    /**
     * One-shot guard: it is set before the request is sent and never cleared, so each item sends
     * at most one HEAD request, even when that request fails.
     */
    private boolean headRequested;

    public DeepSniffStatus deepSniffStatus = DeepSniffStatus.NONE; // 是否已深度嗅探

    public long lastUpdateTime;
    public long createTime;

    public int sourceType;
    public boolean isPlayable;
    public int errorCode;
    public String cloudId;
    public boolean isCloudShared;
    //下载状态
    private SnifferItemDownloadStatus downloadStatus = SnifferItemDownloadStatus.None;
    public boolean isDownloadable;
    public boolean isLocal;
    public PlayInfo playInfo;
    public int retryCount;
    //下载进度相关
    public long downloadedBytes;
    public long totalBytes;
    public int progressPercent;
    public String statusMessage;
    /**
     * Set at the start of the first resolveCloudUrl call on a CLOUD item, before the url is
     * checked, so later calls return even if the lookup never ran or failed.
     */
    private boolean cloudResolved;
    /**
     * Only one listener is held: setStatusListener replaces it, and setting null stops
     * notifications.
     */
    private DownloadStatusListener statusListener;

    /**
     * 资源类别判定
     */
    public static Type parseType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Type) surgeon.surgeon$dispatch("1", new Object[]{type});
        }
        // Matching ignores case, so "Video_Page" gives VIDEO_PAGE; null, empty or any other text
        // gives UNKNOWN.
        if (TextUtils.isEmpty(type)) {
            return Type.UNKNOWN;
        } else if ("doc".equalsIgnoreCase(type)) {
            return Type.DOC;
        } else if ("seed".equalsIgnoreCase(type)) {
            return Type.SEED;
        } else if ("video".equalsIgnoreCase(type)) {
            return Type.VIDEO;
        } else if("video_page".equalsIgnoreCase(type)) {
            return Type.VIDEO_PAGE;
        } else if ("cloud".equalsIgnoreCase(type)) {
            return Type.CLOUD;
        } else if ("audio".equalsIgnoreCase(type)) {
            return Type.AUDIO;
        }
        return Type.UNKNOWN;
    }

    public static boolean isDocumentExtension(String extension) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{extension});
        }
        // Null or empty input returns false before the set is consulted.
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        return DOC_EXTENSIONS.contains(extension);
    }

    public void resolveCloudUrl(ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, callback});
            return;
        }
        // Only CLOUD items resolve, and only on the first call.
        if (type != Type.CLOUD || cloudResolved) {
            return;
        }
        cloudResolved = true;
        // When no share id can be extracted, the method stops and the callback is never called.
        String shareId = SniffCloudShareHelper.extractShareId(url);
        if (StringUtils.isEmpty(shareId)) {
            return;
        }
        SniffCloudShareHelper.requestSharePageDetailWithoutPasscode(shareId, new SniffCloudShareHelper.IResultCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResult(int errCode, JSONObject object) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1")) {
                    innerSurgeon.surgeon$dispatch("1", new Object[]{this, errCode, object});
                    return;
                }
                // The title is replaced and the callback receives TRUE only when errCode is 0 and
                // the share title is non-empty. Every other outcome leaves title unchanged and
                // never calls the callback, so callers never receive FALSE.
                if (errCode == 0) {
                    String resolvedTitle = SniffCloudShareHelper.getShareTitle(object);
                    if (StringUtils.isNotEmpty(resolvedTitle)) {
                        title = resolvedTitle;
                        if (callback != null) {
                            callback.onReceiveValue(Boolean.TRUE);
                        }
                    }
                }
            }
        });
    }

    public SnifferItemDownloadStatus getDownloadStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SnifferItemDownloadStatus) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return downloadStatus;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, obj});
        }
        // Items are equal only when their types match; VIDEO_PAGE items then compare pageUrl and
        // all others compare url, and TextUtils.equals treats two nulls as equal. Two VIDEO items
        // with the same url but different pageUrls are equal; a VIDEO item and an AUDIO item with
        // the same url are not.
        if (obj instanceof SnifferItem) {
            SnifferItem target = (SnifferItem) obj;
            if (target.type == this.type) {
                if (this.type == Type.VIDEO_PAGE) {
                    return TextUtils.equals(target.pageUrl, pageUrl);
                } else {
                    return TextUtils.equals(target.url, url);
                }
            }
        }
        return false;
    }

    public String getDisplayName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // An empty fileName falls back to pageUrl, which may itself be null, so the result can be
        // null.
        if (StringUtils.isEmpty(fileName)) {
            return pageUrl;
        }
        return fileName;
    }

    public SnifferItemDownloadStatus toDownloadStatus(int taskStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (SnifferItemDownloadStatus) surgeon.surgeon$dispatch("9", new Object[]{this, taskStatus});
        }
        // maps the download task's status code to the item's status
        switch (taskStatus) {
            // Codes 6, 1, 3 and 2 give Start; -2, -5 and -4 give Pause; -3 gives Success; -1 gives
            // Failed. Anything else, such as 0 or 4, falls out of the switch to None.
            case 6:
            case 1:
            case 3:
            case 2:
                return SnifferItemDownloadStatus.Start;
            case -2:
            case -5:
            case -4:
                return SnifferItemDownloadStatus.Pause;
            case -3:
                return SnifferItemDownloadStatus.Success;
            case -1:
                return SnifferItemDownloadStatus.Failed;
        }
        return SnifferItemDownloadStatus.None;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }

        String value;
        // VIDEO_PAGE items hash pageUrl and all others hash url, as equals compares them. A null
        // value hashes as the empty string.
        if (type == Type.VIDEO_PAGE) {
            value = StringUtils.nullToEmpty(pageUrl);
        } else {
            value = StringUtils.nullToEmpty(url);
        }
        // The type is not hashed, so a VIDEO item and an AUDIO item sharing a url share a hash
        // without being equal, which HashSet and HashMap allow.
        return value.hashCode();
    }

    public void fetchContentLength() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Nothing is sent when the length is already known, a request has already been made, or no
        // callback is waiting for the result, so callers must set the pending callback first.
        if (contentLength > 0 || headRequested || pendingCallback == null) {
            return;
        }
        // The guard is set before the request is built, so a repeat call returns at once.
        headRequested = true;
        headRequest = Http.get(url).method("HEAD").callback(new HttpSimpleCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResponse(final HttpRequest httpRequest, HttpResponse httpResponse) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1")) {
                    innerSurgeon.surgeon$dispatch("1", new Object[]{this, httpRequest, httpResponse});
                    return;
                }
                try {
                    // A value that parseLong cannot read makes it throw NumberFormatException,
                    // which is swallowed, and zero or negative lengths are skipped. In all these
                    // cases contentLength stays 0 and the callback still runs.
                    String lenValue = httpResponse.getHeaderValue("Content-Length");
                    long len = Long.parseLong(lenValue);
                    if (len > 0) {
                        contentLength = len;
                    }
                } catch (Exception ignore) {
                }
                headRequest.cancel();
                ThreadManager.post(() -> runPendingCallback());
            }

            private void runPendingCallback() {
                // The field is read when the posted task runs, not when the request starts, so a
                // callback replaced or cleared in between is the one that runs, or nothing runs.
                if (pendingCallback != null) {
                    pendingCallback.run();
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpException e) {
                // Without the hook, a failure does nothing: contentLength stays 0, the pending
                // callback is not run, and headRequested stays set, so the item sends no second
                // request.
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "2")) {
                    innerSurgeon.surgeon$dispatch("2", new Object[]{this, httpRequest, e});
                }
            }
        }).build();
        // Enqueued only after the assignment above, so headRequest is already set when onResponse
        // reads it.
        headRequest.enqueue();
    }

    public void setDownloadStatus(SnifferItemDownloadStatus downloadStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, downloadStatus});
            return;
        }
        // Only the field changes here; unlike updateProgress, this setter does not notify the
        // listener.
        this.downloadStatus = downloadStatus;
    }

    public void setStatusListener(DownloadStatusListener statusListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, statusListener});
            return;
        }
        this.statusListener = statusListener;
    }

    public void updateProgress(String diskId, int taskStatus, long downloadedBytes, long totalBytes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, diskId, taskStatus, downloadedBytes, totalBytes});
            return;
        }
        // The byte counts are stored as given, and diskId goes into statusMessage.
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.statusMessage = diskId;
        SnifferItemDownloadStatus newStatus = toDownloadStatus(taskStatus);
        // The change flag is computed before the field is overwritten, and the listener hears
        // every update, changed or not. Starting from Start, taskStatus 2 reports Start with
        // false, while -3 reports Success with true.
        boolean statusChanged = newStatus != this.downloadStatus;
        this.downloadStatus = newStatus;
        if (statusListener != null) {
            statusListener.onSnifferItemDownloadStatusChanged(newStatus, statusChanged, downloadedBytes, totalBytes);
        }
    }

    public void setPendingCallback(Runnable callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, callback});
            return;
        }
        // Replacing the callback after fetchContentLength has started still takes effect, because
        // the response handler reads this field only when its posted task runs.
        this.pendingCallback = callback;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // Only title, url, pageUrl and type are printed.
        return "SnifferItem{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", type=" + type +
                '}';
    }

    public interface DownloadStatusListener {
        /**
         * statusChanged tells whether status differs from the status held before this update.
         */
        void onSnifferItemDownloadStatusChanged(SnifferItemDownloadStatus status, boolean statusChanged, long downloadedBytes, long totalBytes);
    }

    /** A document that the cloud drive holds (it has its cloud id) can be viewed online. */
    public static boolean canViewOnline(String cloudId) {
        // Only null and the empty string are rejected; a whitespace-only id such as " " counts as
        // present.
        return cloudId != null && !cloudId.isEmpty();
    }
}
