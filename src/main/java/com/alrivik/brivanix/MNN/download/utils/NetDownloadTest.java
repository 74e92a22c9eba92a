/*
 * Debug hooks for the model download manager, selected by the string id passed to runTestCase.
 * Cases 1 to 3 each hand the manager a one-item config for the net "real_time_file_detect", and
 * the three differ only in file name, silent flag and download URL. Case 4 deletes the model and
 * unzip directories, case 5 asks the manager to prepare that same net, and case 6 resets the
 * manager. Case 7 writes a fixed list of three download records under "net_download_info". The
 * cases are independent calls, so any order, such as config, then prepare, then clear, is chosen
 * by the caller.
 */
package com.alrivik.brivanix.MNN.download.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alrivik.config.PathConfig;
import com.alrivik.brivanix.MNN.download.cms.CmsNetData;
import com.alrivik.brivanix.MNN.download.entry.DownloadData;
import com.alrivik.brivanix.MNN.download.manager.MNNDownloadManager;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class NetDownloadTest {

    public static void setDocV9Config() {
        CmsNetData data = new CmsNetData();
        CmsNetData.NetItem item = new CmsNetData.NetItem("real_time_file_detect");
        item.setFileName("doc_detection_v9_render_Q.uc");
        // Unlike the other two configs, this item is not a silent download.
        item.setSilentDownload(false);
        item.setDownloadUrl("http://cdn.example/s/uae/g/3o/cms/resource/1619371452490-11_doc_v9_3_old_and_new.zip");
        data.addItem(item);
        // The config passed here holds only this item, and the second argument is null.
        MNNDownloadManager.getInstance().changeModelConfig(data,null);
    }

    public static void setDocDetectV3Config() {
        CmsNetData data = new CmsNetData();
        CmsNetData.NetItem item = new CmsNetData.NetItem("real_time_file_detect");
        item.setFileName("DocDetection_Graph_v3.uc");
        item.setSilentDownload(true);
        item.setDownloadUrl("http://cdn.example/s/uae/g/3o/cms/resource/1625490126080-doc_det_v3_not_ka.zip");
        data.addItem(item);
        MNNDownloadManager.getInstance().changeModelConfig(data,null);
    }

    public static void setInvalidFileNameConfig() {
        CmsNetData data = new CmsNetData();
        CmsNetData.NetItem item = new CmsNetData.NetItem("real_time_file_detect");
        // Same net name as the other two configs, but with a file name and URL that only this case
        // uses.
        item.setFileName("invalid_file_name.uc");
        item.setSilentDownload(true);
        item.setDownloadUrl("http://cdn.example/only_fo_test.zip");
        data.addItem(item);
        MNNDownloadManager.getInstance().changeModelConfig(data,null);
    }

    public static void runTestCase(String id) {
        // Ids other than "1" to "7" do nothing, and so does a null id, because TextUtils.equals
        // accepts null.
        if (TextUtils.equals("1", id)) {
            NetDownloadTest.setDocV9Config();
        } else if (TextUtils.equals("2", id)) {
            NetDownloadTest.setDocDetectV3Config();
        } else if (TextUtils.equals("3", id)) {
            NetDownloadTest.setInvalidFileNameConfig();
        } else if (TextUtils.equals("4", id)) {
            clearModelDirectories();
        } else if (TextUtils.equals("5", id)) {
            prepareNetModel();
        } else if (TextUtils.equals("6", id)) {
            NetDownloadTest.resetDownloads();
        } else if (TextUtils.equals("7", id)) {
            saveTestDownloadData();
        }
    }


    public static void prepareNetModel() {
        // Prepares the net with source tag "net" and true as the third argument, and the listener
        // only logs the outcome.
        MNNDownloadManager.getInstance().prepareModel("real_time_file_detect", "net", true, new MNNDownloadManager.IPrepareNetListener() {
            @Override
            public void onSuccess(DownloadData.ModelInfo modelInfo) {
                // A success callback with null model info is logged exactly like onFail.
                if (modelInfo != null) {
                    Log.e("model_downloader", "test prepare success " + modelInfo.getModelPath());
                } else {
                    Log.e("model_downloader", "test prepare fail !!!!!!!!!!!!!!!!! ");
                }
            }

            @Override
            public void onFail() {
                Log.e("model_downloader", "test prepare fail !!!!!!!!!!!!!!!!! ");
            }

            // Progress updates are ignored on this path.
            @Override
            public void onProgress(int progress) {

            }
        });

    }


    public static void clearModelDirectories() {
        // Both directories sit directly under PathConfig's main directory and end with a
        // separator, and both trees are deleted.
        String modelRootDir = PathConfig.getMainDirectoryPath() + File.separator + "mnn_net_model" + File.separator;
        String unzipModelDir = PathConfig.getMainDirectoryPath() + File.separator + "unzip_net_model" + File.separator;
        FileUtils.deleteFile(modelRootDir);
        FileUtils.deleteFile(unzipModelDir);
    }

    public static void saveTestDownloadData() {
        // The saver is built for DownloadData, with "net_download_info" as its key and false as
        // the third argument.
        JsonDataSaver<DownloadData> jsonDataSaver = new JsonDataSaver<>(DownloadData.class, "net_download_info", false);
        DownloadData downloadData = new DownloadData();
        downloadData.download_item = new ArrayList<>();

        // The three records mix states: model_state 1 with download_state -1, 1 with 1, and 0 with
        // 1.
        DownloadData.ModelInfo face = new DownloadData.ModelInfo();
        face.net_name = "face_detect";
        face.model_state = 1;
        face.save_path = "/data/user/0/com.example.app/main/unzip_net_model/" + File.separator + "face_detect_-1572546931 ";
        face.fileName = "ucface_v3_quan.mnn";
        face.download_state = -1;
        face.download_uri = "http://cdn.example/s/uae/g/3o/cms/resource/1626875342063-face_detect_v2.zip";
        face.silentDownload = true;
        downloadData.download_item.add(face);


        DownloadData.ModelInfo topic = new DownloadData.ModelInfo();
        topic.model_state = 1;
        topic.save_path = "/data/user/0/com.example.app/main/unzip_net_model/" + File.separator + "topic_detect_-310885571";
        topic.fileName = "paiti_exp_test_baseline_post.binarypb";
        // This record uses net_name "real_time_file_detect", the net the other cases configure and
        // prepare, while its path and file name belong to a topic model.
        topic.net_name = "real_time_file_detect";
        topic.download_state = 1;
        topic.download_uri = "http://cdn.example/s/uae/g/3o/cms/resource/1623742471644-paiti_v5_0615.zip";
        topic.silentDownload = true;
        downloadData.download_item.add(topic);

        DownloadData.ModelInfo example = new DownloadData.ModelInfo();
        // The third record's net_name is "topic_detect", and its path, file name and URL match
        // none of the other records.
        example.net_name = "topic_detect";
        example.model_state = 0;
        example.save_path = "/test/model/save_dir";
        example.fileName = "test.model";
        example.download_state = 1;
        example.download_uri = "http://www.abcdefg.example/asdasd.zip";
        example.silentDownload = true;
        downloadData.download_item.add(example);
        // One save call writes the whole list, so all three records are stored together.
        jsonDataSaver.save(downloadData);
    }

    public static void resetDownloads() {
        MNNDownloadManager.getInstance().reset();
    }

}
