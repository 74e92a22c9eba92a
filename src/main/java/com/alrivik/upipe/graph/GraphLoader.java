/*
 * Turns a model name into a GraphInfo through the MNNDownloadManager singleton. load() asks the
 * manager to prepare the model and reports the outcome to an OnLoaderListener, while
 * getCachedGraph() only reads what the manager already holds and returns at once. The listener is
 * read when the manager calls back, not when load() is called, so setting it late still works and
 * leaving it null drops the outcome.
 */
package com.alrivik.upipe.graph;

import com.alrivik.brivanix.MNN.download.entry.DownloadData;
import com.alrivik.brivanix.MNN.download.manager.MNNDownloadManager;

/**
 * 模型加载器
 * 主要提供了模型加载的功能
 */
public class GraphLoader {
    private String modelName;
    private OnLoaderListener listener;

    public GraphLoader(String modelName) {
        this.modelName = modelName;
    }

    public void load() {
        // 从网络上下载模型文件
        MNNDownloadManager.getInstance().prepareModel(modelName, "upipeload", true,
                new MNNDownloadManager.IPrepareNetListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFail() {
                        // A null listener means failures are silently ignored.
                        if (listener != null) {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onSuccess(DownloadData.ModelInfo modelInfo) {
                        // A success call without model info is turned into a failure so the
                        // listener always receives one of its two outcomes.
                        if (modelInfo == null) {
                            onFail();
                        } else {
                            if (listener != null) {
                                listener.onSuccess(GraphInfo.fromFile(modelInfo.save_path, modelInfo.fileName));
                            }
                        }
                    }
                });
    }

    public GraphLoader setListener(OnLoaderListener listener) {
        this.listener = listener;
        return this;
    }

    public GraphInfo getCachedGraph() {
        DownloadData.ModelInfo info = MNNDownloadManager.getInstance().getModelInfo(modelName, true);
        // No info for this name gives null, so callers must fall back to load().
        if (info == null) {
            return null;
        } else {
            return GraphInfo.fromFile(info.save_path, info.fileName);
        }
    }

    public interface OnLoaderListener {
        void onSuccess(GraphInfo graph);
        void onFail();
    }
}
