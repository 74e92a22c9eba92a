/*
 * Lazily loaded singleton that serves the first entry of the CMS multi-data config
 * "cms_search_page_ai_writer_config", together with that config's image pack path, to the search
 * page AI writing panel. Every public getter calls ensureLoaded first: the first call pulls the
 * full config synchronously, registers this instance as an incremental listener, then marks the
 * model as loaded. Later pushes arrive in onMultiDataChanged, which replaces data and
 * imagePackPath and passes the new data to the single callback set through setCallback. Getters
 * fall back to hardcoded lists, string resources or literals when a field is missing or empty.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.searchpage.aiwrite.AiWriteHardcodeConfig;
import com.alrivik.ui.resource.ResHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页AI写作分类CMS配置Model
 * 
 * 管理从CMS动态获取的AI写作推荐分类数据
 */
public class SearchAiWriteCmsModel implements MultiDataConfigListener<SearchAiWriteCmsData> {

    /**
     * Read at the start of every method: when InstrumentAPI.support accepts the method's string
     * id, the body is skipped and surgeon$dispatch supplies the result instead.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1531473799);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * Private, so InstanceHolder creates the only instance.
     */
    private SearchAiWriteCmsModel() {
    }

    private static class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(1866110058);
        }

        /**
         * Built when InstanceHolder is first touched, which is the first getInstance call that is
         * not dispatched; JVM class initialization guarantees exactly one instance.
         */
        static SearchAiWriteCmsModel instance = new SearchAiWriteCmsModel();
    }

    public static SearchAiWriteCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SearchAiWriteCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /** CMS配置数据 */
    private SearchAiWriteCmsData data;
    /** 图片包存储路径 */
    private String imagePackPath;
    
    /** 是否已加载 */
    private volatile boolean loaded = false;
    
    /** 数据更新回调 */
    private ValueCallback<SearchAiWriteCmsData> callback;

    /**
     * 注册CMS监听器，自动获取增量更新
     */
    private void registerCmsListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Called only from ensureLoaded before loaded is set, under its lock, so this instance is
        // registered once per model rather than once per getter call.
        CMSService.getInstance().addMultiDataConfigListener("cms_search_page_ai_writer_config", false, this);
    }

    /**
     * 获取体裁分类列表
     */
    public List<SearchAiWriteCmsData.AiWriteData> getCategoryList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Loads the config before data is read, so the first getter call may block on the CMS
        // fetch.
        ensureLoaded();
        // 检查数据是否有效（不为null且列表不为空）
        if (data == null || data.categoryList == null || data.categoryList.isEmpty()) {
            // Null data, a null list and an empty list are all treated the same way and fall back
            // to the hardcoded genre list.
            return AiWriteHardcodeConfig.getGenreCategoryList();
        }
        return data.categoryList;
    }

    /**
     * 获取第二组体裁分类列表
     */
    public List<SearchAiWriteCmsData.AiWriteData> getCategoryListSecond() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (List) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        ensureLoaded();
        // 检查数据是否有效（不为null且列表不为空）
        if (data == null || data.categoryListSecond == null || data.categoryListSecond.isEmpty()) {
            // Unlike getCategoryList, there is no hardcoded fallback: the caller gets a fresh
            // empty list, so changes to it never reach the model.
            return new ArrayList<>();
        }
        return data.categoryListSecond;
    }

    /** 获取副标题 */
    public String getSubtitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        ensureLoaded();
        if (data == null || TextUtils.isEmpty(data.subtitle)) {
            // Used when no config has loaded or the title field is null or empty.
            return ResHelper.getString(R.string.search_evo_ai_write_subtitle);
        }
        return data.subtitle;
    }

    /**
     * 获取文字分类列表
     */
    public List<SearchAiWriteCmsData.AiWriteData> getTextList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (List) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        ensureLoaded();
        // 检查数据是否有效（不为null且列表不为空）
        if (data == null || data.textList == null || data.textList.isEmpty()) {
            return AiWriteHardcodeConfig.getWordsCategoryList();
        }
        return data.textList;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        ensureLoaded();
        if (data == null || TextUtils.isEmpty(data.title)) {
            return ResHelper.getString(R.string.search_evo_ai_write_title);
        }
        return data.title;
    }

    /** 获取深度思考图标 */
    public String getDeepThinkIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        ensureLoaded();
        if (data == null || TextUtils.isEmpty(data.deepThinkIcon)) {
            return "";
        }
        // Example: an imagePackPath of "/pack" and a deepThinkIcon of "think.png" give
        // "/pack/think.png" on Android, where the separator is "/".
        return imagePackPath + File.separator + data.deepThinkIcon;
    }

    /** 获取深度思考标题 */
    public String getDeepThinkTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        ensureLoaded();
        if (data == null || TextUtils.isEmpty(data.deepThinkTitle)){
            // Same fallback rule as getTitle, but with an inline literal instead of a string
            // resource.
            return "深度搜索";
        }
        return data.deepThinkTitle;
    }

    /** 获取默认预设文本 */
    public String getDefaultPresetText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        ensureLoaded();
        // Only a null data gives ""; once data exists, defaultPresetText is returned as is, with
        // no emptiness check.
        return data != null ? data.defaultPresetText : "";
    }

    // ==================== Internal Methods ====================

    /**
     * 确保数据已加载
     */
    public synchronized void ensureLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // synchronized plus the loaded flag make concurrent first callers wait, so the fetch and
        // the registration happen once. loaded is set even when no config exists; that case is not
        // retried here and relies on the listener for later data.
        if (!loaded) {
            // 主动获取全量
            CMSMultiData<SearchAiWriteCmsData> cmsData = CMSService.getInstance()
                    .getMultiDataConfig("cms_search_page_ai_writer_config", SearchAiWriteCmsData.class);
            // Only the first element of the biz data list is used; a null or empty list leaves
            // data null, so the getters use their fallbacks.
            if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
                this.data = cmsData.getBizDataList().get(0);
                this.imagePackPath = cmsData.getImagePackSavePath();
            }
            // 注册增量监听器
            registerCmsListener();
            loaded = true;
        }
    }

    /**
     * 深度思考入口开关搜索页面
     */
    public boolean isDeepThinkEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        ensureLoaded();
        // Only the exact strings "1" or "true" enable the entry; for example "TRUE", "0" or a
        // missing value all give false.
        return data != null
                &&
                !TextUtils.isEmpty(data.deepThinkEnable)
                &&
                ("1".equals(data.deepThinkEnable) || "true".equals(data.deepThinkEnable));
    }


    public void setCallback(ValueCallback<SearchAiWriteCmsData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, callback});
            return;
        }
        // Holds a single callback: a new call replaces the previous one, and null stops
        // notifications.
        this.callback = callback;
    }

    @Override
    public void onMultiDataChanged(String bizId, CMSMultiData<SearchAiWriteCmsData> cmsData, boolean fromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, bizId, cmsData, fromCache});
            return;
        }
        // An update with null data or an empty list is ignored, and the previous data and path are
        // kept.
        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            this.data = cmsData.getBizDataList().get(0);
            this.imagePackPath = cmsData.getImagePackSavePath();
            if (this.callback != null) {
                // Checked separately because the first list element itself may be null; data is
                // still overwritten with it.
                if (this.data != null) {
                    this.callback.onReceiveValue(this.data);
                }
            }
        }
    }
}
