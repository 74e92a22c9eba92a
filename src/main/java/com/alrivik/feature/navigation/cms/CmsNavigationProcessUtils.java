/*
 * Turns navigation data delivered through CMS into widget records for the user's home navigation.
 * parseNaviData and parseGuidanceData unpack a CMSMultiData into CmsNaviData or
 * CmsNaviGuidanceData, resolving each icon file against the data's image pack path. The convert
 * methods and addGuidanceWidgetsSafely then build WidgetInfo entries that carry CMS tracking keys,
 * copying icons into the paths NaviIconManager hands out after a refresh of that manager.
 * buildWidgetData and saveWidgetsToSource pass finished lists onward, either as a capped bean list
 * or by replacing what an IDataSource holds. Many steps catch exceptions and return null, 0 or
 * partial results instead of throwing.
 */
package com.alrivik.feature.navigation.cms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.navigation.cms.data.CmsNaviData;
import com.alrivik.feature.navigation.cms.data.CmsNaviGuidanceData;
import com.alrivik.feature.navigation.cms.data.CmsNaviGuidanceWidget;
import com.alrivik.feature.navigation.cms.data.CmsNaviWidget;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.model.WidgetData;
import com.alrivik.feature.navigation.model.WidgetInfoBean;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CmsNavigationProcessUtils {

    /**
     * Map key for folder widgets in the result of convertCmsNavi2UserNaviWithFolder; when the new
     * style is off, the key is present only if some widget has naviStyle "1".
     */
    public static final String NAVI_MAP_KEY_FOLDER_NAME = "folderName";

    public static final String NAVI_MAP_KEY_WIDGETS = "widgets";

    public static final String NAVI_MAP_KEY_WIDGETS_INFOLDER = "inFolderWidgets";

    private static final String LOG_TAG = "CmsNavigationProcessUtils";

    /**
     * Replaces the source's widgets with infos and saves. A null or empty list returns at once, so
     * the existing widgets are neither cleared nor saved.
     */
    public static void saveWidgetsToSource(@NonNull IDataSource dataSource, List<WidgetInfo> infos) {
        if ((infos != null) && (infos.size() != 0)) {
            // Cleared before adding, so widgets from the previous list do not stay next to the new
            // ones.
            dataSource.clearWidgets();
            for (WidgetInfo info : infos) {
                dataSource.addWidgetInfo(info);
            }
            dataSource.save();
        }
    }

    /**
     * Same title and url always give the same name, which is how the icon file written here is
     * found again later. The result is a decimal hashCode and can be negative, for example
     * "-1234"; different pairs may share a name.
     */
    public static String generateIconName(@NonNull String title, String url) {
        return String.valueOf(("cms_" + title + url).hashCode());
    }

    /**
     * Returns null for null data or an empty biz list. Otherwise it copies the CMS tracking fields
     * and keeps each widget whose icon can be located.
     */
    public static CmsNaviData parseNaviData(CMSMultiData<CmsNaviWidget> cmsData) {
        List<CmsNaviWidget> widgets = cmsData != null ? cmsData.getBizDataList() : null;
        if (widgets == null || widgets.isEmpty()) {
            return null;
        }
        CmsNaviData cmsNaviData = new CmsNaviData();
        String dataStorePath = cmsData.getImagePackSavePath();
        cmsNaviData.setDataId(cmsData.getDataId());
        cmsNaviData.setTestId(cmsData.getTestId());
        cmsNaviData.setTestDataId(cmsData.getTestDataId());
        cmsNaviData.setCmsEvt(cmsData.getCmsEvt());
        cmsNaviData.setPriority(cmsData.getSupportValue("priority"));
        cmsNaviData.setAppKey(cmsData.getAppKey());

        // Data bundled in assets and data downloaded from CMS store icons differently, so the icon
        // path is resolved per mode.
        boolean inAssets = cmsData.isInAssets();
        for (CmsNaviWidget data : widgets) {
            // Downloaded widgets with no icon, or whose icon file is not on disk, are dropped. If
            // every file is missing, the returned CmsNaviData has no widgets.
            if (!inAssets) {
                //cms下发数据，图片存放路径
                if (data.getIcon() != null) {
                    File file = new File(dataStorePath, data.getIcon());
                    if (file.exists()) {
                        data.iconSavePath = file.getAbsolutePath();
                        cmsNaviData.addWidget(data);
                    }
                }
            } else {
                //cms kp中，图片存放路径
                data.inAssets = true;
                // The asset path is only joined as a string and never checked, because it is read
                // later through FileUtil.copyAssetFile in applyWidgetIcon. Every asset widget is
                // kept.
                data.iconSavePath = dataStorePath + File.separator + data.icon;
                cmsNaviData.addWidget(data);
            }
        }
        return cmsNaviData;
    }

    /**
     * Returns how many dynamic icons were queued through saveDynamicIconIfAbsent. It returns 0 for
     * a null guidanceWidget or on any Throwable. Widgets already appended to infos stay there
     * after a failure.
     */
    public static int addGuidanceWidgetsSafely(List<WidgetInfo> infos, CmsNaviGuidanceData guidanceData,
                                               CmsNaviGuidanceWidget guidanceWidget, NaviIconManager.Callback downloadCallback) {
        if (guidanceWidget == null) return 0;
        try {
            // Refreshed before addGuidanceWidgets asks the manager for icon paths and for existing
            // icons.
            NaviIconManager.getInstance().refresh();
            return addGuidanceWidgets(guidanceData, infos, guidanceWidget, downloadCallback);
        } catch (Throwable e) {
            //ignore
        }
        return 0;
    }


    /**
     * Returns null when the data is null or empty, or when any exception occurs while parsing.
     * Each guidance widget is added even when its icons cannot be found on disk.
     */
    public static CmsNaviGuidanceData parseGuidanceData(CMSMultiData<CmsNaviGuidanceWidget> cmsData) {
        try {
            List<CmsNaviGuidanceWidget> widgets = cmsData != null ? cmsData.getBizDataList() : null;
            if (widgets == null || widgets.isEmpty()) {
                return null;
            }
            CmsNaviGuidanceData cmsGuidanceData = new CmsNaviGuidanceData();
            String dataStorePath = cmsData.getImagePackSavePath();
            cmsGuidanceData.setDataId(cmsData.getDataId());
            cmsGuidanceData.setTestId(cmsData.getTestId());
            cmsGuidanceData.setTestDataId(cmsData.getTestDataId());
            cmsGuidanceData.setCmsEvt(cmsData.getCmsEvt());
            cmsGuidanceData.setPriority(cmsData.getSupportValue("priority"));
            cmsGuidanceData.setAppKey(cmsData.getAppKey());

            boolean inAssets = cmsData.isInAssets();
            for (CmsNaviGuidanceWidget data : widgets) { //组件广告
                if (data == null) continue;
                List<CmsNaviGuidanceWidget.GuidanceWidget> gwsData = data.guidanceWidgets;
                if (gwsData == null) continue;
                for (CmsNaviGuidanceWidget.GuidanceWidget widgetData : gwsData) {
                    if (widgetData == null) break;
                    // Only downloaded entries with selectType 0 and a static icon get an
                    // iconSavePath. Entries without one get no icon copied in addGuidanceWidgets,
                    // although an icon name is still assigned there.
                    if (!inAssets) {//cms 下发数据
                        if (data.selectType == 0 && !StringUtils.isEmpty(widgetData.staticIconUrl)) {
                            File file = new File(dataStorePath, widgetData.staticIconUrl);
                            if (file.exists()) widgetData.iconSavePath = file.getAbsolutePath(); //icon本地路径
                        }
                    }
                }
                // The tips icon is looked up in both storage modes. tipSavePath stays unset when
                // the file does not exist.
                if (!StringUtils.isEmpty(data.tipsIcon)) { //tips icon存储
                    File file = new File(dataStorePath, data.tipsIcon);
                    if (file.exists()) data.tipSavePath = file.getAbsolutePath();
                }
                cmsGuidanceData.addWidget(data);
            }
            return cmsGuidanceData;
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    /**
     * Appends one WidgetInfo per usable guidance entry to infos and returns the number of dynamic
     * icons queued. Any exception stops the loop and returns the count so far, while infos keeps
     * what was already added.
     */
    private static int addGuidanceWidgets(CmsNaviGuidanceData guidanceData, List<WidgetInfo> infos, CmsNaviGuidanceWidget data,
                                          NaviIconManager.Callback downloadCallback) {
        int addCount = 0;
        try {
            String tipIconName = null;
            //tips
            if (data.tipsIcon != null && data.getGuidanceWidgets() != null && !data.getGuidanceWidgets().isEmpty()) {
                tipIconName = generateIconName(data.tipsIcon, data.getGuidanceWidgets().get(0).jumpUrl);
                String path = NaviIconManager.getInstance().getIconPath(tipIconName);
                // The name is still kept when nothing is copied, so widgets can refer to a tip
                // file that is not present.
                if (data.getTipSavePath() != null) {
                    FileUtil.copyFile(new File(data.getTipSavePath()), new File(path));
                }
            }
            List<CmsNaviGuidanceWidget.GuidanceWidget> widgets = data.guidanceWidgets;
            //组件广告
            for (CmsNaviGuidanceWidget.GuidanceWidget widget : widgets) {
                // Entries need both a title and a jump url; anything else is skipped without
                // counting.
                if (widget == null || TextUtils.isEmpty(widget.getTitle()) || TextUtils.isEmpty(widget.getJumpUrl()))
                    continue;
                WidgetInfo info = new WidgetInfo();
                info.setWidgetId(generateWidgetId());
                info.setTitle(widget.getTitle());
                info.setUrl(widget.jumpUrl);
                // A static icon takes precedence over a dynamic one. An entry with neither gets no
                // icon name.
                if (!StringUtils.isEmpty(widget.staticIconUrl)) { //静图
                    String iconName = generateIconName(widget.getTitle(), widget.jumpUrl);
                    String path = NaviIconManager.getInstance().getIconPath(iconName);
                    if (widget.getIconSavePath() != null) {
                        FileUtil.copyFile(new File(widget.getIconSavePath()), new File(path));
                    }
                    info.setIconName(iconName);
                } else if (!StringUtils.isEmpty(widget.dynamicIconUrl)) { //动图
                    // Dynamic icons are keyed by buildIconName on the url alone, not by
                    // generateIconName, so the key matches the url mapping registered in
                    // saveDynamicIconIfAbsent.
                    String iconName = NaviIconManager.buildIconName(widget.jumpUrl);
                    addCount += saveDynamicIconIfAbsent(iconName, widget.getTitle(), widget.jumpUrl, widget.dynamicIconUrl, downloadCallback);
                    info.setIconName(iconName);
                }
                if (!TextUtils.isEmpty(tipIconName))
                    info.setTipName(tipIconName);
                // cms_mid is set per widget here, because applyGuidanceExtendInfo adds only the
                // data-level keys.
                info.addExtendInfo("cms_mid", widget.getMid());
                applyGuidanceExtendInfo(guidanceData, info);
                infos.add(info);
            }
        } catch (Exception e) {
            //ignore
        }
        return addCount;
    }

    /**
     * Returns 1 when it registers a pending download and 0 when the icon already exists or
     * dynamicUrl is empty; the caller sums these. It creates a default icon under the back icon
     * name, maps url to dynamicUrl, and adds the callback.
     */
    private static int saveDynamicIconIfAbsent(String iconKey, String title, String url, String dynamicUrl,
                                               NaviIconManager.Callback callback) {
        int result = 0;
        if (!NaviIconManager.getInstance().hasIcon(iconKey) && !TextUtils.isEmpty(dynamicUrl)) {
            String iconName = NaviIconManager.getBackIconName(title, url);
            NaviIconManager.getInstance().createDefaultIcon(ContextManager.getApplicationContext(), iconName);
            NaviIconManager.getInstance().putIconMapping(url, dynamicUrl);
            NaviIconManager.getInstance().addCallback(callback);
            result = 1;
        }
        return result;
    }

    /**
     * Returns null on any Throwable, including a null cmsNaviData. No category mapping is passed,
     * so applyWidgetIcon does nothing on this path.
     */
    public static List<WidgetInfo> convertCmsNavigationWidget2UserNavigationWidget(CmsNaviData cmsNaviData) {
        try {
            NaviIconManager.getInstance().refresh();
            List<WidgetInfo> infos = new ArrayList<>();

            for (CmsNaviWidget data : cmsNaviData.getWidgets()) {
                // createWidgetInfo can return null, and such nulls are added to the list as they
                // are, unlike in the folder variant.
                infos.add(createWidgetInfo(cmsNaviData, data, "cms_home_navigation_hardcode", null));
            }
            return infos;
        } catch (Throwable e) {
            ULog.i(LOG_TAG, "convertCmsNavigationWidget2UserNavigationWidget, exception:" + e.toString());
            return null;
        }
    }

    /**
     * Sorts widgets into normal, in-folder and folder lists. For example, with the new style off,
     * A (naviStyle "1"), B (inFolder) and C give {folderName:[title-only A], widgets:[C],
     * inFolderWidgets:[B]}. Returns null on any Throwable.
     */
    public static Map<String, List<WidgetInfo>> convertCmsNavi2UserNaviWithFolder(
            CmsNaviData cmsNaviData, Map<String, NaviCateCmsData.NaviItem> mapping) {
        try {
            NaviIconManager.getInstance().refresh();
            Map<String, List<WidgetInfo>> infoMap = new HashMap<>();
            List<WidgetInfo> infos = new ArrayList<>();
            List<WidgetInfo> foldInfos = new ArrayList<>();
            List<WidgetInfo> inFolderInfos = new ArrayList<>();

            for (CmsNaviWidget data : cmsNaviData.getWidgets()) {
                WidgetInfo widgetInfo = createWidgetInfo(cmsNaviData, data, "cms_home_navigation", mapping);
                if (widgetInfo == null || data == null) {
                    continue;
                }
                String naviStyle = data.naviStyle;
                if (naviStyle != null && naviStyle.equals("1")) {
                    // With the new style, the folder entry is the full widget. Otherwise it is a
                    // bare WidgetInfo carrying only the title.
                    if (NaviHelper.isNewStyleEnabled()) {
                        foldInfos.add(widgetInfo);
                    } else {
                        WidgetInfo foldWidget = new WidgetInfo();
                        foldWidget.setTitle(data.getTitle());
                        foldInfos.add(foldWidget);
                        // Putting the same list again for each folder widget is harmless, because
                        // the key always maps to the one foldInfos list.
                        infoMap.put(NAVI_MAP_KEY_FOLDER_NAME, foldInfos);
                        ULog.i(LOG_TAG, "convertCmsNavi2UserNaviWithFolder, has folder:" + data.getTitle());
                    }
                } else if (data.getInFolder()) {
                    ULog.i(LOG_TAG, "convertCmsNavi2UserNaviWithFolder, in folder:" + data.getTitle());
                    inFolderInfos.add(widgetInfo);
                } else {
                    ULog.i(LOG_TAG, "convertCmsNavi2UserNaviWithFolder, normal:" + data.getTitle());
                    infos.add(widgetInfo);
                }
            }

            // With the new style, the folder key is always present, possibly with an empty list.
            if (NaviHelper.isNewStyleEnabled()) {
                infoMap.put(NAVI_MAP_KEY_FOLDER_NAME, foldInfos);
            }
            infoMap.put(NAVI_MAP_KEY_WIDGETS, infos);
            infoMap.put(NAVI_MAP_KEY_WIDGETS_INFOLDER, inFolderInfos);

            return infoMap;
        } catch (Throwable e) {
            ULog.i(LOG_TAG, "convertCmsNavi2UserNaviWithFolder, exception:" + e.toString());
            return null;
        }
    }

    /**
     * Returns null when the title or action is empty or when anything throws. The icon name comes
     * from generateIconName on title and action, so it matches the name derived for the same pair
     * elsewhere.
     */
    private static WidgetInfo createWidgetInfo(CmsNaviData cmsNaviData, CmsNaviWidget cmsNaviWidget, String addEntry,
                                               Map<String, NaviCateCmsData.NaviItem> itemMap) {
        try {
            if (TextUtils.isEmpty(cmsNaviWidget.getTitle()) || TextUtils.isEmpty(cmsNaviWidget.getAction())) {
                return null;
            }

            String iconName = generateIconName(cmsNaviWidget.getTitle(), cmsNaviWidget.getAction());

            WidgetInfo info = new WidgetInfo();
            info.setWidgetId(generateWidgetId());
            info.setTitle(cmsNaviWidget.getTitle());
            info.setUrl(cmsNaviWidget.getAction());
            info.setIconName(iconName);
            info.setBizId(cmsNaviWidget.getBizId());
            info.setDisableCloud(cmsNaviWidget.getDisableCloud());

            // Source 3 is the same value that applyGuidanceExtendInfo sets for guidance widgets.
            info.setSource(3);
            info.addExtendInfo("cms_data_id", cmsNaviData.getDataId());
            info.addExtendInfo("cms_test_id", cmsNaviData.getTestId());
            info.addExtendInfo("cms_test_data_id", cmsNaviData.getTestDataId());
            info.addExtendInfo("cms_evt", cmsNaviData.getCmsEvt());
            info.addExtendInfo("cms_app_key", cmsNaviData.getAppKey());
            info.addExtendInfo("cms_display_priority", cmsNaviData.getPriority());
            info.addExtendInfo("cms_mid", cmsNaviWidget.getMid());

            // Records which convert path built the widget: "cms_home_navigation_hardcode" or
            // "cms_home_navigation".
            info.addExtendInfo("navi_add_entry", addEntry);

            applyWidgetIcon(cmsNaviWidget, itemMap, info);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * When itemMap has an entry for the widget's bizId with an icon URL, it sets the icon hash and
     * URL on info and copies the CMS icon to the manager's path for that hash. It returns without
     * changes when the map is empty, the bizId is empty, or no path is available.
     */
    private static void applyWidgetIcon(CmsNaviWidget widget, Map<String, NaviCateCmsData.NaviItem> itemMap, WidgetInfo info) {
        if (widget == null || itemMap == null || itemMap.isEmpty() || info == null) {
            return;
        }
        if (StringUtils.isNotEmpty(widget.getBizId())) {
            NaviCateCmsData.NaviItem item = itemMap.get(widget.getBizId());
            if (item != null && !StringUtils.isEmpty(item.getIcon())) {
                String hash = EvoNavigationManager.hashIconUrl(item.getIcon());
                String iconFilePath = NaviIconManager.getInstance().getIconPath(hash);
                if (StringUtils.isEmpty(iconFilePath)) {
                    return;
                }
                info.setIconUrlHash(hash);
                info.setIconUrl(item.getIcon());

                // A cached icon means the file is already in use, so nothing is copied.
                if (NaviIconManager.getInstance().getCachedIcon(hash) != null) {
                    //icon 已经设置，直接返回
                    return;
                }
                try {
                    // Asset widgets copy from the asset path joined in parseNaviData, and
                    // downloaded ones copy from the absolute file. A failed copy is ignored, and
                    // info keeps the hash and URL anyway.
                    if (widget.inAssets) {
                        FileUtil.copyAssetFile(widget.iconSavePath, iconFilePath);
                    } else {
                        FileUtil.copyFile(
                                new File(widget.getIconSavePath()),
                                new File(iconFilePath));
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Adds the same tracking keys and source as createWidgetInfo, but reads them from guidance
     * data.
     */
    private static void applyGuidanceExtendInfo(CmsNaviGuidanceData data, WidgetInfo info) {
        info.setSource(3);
        info.addExtendInfo("cms_data_id", data.getDataId());
        info.addExtendInfo("cms_test_id", data.getTestId());
        info.addExtendInfo("cms_test_data_id", data.getTestDataId());
        info.addExtendInfo("cms_evt", data.getCmsEvt());
        info.addExtendInfo("cms_app_key", data.getAppKey());
        info.addExtendInfo("cms_display_priority", data.getPriority());
    }

    /**
     * Keeps only types 0 and 3 and stops after 20 of them. For example, 25 type-0 infos yield the
     * first 20. infos must not be null; nothing here catches the exception.
     */
    public static WidgetData buildWidgetData(List<WidgetInfo> infos) {
        WidgetData data = new WidgetData();
        int count = 0;
        for (WidgetInfo info : infos) {
            if (info.getType() == 0 || info.getType() == 3) {
                WidgetInfoBean bean = toWidgetInfoBean(info);
                data.getWidgetInfoBeans().add(bean);
                count++;
            }
            if (count >= 20) {
                break;
            }
        }
        return data;
    }

    /**
     * Copies each field across. Extend and bubble entries are both filtered with the same
     * isIgnoreSaveExtendKey check, so ignored keys never reach the bean.
     */
    private static WidgetInfoBean toWidgetInfoBean(WidgetInfo info) {
        WidgetInfoBean bean = new WidgetInfoBean();
        bean.setTitle(info.getTitle());
        bean.setUrl(info.getUrl());
        bean.setWidgetId(info.getWidgetId());
        bean.setIconName(info.getIconName());
        bean.setBackupIconName(info.getBackupIconName());
        bean.setUserCustomIconName(info.getUserCustomIconName());
        bean.setType(info.getType());
        bean.setSource(info.getSource());
        bean.setHardcodeIconName(info.getHardcodeIconName());
        bean.setCmsId(info.getCmsId());
        bean.setFolder(info.isFolder());
        bean.setParentWidgetId(info.getParentWidgetId());
        bean.setFid(info.getFid());
        bean.setSyncId(info.getSyncId());
        bean.setPos(info.getPos());
        bean.setNeedUploadIcon(info.isNeedUploadIcon());
        bean.setModified(info.isModified());
        bean.setBizId(info.getBizId());
        bean.setBizMid(info.getBizMid());
        bean.setHasClicked(info.getHasClicked());
        bean.setHasEdited(info.getHasEdited());
        bean.setDisableCloud(info.disableCloud());
        bean.setLastShowTime(info.getLastShowTime());
        bean.setShowDays(info.getShowDays());
        bean.setLastClickedTime(info.getLastClickedTime());
        bean.setAddTime(info.getAddTime());

        // Extend entries carry the cms_* tracking keys set above, unless isIgnoreSaveExtendKey
        // excludes them.
        Iterator<Map.Entry<String, String>> iterator = info.getExtendIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> pair = iterator.next();
            if (!info.isIgnoreSaveExtendKey(pair.getKey())) {
                bean.addExtendInfo(pair.getKey(), pair.getValue());
            }
        }

        Iterator<Map.Entry<String, String>> bubbleIterator = info.getBubbleIterator();
        while (bubbleIterator.hasNext()) {
            Map.Entry<String, String> pair = bubbleIterator.next();
            if (!info.isIgnoreSaveExtendKey(pair.getKey())) {
                bean.addBubbleInfo(pair.getKey(), pair.getValue());
            }
        }
        return bean;
    }

    /**
     * The id is nanoTime plus a random value in 0..999 shifted left by 4, an offset from 0 to
     * 15984 in steps of 16. If anything throws, the raw nanoTime is returned instead.
     */
    private static long generateWidgetId() {
        try {
            Random random = new Random(System.nanoTime());
            long widgetId = System.nanoTime();
            widgetId += (random.nextInt(1000) << 4);
            return widgetId;
        } catch (Exception e) {
            Should.fail("", e);
        }
        return System.nanoTime();
    }

}
