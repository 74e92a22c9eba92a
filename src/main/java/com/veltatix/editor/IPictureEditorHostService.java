/*
 * Contract the editor calls into its host app for logging, exiting, CMS template data, statistics,
 * navigation to the image-pick and save pages, membership checks and the pay panel. Most methods
 * have no body and must be supplied by the host. The defaults make span tracing a no-op, show
 * toasts on the application context, put storage folders under the top activity's app-specific
 * external files directory, and turn names into pinyin.
 */
package com.veltatix.editor;

import android.text.TextUtils;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;
import com.veltatix.base.utils.Utils;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.caption.bean.CaptionData;
import com.veltatix.editor.caption.bean.WaterMarkData;
import com.veltatix.editor.common.utils.AppManager;
import com.veltatix.editor.filter.bean.FilterTemplateData;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IPictureEditorHostService {
    void log(int priority, String tag, String msg);

    /**
     * 退出页面
     */
    void exitPage();

    /**
     * 获取滤镜模板数据
     */
    List<FilterTemplateData> getFilterTemplateCmsData();

    /**
     * 获取字幕模板 cms 数据
     */
    List<CaptionData> getCaptionCmsData();

    /**
     * 获取水印数据
     */
    List<WaterMarkData> getWaterMarkData();

    void showPayPanel();

    /**
     * Empty default, so hosts without tracing need not implement this or endSpan.
     */
    default void addSpan(String tag, HashMap<String, String> params) {

    }

    default void endSpan() {

    }

    /**
     * cms 展示打点
     *
     * @param pageName   页面名称
     * @param trackingId cms 的 id
     * @param eventName  事件名称
     * @param params     额外参数
     */
    void exposeStat(String pageName, String trackingId, String eventName, Map<String, String> params);

    /**
     * 点击打点
     */
    void clickStat(String pageName, String eventName, String eventParams, Map<String, String> actionParams);

    /**
     * 显示页面打点
     */
    void showPageStat(String pageName, String eventName, Map<String, String> params);

    /**
     * 隐藏页面打点
     */
    void hidePageShat(String pageName, String eventName, Map<String, String> params);

    /**
     * 自定义打点，需要实现
     */
    void customStat(String appKey, String extraId, String logType, Map<String, String> extra);

    /**
     * 跳转到选择图片界面
     */
    void gotoSelectImagePage(List<ImageInfo> selectedImageList, List<ImageInfo> canSelectImageList,
                             int maxSelectToast, int requestCode);

    /**
     * 是否是vip
     */
    boolean isCloudDriveVip();

    /**
     * 是否是s vip
     */
    boolean isCloudDriveSvip();

    /**
     * 是否是z vip
     */
    boolean isCloudDriveZvip();

    /**
     * Toast
     */
    default void showToast(String msg) {
        // Uses the application context so no activity is needed; Toast must be shown from a thread
        // with a Looper, normally the main thread.
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转到保存页面
     */
    void gotoSavePage(List<ImageInfo> imageInfoList, int imageSaveType, Map<String, String> actionParams);

    /**
     * 素材存储目录
     */
    default String getMaterialSaveDirPath() {
        // Resolves the CDMaterial folder in the top activity's app-specific external storage,
        // creates it when missing and returns the path either way.
        String externalFilesDir = AppManager.getInstance().getTopActivity().getExternalFilesDir("CDMaterial").getAbsolutePath();
        if (!TextUtils.isEmpty(externalFilesDir)) {
            File file = new File(externalFilesDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return externalFilesDir;
    }

    /**
     * 草稿文件目录
     */
    default String getDraftSaveDirPath() {
        // Same steps as the material folder, using CDDraft.
        String externalFilesDir = AppManager.getInstance().getTopActivity().getExternalFilesDir("CDDraft").getAbsolutePath();
        if (!TextUtils.isEmpty(externalFilesDir)) {
            File file = new File(externalFilesDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return externalFilesDir;
    }

    /**
     * 图片存储目录
     */
    default String getImageSaveDirPath() {
        // Same steps again, using CDEditorImage.
        String externalFilesDir = AppManager.getInstance().getTopActivity().getExternalFilesDir("CDEditorImage").getAbsolutePath();
        if (!TextUtils.isEmpty(externalFilesDir)) {
            File file = new File(externalFilesDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return externalFilesDir;
    }

    default String getPinYin(String name) {
        // Joins each character's pinyin with a space, then lowercases; for example "北京" becomes
        // "BEI JING" and then "bei jing".
        return Pinyin.toPinyin(name, " ").toLowerCase();
    }
}
