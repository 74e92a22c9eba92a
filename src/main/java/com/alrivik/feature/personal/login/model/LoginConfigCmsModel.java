/*
 * Keeps the login panel CMS configs in memory for a single shared instance. init registers for
 * updates and loads the current config; each load or update goes through handleMultiData, which
 * replaces the list and resolves each entry's day and night guide. Zip guides are fetched through
 * LottieFileHelper and fill the entry later by callback, while other guides become a path inside
 * the CMS image pack. findByAccount then picks the entry whose loginScene matches the account's
 * login entry.
 */
package com.alrivik.feature.personal.login.model;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.promotion.homenote.view.LottieFileHelper;
import com.alrivik.business.stat.ut.AccountDefine;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录面板CMS业务配置项
 */
public class LoginConfigCmsModel implements MultiDataConfigListener<LoginConfigCmsData> {
    private static final String TAG = "LoginConfigCmsModel";
    /**
     * Replaced as a whole on each non-empty update and null until the first one.
     */
    private List<LoginConfigCmsData> configList;
    private boolean initialized;
    /**
     * Created on the first non-empty config and reused after that.
     */
    private LottieFileHelper lottieFileHelper;

    /**
     * The holder class builds the instance on first access to getInstance, relying on JVM class
     * initialization.
     */
    private static class SingletonHolder {
        static LoginConfigCmsModel INSTANCE = new LoginConfigCmsModel();
    }

    public static LoginConfigCmsModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_mini_login_panel", true, this);
    }

    /**
     * On success the callback gets a two-item list: index 0 holds the data.json text and index 1
     * holds the images folder. For example, zipPath "/c/a" gives the text of "/c/a/data.json" and
     * "/c/a/images". On a JSON error or a stream error the list is empty.
     */
    private void loadGuideZip(CMSMultiData<LoginConfigCmsData> configMultiData, String url, String identity, ValueCallback<List<String>> valueCallback) {
        List<String> result = new ArrayList<>();
        lottieFileHelper.loadLottieFile(configMultiData, url, identity)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull String zipPath) {
                        if (StringUtils.isNotEmpty(zipPath)) {
                            // The file read and JSON parse run through ThreadManager, so the
                            // callback fires from that thread and not the Rx emission thread.
                            ThreadManager.execute(() -> {
                                try {
                                    String content = FileUtils.readFileAsString(new File(zipPath + "/data.json"));
                                    JSONObject jsonObject = new JSONObject(content);
                                    // Round-tripping through JSONObject ensures the stored text is
                                    // valid JSON before anything is added.
                                    result.add(jsonObject.toString());
                                    result.add(zipPath + "/images");
                                    valueCallback.onReceiveValue(result);
                                } catch (JSONException e) {
                                    // Nothing was added before the parse failed, so the list is
                                    // empty and callers skip it.
                                    valueCallback.onReceiveValue(result);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        ULog.i(TAG, "onError: ");
                        valueCallback.onReceiveValue(result);
                    }

                    @Override
                    public void onComplete() {
                        ULog.i(TAG, "onComplete: ");
                    }
                });
    }

    /**
     * Null, missing or empty data is ignored, so the previous list is kept.
     */
    private void handleMultiData(CMSMultiData<LoginConfigCmsData> configMultiData) {
        if (configMultiData == null || configMultiData.getBizDataList() == null || configMultiData.getBizDataList().size() == 0) {
            return;
        }
        configList = configMultiData.getBizDataList();
        if (lottieFileHelper == null) {
            lottieFileHelper = new LottieFileHelper("cms_mini_login_panel");
        }
        for (int index = 0; index < configList.size(); index++) {
            LoginConfigCmsData cmsData = configList.get(index);
            // 处理日间模式的引导动图/图片
            if (!TextUtils.isEmpty(cmsData.sceneGuideUrl)) {
                // A URL ending in "zip" is treated as a Lottie package; any other guide is a
                // static image already inside the CMS image pack.
                if (cmsData.sceneGuideUrl.endsWith("zip")) {
                    // The identity combines scene and mode; for example, scene "home" gives
                    // "home/day".
                    loadGuideZip(configMultiData, cmsData.sceneGuideUrl, cmsData.loginScene + "/day", (pathList) -> {
                        // An empty list means loading failed, so the entry keeps its earlier guide
                        // values.
                        if (!pathList.isEmpty()) {
                            cmsData.setGuideType(1);
                            cmsData.setGuideJsonStr(pathList.get(0));
                            cmsData.setGuideImagePath(pathList.get(1));
                        }
                    });
                } else {
                    cmsData.setGuideType(2);
                    // For example, pack path "/p" and url "g.png" give "/p/g.png" when the
                    // separator is "/".
                    String localPath = configMultiData.getImagePackSavePath() + File.separator + cmsData.sceneGuideUrl;
                    cmsData.setGuideImagePath(localPath);
                }
            }
            // 处理夜间模式的引导动图/图片
            if (!TextUtils.isEmpty(cmsData.sceneGuideUrlNight)) {
                if (cmsData.sceneGuideUrlNight.endsWith("zip")) {
                    // The "/night" suffix keeps the night files apart from the day files of the
                    // same scene.
                    loadGuideZip(configMultiData, cmsData.sceneGuideUrlNight, cmsData.loginScene + "/night", (pathList) -> {
                        if (!pathList.isEmpty()) {
                            cmsData.setGuideType(1);
                            cmsData.setGuideNightJsonStr(pathList.get(0));
                            cmsData.setGuideNightImagePath(pathList.get(1));
                        }
                    });
                } else {
                    cmsData.setGuideType(2);
                    String localPath = configMultiData.getImagePackSavePath() + File.separator + cmsData.sceneGuideUrlNight;
                    cmsData.setGuideNightImagePath(localPath);
                }
            }
        }
    }

    /**
     * Calling this more than once is harmless: the listener is registered and the stored config
     * read only on the first call.
     */
    public void init() {
        if (!initialized) {
            ULog.i(TAG, "init: LoginConfigCmsModel");
            registerListener();
            // 读取已有的CMS配置
            handleMultiData(CMSService.getInstance().getMultiDataConfig("cms_mini_login_panel", LoginConfigCmsData.class));
        }
        initialized = true;
    }

    /**
     * 多路模式的cms配置刷新时会回调这个方法，需要重新构造内存缓存结构
     */
    @Override
    public void onMultiDataChanged(String module, CMSMultiData<LoginConfigCmsData> configMultiData, boolean isDefaultData) {
        // The module and default-data flag are ignored; every update is handled the same way.
        handleMultiData(configMultiData);
    }

    /**
     * 根据不同的登录场景，获取对应的配置项
     */
    public LoginConfigCmsData findByAccount(AccountDefine account) {
        // Returns null when there is no config or no login entry to match against.
        if (configList == null || configList.isEmpty() || account == null || account.getLoginEntry() == null) {
            return null;
        }
        for (int index = 0; index < configList.size(); index++) {
            // The first entry in list order whose loginScene equals entryId wins; entries with a
            // null scene are skipped.
            if (configList.get(index).loginScene != null && configList.get(index).loginScene.equals(account.getLoginEntry().entryId)) {
                return configList.get(index);
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, which may be null before any config has loaded.
     */
    public List<LoginConfigCmsData> getConfigList() {
        return configList;
    }

}
