/*
 * Holds the search page's file selection limits for images and documents, starting from built-in
 * defaults that the "cms_search_file_select_limit_config" CMS config can replace. loadConfig must
 * be called to fetch that config once and register the listener. The getters do not call it and
 * return the defaults until then. Later pushes go through onMultiDataChanged, which applies the
 * new configs and then runs the change callback.
 */
package com.alrivik.feature.searchpage.cms;

import androidx.annotation.NonNull;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileSelectConfigCmsModel implements MultiDataConfigListener<FileSelectConfig> {

    private static class InstanceHolder {
        static FileSelectConfigCmsModel instance = new FileSelectConfigCmsModel();
    }

    public static FileSelectConfigCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private FileSelectConfigCmsModel() {
        // Defaults: up to 10 images in jpg, png, webp or bmp, and up to 5 documents in pdf, doc,
        // docx, ppt or pptx, both with a size limit of 10 * 1024 = 10240.
        FileSelectConfig imageConfig = new FileSelectConfig();
        imageConfig.setFileType(1);
        imageConfig.setMaxFileSize(10 * 1024L);
        imageConfig.setMaxSelectCount(10);
        imageConfig.setFormatList(Arrays.asList("jpg", "png", "webp", "bmp"));
        FileSelectConfig documentConfig = new FileSelectConfig();
        documentConfig.setFileType(2);
        documentConfig.setMaxFileSize(10 * 1024L);
        documentConfig.setMaxSelectCount(5);
        documentConfig.setFormatList(Arrays.asList("pdf", "doc", "docx", "ppt", "pptx"));
        imageSelectConfig = imageConfig;
        documentSelectConfig = documentConfig;
    }

    private Runnable changeCallback;
    /**
     * Field initializers run before the constructor body, so this one does not undo the defaults;
     * the two config fields have no initializer and keep the values the constructor set.
     */
    private volatile boolean loaded = false;

    private FileSelectConfig imageSelectConfig;
    private FileSelectConfig documentSelectConfig;

    // fileType 1 为图片，2 为文档；并为每个格式补充小写形式
    private void applyConfigs(List<FileSelectConfig> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }
        // A later config of the same type replaces an earlier one; types other than 1 and 2 are
        // not stored, but their formats are still extended.
        for (FileSelectConfig config : configs) {
            if (config == null) {
                continue;
            }
            if (config.getFileType() == 1) {
                imageSelectConfig = config;
            } else if (config.getFileType() == 2) {
                documentSelectConfig = config;
            }
            List<String> formatList = config.getFormatList();
            // Lowercase forms are collected in a separate list first, because adding to formatList
            // while looping over it would break the loop; e.g. ["JPG", "png"] becomes ["JPG",
            // "png", "jpg"].
            List<String> lowerCaseFormatList = new ArrayList<>();
            for (String format : formatList) {
                lowerCaseFormatList.add(format.toLowerCase());
            }
            for (String format : lowerCaseFormatList) {
                if (!formatList.contains(format)) {
                    formatList.add(format);
                }
            }
        }
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_search_file_select_limit_config",
                true,
                this);
    }

    /**
     * applyConfigs only stores non-null configs, so this and the image getter never return null.
     */
    @NonNull
    public FileSelectConfig getDocumentSelectConfig() {
        return documentSelectConfig;
    }

    @NonNull
    public FileSelectConfig getImageSelectConfig() {
        return imageSelectConfig;
    }

    public synchronized void loadConfig() {
        // The method is synchronized and checks the flag, so two callers cannot both fetch; loaded
        // is set only after the listener is registered.
        if (!loaded) {
            CMSData<FileSelectConfig> cmsData = CMSService.getInstance().getMultiDataConfig(
                    "cms_search_file_select_limit_config",
                    FileSelectConfig.class);
            if (cmsData != null) {
                applyConfigs(cmsData.getBizDataList());
            }
            registerListener();
            loaded = true;
        }
    }

    public void setChangeCallback(Runnable changeCallback) {
        this.changeCallback = changeCallback;
    }

    @Override
    public void onMultiDataChanged(String cfgKey, CMSMultiData<FileSelectConfig> cmsData, boolean cacheFromDisk) {
        if (cmsData != null) {
            applyConfigs(cmsData.getBizDataList());
            // Read once into a local so the null check and the call see the same callback; it runs
            // even for an empty pushed list, because only a null cmsData is skipped.
            Runnable callback = changeCallback;
            if (callback != null) {
                callback.run();
            }
        }
    }
}
