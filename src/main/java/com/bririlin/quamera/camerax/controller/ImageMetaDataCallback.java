/*
 * Listens to CameraX capture results and keeps the metadata of recent completed frames, keyed by
 * sensor timestamp, so that a caller holding an image's timestamp can later take the matching
 * CaptureMetaData with removeMetaData. onCaptureCompleted builds the metadata and cacheMetaData
 * stores it. The map and a FIFO queue of timestamps are shared state, and every method that
 * touches them is synchronized on the instance. Cancelled and failed captures store nothing. Each
 * method first checks the surgeon flag and dispatches there instead when the flag supports that
 * method's key.
 */
package com.bririlin.quamera.camerax.controller;

import android.annotation.SuppressLint;
import android.hardware.camera2.CaptureResult;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.camera2.internal.Camera2CameraCaptureResult;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.skcamera.core.CaptureMetaData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * <p>
 * 解析每次拍摄并且保存 capture result
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@SuppressLint("RestrictedApi")
public class ImageMetaDataCallback extends CameraCaptureCallback {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The eviction test runs before the add and uses >, so the cache settles at 11 entries: with
     * 11 queued, one is evicted to leave 10 and the new one makes 11.
     */
    private static final int MAX_CACHE_SIZE = 10;
    private final HashMap<Long, CaptureMetaData> metaDataMap = new HashMap<>(4);
    /**
     * Timestamps in insertion order; the head is the oldest and is evicted first.
     */
    private final LinkedList<Long> timestampQueue = new LinkedList<>();

    static {
        ReportUtil.addClassCallTime(65019140);
    }

    public ImageMetaDataCallback() {
    }

    private synchronized void cacheMetaData(long timestamp, CaptureMetaData metaData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, timestamp, metaData});
            return;
        }
        // Null metadata and negative timestamps are dropped. A repeated timestamp overwrites the
        // map value but adds a second queue entry, so evicting the older queue entry also removes
        // the shared map value.
        if (metaData == null || timestamp < 0) return;
        if (timestampQueue.size() > MAX_CACHE_SIZE) {
            Long garbageTimestamp = timestampQueue.remove(0);
            metaDataMap.remove(garbageTimestamp);
        }
        timestampQueue.add(timestamp);
        metaDataMap.put(timestamp, metaData);
    }

    public synchronized void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        metaDataMap.clear();
        timestampQueue.clear();
    }

    /**
     * 获取指定时间戳缓存的metadata，并且删除该记录
     */
    @Nullable
    public synchronized CaptureMetaData removeMetaData(long timestamp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (CaptureMetaData) surgeon.surgeon$dispatch("3", new Object[]{this, timestamp});
        }
        if (timestamp < 0) return null;
        // The long boxes to Long, so LinkedList.remove(Object) runs and drops the first equal
        // timestamp instead of treating the value as an index.
        timestampQueue.remove(timestamp);
        // Returns null when the timestamp was never cached, was evicted or was already taken, so
        // each entry is handed out at most once.
        return metaDataMap.remove(timestamp);
    }

    /**
     * Cancelled and failed captures only reach the base class; metadata already cached stays until
     * it is evicted, removed or cleared.
     */
    @Override
    public void onCaptureCancelled(int captureConfigId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onCaptureCancelled(captureConfigId);
    }

    @Override
    public void onCaptureCompleted(int captureConfigId, @NonNull CameraCaptureResult cameraCaptureResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, cameraCaptureResult});
            return;
        }
        super.onCaptureCompleted(captureConfigId, cameraCaptureResult);
        // Only Camera2 results expose the raw CaptureResult; results from other implementations
        // are ignored.
        if (cameraCaptureResult instanceof Camera2CameraCaptureResult) {
            Camera2CameraCaptureResult cameraCaptureResult1 = (Camera2CameraCaptureResult) cameraCaptureResult;
            CaptureResult captureResult = cameraCaptureResult1.getCaptureResult();
            try {
                // The same sensor timestamp builds the metadata and serves as the cache key. If
                // CaptureMetaData.create throws, the exception is swallowed and that frame gets no
                // cached entry.
                CaptureMetaData metadata = CaptureMetaData.create(cameraCaptureResult1.getTimestamp(), captureResult);
                cacheMetaData(cameraCaptureResult1.getTimestamp(), metadata);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCaptureFailed(int captureConfigId, @NonNull CameraCaptureFailure cameraCaptureFailure) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, cameraCaptureFailure});
            return;
        }
        super.onCaptureFailed(captureConfigId, cameraCaptureFailure);
    }
}
