/*
 * Keeps the plus-navigation CMS entry in step with a downloaded file. onCMSDataChange stores the
 * incoming list, compares the first entry's file URL with what mModelSaver last persisted, and on
 * a mismatch saves the list and starts a silent download. The download listener passes a finished
 * task to handleDownloadedFile, which on a worker thread either unzips an archive into getSaveDir
 * or takes the file as is, writes the resulting path into the first entry of mSiteList and saves
 * the list again. parseBusinessJsonDataInner fills only the URL.
 */
package com.alrivik.feature.navigation.addnavigation.cms;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.quark.OnStateChangeListener;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.alrivik.cms.v1adapter.Cms1ModelAdapter;
import com.alrivik.services.cms.model.CmsJavaModelSaver;
import com.alrivik.services.cms.model.CmsService;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlusNaviCmsModel extends Cms1ModelAdapter<PlusNaviCmsData> {
    /**
     * Checked at the top of each method here; when InstrumentAPI.support accepts the key,
     * surgeon$dispatch runs instead of the body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String DATA_FILE_NAME = "data.json";
    private static final String DIR_NAME = "plusnavi/";
    private CmsJavaModelSaver<PlusNaviCmsData> mModelSaver;
    /**
     * Last list given to onCMSDataChange; the worker thread in handleDownloadedFile writes the
     * file path into its first entry and saves this same list.
     */
    private List<PlusNaviCmsData> mSiteList;
    private String mDownloadPath;

    static {
        ReportUtil.addClassCallTime(90853500);
    }

    /**
     * Built when this holder is first loaded, on the first getInstance call, so one instance
     * exists without locking.
     */
    private static class InstanceHolder {
        private static PlusNaviCmsModel instance;

        static {
            ReportUtil.addClassCallTime(1779026454);
            instance = new PlusNaviCmsModel();
        }

        static PlusNaviCmsModel getInstance() {
            return instance;
        }
    }

    public static PlusNaviCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PlusNaviCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.getInstance();
    }

    private String getSaveDir() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return CmsService.getInstance().getDownloadDir() + DIR_NAME;
    }

    private void handleDownloadedFile(final QuarkDownloadTask quarkDownloadTask) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, quarkDownloadTask});
            return;
        }
        // The path is written to the first entry, so one must exist when the download finishes.
        if (this.mSiteList == null || this.mSiteList.isEmpty() || this.mSiteList.get(0) == null) {
            return;
        }
        final String path = quarkDownloadTask.getPath();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        ThreadManager.post(0, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override // java.lang.Runnable
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                try {
                    if (path.endsWith(".zip")) {
                        List<File> files = ZipUtil.listEntries(path, true, true);
                        if (files != null && !files.isEmpty()) {
                            for (int i = 0; i < files.size(); i++) {
                                File file = files.get(i);
                                // Matches only a top-level entry named data.json, the value of
                                // DATA_FILE_NAME; one inside a folder has a separator in its path
                                // and is skipped. With no match the first entry keeps its earlier
                                // path.
                                if (!file.getPath().contains(File.separator) && file.getName().equals("data.json")) {
                                    PlusNaviCmsModel.this.mSiteList.get(0).mFilePath = PlusNaviCmsModel.this.getSaveDir() + file.getName();
                                }
                            }
                            ZipUtil.unzip(path, PlusNaviCmsModel.this.getSaveDir());
                        }
                    } else {
                        PlusNaviCmsModel.this.mSiteList.get(0).mFilePath = path;
                    }
                    // Persisting the path lets a later onCMSDataChange with the same URL skip the
                    // download. If anything throws, the exception is swallowed and this save is
                    // skipped, so the persisted copy stays as onCMSDataChange saved it; if that
                    // copy's path is empty, the next data change downloads again.
                    PlusNaviCmsModel.this.mModelSaver.saveData(PlusNaviCmsModel.this.mSiteList);
                } catch (Throwable unused) {
                }
            }
        });
    }

    private void resetDownloadState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    private void startDownload(final String url, final String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, url, fileName});
            return;
        }
        // Downloads land in the CMS download directory itself, not in the plusnavi subdirectory
        // that archives are unpacked into.
        this.mDownloadPath = CmsService.getInstance().getDownloadDir() + fileName;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("biz_type", "navigation");
        hashMap.put("biz_stype", "push");
        QuarkDownloadRequest build = new QuarkDownloadRequest.Builder().path(this.mDownloadPath).url(url).title(fileName).refUrl(url).isSilent(true).isRename(false).extraMap(hashMap).build();
        QuarkDownloader.getInstance().createTask(build).addOnStateChangeListener(new OnStateChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.uc.quark.OnStateChangeListener
            public void onStateChange(QuarkDownloadTask quarkDownloadTask, int state, long soFarBytes, long totalBytes) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, quarkDownloadTask, state, soFarBytes, totalBytes});
                    return;
                }
                // Only states -1 and -3 are acted on, -3 by handleDownloadedFile and -1 by
                // resetDownloadState; all other state changes are ignored.
                if (state == -1 || state == -3) {
                    if (state == -3) {
                        PlusNaviCmsModel.this.handleDownloadedFile(quarkDownloadTask);
                    } else {
                        PlusNaviCmsModel.this.resetDownloadState();
                    }
                }
            }
        }).start();
    }

    @Override
    public PlusNaviCmsData createBusinessData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PlusNaviCmsData) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return new PlusNaviCmsData();
    }

    @Override
    public void onCMSDataChange(int i, List<PlusNaviCmsData> list, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, i, list, z});
            return;
        }
        // Stored before the checks, so even an empty list replaces the held one; a null list would
        // fail at size().
        this.mSiteList = list;
        if (list.size() <= 0 || list.get(0) == null) {
            return;
        }
        String fileUrl = list.get(0).mFileUrl;
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        // Example: saved entry with URL A and a non-empty path, new URL A: nothing happens. New
        // URL B, or a saved entry with an empty path: the new list is saved and B is downloaded.
        List<PlusNaviCmsData> loadData = this.mModelSaver.loadData();
        // Download only when nothing for this URL has been saved yet
        if (loadData == null || loadData.isEmpty() || loadData.get(0) == null || TextUtils.isEmpty(loadData.get(0).mFilePath) || !loadData.get(0).mFileUrl.equals(fileUrl)) {
            this.mModelSaver.saveData(list);
            startDownload(fileUrl, MimeUtils.guessFileName(fileUrl, ""));
        }
    }

    public List<PlusNaviCmsData> getSavedSites() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.mModelSaver.loadData();
    }

    @Override
    public PlusNaviCmsData parseBusinessJsonDataInner(PlusNaviCmsData plusNaviCmsData, JSONArray jSONArray) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (PlusNaviCmsData) surgeon.surgeon$dispatch("4", new Object[]{this, plusNaviCmsData, jSONArray});
        }
        if (jSONArray == null) {
            return plusNaviCmsData;
        }
        // Every object overwrites mFileUrl, so the last readable one wins and one without file_url
        // sets it empty; the first object that fails to read ends the loop, keeping the value from
        // before it.
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject != null) {
                    plusNaviCmsData.mFileUrl = jSONObject.optString("file_url", "");
                }
            } catch (Exception unused) {
                break;
            }
        }
        return plusNaviCmsData;
    }

    private PlusNaviCmsModel() {
        // Adapter and saver are given the same key.
        super("cms_plusnavi_sites");
        this.mModelSaver = new CmsJavaModelSaver<>("cms_plusnavi_sites", this);
    }
}
