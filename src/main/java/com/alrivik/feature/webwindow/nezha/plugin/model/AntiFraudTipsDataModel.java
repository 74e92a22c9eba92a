/*
 * Keeps one shared copy of anti-fraud tip data, which is parsed from a JSON file whose address
 * arrives through a CMS config. The first getTipsData call registers this object as the config
 * listener, and it does so only once. Each config delivery takes the first entry's file URL. If
 * that URL differs from the one stored in shared preferences, the file is downloaded silently, the
 * URL and path are stored, and the file is parsed. Otherwise the previously saved file is parsed
 * again. The parsed result replaces tipsData and is pushed to the single registered callback.
 */
package com.alrivik.feature.webwindow.nezha.plugin.model;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.utils.SharedPreferencesUtil;
import com.alrivik.feature.webwindow.nezha.plugin.data.AntiFraudTipsCmsData;
import com.alrivik.feature.webwindow.nezha.plugin.data.AntiFraudTipsData;
import com.alrivik.services.cms.model.CmsService;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.mimetype.MimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 防诈提示语的数据模块
 */
public class AntiFraudTipsDataModel implements MultiDataConfigListener<AntiFraudTipsCmsData> {
    /**
     * Hook checked at the start of most methods: when InstrumentAPI.support accepts the method's
     * key, the arguments are forwarded through surgeon$dispatch and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Preference key for the URL of the last file that downloaded successfully; applyCmsData
     * compares the incoming URL against it to decide whether a new download is needed.
     */
    private static final String FILE_URL_KEY = "anti_fraud_file_url";
    /**
     * Preference key for the local path of that same file, which is parsed again whenever no new
     * download is started or a download reports state -1.
     */
    private static final String FILE_PATH_KEY = "anti_fraud_file_path";

    /**
     * Stays null until a file has been parsed; a read or parse failure leaves the previous value
     * in place.
     */
    private AntiFraudTipsData tipsData;

    /**
     * Only one listener is held, so a later setCallback replaces the earlier one; it is invoked
     * after every successful parse, not only the first.
     */
    private ValueCallback<AntiFraudTipsData> callback;

    static {
        ReportUtil.addClassCallTime(434762505);
        ReportUtil.addClassCallTime(372197294);
    }

    public static AntiFraudTipsDataModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AntiFraudTipsDataModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The holder class is initialised on first access, so the JVM creates exactly one instance
        // lazily without extra locking.
        return AntiFraudTipsDataModel.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static AntiFraudTipsDataModel INSTANCE;

        static {
            ReportUtil.addClassCallTime(1528180575);
            INSTANCE = new AntiFraudTipsDataModel();
        }
    }

    /**
     * Set once and never cleared, so the CMS listener is registered at most once per process.
     */
    private boolean loadRequested = false;

    /**
     * Only the first list entry is used. With a stored URL "a": a new URL "b" starts a download, a
     * repeated "a" re-parses the saved path, and an empty new URL also re-parses the saved path.
     */
    private void applyCmsData(List<AntiFraudTipsCmsData> dataList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, dataList});
            return;
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        AntiFraudTipsCmsData data = dataList.get(0);
        String newFileUrl = data.fileUrl;
        String lastFileUrl = SharedPreferencesUtil.getStringValue(FILE_URL_KEY, "");
        if (!TextUtils.isEmpty(newFileUrl) && !newFileUrl.equals(lastFileUrl)) {
            // The guessed name becomes both the file name under the download directory and the
            // task title.
            String name = MimeUtils.guessFileName(newFileUrl, "");
            startDownload(newFileUrl, name);
        } else {
            String lastFilePath = SharedPreferencesUtil.getStringValue(FILE_PATH_KEY, "");
            parseTipsFile(lastFilePath);
        }
    }


    /**
     * Synchronized so concurrent getTipsData calls cannot both pass the flag check and register
     * the listener twice.
     */
    private synchronized void ensureLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (loadRequested) {
            return;
        }
        loadRequested = true;
        registerCmsListener();
    }

    /**
     * Only states -1 and -3 are acted on. State -3 saves and parses the new file, state -1 falls
     * back to the previously saved file, and every other state is ignored.
     */
    private void onDownloadStateChanged(QuarkDownloadTask task, int state, long downloadSize, long totalSize) {
        if (state == -1 || state == -3) {
            if (state == -3) {
                saveDownloadedFile(task);
            } else {
                String lastFilePath = SharedPreferencesUtil.getStringValue(FILE_PATH_KEY, "");
                parseTipsFile(lastFilePath);
            }

        }
    }

    private void saveDownloadedFile(QuarkDownloadTask task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, task});
            return;
        }
        // URL and path are stored only if the file really exists, so a failed write leaves the old
        // record in place and the next delivery of the same URL retries the download.
        String filePath = task.getPath();
        if (!TextUtils.isEmpty(filePath) && FileUtil.exists(filePath)) {
            SharedPreferencesUtil.putStringValue(FILE_URL_KEY, task.getUrl());
            SharedPreferencesUtil.putStringValue(FILE_PATH_KEY, filePath);
            parseTipsFile(filePath);
        }
    }

    private void parseTipsFile(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, filePath});
            return;
        }
        // An empty path, which is the preference default before any download has succeeded, makes
        // this a no-op.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            String json = FileUtils.readFileToString(filePath);
            if (!TextUtils.isEmpty(json)) {
                tipsData = JSON.parseObject(json, AntiFraudTipsData.class);
                // The field is read once into a local variable, so a setCallback that runs between
                // the null check and the call cannot leave a null reference to be invoked.
                ValueCallback<AntiFraudTipsData> cb = callback;
                if (cb != null) {
                    cb.onReceiveValue(tipsData);
                }
            }
        } catch (Exception e) {
            // ignore
            e.getMessage();
        }
    }

    private void registerCmsListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // 名为 cms_anti_fraud_tips 的 CMS 配置里
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_anti_fraud_tips",
                true,
                this);
    }

    private void startDownload(String newFileUrl, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, newFileUrl, name});
            return;
        }
        String path = CmsService.getInstance().getDownloadDir() + name;
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("biz_type", "web_page");
        extraMap.put("biz_stype", "anti_fraud");
        QuarkDownloadRequest request = new QuarkDownloadRequest.Builder()
                .path(path)
                .url(newFileUrl)
                .title(name)
                .refUrl(newFileUrl)
                .isSilent(true)
                .isRename(false)
                .extraMap(extraMap)
                .build();

        // The task is started immediately; its state changes are forwarded to
        // onDownloadStateChanged, which completes the save and parse.
        QuarkDownloader.getInstance().createTask(request)
                .addOnStateChangeListener((t, status, downloadSize, totalSize) -> {
                    onDownloadStateChanged(t, status, downloadSize, totalSize);
                })
                .start();
    }

    /**
     * Starts loading on the first call but returns at once, so early calls usually get null;
     * callers that need the data as soon as it is ready should use setCallback.
     */
    public AntiFraudTipsData getTipsData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (AntiFraudTipsData) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        ensureLoaded();
        return tipsData;
    }

    public void setCallback(ValueCallback<AntiFraudTipsData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    /**
     * The config name and the fromCache flag are not checked, so a cached delivery follows the
     * same URL comparison as a fresh one.
     */
    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<AntiFraudTipsCmsData> data, boolean fromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, configName, data, fromCache});
            return;
        }
        applyCmsData(data.getBizDataList());
    }
}
