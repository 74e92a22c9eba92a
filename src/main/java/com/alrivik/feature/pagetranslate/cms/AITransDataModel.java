/*
 * Supplies a translation script through getScript. The first call reads the CMS config once and
 * subscribes to its updates. Each config entry makes a background task read the named file, cache
 * it and pass it to the single registered listener. Until that file loads, or when it is missing
 * or empty, getScript falls back to the AITransCheck.js asset bundled with the app.
 */
package com.alrivik.feature.pagetranslate.cms;

import android.util.Log;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.util.base.thread.ThreadManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class AITransDataModel implements MultiDataConfigListener<AITransCMSData> {

    private static final String TAG = "AITransDataModel";
    private final AtomicBoolean fetchStarted = new AtomicBoolean(false);
    private String cachedScript = null;
    private DataChangedListener dataChangedListener;

    public static AITransDataModel getInstance() {
        return InstanceHolder.instance;
    }

    private AITransDataModel() {
    }

    private void fetchConfig() {
        // compareAndSet lets only the first caller read the config and register the listener, even
        // when calls run concurrently.
        if (!fetchStarted.compareAndSet(false, true)) {
            return;
        }
        CMSMultiData multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_res_ai_trans_js", AITransCMSData.class);
        if (multiDataConfig != null && multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
            // Only the first entry is used, and its file is read on a background thread. So the
            // getScript call that triggered this usually still returns the cached or asset script.
            onConfigReady((AITransCMSData) multiDataConfig.getBizDataList().get(0), multiDataConfig);
        }
        registerListener();
    }

    private void loadScriptFile(CMSMultiData multiDataConfig, AITransCMSData data) {
        // The path joins the package's save path and the entry's txt_file name.
        File file = new File(multiDataConfig.getImagePackSavePath() + File.separator + data.txtFile);
        if (!file.exists()) {
            Log.e(TAG, "file is not exist:" + multiDataConfig.getImagePackSavePath() + File.separator + data.txtFile);
            return;
        }
        try {
            String script = FileUtils.readFileToString(file);
            if (StringUtils.isNotEmpty(script)) {
                synchronized (this) {
                    this.cachedScript = script;
                }
                // The listener is copied to a local so that a concurrent swap cannot make it null
                // between the check and the call.
                DataChangedListener listener = this.dataChangedListener;
                if (listener != null) {
                    listener.onDataChanged(script);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "load File error:" + e.toString());
        }
    }

    private void onConfigReady(AITransCMSData data, CMSMultiData<AITransCMSData> multiDataConfig) {
        if (data == null || multiDataConfig == null) {
            return;
        }
        ThreadManager.execute(() -> loadScriptFile(multiDataConfig, data));
    }

    private String loadAssetScript() {
        try (InputStream inputStream = ContextManager.getApplicationContext().getAssets().open("AITransCheck.js")) {
            // available() is taken as the whole asset size and a single read fills the buffer; any
            // failure yields an empty string.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_res_ai_trans_js", true, this);
    }

    public String getScript() {
        fetchConfig();
        synchronized (this) {
            // An empty cache, including an empty asset result, makes each call retry the asset;
            // once the CMS file loads, it replaces this value.
            if (StringUtils.isEmpty(cachedScript)) {
                cachedScript = loadAssetScript();
            }
            return cachedScript;
        }
    }

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<AITransCMSData> multiDataConfig, boolean hasException) {
        // Updates with no entries are ignored, so the previously cached script stays in use.
        if (multiDataConfig == null || multiDataConfig.getBizDataList() == null || multiDataConfig.getBizDataList().isEmpty()) {
            return;
        }
        onConfigReady(multiDataConfig.getBizDataList().get(0), multiDataConfig);
    }

    /**
     * The holder class, and with it the single instance, is initialised on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        static AITransDataModel instance = new AITransDataModel();
    }

    public interface DataChangedListener {
        void onDataChanged(String script);
    }
}
