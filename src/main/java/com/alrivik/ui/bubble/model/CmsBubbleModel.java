/*
 * Shows a CMS-configured bubble on the home page until each entry has been shown its configured
 * number of times. Entries reach dataList either from onCMSDataChange or from a one-time local
 * load on a background thread, and both writes pair dataList with loaded under dataLock. showTask
 * finds the first entry with shows left, builds a BubbleConfig from it and dispatches
 * MSG_SHOW_BUBBLE_DIALOG. When the bubble actually shows, the entry's counter is raised and
 * persisted as an addition, which parseBusinessJsonDataInner restores on the next parse.
 */
package com.alrivik.ui.bubble.model;

import androidx.annotation.NonNull;

import com.alrivik.cms.v1adapter.Cms1ModelAdapter;
import com.alrivik.feature.toolbar.CmsAdditionHelper;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.services.cms.CmsUtils;
import com.alrivik.ui.bubble.BubbleConfig;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmsBubbleModel extends Cms1ModelAdapter<CmsBubbleData> {

    /**
     * Replaced as a whole, never edited in place; null until the first CMS delivery or local load.
     */
    private List<CmsBubbleData> dataList;

    /**
     * Volatile because queryBubbleData checks it on the caller's thread without the lock, while a
     * background thread may set it; once true, no local load replaces the list.
     */
    private volatile boolean loaded;

    private final Object dataLock = new Object();

    /**
     * showTask is assigned here rather than at its declaration because it calls an instance
     * method.
     */
    private CmsBubbleModel() {
        super("cms_bubble_old");

        showTask = () -> {
            showAvailableBubble();
        };
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, through JVM class initialization, so concurrent
         * first calls still get one instance.
         */
        private static CmsBubbleModel instance = new CmsBubbleModel();

        static CmsBubbleModel getInstance() {
            return instance;
        }
    }

    public static CmsBubbleModel getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * When loaded, the callback runs at once on the calling thread; otherwise it runs on the main
     * thread after the background load. resCode is 0 either way.
     */
    private void queryBubbleData(@NonNull CmsUtils.IDataCallBack<CmsBubbleData> callBack) {
        if (loaded) {
            callBack.onResult(0, CmsUtils.findFirst(dataList, data -> canShowBubble(data)));
            return;
        }

        ThreadManager.runOnBackground(() -> {
            loadDataAsync(callBack);
        });
    }

    /**
     * The local read runs outside the lock so no I/O happens while holding it. The second check
     * keeps a list stored by onCMSDataChange during that read from being overwritten by older
     * local data.
     */
    private void loadDataAsync(CmsUtils.IDataCallBack callBack) {
        if (!loaded) {
            List<CmsBubbleData> localList = loadResFromLocal();
            synchronized (dataLock) {
                if (!loaded) {
                    dataList = localList;
                    loaded = true;
                }
            }
        }
        ThreadManager.runOnMain(() -> {
            deliverAvailableData(callBack);
        });
    }

    /**
     * Example: showTimes 3 with hasShowTimes 2 gives true, and with 3 gives false; an entry whose
     * show_times was missing parses to 0 and never qualifies.
     */
    private static boolean canShowBubble(CmsBubbleData data) {
        return data.getHasShowTimes() < data.getShowTimes();
    }

    /**
     * The in-memory count goes up first, so later queries in this session skip an exhausted entry
     * even before the background save finishes.
     */
    private void recordShowTimes(@NonNull CmsBubbleData data) {
        CmsBubbleData.Addition addition = new CmsBubbleData.Addition();
        data.setHasShowTimes(data.getHasShowTimes() + 1);
        addition.has_show_times = data.getHasShowTimes();
        ThreadManager.runOnBackground(() -> {
            saveAddition(data, addition);
        });
    }

    /**
     * resCode is ignored, and null data means no entry qualified. Counting happens in onShow, so a
     * dispatched bubble that never shows uses none of its shows.
     */
    private void showBubbleDialog(int resCode, CmsBubbleData data) {
        if (data == null) {
            return;
        }
        BubbleController.BubbleTask bubbleTask = new BubbleController.BubbleTask();
        BubbleConfig<BubbleConfig.DynamicUIData> config = BubbleConfig.create(data.getStyle());
        config.getData().setUIData(data.getUIData());
        config.setDuration(data.getDuration());
        config.setStateListener(new BubbleConfig.IBubbleStateListener() {
            @Override
            public void onShow() {
                recordShowTimes(data);
            }

            @Override
            public void onAbandon() {

            }

            @Override
            public void onDismiss() {

            }
        });
        CustomExtra.ShowScene scene = new CustomExtra.ShowScene();
        scene.addPage("page_home");
        bubbleTask.setShowScene(scene);
        bubbleTask.setConfig(config);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_BUBBLE_DIALOG, bubbleTask);
    }

    /**
     * Same test as canShowBubble; used by deliverAvailableData after a background load.
     */
    private static boolean hasRemainingShows(CmsBubbleData data) {
        return data.getHasShowTimes() < data.getShowTimes();
    }

    private void deliverAvailableData(CmsUtils.IDataCallBack callBack) {
        callBack.onResult(0, CmsUtils.findFirst(dataList, data -> hasRemainingShows(data)));
    }

    private Runnable showTask;

    /**
     * Removing before posting collapses repeated calls within the 1000 delay into a single run.
     */
    public void scheduleShowTask() {
        ThreadManager.removeRunnable(showTask);
        ThreadManager.postDelayed(2, showTask, 1000);
    }

    /**
     * Runs on the calling thread with no delay and leaves any posted run in place.
     */
    public void runShowTask() {
        showTask.run();
    }

    private void showAvailableBubble() {
        queryBubbleData((resCode, data) -> {
            showBubbleDialog(resCode, data);
        });
    }

    /**
     * Only the first JSON object is read, and it fills the passed-in fallback, which is returned.
     * Keys that are absent become an empty string or 0. The stored count is copied back so a
     * re-parse keeps how often the entry has shown.
     */
    @Override
    public CmsBubbleData parseBusinessJsonDataInner(CmsBubbleData fallback, JSONArray array) throws Exception {
        if (fallback == null || array == null || array.length() == 0) {
            return fallback;
        }
        JSONObject jsonObject = array.optJSONObject(0);
        if (jsonObject == null) {
            return fallback;
        }
        fallback.setUIData(jsonObject.optString("ui_data"));
        fallback.setShowTimes(jsonObject.optInt("show_times"));
        fallback.setStyle(jsonObject.optInt("style"));
        fallback.setDuration(jsonObject.optInt("duration"));

        CmsBubbleData.Addition addition = CmsAdditionHelper.getAddition(cmsKey, fallback, CmsBubbleData.Addition.class);
        if (addition != null) {
            fallback.setHasShowTimes(addition.has_show_times);
        }
        return fallback;
    }

    /**
     * The list is replaced for every loadResult. Only when it is 2 are additions saved and a show
     * tried at once, and because loaded is now true that query answers synchronously here.
     */
    @Override
    public void onCMSDataChange(int loadResult, List<CmsBubbleData> datas, boolean refresh) {
        synchronized (dataLock) {
            dataList = datas;
            loaded = true;
        }
        if (loadResult == 2) {
            ThreadManager.runOnBackground(() -> {
                saveAdditionList(datas);
            });
            showAvailableBubble();
        }
    }

    @Override
    public CmsBubbleData createBusinessData() {
        return new CmsBubbleData();
    }

    private void saveAdditionList(List<CmsBubbleData> list) {
        CmsAdditionHelper.saveAdditions(cmsKey, list);
    }

    private void saveAddition(CmsBubbleData data, CmsBubbleData.Addition addition) {
        CmsAdditionHelper.saveAddition(cmsKey, data, addition);
    }
}
