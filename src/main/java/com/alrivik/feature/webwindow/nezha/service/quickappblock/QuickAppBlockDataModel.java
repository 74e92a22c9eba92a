package com.alrivik.feature.webwindow.nezha.service.quickappblock;

import android.text.TextUtils;

import com.aliyun.tongyi.network.OkHttpProvider;
import com.google.gson.Gson;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The quick app block list: its CMS config ("cms_quick_app_block") names the file that holds it
 * (fileUrl). Asked for the first time, the file is fetched in the background; the list is given
 * once it has arrived (none before, and none while no config is delivered).
 */
public class QuickAppBlockDataModel {
    private static final String CMS_KEY = "cms_quick_app_block";
    private static final QuickAppBlockDataModel INSTANCE = new QuickAppBlockDataModel();
    private static final OkHttpClient CLIENT = OkHttpProvider.getDefaultClient();

    private final AtomicBoolean mRequested = new AtomicBoolean(false);
    private volatile QuickAppBlockData mBlockData;

    public static QuickAppBlockDataModel getInstance() {
        return INSTANCE;
    }

    public QuickAppBlockData getBlockData() {
        if (mBlockData == null && mRequested.compareAndSet(false, true)) {
            CMSMultiData<QuickAppBlockFileData> config = CMSService.getInstance().getMultiDataConfig(CMS_KEY, QuickAppBlockFileData.class);
            if (config != null && config.getBizDataList() != null && !config.getBizDataList().isEmpty()
                    && !TextUtils.isEmpty(config.getBizDataList().get(0).fileUrl)) {
                String fileUrl = config.getBizDataList().get(0).fileUrl;
                ThreadManager.post(ThreadManager.THREAD_BACKGROUND, () -> fetch(fileUrl));
            } else {
                mRequested.set(false);
            }
        }
        return mBlockData;
    }

    private void fetch(String fileUrl) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(fileUrl).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                mBlockData = new Gson().fromJson(response.body().string(), QuickAppBlockData.class);
            }
        } catch (Exception e) {
            // The list stays absent; it is not asked for again in this run.
        }
    }
}
