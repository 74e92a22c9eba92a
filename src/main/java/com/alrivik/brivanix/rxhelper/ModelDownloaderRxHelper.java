/*
 * Turns MNNDownloadManager's callback-based model preparation and download calls into RxJava
 * Observables. Each public method builds its Observable with Observable.create, so the manager
 * call starts only on subscription and runs again for every subscriber. The listeners map
 * callbacks to events: success emits one item and completes, while failure or an empty path emits
 * a ModelDownloadError. Progress callbacks are dropped.
 */
package com.alrivik.brivanix.rxhelper;

import android.text.TextUtils;

import com.alrivik.brivanix.MNN.base.MNNBaseProcessor;
import com.alrivik.brivanix.MNN.download.entry.DownloadData;
import com.alrivik.brivanix.MNN.download.manager.MNNDownloadManager;
import com.alrivik.brivanix.MNN.download.manager.MNNDownloadResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ModelDownloaderRxHelper {

    // Its message is only the model name, so subscribers cannot tell why the download failed.
    public static class ModelDownloadError extends Throwable {
        public ModelDownloadError(String info) {
            super(info);
        }
    }

    // Emits one InputFile pointing at the prepared model's file path, passing "rx" as the caller
    // tag.
    public static Observable<MNNBaseProcessor.InputFile> prepareModelInput(String modelName, boolean compressed) {
        return Observable.create(emitter -> startRxDownload(modelName, compressed, emitter));
    }

    // The same as downloadModelInfo with autoDownload forced to true.
    public static Observable<DownloadData.ModelInfo> getModelInfo(String modelName, boolean compressed) {
        return downloadModelInfo(modelName, compressed, true);
    }

    public static Observable<MNNDownloadResult> downloadModel(String modelName, boolean compressed, String fromBiz, @MNNDownloadManager.TRIGGER_TYPE int triggerType) {
        return Observable.create(emitter -> startTriggeredDownload(modelName, fromBiz, triggerType, compressed, emitter));
    }

    // autoDownload is passed straight to prepareModelInfo, and "rx2" is the caller tag.
    public static Observable<DownloadData.ModelInfo> downloadModelInfo(String modelName, boolean compressed, boolean autoDownload) {
        return Observable.create(emitter -> startRxDownloadWithInfo(modelName, compressed, autoDownload, emitter));
    }

    private static void startRxDownload(String modelName, boolean compressed, ObservableEmitter<MNNBaseProcessor.InputFile> emitter) throws Exception {
        MNNDownloadManager.getInstance().prepareModel(modelName, "rx", compressed, new MNNDownloadManager.IPrepareNetListener() {

            @Override
            public void onFail() {
                emitter.onError(new ModelDownloadError(modelName));
                // Once onError has run, the create emitter ignores this onComplete.
                emitter.onComplete();
            }

            @Override
            public void onSuccess(DownloadData.ModelInfo modelInfo) {
                String detectModelPath = null;
                if (null != modelInfo) {
                    detectModelPath = modelInfo.getFilePath();
                }
                // A null modelInfo or an empty file path is routed through onFail, so the
                // subscriber sees a ModelDownloadError instead of a bad InputFile.
                if (TextUtils.isEmpty(detectModelPath)) {
                    onFail();
                    return;
                }
                emitter.onNext(MNNBaseProcessor.InputFile.fromStorage(modelInfo.getFilePath()));
                emitter.onComplete();
            }

            @Override
            public void onProgress(int Progress) {
            }
        });
    }

    private static void startRxDownloadWithInfo(String modelName, boolean compressed, boolean autoDownload, ObservableEmitter<DownloadData.ModelInfo> emitter) throws Exception {
        MNNDownloadManager.getInstance().prepareModelInfo(modelName, "rx2", compressed, new MNNDownloadManager.IPrepareNetListener() {

            @Override
            public void onFail() {
                emitter.onError(new ModelDownloadError(modelName));
                emitter.onComplete();
            }

            @Override
            public void onSuccess(DownloadData.ModelInfo modelInfo) {
                String detectModelPath = null;
                if (null != modelInfo) {
                    // Success here depends on the model path, while the whole ModelInfo object is
                    // what gets emitted.
                    detectModelPath = modelInfo.getModelPath();
                }
                if (TextUtils.isEmpty(detectModelPath)) {
                    onFail();
                    return;
                }
                emitter.onNext(modelInfo);
                emitter.onComplete();
            }

            @Override
            public void onProgress(int Progress) {
            }
        }, autoDownload);
    }

    private static void startTriggeredDownload(String modelName, String fromBiz, int triggerType, boolean compressed, ObservableEmitter<MNNDownloadResult> emitter) throws Exception {
        // The callback has no failure branch, so every outcome reaches the subscriber as one
        // MNNDownloadResult item followed by completion.
        MNNDownloadManager.getInstance().downloadModel(modelName, fromBiz, triggerType, compressed, result -> {
            emitter.onNext(result);
            emitter.onComplete();
        });
    }
}
