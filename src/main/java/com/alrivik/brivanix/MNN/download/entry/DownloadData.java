package com.alrivik.brivanix.MNN.download.entry;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The models fetched from the network (kept in the "net_download_info" store), one entry a model. */
public class DownloadData {
    public List<ModelInfo> download_item = new ArrayList<>();

    /** One model: its name, where it came from, where its files are and how far it got. */
    public static class ModelInfo {
        public String net_name;
        public String download_uri;
        /** The model's folder and its main file's name in it. */
        public String save_path;
        public String fileName;
        /** 1 when its files are there to use. */
        public int model_state;
        /** 1 fetched, 0 being fetched, -1 failed or not yet. */
        public int download_state = -1;
        public boolean silentDownload;

        /** The model's folder; empty when it has none. */
        public String getModelPath() {
            return save_path == null ? "" : save_path;
        }

        /** The model's main file; empty when it has none. */
        public String getFilePath() {
            return TextUtils.isEmpty(save_path) || TextUtils.isEmpty(fileName) ? "" : new File(save_path, fileName).getPath();
        }
    }
}
