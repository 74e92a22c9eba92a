/*
 * Maintains the two allow-lists that AddNavigationAuthority consults. Source prefixes start from
 * built-in defaults and are replaced by the CMS config; url prefixes are read from a data.json
 * unpacked from a package that the config points to. The lazily built singleton registers for
 * config changes and posts a background load, which applies the current config and any data.json
 * already on disk. When the config names a package url not yet unpacked, a silent download starts.
 * Its handler unzips the package into the data directory, reparses the url prefixes and saves the
 * url, so the same package is not fetched again.
 */
package com.alrivik.feature.navigation.authority.cms;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.model.SettingFlags;
import com.alrivik.services.cms.model.CmsService;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddNavigationAuthCMSModel implements MultiDataConfigListener<AddNavigationAuthCMSData> {
    private static final String DIR_NAME = "navi_add_auth";
    /**
     * Used both to fetch the config and to listen for its changes.
     */
    private static final String CMS_KEY = "cms_quark_addnavi_jsapi_authority";
    private static final String DATA_FILE_NAME = "data.json";
    private static final String DATA_FILE_PATH = "naviauth/data.json";

    /**
     * First item of the latest config that had one; it is kept when a later update carries no
     * items.
     */
    private AddNavigationAuthCMSData bizData;

    private ArrayList<String> sources = new ArrayList<>();
    /**
     * Url prefixes from data.json; the list is read and rebuilt only inside synchronized methods.
     */
    private ArrayList<String> downlaodedSources = new ArrayList();

    /**
     * Set by startDownload and reused by removeDownloadTask to identify the task's file.
     */
    private String downLoadPath;

    private AddNavigationAuthCMSModel(){
        init();
    }

    private static class InstanceHolder {
        static AddNavigationAuthCMSModel instance = new AddNavigationAuthCMSModel();
    }

    public static AddNavigationAuthCMSModel getInstance() {
        return InstanceHolder.instance;
    }

    private String getDataDir() {
        return CmsService.getInstance().getDownloadDir() + AddNavigationAuthCMSModel.DIR_NAME;
    }

    private String getDataJsonPath() {
        // The package must hold data.json at its top level for this path to exist after unzipping.
        return getDataDir() + "/data.json";
    }

    private synchronized void init() {
        registerConfigListener();
        loadConfig();
    }

    private void loadConfig() {
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                // Defaults are added only while the list is empty, so values already taken from
                // the config are not overwritten here.
                if (sources.isEmpty()) {
                    sources.add("flutter");
                    sources.add("native");
                    sources.add("appworker");
                    sources.add("aitools");
                }
                CMSMultiData<AddNavigationAuthCMSData> configData = CMSService.getInstance().getMultiDataConfig(CMS_KEY, AddNavigationAuthCMSData.class);
                handleConfigData(configData);

                // Loads prefixes from a package unpacked in an earlier run, so they are usable
                // before any new download finishes.
                if (FileUtil.exists(getDataJsonPath())) {
                    parseAuthJson(readFile(getDataJsonPath()));
                }
            }
        });
    }

    private void handleConfigData(CMSMultiData<AddNavigationAuthCMSData> data) {
        List<AddNavigationAuthCMSData> configDataList = data != null ? data.getBizDataList() : null;
        if (configDataList == null && data != null && !TextUtils.isEmpty(data.getDataId())) {
            configDataList = new ArrayList<>();
        }
        if (configDataList != null && !configDataList.isEmpty()) {
            bizData = configDataList.get(0);
        }

        if (bizData != null && data != null) {
            if (bizData.getSources() != null) {
                // The config list replaces the defaults entirely; when the item has no sources,
                // the current list stays.
                sources = bizData.getSources();
            }
            String fileurl = bizData.getFileurl();
            if (!TextUtils.isEmpty(fileurl)) {
                // The same package was already downloaded and unpacked
                if (FileUtil.exists(getDataJsonPath()) && StringUtils.equals(fileurl, getSavedDownloadUrl())) {
                    return;
                }
                // The file name guessed from the url serves as both the download title and the
                // file name. removeDownloadTask recomputes it the same way, so the generated task
                // id matches.
                startDownload(fileurl, MimeUtils.guessFileName(fileurl, ""));
            }
        }
    }

    private void removeDownloadTask(String url, String title, boolean aSlientTask) {
        int id = QuarkDownloader.generateId(url, title);
        QuarkDownloader.getInstance().removeSlientTask(id, downLoadPath, title, aSlientTask);
    }

    private void startDownload(String url, String title) {
        downLoadPath = CmsService.getInstance().getDownloadDir() + title;
        Map<String, String> extra = new HashMap<>();
        extra.put("biz_type", "navigation");
        extra.put("biz_stype", "authority");
        QuarkDownloadRequest request = new QuarkDownloadRequest.Builder()
                .path(downLoadPath)
                .url(url)
                .title(title)
                .refUrl(url)
                .isSilent(true)
                .isRename(false)
                .extraMap(extra)
                .build();

        QuarkDownloader.getInstance().createTask(request)
                .addOnStateChangeListener((task, state, downloaded, total) -> onDownloadStateChanged(task, state, downloaded, total))
                .start();
    }

    private void onDownloadStateChanged(QuarkDownloadTask task, int action, long downloadSize, long totalSize) {
        // Only codes -3 and -1 are acted on; every other code is ignored.
        if (action == -1 || action == -3) {
            if (action == -3) {
                handleDownloadFailure(task);
            } else {
                onDownloadStopped();
            }
        }
    }

    protected void handleDownloadFailure(final QuarkDownloadTask task) {
        // Unpacking and parsing are moved off the listener callback by posting them through
        // ThreadManager.
        ThreadManager.post(0, () -> {
            AddNavigationAuthCMSModel.this.onDownloadComplete(task);
        });
    }

    // Unpacks the downloaded archive and loads the allowed url prefixes from it
    private void onDownloadComplete(QuarkDownloadTask task) {
        String path = task.getPath();
        try {
            // The old directory is deleted first, so files from an earlier package do not survive
            // beside the new ones.
            if (FileUtils.exists(getDataDir())) {
                FileUtils.delete(getDataDir());
            }
            ZipUtil.unzip(path, getDataDir());
            String url = task.getUrl();
            // After unpacking, the downloader's record of the silent task is removed.
            removeDownloadTask(url, MimeUtils.guessFileName(url, ""), true);
            if (FileUtil.exists(getDataJsonPath())) {
                String fileContent = readFile(getDataJsonPath());
                parseAuthJson(fileContent);
                // The url is saved only when the package gave at least one prefix, so an empty or
                // unreadable package is fetched again on the next config.
                if (!downlaodedSources.isEmpty()) {
                    saveDownloadUrl(url);
                }
            }
        } catch (Throwable th) {
        }
    }

    private void onDownloadStopped() {
    }

    private synchronized void parseAuthJson(String json) {
        // The list is rebuilt from scratch; a malformed document leaves it holding only the
        // entries read before the error.
        if (!downlaodedSources.isEmpty()) {
            downlaodedSources.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Expects an object whose "data" array holds the url prefix strings; for example,
            // {"data":["a","b"]} gives two prefixes.
            JSONArray data = jsonObject.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                downlaodedSources.add(data.getString(i));
            }
        } catch (Exception e) {
        }
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener(CMS_KEY, false, this);
    }

    public boolean isInSources(String source) {
        for (String s : sources) {
            // Each entry is a prefix, so "flutter" accepts "flutter_home" as well as "flutter".
            if (source.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isInDownloadedSources(String url) {
        for (String s : downlaodedSources) {
            // Same prefix rule, applied to the whole url; synchronized so a lookup never sees the
            // list halfway through a rebuild.
            if (url.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<AddNavigationAuthCMSData> cmsMultiData, boolean fromServer) {
        // Updates go through the same path as the startup load; the key and the fromServer flag
        // are not consulted.
        handleConfigData(cmsMultiData);
    }

    private String getSavedDownloadUrl() {
        // Holds the url of the last package that produced prefixes; handleConfigData compares it
        // with the configured url.
        return SettingFlags.getString("navi_cms_add_auth_download_url_cms_quark_addnavi_jsapi_authority", "");
    }

    private void saveDownloadUrl(String url) {
        SettingFlags.setString("navi_cms_add_auth_download_url_cms_quark_addnavi_jsapi_authority", url);
    }

    private String readAssetFile(String fileName) {
        String result="";
        try{
            AssetManager am=ContextManager.getApplicationContext().getAssets();
            InputStream is= am.open(fileName);
            InputStreamReader inputStreamReader=new InputStreamReader(is,"UTF-8");
            BufferedReader br=new BufferedReader(inputStreamReader);
            String line="";
            while ((line=br.readLine())!=null){
                result += line       ;
            }
        }catch (Exception e){
        }
        return result;
    }

    private String readFile(String path) {
        String result = "";
        try {
            result = FileUtils.readFileToString(new File(path));
        } catch (Exception e) {
        }
        return result;
    }
}
