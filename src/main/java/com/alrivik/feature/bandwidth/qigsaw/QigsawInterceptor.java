/*
 * Adapts Qigsaw split download requests to the bandwidth InterceptorAdapter contract, tagging
 * everything with the QIGSAW resource type. intercept and reportDownloadStat both turn each
 * DownloadRequest into a DownloadItem through buildDownloadItem. They then combine the items into
 * one BundleItem with BandwidthBizUtils.a and hand it to an inherited step: onIntercept to gate a
 * download, or downloadStatInner to report its outcome. releaseModule takes a pending BundleItem
 * back by package name and fires its stored callback. Every method first asks InstrumentAPI
 * whether its string key is supported and, if so, forwards its arguments to surgeon$dispatch and
 * returns that result instead of running its own body.
 */
package com.alrivik.feature.bandwidth.qigsaw;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.iqiyi.android.qigsaw.core.splitdownload.DownloadRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sanixa.bandwidth.BandwidthWorkerImpl;
import com.uc.sanixa.bandwidth.api.InterceptorAdapter;
import com.uc.sanixa.bandwidth.downloader.DownloadItem;
import com.uc.sanixa.bandwidth.model.BundleItem;
import com.uc.sanixa.bandwidth.trace.BandwidthLog;
import com.alrivik.feature.bandwidth.BandwidthBizUtils;
import com.alrivik.feature.bandwidth.ResourceType;

import java.util.ArrayList;
import java.util.List;

public class QigsawInterceptor extends InterceptorAdapter {
    /**
     * Shared by all methods of this class; a method runs its own body only when
     * InstrumentAPI.support rejects this value for that method's key.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1661011666);
    }

    /**
     * Returns the QIGSAW type value in lower case, while getBizType returns the same value
     * unchanged, so the two differ only in letter case.
     */
    @Override
    public String getBizName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return ResourceType.QIGSAW.getValue().toLowerCase();
    }

    @Override
    public boolean releaseModule(String packageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, packageName});
        }
        // Looks the package up by name and QIGSAW type in the inherited pending list; a null
        // result means nothing was pending for it, and false is returned without notifying anyone.
        BundleItem bundleItem = releaseFromPendingList(packageName, ResourceType.QIGSAW.getValue());
        if (bundleItem == null) {
            return false;
        }
        // A pending item may have no callback; it still counts as released and true is returned,
        // but nothing is notified or logged.
        if (bundleItem.getCallback() != null) {
            BandwidthLog.i("[releaseModule] %s bizType:%s", bundleItem.getPackageName(), bundleItem.getBizType());
            bundleItem.getCallback().onReceiveValue(true);
        }
        return true;
    }

    @Override
    public boolean strategyDataStateEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // When not dispatched, the strategy data state is always reported as enabled.
        return true;
    }

    @Override
    public String getBizType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return ResourceType.QIGSAW.getValue();
    }

    /**
     * Reports the outcome of a download of the given modules; a null or empty list returns at once
     * and reports nothing.
     */
    public void reportDownloadStat(List<DownloadRequest> remainingSubModules, boolean success, long startTime, int loadType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, remainingSubModules, success, startTime, loadType});
            return;
        }
        if (remainingSubModules == null || remainingSubModules.size() == 0) {
            return;
        }
        List<DownloadItem> downloadItems = new ArrayList<>(remainingSubModules.size());
        for (DownloadRequest request : remainingSubModules) {
            DownloadItem downloadItem = buildDownloadItem(request, ResourceType.QIGSAW);
            downloadItems.add(downloadItem);
        }
        BundleItem bundleItem = BandwidthBizUtils.a(downloadItems, ResourceType.QIGSAW);
        long endTime = System.currentTimeMillis();
        // startTime must come from System.currentTimeMillis for this difference to mean anything;
        // for example, a startTime taken 1500 ms earlier gives a duration of 1500.
        long duration = endTime - startTime;
        // The error code is NO_ERROR whatever success says; success reaches downloadStatInner as
        // its own argument, with null passed in the slot before it.
        int errorCode = BandwidthWorkerImpl.ErrorType.NO_ERROR.getErrorCode();
        downloadStatInner(loadType, errorCode, duration, bundleItem, null, success);
    }

    /**
     * Gates a Qigsaw download of the remaining modules through the inherited onIntercept, which
     * receives the caller's callback.
     */
    public void intercept(List<DownloadRequest> remainingSubModules, long requestLaunchTime, ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, remainingSubModules, requestLaunchTime, callback});
            return;
        }
        // With nothing left to download, the callback gets true straight away and onIntercept is
        // skipped; callback must not be null here or this line throws.
        if (remainingSubModules == null || remainingSubModules.size() == 0) {
            callback.onReceiveValue(true);
            return;
        }
        // One item per request, in the list's order, with the list sized up front to the request
        // count.
        List<DownloadItem> downloadItems = new ArrayList<>(remainingSubModules.size());
        for (DownloadRequest request : remainingSubModules) {
            DownloadItem downloadItem = buildDownloadItem(request, ResourceType.QIGSAW);
            downloadItems.add(downloadItem);
        }
        BundleItem bundleItem = BandwidthBizUtils.a(downloadItems, ResourceType.QIGSAW);
        onIntercept(bundleItem, requestLaunchTime, callback);
    }

    /**
     * Copies url, MD5, version, file name, size and module name (used as the package name) from
     * the request. Both bundleType and bizType get the type's value, the resource directory is
     * empty, resourceType and dLOccasion are 0, and extraInfo is null for every item.
     */
    private static DownloadItem buildDownloadItem(DownloadRequest request, ResourceType bizType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (DownloadItem) surgeon.surgeon$dispatch("5", new Object[]{request, bizType});
        }
        DownloadItem.Builder b = new DownloadItem.Builder();
        b.url(request.getUrl())
                .bundleType(bizType.getValue())
                .md5(request.getFileMD5())
                .version(request.getVersion())
                .fileName(request.getFileName())
                .packageName(request.getModuleName())
                .resourceDir("")
                .resourceType(0)
                .dLOccasion(0)
                .bizType(bizType.getValue())
                .size(request.getSize())
                .extraInfo(null);
        return b.build();
    }
}
