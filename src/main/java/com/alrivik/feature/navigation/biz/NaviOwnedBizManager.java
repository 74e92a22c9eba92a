/*
 * Matches navigation widgets to business IDs from a CMS-delivered mapping and, where a widget has
 * not been customised, replaces its icon with the CMS image. refresh schedules
 * matchWidgetsToBizIds on the work thread. That method asks shouldRefresh, which applies a
 * CMS-configured throttling strategy stored in process-safe preferences, before walking the
 * mapping entries against the data source's widgets. For each hit, updateWidgetForBiz writes the
 * new biz info and icon, saves the data source and broadcasts a reload message. A static list of
 * deleted biz IDs is mirrored in preferences as a JSON array and shared by all instances.
 */
package com.alrivik.feature.navigation.biz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.navigation.biz.cms.CMSNaviBizIdMapData;
import com.alrivik.feature.navigation.biz.cms.NaviBizIdMapModel;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.TimeUtil;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

public class NaviOwnedBizManager {
    /**
     * Guards loadDeleteList per instance, so each new manager reads the stored list at most once.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private static final String TAG = "NaviOwnedBiz";

    static {
        ReportUtil.addClassCallTime(608923820);
    }

    /**
     * 上一次刷新的时间戳
     */
    private static final String lastRefreshTimeKey = "A54AF0A35B5218AAF7E61E252DE617ED";

    /**
     * 已删除的导航biz列表
     */
    private static final String deleteListKey = "C0306FF58F76086A6C966A727A3A31B8";

    /**
     * Static, so it is shared by every instance in the process; shouldRefresh sets it on its first
     * call and returns false whenever it is already set.
     */
    private static boolean refreshing = false;
    /**
     * In-memory mirror of the JSON array stored under deleteListKey, shared across instances; the
     * add and remove methods write the whole list back after each change.
     */
    private static List<String> deleteList = new ArrayList<>();

    /**
     * 策略1下是否已经刷新过一次的标记
     */
    private static final String refreshOnceKey = "A66312E52F51648EF868FD49BD0F5CFA";

    /**
     * Loads the delete list before initialising the mapping model, so the static list is populated
     * as soon as a manager exists.
     */
    public NaviOwnedBizManager() {
        loadDeleteList();
        NaviBizIdMapModel.getInstance().init();
    }

    /**
     * 延迟1秒后按策略将导航网址与bizId进行匹配
     *
     * @param forceRefresh 是否忽略刷新策略强制匹配
     */
    public void refresh(IDataSource dataSource, boolean forceRefresh) {

        ULog.i(TAG, "enter refreshIfNeeded, forceRefresh: " + forceRefresh);
        // Matching runs on the work thread, 1000 ms after this call.
        ThreadManager.postDelayed(ThreadManager.THREAD_WORK, () -> {
            matchWidgetsToBizIds(forceRefresh, dataSource);
        }, 1000);
    }

    /**
     * For each CMS entry, the regex is tried through the data source first, then every widget URL
     * in order against the exact list and then the prefix list; the first widget that hits wins,
     * so each entry updates at most one widget. A forced refresh still calls shouldRefresh, which
     * can change the stored refresh state. An empty mapping, a null data source or no widgets ends
     * the run without changes.
     */
    private void matchWidgetsToBizIds(boolean forceRefresh, IDataSource dataSource) {
        boolean matched = false;
        boolean shouldRefresh = shouldRefresh();

        if (forceRefresh || shouldRefresh) {
            List<CMSNaviBizIdMapData> bizIdMapModels = NaviBizIdMapModel.getInstance().getData();
            if (dataSource == null || bizIdMapModels == null || bizIdMapModels.isEmpty()) {
                return;
            }
            ArrayList<WidgetInfo> users = dataSource.getWidgetInfos();
            if (users != null && !users.isEmpty()) {
                for (CMSNaviBizIdMapData bizIdMapData : bizIdMapModels) {
                    WidgetInfo targetWidgetInfo = null;
                    // Reset per entry so a hit from the previous entry does not carry over.
                    matched = false;
                    // 先按正则匹配，再遍历所有用户的网址
                    if (!TextUtils.isEmpty(bizIdMapData.regex)) {
                        WidgetInfo regexTarget = dataSource.findWidgetInfoByUrlWithRegExp(bizIdMapData.regex);
                        if(regexTarget != null) {
                            ULog.i(TAG, "bizIdMapData, regex hit: " + regexTarget.getUrl());
                            targetWidgetInfo = regexTarget;
                            matched = true;
                        }
                    }
                    if (!matched) {
                        List<CMSNaviBizIdMapData.UrlData> matchUrls = bizIdMapData.matchUrls;
                        List<CMSNaviBizIdMapData.UrlData> prefixUrls = bizIdMapData.prefixUrls;
                        for (WidgetInfo widgetInfo : users) {
                            String url = widgetInfo.getUrl();
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }

                            if(!CollectionUtil.isEmpty(matchUrls)) {
                                for (CMSNaviBizIdMapData.UrlData urlData : matchUrls) {
                                    if (!TextUtils.isEmpty(urlData.value) && url.equals(urlData.value)) {
                                        ULog.i(TAG, "matchUrls hit: " + widgetInfo.getUrl());
                                        matched = true;
                                        targetWidgetInfo = widgetInfo;
                                        break;
                                    }
                                }
                            }

                            if((!matched && !CollectionUtil.isEmpty(prefixUrls))){
                                for (CMSNaviBizIdMapData.UrlData urlData : prefixUrls) {
                                    if (!TextUtils.isEmpty(urlData.value) && url.startsWith(urlData.value)) {
                                        ULog.i(TAG, "prefixUrls hit: " + widgetInfo.getUrl());
                                        targetWidgetInfo = widgetInfo;
                                        matched = true;
                                        break;
                                    }
                                }
                            }

                            // Stops scanning widgets at the first hit, so a later widget that also
                            // matches is left alone.
                            if(matched) {
                                break;
                            }
                        }
                    }
                    // 将bizId设置给该widget
                    if (matched) {
                        ULog.i(TAG, "handleWidgetInfoUpdate, bizId: " + bizIdMapData.bizId);
                        updateWidgetForBiz(dataSource, targetWidgetInfo, bizIdMapData);
                    }
                }
            }
        }
    }

    /**
     * Widgets of type 6 are left unchanged. The biz info is written and saved only when the
     * widget's mid differs from the CMS mid. The icon step runs even when the mid is unchanged,
     * unless the user set a custom icon or edited the widget.
     */
    private void updateWidgetForBiz(IDataSource dataSource, WidgetInfo targetWidgetInfo, CMSNaviBizIdMapData bizIdMapData) {
        if (targetWidgetInfo.getType() == 6) {
            return;
        }
        String widgetBizId = targetWidgetInfo.getBizMid();
        String cmsBizId = bizIdMapData.getMid();
        if (!TextUtils.equals(widgetBizId, cmsBizId)) {
            ULog.i(TAG, "handleWidgetInfoUpdate, bizMid: " + widgetBizId + ",cmsMid: " + cmsBizId);
            dataSource.updateBizInfo(targetWidgetInfo, bizIdMapData.bizId, bizIdMapData.getMid());
            dataSource.save();
        } else {
            ULog.i(TAG, "handleWidgetInfoUpdate, mid is equal");
        }
        if (!TextUtils.isEmpty(targetWidgetInfo.getUserCustomIconName()) || targetWidgetInfo.getHasEdited()) {
            ULog.i(TAG, "handleWidgetInfoUpdate, getUserCustomIconName is not null");
            return;
        }
        CMSMultiData cmsMultiData = NaviBizIdMapModel.getInstance().getCmsData();
        if (cmsMultiData == null) {
            return;
        }
        // The CMS icon is read from the image pack directory joined with the entry's icon file
        // name; a missing or undecodable file ends the update here.
        String cmsBitmapPath = cmsMultiData.getImagePackSavePath() + File.separator + bizIdMapData.icon;
        Bitmap cmsBitmap = BitmapFactory.decodeFile(cmsBitmapPath);
        if (cmsBitmap == null) {
            ULog.i(TAG, "handleWidgetInfoUpdate, cms bitmap is null");
            return;
        }
        // Bitmap.sameAs compares size, config and pixel data, so an identical image already on
        // disk is not copied again.
        boolean sameAs = false;
        BitmapDrawable currentDrawable = (BitmapDrawable) NaviIconManager.getInstance().getLocalIcon(targetWidgetInfo);
        if (currentDrawable != null) {
            Bitmap currentBitmap = currentDrawable.getBitmap();
            if (currentBitmap != null) {
                sameAs = currentBitmap.sameAs(cmsBitmap);
            }
        }
        // The file-exists check also guards the copy source. When the widget has no icon name, one
        // is built from its URL and stored on the widget before the target path is resolved.
        if (!sameAs && FileUtil.isFileExists(cmsBitmapPath)) {
            ULog.i(TAG, "handleWidgetInfoUpdate, bitmap not sameAs");
            String iconName = targetWidgetInfo.getIconName();
            if (StringUtils.isEmpty(iconName)) {
                iconName = NaviIconManager.buildIconName(targetWidgetInfo.getUrl());
                targetWidgetInfo.setIconName(iconName);
            }
            String iconPath = NaviIconManager.getInstance().getIconPath(iconName);
            try {
                if (!FileUtil.copy(new File(cmsBitmapPath), new File(iconPath))) {
                    throw new IOException("copy failed: " + iconPath);
                }
            } catch (IOException exception) {
                // A failed copy is only logged; the cache clearing, save and reload message below
                // still run.
                ULog.i(TAG, "handleWidgetInfoUpdate, bitmap copy exception, " + exception.toString());
            }
            // Cached drawables for all four icon names are dropped so the reload reads the new
            // file instead of a stale bitmap.
            NaviIconManager.getInstance().removeCachedIcons(targetWidgetInfo.getIconName(), targetWidgetInfo.getBackupIconName(), targetWidgetInfo.getHardcodeIconName(), targetWidgetInfo.getUserCustomIconName());
            dataSource.save();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_NAVIGATION_RELOAD_DATA);
        } else if (sameAs) {
            ULog.i(TAG, "handleWidgetInfoUpdate, same bit map,  skipping");
        }
        // Reached on every path after a successful decode, so the decoded CMS bitmap is always
        // recycled.
        cmsBitmap.recycle();
    }

    /**
     * 读取已经删除的网址的biz列表
     */
    private void loadDeleteList() {
        // getAndSet makes the check-and-mark atomic for this instance. Another instance reads the
        // stored array again, and the contains check keeps the static list free of duplicates.
        if (initialized.getAndSet(true)) {
            return;
        }
        String deleteString = ProcessSafeSPUtil.getString(deleteListKey, "");
        if (!TextUtils.isEmpty(deleteString)) {
            try {
                ULog.i(TAG, "KEY_NAVIBIZ_DELETE_LIST: " + deleteString);
                // The JSONArray constructor parses the whole string before the loop, so malformed
                // data throws first and leaves the list unchanged.
                JSONArray array = new JSONArray(deleteString);
                for (int i = 0; i < array.length(); i++) {
                    String bizId = array.optString(i);
                    if (!deleteList.contains(bizId)) {
                        deleteList.add(bizId);
                    }
                }
            } catch (JSONException e) {
                // 解析失败则忽略
            }
        }
    }

    /**
     * Static lookup on the shared list; it reflects only what instances have loaded or added in
     * this process.
     */
    public static boolean isInDeleteList(String bizId) {
        return deleteList.contains(bizId);
    }

    /**
     * 从删除列表中移除一个biz
     */
    public synchronized void removeFromDeleteList(String bizId) {
        // Empty IDs and IDs not in the list are ignored, so nothing is written to preferences for
        // them.
        if (!TextUtils.isEmpty(bizId) && deleteList.contains(bizId)) {
            deleteList.remove(bizId);
            saveDeleteList();
        }
    }

    /**
     * 增加一个删除过的biz,数量暂不做限制
     */
    public synchronized void addToDeleteList(String bizId) {
        // 幂等性
        if (TextUtils.isEmpty(bizId) || deleteList.contains(bizId)) {
            return;
        }
        deleteList.add(bizId);
        saveDeleteList();
    }

    /**
     * 保存删除的biz列表到本地存储中
     */
    private synchronized void saveDeleteList() {
        // Serialises the entire list and overwrites the stored value, so the preference always
        // matches the in-memory list.
        JSONArray collection = new JSONArray(deleteList);
        String saveString = collection.toString();
        ProcessSafeSPUtil.putString(deleteListKey, saveString);
    }

    /**
     * Strategy comes from CMS config with 2 as default. Values 4 to 100 fall back to 2. 0 never
     * refreshes, 1 refreshes once ever, 2 once per calendar day, and 3 or anything above 100 is a
     * minimum gap in seconds. Example: 3600 allows a run only after more than 3,600,000 ms since
     * the stored time. The stored time is updated only when true is returned.
     */
    private boolean shouldRefresh() {
        if (refreshing) {
            ULog.i(TAG, "enter refreshIfNeeded, has process");
            return false;
        } else {
            refreshing = true;
        }
        int strategy = CMSServiceUtil.getIntConfig("cms_navi_map_strategy", 2);
        if (strategy > 3 && strategy <= 100) {
            strategy = 2;
        }
        long lastRefreshTime = ProcessSafeSPUtil.getLong(lastRefreshTimeKey, 0L);
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastRefreshTime;
        switch (strategy) {
            case 0: //不刷新
                ULog.i(TAG, "enter refreshIfNeeded, no refresh now, reason: " + strategy + ",interval: " + interval);
                return false;
            case 1: //只刷新一次
                boolean refresh = ProcessSafeSPUtil.getBoolean(refreshOnceKey, false);
                if (refresh) {
                    ULog.i(TAG, "enter refreshIfNeeded, no refresh now, reason: " + strategy + ",interval: " + interval);
                    return false;
                } else {
                    // The once-only flag is written before matching runs, so strategy 1 will not
                    // retry even if the match finds nothing.
                    ProcessSafeSPUtil.putBoolean(refreshOnceKey, true);
                }
                break;
            case 2: //每天
                // With no stored time the default 0 is compared with now, so the first call after
                // install is not treated as the same day.
                if (TimeUtil.isSameDay(curTime, lastRefreshTime)) {
                    ULog.i(TAG, "enter refreshIfNeeded, today has process");
                    return false;
                }
                break;
            default: // 时间间隔阈值，单位s
                // Multiplying by 1000L keeps the threshold in long arithmetic. Example: strategy 3
                // blocks any call within 3000 ms of the last refresh.
                if (interval <= strategy * 1000L) {
                    ULog.i(TAG, "enter refreshIfNeeded, no refresh now, reason: " + strategy + ",interval: " + interval);
                    return false;
                }
                break;
        }
        ProcessSafeSPUtil.putLong(lastRefreshTimeKey, curTime);
        return true;
    }
}
