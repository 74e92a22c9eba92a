/*
 * Moves the followed accounts cached locally in the old format up to the server once, guarded by a
 * boolean preference flag. migrateIfNeeded checks the flag and, if it is unset, posts a task
 * through ThreadManager. That task loads a FeedItemData from DataService and uploads its followed
 * items as a JSON array. The flag is set only when there is nothing to upload or the server
 * answers 200, so any other outcome leaves the migration to run again on a later call.
 */
package com.alrivik.feature.quarkchoice.oldmodel;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.uc.browser.DataService;
import com.alrivik.feature.quarkchoice.util.Util;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将老方式本地缓存的关注公号信息迁移到云端
 */

public class DataMigrationHelper {

    private static final String MIGRATION_CHOICE_FLAG_KEY = "HAS_MIGRATION_CHOICE_DATA";
    /**
     * Module path and table name passed to DataService.load; they are public and not final, so
     * they can be changed before a migration task runs.
     */
    public static String mModulePath = "quarkread";
    public static String mTableName = "feeddata";

    private DataMigrationHelper() {

    }

    /**
     * Holder idiom: the single instance is created when InstanceHolder is first initialized, which
     * happens on the first getInstance call.
     */
    private static class InstanceHolder {
        private static DataMigrationHelper instance = new DataMigrationHelper();
        static DataMigrationHelper get(){
            return instance;
        }
    }

    public static DataMigrationHelper getInstance() {
        return InstanceHolder.get();
    }

    public static boolean isMigrationDone() {
        // 简单使用 sp 的方式标记迁移的状态，默认为未迁移
        return SharedPreferencesUtil.getBoolean(MIGRATION_CHOICE_FLAG_KEY, false);
    }

    public static void setMigrationDone(boolean done) {
        SharedPreferencesUtil.setBoolean(MIGRATION_CHOICE_FLAG_KEY, done);
    }

    public void migrateIfNeeded() {
        // 已经进行过迁移了，不再进行
        if (isMigrationDone()) {
            return;
        }
        scheduleMigration();
    }

    /**
     * 启动公号迁移任务
     */
    private void scheduleMigration() {
        // Runs the load and the request setup through ThreadManager instead of on the caller's
        // thread.
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                DataMigrationHelper.runMigrationTask(DataMigrationHelper.this);
            }
        });
    }

    /**
     * 公号迁移任务，主要是加载本地公号数据，并上报到服务器
     */
    static void runMigrationTask(DataMigrationHelper helper) {
        helper.loadAndMigrate();
    }

    /**
     * 加载本地的关注公号，并迁移，将相关的关注信息进行上报
     * 根据结果对迁移状态进行标记，完成或者等待下次机会
     */
    private void loadAndMigrate() {

        FeedItemData data;

        // Any load failure counts as missing data, which marks the migration done below.
        try {
            data = DataService.load(mModulePath, mTableName, FeedItemData.class);
        } catch (Exception e) {
            data = null;
        }

        // An empty followed list also counts as done; only a non-empty list is uploaded, and the
        // flag then stays unset until the server confirms.
        if (data == null || data.getFollowedItems().size() == 0) {
            // 没有源数据的优选公号信息，无需迁移上报
            setMigrationDone(true);
        } else {
            uploadFollowedAccounts(data.getFollowedItems());
        }
    }

    /**
     * 关注的公号数组进行上报
     */
    private void uploadFollowedAccounts(
            final ArrayList<FeedItemBean> feedItems
    ) {
        // Anything thrown while building or enqueuing the request is caught and ignored, so the
        // flag stays unset.
        try {
            String url = Util.buildUrl("/user/follows");
            JSONArray array = new JSONArray();
            // Example: three items starting at ts 1000 are sent with ts "1000", "999", "998", as
            // strings that strictly decrease in list order.
            long ts = System.currentTimeMillis();
            for (FeedItemBean item: feedItems) {
                JSONObject followi = new JSONObject();
                followi.put("account_id", item.getAccountId());
                followi.put("ts", ""+ts);
                array.put(followi);
                // 每一项的时间戳依次递减 1 毫秒
                ts -= 1;
            }
            // The JSON text becomes the request body through getBytes(), which uses the platform
            // default charset.
            Http.post(url, array.toString().getBytes()).contentType("application/json")
                    .callback(new HttpSimpleCallback() {
                        @Override
                        public void onResponse(HttpRequest request, HttpResponse response) {
                            // 当返回值为 200 的时候，说明云端已经成功记录，可以将本地标记为已经迁移成功
                            if (response.statusCode() == 200) {
                                setMigrationDone(true);
                            }
                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpException ne) {
                        }
                    }).enqueue();
        } catch (Throwable t) {
        }
    }
}
