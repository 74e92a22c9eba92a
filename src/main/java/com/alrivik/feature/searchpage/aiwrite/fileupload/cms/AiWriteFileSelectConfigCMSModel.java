/*
 * Keeps one process-wide copy of the file-selection limits. It starts from built-in defaults and
 * replaces them with CMS data stored under the key cms_ai_write_file_select_limit_config. The
 * private constructor applies the defaults, and ensureLoaded pulls the current CMS value once and
 * subscribes this object as a listener. onMultiDataChanged reapplies later pushes and then runs
 * the optional change callback. Every path goes through applyConfig, which caches the max count
 * plus the first image-type and first doc-type items for the getters. The getters can be called
 * before ensureLoaded, and they then return the defaults.
 */
package com.alrivik.feature.searchpage.aiwrite.fileupload.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AiWriteFileSelectConfigCMSModel implements MultiDataConfigListener<AIWriteFileSelectConfig> {
    private static transient ISurgeon $surgeonFlag;

    private AIWriteFileSelectConfig config;

    /**
     * Holds the first type-2 item of the latest config that had one; a later config without such
     * an item leaves this unchanged.
     */
    private AIWriteFileSelectConfig.FileConfigItem docItem;

    /**
     * Holds the first type-1 item of the latest config that had one, and is kept in the same way
     * as docItem.
     */
    private AIWriteFileSelectConfig.FileConfigItem imageItem;
    /**
     * Runs after each CMS push is applied, on whatever thread calls onMultiDataChanged; null means
     * no callback.
     */
    private Runnable changeListener;
    private int maxSelectCount;
    /**
     * Set once ensureLoaded has read the CMS value and registered the listener, so later calls do
     * nothing.
     */
    private volatile boolean initialized = false;

    static {
        ReportUtil.addClassCallTime(2064743652);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance and its
     * defaults are built lazily. The JVM's class-initialization lock makes sure this happens only
     * once.
     */
    private static class SingletonHolder {
        static AiWriteFileSelectConfigCMSModel instance;

        static {
            ReportUtil.addClassCallTime(214444731);
            instance = new AiWriteFileSelectConfigCMSModel();
        }
    }

    /**
     * Takes the max count from the config, then scans its items in order. The first non-null item
     * of type 1 becomes imageItem and the first of type 2 becomes docItem, and later duplicates
     * are ignored. A null config does nothing, and a null item list leaves the previous image and
     * doc items in place.
     */
    private void applyConfig(AIWriteFileSelectConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, config});
        } else if (config != null) {
            this.config = config;
            this.maxSelectCount = config.getMaxSelectCount();
            if (config.getFileConfigItems() != null) {
                boolean imageFound = false;
                boolean docFound = false;
                for (AIWriteFileSelectConfig.FileConfigItem item : config.getFileConfigItems()) {
                    if (item != null) {
                        if (item.getFileType() == 1 && !imageFound) {
                            this.imageItem = item;
                            imageFound = true;
                        } else if (item.getFileType() == 2 && !docFound) {
                            this.docItem = item;
                            docFound = true;
                        }
                        // Every non-null item is lower-cased here, including other types and
                        // unpicked duplicates, and the change is written into the config's own
                        // list.
                        List<String> formatList = item.getFormatList();
                        if (formatList != null) {
                            // add lower-case variants of every format
                            ArrayList<String> lowerFormats = new ArrayList<>();
                            // The copies are collected first because adding to formatList while
                            // iterating over it would throw ConcurrentModificationException.
                            for (String format : formatList) {
                                if (format != null) {
                                    lowerFormats.add(format.toLowerCase());
                                }
                            }
                            // Example: ["PNG", "jpg"] gives the copies ["png", "jpg"]. "png" is
                            // missing and is appended, while "jpg" is already present, leaving
                            // ["PNG", "jpg", "png"].
                            for (String lowerFormat : lowerFormats) {
                                if (!formatList.contains(lowerFormat)) {
                                    formatList.add(lowerFormat);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first config in the list is used; a null or empty list leaves the current values
     * untouched.
     */
    private void applyConfigList(List<AIWriteFileSelectConfig> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, list});
        } else if (list != null && !list.isEmpty()) {
            applyConfig(list.get(0));
        }
    }

    public static AiWriteFileSelectConfigCMSModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "8") ? SingletonHolder.instance : (AiWriteFileSelectConfigCMSModel) surgeon.surgeon$dispatch("8", new Object[0]);
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Subscribes this instance to later changes under the same key that ensureLoaded reads.
        CMSService.getInstance().addMultiDataConfigListener("cms_ai_write_file_select_limit_config", true, this);
    }

    public AIWriteFileSelectConfig.FileConfigItem getDocItem() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.docItem : (AIWriteFileSelectConfig.FileConfigItem) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public AIWriteFileSelectConfig.FileConfigItem getImageItem() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "2") ? this.imageItem : (AIWriteFileSelectConfig.FileConfigItem) surgeon.surgeon$dispatch("2", new Object[]{this});
    }

    public int getMaxSelectCount() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.maxSelectCount : (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    /**
     * Reads whatever CMS currently holds for the key and applies it if present, so a missing value
     * keeps the defaults. Only then does it register for updates. It is synchronized so that
     * concurrent first calls cannot load and register twice.
     */
    public synchronized void ensureLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (!this.initialized) {
            CMSData multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_ai_write_file_select_limit_config", AIWriteFileSelectConfig.class);
            if (multiDataConfig != null) {
                applyConfigList(multiDataConfig.getBizDataList());
            }
            registerListener();
            this.initialized = true;
        }
    }

    public void setChangeListener(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, runnable});
            return;
        }
        this.changeListener = runnable;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<AIWriteFileSelectConfig> multiData, boolean fromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, key, multiData, Boolean.valueOf(fromCache)});
        } else if (multiData != null) {
            applyConfigList(multiData.getBizDataList());
            Runnable runnable = this.changeListener;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Every built-in default format string is already lower case, so applyConfig finds each one
     * present and adds nothing to these fixed-size Arrays.asList lists. Both types default to a
     * size limit of 20480, with a max count of 10.
     */
    private AiWriteFileSelectConfigCMSModel() {
        AIWriteFileSelectConfig.FileConfigItem imageConfigItem = new AIWriteFileSelectConfig.FileConfigItem();
        imageConfigItem.setFileType(1);
        imageConfigItem.setMaxFileSize(20480);
        imageConfigItem.setFormatList(Arrays.asList(new String[]{"heic", "png", "jpg", "jpeg"}));
        AIWriteFileSelectConfig.FileConfigItem docConfigItem = new AIWriteFileSelectConfig.FileConfigItem();
        docConfigItem.setFileType(2);
        docConfigItem.setMaxFileSize(20480);
        docConfigItem.setFormatList(Arrays.asList(new String[]{"doc", "docx", "txt", "pdf", "ppt", "pptx"}));
        AIWriteFileSelectConfig defaultConfig = new AIWriteFileSelectConfig();
        defaultConfig.setMaxSelectCount(10);
        defaultConfig.setFileConfigItems(Arrays.asList(new AIWriteFileSelectConfig.FileConfigItem[]{imageConfigItem, docConfigItem}));
        applyConfig(defaultConfig);
    }
}
