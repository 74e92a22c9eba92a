/*
 * Keeps a per-URL record of smart-block hits plus tip display counters, all persisted through
 * SettingModel. The single instance, created through the holder class, loads the JSON-encoded
 * BlockTipInfo once in its constructor and drops entries older than EXPIRE_DAYS. After that the
 * in-memory list is the working copy: addBlockItem appends to it and writes a fresh JSON snapshot
 * in the background. Counters, the last-show timestamp and the function-tip flag bypass that
 * object and read or write SettingModel directly on each call.
 */
package com.alrivik.feature.webwindow.smartprotect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.TimeUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmartBlockToolboxModel {

    private static final String TAG = "SmartBlockModel";

    /**
     * In-memory copy of the stored record list; addBlockItem and getRecentItemByUrl act on it, and
     * only addBlockItem writes it back.
     */
    private BlockTipInfo blockTipInfo;

    /**
     * A record expires once TimeUtil.daysBetween puts more than 7 days between its recordTime and now; at
     * exactly 7 it is still kept.
     */
    private static final int EXPIRE_DAYS = 7;

    /**
     * SettingModel keys: the first holds the JSON record list, the rest hold counters, a timestamp
     * and a flag.
     */
    private static final String KEY_TOOLBOX_INFO = "key_smart_block_toolbox_info";
    private static final String KEY_QUICK_READ_TIP_SHOW_COUNT = "key_quick_read_tip_show_count";
    private static final String KEY_AD_TIP_SHOW_COUNT = "key_ad_tip_show_count";
    private static final String KEY_LAST_TIP_SHOW_TIME = "key_last_tip_show_time";
    private static final String KEY_FUNCTION_TIP = "key_smart_block_function_tip";

    public static SmartBlockToolboxModel getInstance() {
        return SmartBlockToolboxHolder.getInstance();
    }

    private SmartBlockToolboxModel() {
        loadInfo();
    }

    private void loadInfo() {
        blockTipInfo = loadTipInfo(KEY_TOOLBOX_INFO);
    }

    /**
     * Builds a BlockTipInfo from the JSON stored under key, starting with an empty list when
     * nothing is stored. Expired entries are removed in memory only, and the stored JSON keeps
     * them until the next save rewrites it.
     */
    private BlockTipInfo loadTipInfo(
            String key) {
        String tipInfoStr = SettingModel.getInstance().getString(key, null);
        BlockTipInfo tipInfo;
        if (TextUtils.isEmpty(tipInfoStr)) {
            tipInfo = new BlockTipInfo();
            tipInfo.itemList = new ArrayList<>();
        } else {
            tipInfo = JSON.parseObject(tipInfoStr, BlockTipInfo.class);
        }
        if (tipInfo.itemList != null && !tipInfo.itemList.isEmpty()) {
            // Expired entries are gathered first and removed after the loop, because removing from
            // itemList inside a for-each over it would throw ConcurrentModificationException.
            List<BlockTipInfo.BlockTipItem> expiredItems = new ArrayList<>();
            for (BlockTipInfo.BlockTipItem blockTipItem : tipInfo.itemList) {
                if (blockTipItem == null) {
                    continue;
                }
                long now = System.currentTimeMillis();
                int days = TimeUtil.daysBetween(new Date(blockTipItem.recordTime),
                        new Date(now));
                if (days > EXPIRE_DAYS) {
                    expiredItems.add(blockTipItem);
                }
            }
            if (!expiredItems.isEmpty()) {
                tipInfo.itemList.removeAll(expiredItems);
            }
        }
        return tipInfo;
    }

    /**
     * The write happens off the calling thread and stores a snapshot serialised at call time, not
     * the live object.
     */
    private void saveTipInfoAsync(final String key,
            final BlockTipInfo blockInfo) {
        final String tipInfoStr = JSON.toJSONString(blockInfo);
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                SettingModel.getInstance().setString(key, tipInfoStr);
            }
        });
    }

    /**
     * Appends a record stamped with the current time and persists the whole list, but records
     * nothing if the loaded object or its list is null. Repeated calls for one URL add separate
     * entries rather than replacing the earlier one.
     */
    public void addBlockItem(String webUrl) {
        BlockTipInfo.BlockTipItem item = new BlockTipInfo.BlockTipItem();
        item.recordTime = System.currentTimeMillis();
        item.url = webUrl;
        if (blockTipInfo != null && blockTipInfo.itemList != null) {
            blockTipInfo.itemList.add(item);
            saveTipInfoAsync(KEY_TOOLBOX_INFO, blockTipInfo);
        }
    }

    public int getAdTipShowCount() {
        return SettingModel.getInstance().getInt(KEY_AD_TIP_SHOW_COUNT, 0);
    }

    /**
     * Reads the stored count and writes it back plus one, so 2 becomes 3; a missing value reads as
     * 0, so the first call stores 1.
     */
    public void incrementAdTipShowCount() {
        int showCount = getAdTipShowCount();
        showCount ++;
        SettingModel.getInstance().setInt(KEY_AD_TIP_SHOW_COUNT, showCount);
    }


    public long getLastTipShowTime() {
        return SettingModel.getInstance().getLong(KEY_LAST_TIP_SHOW_TIME, 0L);
    }

    /**
     * Stores the current time in milliseconds; getLastTipShowTime returns 0 until this has run
     * once.
     */
    public void recordLastTipShowTime() {
        SettingModel.getInstance().setLong(KEY_LAST_TIP_SHOW_TIME,
                System.currentTimeMillis());
    }

    public int getQuickReadTipShowCount() {
        return SettingModel.getInstance().getInt(
                KEY_QUICK_READ_TIP_SHOW_COUNT, 0);
    }

    public void incrementQuickReadTipShowCount() {
        int showCount = getQuickReadTipShowCount();
        showCount ++;
        SettingModel.getInstance().setInt(KEY_QUICK_READ_TIP_SHOW_COUNT, showCount);
    }

    /**
     * Returns null for an empty URL, an empty list, or when every match has expired.
     */
    public BlockTipInfo.BlockTipItem getRecentItemByUrl(String url) {
        if (TextUtils.isEmpty(url) || blockTipInfo == null) {
            return null;
        }
        if (blockTipInfo.itemList == null
                || blockTipInfo.itemList.isEmpty()) {
            // 没有记录
            return null;
        }
        // Expired matches are skipped, so the first unexpired matching entry in list order is
        // returned.
        for (BlockTipInfo.BlockTipItem blockTipItem : blockTipInfo.itemList) {
            if (blockTipItem == null) {
                continue;
            }
            if (url.equals(blockTipItem.url)) {
                // Expiry is checked again here because the list is only pruned at load, so an
                // entry can pass the limit while the process keeps running.
                long now = System.currentTimeMillis();
                int days = TimeUtil.daysBetween(
                        new Date(blockTipItem.recordTime), new Date(now));
                if (days > EXPIRE_DAYS) {
                    continue;
                }
                return blockTipItem;
            }
        }
        return null;
    }

    public boolean isFunctionTipShown() {
        return SettingModel.getInstance().getBoolean(KEY_FUNCTION_TIP,
                false);
    }

    /**
     * One-way flag: once this stores true, nothing in this class sets it back to false.
     */
    public void markFunctionTipShown() {
        SettingModel.getInstance().setBoolean(KEY_FUNCTION_TIP,
                true);
    }

    /**
     * The JVM initialises this holder, and so builds the instance and loads the stored records,
     * only on the first getInstance call; class initialisation runs once even with concurrent
     * callers.
     */
    private static class SmartBlockToolboxHolder {

        private static final SmartBlockToolboxModel instance = new SmartBlockToolboxModel();

        static SmartBlockToolboxModel getInstance() {
            return instance;
        }
    }
}
