/*
 * Adapts a MediaScanner to the UpipeProcessor lifecycle. onGraphLoaded builds the scanner once
 * from a ScannerConfig, adding the classification graph when graphType is non-zero. process() then
 * builds the ScannerInput's file list into a single FileInfos message, queues it and starts the
 * scan. Each native result is wrapped in a ScannerResult and delivered to the OnScannerCallback
 * inside a task handed to post. ScannerConfig and ScannerInput both collect settings in protobuf
 * builders that are created lazily and only built when handed to the scanner.
 */
package com.alrivik.upipe.processor;

import android.content.Context;
import android.text.TextUtils;

import com.bririlin.quarkit.mediascan.MediaScanner;
import com.bririlin.quarkit.mediascan.proto.FileInfoProto;
import com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto;
import com.bririlin.quarkit.mediascan.proto.MediaScannerResultProto;
import com.alrivik.upipe.graph.GraphInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaScannerProcessor
        extends UpipeProcessor<MediaScannerProcessor, MediaScannerProcessor.ScannerInput> {
    /**
     * Optional; if never set, getConfig creates a default one. It must be set before
     * onGraphLoaded, because the scanner's config is built only there.
     */
    private ScannerConfig config;
    /**
     * Stays null until onGraphLoaded creates it, and also stays null when a required graph failed
     * to load.
     */
    private MediaScanner scanner;
    private OnScannerCallback callback;

    public MediaScannerProcessor(Context context) {
        super(context);
    }

    @Override
    protected MediaScannerProcessor self() {
        return this;
    }

    /**
     * 不支持同步处理
     */
    @Override
    protected long processSync(ScannerInput input) {
        // Only the asynchronous process path is available; calling this always throws.
        throw new RuntimeException("Not support Now, implement by yourself");
    }

    @Override
    protected void process(ScannerInput input) {
        // A null scanner means no scanner was created: either onGraphLoaded did not run or it
        // returned early. The error is reported and the processor released instead of scanning.
        if (scanner == null) {
            if (callback != null) {
                callback.onError(OnScannerCallback.ERROR_GRAPH_LOAD_FAIL);
            }
            release();
            return;
        }
        // The whole input is built into one FileInfos message and queued before start, so files
        // added to the input afterwards do not reach this scan.
        scanner.addScanFiles(ScannerInput.getFileInfos(input));
        scanner.start();
    }

    @Override
    protected void onRelease() {
        // Release can happen before any scanner exists, so a missing scanner is simply skipped.
        if (scanner == null) {
            return;
        }
        scanner.releaseScanner();
    }

    @Override
    protected void onStop() {
        // Stopping before a scanner exists is a no-op.
        if (scanner == null) {
            return;
        }
        scanner.stop();
    }

    private static void notifyResult(OnScannerCallback callback, ScannerResult result) {
        callback.onResult(result);
    }

    private void onScanResult(MediaScannerResultProto.MediaScannerResult result) {
        // The callback is copied to a local, so the posted task uses the callback present when the
        // result arrived, even if setCallback replaces or clears the field before the task runs.
        OnScannerCallback ca = callback;
        if (ca == null) {
            return;
        }
        // The proto result is wrapped before posting, so the posted task only passes the wrapper
        // to the callback.
        ScannerResult scannerResult = new ScannerResult(result);
        post(() -> notifyResult(ca, scannerResult));
    }

    public MediaScannerProcessor setCallback(OnScannerCallback callback) {
        this.callback = callback;
        return this;
    }

    public MediaScannerProcessor setConfig(ScannerConfig config) {
        this.config = config;
        return this;
    }

    private ScannerConfig getConfig() {
        if (config == null) {
            config = ScannerConfig.create();
        }
        return config;
    }

    @Override
    protected void onGraphLoaded(GraphInfo info) {
        // 需要模型但模型未加载成功时不创建扫描器
        if (info == null && graphType != 0) {
            return;
        }
        // With graphType 0 the graph info is ignored even when it is non-null, and the
        // classification config carries no graph path or asset.
        if (graphType != 0) {
            ScannerConfig.applyGraph(getConfig(), info);
        }
        // The config is built at this moment. Changes made later through setConfig or the
        // ScannerConfig setters do not reach this scanner.
        scanner = new MediaScanner(ScannerConfig.buildConfig(getConfig()), context, result -> {
            onScanResult(result);
        });
    }

    public interface OnScannerCallback {
        /**
         * The only error code defined here; process sends it when no scanner was created.
         */
        int ERROR_GRAPH_LOAD_FAIL = 1;

        void onResult(ScannerResult result);

        void onError(int errorCode);
    }

    /**
     * Holds two builders, each created on first use. buildMediaConfig always attaches the
     * classification builder to the scanner builder, so the built config carries a classification
     * section even if no threshold or graph was set. The builders keep their state, so building
     * again includes everything set so far.
     */
    public static class ScannerConfig {
        private MediaScannerConfigProto.MediaScannerConfig.Builder scannerBuilder;
        private MediaScannerConfigProto.ImageClassificationConfig.Builder classificationBuilder;

        /**
         * Package-level static bridges that let the processor reach the private setGraphInfo and
         * buildMediaConfig.
         */
        static void applyGraph(ScannerConfig config, GraphInfo info) {
            config.setGraphInfo(info);
        }

        static MediaScannerConfigProto.MediaScannerConfig buildConfig(ScannerConfig config) {
            return config.buildMediaConfig();
        }

        private ScannerConfig() {
        }

        private void setGraphInfo(GraphInfo info) {
            // An asset name takes precedence. Only when graphAsset is empty are graphPath and
            // searchPath used. info must be non-null, and onGraphLoaded only calls this after its
            // null check.
            if (TextUtils.isEmpty(info.graphAsset)) {
                //非asset路径
                getClassificationBuilder().setGraphPath(info.graphPath).setSearchPath(info.searchPath);
            } else {
                //asset路径
                getClassificationBuilder().setGraphAsset(info.graphAsset);
            }
        }

        private MediaScannerConfigProto.ImageClassificationConfig.Builder getClassificationBuilder() {
            if (classificationBuilder == null) {
                classificationBuilder = MediaScannerConfigProto.ImageClassificationConfig.newBuilder();
            }
            return classificationBuilder;
        }

        public static ScannerConfig create() {
            return new ScannerConfig();
        }

        private MediaScannerConfigProto.MediaScannerConfig buildMediaConfig() {
            // The classification builder's current contents are copied into the scanner config at
            // build time.
            return getScannerBuilder().setClassificationConfig(getClassificationBuilder())
                    .build();
        }

        private MediaScannerConfigProto.MediaScannerConfig.Builder getScannerBuilder() {
            if (scannerBuilder == null) {
                scannerBuilder = MediaScannerConfigProto.MediaScannerConfig.newBuilder();
            }
            return scannerBuilder;
        }

        public ScannerConfig setBrightnessThreshold(float brightnessThreshold) {
            getScannerBuilder().setBrightnessThreshold(brightnessThreshold);
            return this;
        }

        public ScannerConfig setCacheDir(String cacheDir) {
            getScannerBuilder().setCacheDir(cacheDir);
            return this;
        }

        /**
         * Each threshold setter stores its value under a fixed ClassificationType through
         * putThreshold.
         */
        public ScannerConfig setAdThreshold(float adThreshold) {
            putThreshold(MediaScannerResultProto.ClassificationType.AD, adThreshold);
            return this;
        }

        public ScannerConfig setExpressionThreshold(float adThreshold) {
            putThreshold(MediaScannerResultProto.ClassificationType.EXPRESSION, adThreshold);
            return this;
        }

        public ScannerConfig setQrcodeThreshold(float adThreshold) {
            putThreshold(MediaScannerResultProto.ClassificationType.QRCODE, adThreshold);
            return this;
        }

        public ScannerConfig setScreenshotThreshold(float adThreshold) {
            putThreshold(MediaScannerResultProto.ClassificationType.SCREENSHOT, adThreshold);
            return this;
        }

        public ScannerConfig setTextualThreshold(float adThreshold) {
            putThreshold(MediaScannerResultProto.ClassificationType.TEXTUALWB, adThreshold);
            return this;
        }

        /**
         * addThresholds appends. Calling this twice for the same type leaves two entries, for
         * example AD 0.5 and then AD 0.8, and nothing here decides which one the scanner uses.
         */
        public void putThreshold(MediaScannerResultProto.ClassificationType type, float threshold) {
            getClassificationBuilder().addThresholds(MediaScannerConfigProto.ClassificationThreshold.newBuilder()
                    .setKey(type).setValue(threshold));
        }

        public ScannerConfig setDecodeThreadsNum(int decodeThreadsNum) {
            getScannerBuilder().setDecodeThreadsNum(decodeThreadsNum);
            return this;
        }

        public ScannerConfig setLongshotThreshold(int longshotThreshold) {
            getScannerBuilder().setLongshotThreshold(longshotThreshold);
            return this;
        }

        public ScannerConfig setScanBrightness(boolean scanBrightness) {
            getScannerBuilder().setScanBrightness(scanBrightness);
            return this;
        }

        public ScannerConfig setScanClassification(boolean scanClassification) {
            getScannerBuilder().setScanClassification(scanClassification);
            return this;
        }

        public ScannerConfig setScanLongshot(boolean scanLongshot) {
            getScannerBuilder().setScanLongshot(scanLongshot);
            return this;
        }

        public ScannerConfig setScanSimilarity(boolean scanSimilarity) {
            getScannerBuilder().setScanSimilarity(scanSimilarity);
            return this;
        }

        public ScannerConfig setSimilarityThreshold(float similarityThreshold) {
            getScannerBuilder().setSimilarityThreshold(similarityThreshold);
            return this;
        }

        public ScannerConfig setSimilarshotThreshold(int similarshotThreshold) {
            getScannerBuilder().setSimilarshotThreshold(similarshotThreshold);
            return this;
        }
    }

    /**
     * Collects files in a lazily created FileInfos builder, keeping them in the order added. An
     * input with no files builds an empty FileInfos.
     */
    public static class ScannerInput {
        private FileInfoProto.FileInfos.Builder builder;

        static FileInfoProto.FileInfos getFileInfos(ScannerInput input) {
            return input.buildFileInfos();
        }

        private ScannerInput() {
        }

        public static ScannerInput create() {
            return new ScannerInput();
        }

        private FileInfoProto.FileInfos.Builder getBuilder() {
            if (builder == null) {
                builder = FileInfoProto.FileInfos.newBuilder();
            }
            return builder;
        }

        private FileInfoProto.FileInfos buildFileInfos() {
            return getBuilder().build();
        }

        /**
         * Each call appends one entry. The same path added twice appears twice.
         */
        public ScannerInput addFile(String path, int width, int height) {
            FileInfoProto.FileInfo info = FileInfoProto.FileInfo.newBuilder()
                    .setPath(path)
                    .setWidth(width)
                    .setHeight(height)
                    .build();
            getBuilder().addInfos(info);
            return this;
        }
    }

    /**
     * Wraps one scanner report. The group getters convert on every call, so each call returns a
     * fresh list of new wrappers.
     */
    public static class ScannerResult {
        private MediaScannerResultProto.MediaScannerResult result;

        private ScannerResult(MediaScannerResultProto.MediaScannerResult result) {
            this.result = result;
        }

        private List<ScannerResultGroup> convertGroups(List<MediaScannerResultProto.MediaScannerResultGroup> groups) {
            // A null list stays null, an empty list yields an empty list, and otherwise order is
            // preserved one to one.
            if (groups == null) {
                return null;
            }
            List<ScannerResultGroup> ret = new ArrayList<>();
            for (MediaScannerResultProto.MediaScannerResultGroup group : groups) {
                ret.add(new ScannerResultGroup(group));
            }
            return ret;
        }

        public boolean isFinished() {
            // isFinished and isFailed are both false when the status is any other value.
            return result.getStatus() == MediaScannerResultProto.MediaScannerResult.ScannerStatus.FINISHED;
        }

        public boolean isFailed() {
            return result.getStatus() == MediaScannerResultProto.MediaScannerResult.ScannerStatus.FAILED;
        }

        public int getTotalCount() {
            return result.getTotalCount();
        }

        public List<ScannerResultGroup> getSimilarityGroups() {
            return convertGroups(result.getSimilarityGroupsList());
        }

        public List<ScannerResultGroup> getClassGroups() {
            return convertGroups(result.getClassGroupsList());
        }

        public List<ScannerResultGroup> getLongshotGroups() {
            return convertGroups(result.getLongshotGroupsList());
        }

        public ScannerResultGroup getExposedGroup() {
            // Protobuf returns a default group when none is set, so this wrapper is never null and
            // cannot show that the group is absent.
            return new ScannerResultGroup(result.getExposedGroup());
        }
    }

    public static class ScannerResultGroup {
        private MediaScannerResultProto.MediaScannerResultGroup group;

        private ScannerResultGroup(MediaScannerResultProto.MediaScannerResultGroup group) {
            this.group = group;
        }

        public int getGroupId() {
            return group.getGroupId();
        }

        public List<String> getItems() {
            return group.getGroupItemsList();
        }

        public int getClassType() {
            // Returns the numeric enum value, which can be compared with the ClassificationType
            // keys used by putThreshold.
            return group.getClsType().getNumber();
        }

        public List<Float> getProbs() {
            return group.getProbsList();
        }
    }
}
