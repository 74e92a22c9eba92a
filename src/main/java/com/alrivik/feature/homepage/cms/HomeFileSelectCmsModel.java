/*
 * Keeps the image and document file-selection limits for the home page, starting from built-in
 * defaults and replacing them with entries from the CMS key cms_home_file_select_limit_config. The
 * first call to getImageConfig, getDocConfig or loadConfig reads the current CMS data once and
 * registers this singleton as a listener. Later CMS pushes arrive through onMultiDataChanged. Both
 * paths go through applyConfigs, which picks entries by fileType and adds lowercase copies of
 * their format names. A Runnable given to setOnChangedCallback runs after each pushed update.
 */
package com.alrivik.feature.homepage.cms;

import androidx.annotation.NonNull;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件选择配置 CMS 管理单例。
 *
 * <p>负责从 CMS 拉取配置、解析数据并缓存。</p>
 *
 * <ul>
 *     <li>数据变更：通过 {@link #onMultiDataChanged} 接收 CMS 更新并写入内部状态；</li>
 *     <li>使用方式：上层调用 {@link #getImageConfig()} / {@link #getDocConfig()}；</li>
 * </ul>
 */
public class HomeFileSelectCmsModel implements MultiDataConfigListener<HomeFileSelectConfig> {
    
    private HomeFileSelectConfig imageConfig;
    
    private HomeFileSelectConfig docConfig;
    
    /**
     * Set only inside the synchronized loadConfig, after the listener is registered, so the CMS
     * read and the registration happen once for the singleton.
     */
    private volatile boolean loaded = false;

    private Runnable onChangedCallback;
    
    public static HomeFileSelectCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {

        static HomeFileSelectCmsModel instance = new HomeFileSelectCmsModel();
    }

    private HomeFileSelectCmsModel() {
        // 兜底配置
        HomeFileSelectConfig defaultImageConfig = new HomeFileSelectConfig();
        defaultImageConfig.setFileType(HomeFileSelectConfigKt.FILE_TYPE_IMAGE);
        // Defaults stay in use until CMS supplies an entry with the same fileType. The size limit
        // here is 10 * 1024 = 10240, in whatever unit callers read maxFileSize with.
        defaultImageConfig.setMaxFileSize(10 * 1024);
        defaultImageConfig.setMaxSelectCount(10);
        defaultImageConfig.setFormatList(Arrays.asList(
                "jpg",
                "png",
                "webp",
                "bmp"
        ));
        
        HomeFileSelectConfig defaultDocConfig = new HomeFileSelectConfig();
        defaultDocConfig.setFileType(HomeFileSelectConfigKt.FILE_TYPE_DOC);
        defaultDocConfig.setMaxFileSize(10 * 1024);
        defaultDocConfig.setMaxSelectCount(1);
        defaultDocConfig.setFormatList(Arrays.asList(
                "pdf",
                "doc",
                "docx"
        ));
        
        this.imageConfig = defaultImageConfig;
        this.docConfig = defaultDocConfig;
        
    }

    @NonNull
    public HomeFileSelectConfig getImageConfig() {
        // Makes sure CMS values are read before returning. After the first call, this only takes
        // the lock and returns.
        loadConfig();
        return imageConfig;
    }

    @NonNull
    public HomeFileSelectConfig getDocConfig() {
        loadConfig();
        return docConfig;
    }

    /**
     * 加载并初始化配置（首次调用生效）。
     */
    public synchronized void loadConfig() {
        if (!loaded) {
            CMSData<HomeFileSelectConfig> configCMSData =
                    CMSService.getInstance().getMultiDataConfig("cms_home_file_select_limit_config", HomeFileSelectConfig.class);
            if (configCMSData != null) {
                // If there is no CMS data, the defaults set in the constructor stay in place.
                applyConfigs(configCMSData.getBizDataList());
            }
            // 注册监听，CMS 更新时会触发回调。
            registerCmsListener();
            loaded = true;
        }
    }

    /**
     * 设置 CMS 数据变更后的回调（用于上层刷新）。
     */
    public void setOnChangedCallback(Runnable callback) {
        onChangedCallback = callback;
    }

    /**
     * 注册 CMS 数据监听。
     *
     * <p>当 CMS 数据发生变更时回调
     * {@link #onMultiDataChanged(String, CMSMultiData, boolean)}</p>
     */
    private void registerCmsListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_home_file_select_limit_config", true, this);
    }

    /**
     * CMS 数据变更回调（实现 {@link MultiDataConfigListener}）。
     *
     * <p>拿到最新的多条配置并应用。</p>
     */
    @Override
    public void onMultiDataChanged(String key, CMSMultiData<HomeFileSelectConfig> data, boolean cacheData) {
        if (data == null) {
            return;
        }
        applyConfigs(data.getBizDataList());
        // Runs on the thread that delivered the change, and only if a callback was set; it stays
        // null until setOnChangedCallback is called.
        if (onChangedCallback != null) {
            onChangedCallback.run();
        }
    }

    /**
     * 应用配置列表到内存（按照 fileType 区分图片/文档）。
     */
    private void applyConfigs(List<HomeFileSelectConfig> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }
        for (HomeFileSelectConfig config : configs) {
            if (config == null) {
                continue;
            }
            // Entries with any other fileType are not stored. When several entries share a type,
            // the last one in the list wins.
            if (config.getFileType() == HomeFileSelectConfigKt.FILE_TYPE_IMAGE) {
                imageConfig = config;
            } else if (config.getFileType() == HomeFileSelectConfigKt.FILE_TYPE_DOC) {
                docConfig = config;
            }
            // Lowercase copies are appended to the entry's own list. For example, ["JPG", "png"]
            // becomes ["JPG", "png", "jpg"]; "png" is not added twice because of the contains
            // check.
            List<String> formats = config.getFormatList();
            List<String> lowerCaseFormats = new ArrayList<>();
            for (String format : formats) {
                lowerCaseFormats.add(format.toLowerCase());
            }
            for (String format : lowerCaseFormats) {
                if (!formats.contains(format)) {
                    formats.add(format);
                }
            }
        }
    }
}
