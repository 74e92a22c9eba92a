/*
 * Static helpers for recent tools: joining stored records with tool config, building recommend
 * icons from a downloaded image pack or bundled defaults, ordering records, and keeping a
 * pin-guide flag in settings. The only state is the default icon list, built on first need and
 * cached.
 */
package com.alrivik.feature.recent.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.uc.util.BitmapUtils;
import com.alrivik.feature.recent.cms.RecentConfigCmsData;
import com.alrivik.feature.recent.cms.RecentConfigCmsModel;
import com.alrivik.feature.recent.cms.ToolConfigData;
import com.alrivik.feature.recent.tools.config.ToolsConfigManager;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 帮助方法类
 */
public class RecentToolsHelper {
    /**
     * 获取工具入口配置列表数据
     */
    public static List<RecentToolRecord> getRecentToolsWithConfig() {
        List<RecentToolRecord> list = new ArrayList<>();
        // Records are read from the record manager, changed in place with config fields, and
        // returned in the same order.
        List<RecentToolRecord> records = RecentToolsRecordManager.getInstance().getAllRecords();
        if (!CollectionUtil.isEmpty(records)) {
            for (RecentToolRecord record : records) {
                ToolConfigData toolConfigData = ToolsConfigManager.getInstance().getToolConfig(record.getToolId());
                // Records whose tool id has no config are left out of the result, so the list can
                // be shorter than the stored records.
                if (toolConfigData == null) {
                    continue;
                }
                record.setToolName(toolConfigData.name);
                record.setToolIcon(toolConfigData.toolUrl);
                record.setToolTitle(toolConfigData.iconUrl);
                list.add(record);
            }
        }
        return list;
    }

    public static List<Drawable> getRecommendToolIcons() {
        List<Drawable> iconList = new ArrayList<>();
        RecentConfigCmsData configData = RecentConfigCmsModel.getInstance().getConfigData();
        String packPath = RecentConfigCmsModel.getInstance().getImagePackSavePath();
        // Bundled defaults are used when the config, its recommend section, the pack path or the
        // icon list is missing or empty.
        if (configData == null || configData.recommendToolConfig == null ||
                TextUtils.isEmpty(packPath) || CollectionUtil.isEmpty(configData.recommendToolConfig.iconList)) {
            iconList = getDefaultIconList();
        } else {
            for (RecentConfigCmsData.Icon icon : configData.recommendToolConfig.iconList) {
                String iconPath = packPath + File.separator + icon.icon;
                // Icons whose file is absent or fails to decode are skipped. With a valid config,
                // the result can therefore be empty without falling back to the defaults.
                if (new File(iconPath).exists()) {
                    Bitmap bitmap = BitmapUtils.createBitmap(ContextManager.getContext().getResources(), 0, iconPath, null, 0.0f, 0.0f, false);
                    if (bitmap != null) {
                        iconList.add(new BitmapDrawable(ContextManager.getContext().getResources(), bitmap));
                    }
                }
            }
        }
        return iconList;
    }

    /**
     * Filled once by getDefaultIconList. Every fallback call returns this same list instance, so
     * changes made to a returned list carry over to later calls.
     */
    public static List<Drawable> mDefaultRecommendToolIconList;

    private static List<Drawable> getDefaultIconList() {
        if (mDefaultRecommendToolIconList == null) {
            mDefaultRecommendToolIconList = new ArrayList<>();
            mDefaultRecommendToolIconList.add(ResHelper.getImageDrawable("tool_icon_scan_file.png"));
            mDefaultRecommendToolIconList.add(ResHelper.getImageDrawable("tool_icon_extract_text.png"));
            mDefaultRecommendToolIconList.add(ResHelper.getImageDrawable("tool_icon_pdf.png"));
            mDefaultRecommendToolIconList.add(ResHelper.getImageDrawable("tool_icon_translate.png"));
        }
        return mDefaultRecommendToolIconList;
    }

    /**
     * Sorts the given list in place with RecentToolComparator. A null or empty list returns
     * unchanged.
     */
    public static void sortRecentTools(List<RecentToolRecord> records) {
        if (CollectionUtil.isEmpty(records)) {
            return;
        }
        Collections.sort(records, new RecentToolComparator());
    }

    public static class RecentToolComparator implements Comparator<RecentToolRecord> {

        @Override
        public int compare(RecentToolRecord bean1, RecentToolRecord bean2) {
            if (bean1.isPinned() && bean2.isPinned()) {
                if (bean2.getPinTime() == bean1.getPinTime()) {
                    return 0;
                } else {
                    return bean1.getPinTime() > bean2.getPinTime() ? 1 : -1;
                }
            }
            if (bean1.isPinned()) {
                return -1;
            }
            if (bean2.isPinned()) {
                return 1;
            }

            if (bean2.getLastUseTime() == bean1.getLastUseTime()) {
                return 0;
            }
            // Equal times already returned 0 above, so `<=` acts as `<` here: the record used more
            // recently sorts first.
            return bean1.getLastUseTime() <= bean2.getLastUseTime() ? 1 : -1;
        }
    }

    public static boolean isPinGuideBubbleShown() {
        // Reads false until markPinGuideBubbleShown has stored true under the same key.
        return SettingModel.getInstance().getBoolean("recent_tool_pin_guide_bubble_show_state", false);
    }

    public static void markPinGuideBubbleShown() {
        SettingModel.getInstance().setBoolean("recent_tool_pin_guide_bubble_show_state", true);
    }
}
