/*
 * Keeps the CMS config for a navigation feature bubble in one lazily created instance and decides
 * whether the bubble may be shown. shouldShowBubble queues a one-time load on the work thread and
 * answers from whatever bubbleData holds at that moment. The load copies the first config item
 * plus its start time, end time and data id, then subscribes for updates. Updates replace the item
 * the same way and pass it to the callback set by setDataCallback.
 */
package com.alrivik.feature.navigation.cms.model;

import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.data.AiNavigationBubbleCmsData;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class AiNavigationBubbleCmsModel implements MultiDataConfigListener<AiNavigationBubbleCmsData> {

    public static AiNavigationBubbleCmsModel getInstance() {
        return BubbleModelHolder.instance;
    }

    /**
     * The JVM initializes the holder class on the first getInstance call, so the single instance
     * is created lazily and only once without explicit locking.
     */
    private static class BubbleModelHolder {
        static AiNavigationBubbleCmsModel instance = new AiNavigationBubbleCmsModel();
    }

    private AiNavigationBubbleCmsModel() {
    }

    /**
     * Flipped once by compareAndSet, so the initial read and the listener registration happen at
     * most once, however often loadConfigAsync is posted.
     */
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);

    private AiNavigationBubbleCmsData bubbleData;

    private ValueCallback<AiNavigationBubbleCmsData> dataCallback;

    private void loadConfig() {
        if (configLoaded.compareAndSet(false, true)) {
            CMSData<AiNavigationBubbleCmsData> multiData = CMSService.getInstance().getMultiDataConfig("cms_navi_intelligence_func_bubble", AiNavigationBubbleCmsData.class);
            if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
                bubbleData = multiData.getBizDataList().get(0);
                bubbleData.startTime = multiData.getStartTime();
                bubbleData.endTime = multiData.getEndTime();
                bubbleData.dataId = multiData.getDataId();
            }
            CMSService.getInstance().addMultiDataConfigListener("cms_navi_intelligence_func_bubble", AiNavigationBubbleCmsData.class, true, this);
        }
    }

    public synchronized void loadConfigAsync() {
        ThreadManager.post(ThreadManager.THREAD_WORK, this::loadConfig);
    }

    public boolean shouldShowBubble() {
        loadConfigAsync();
        // Because the load runs later on the work thread, a call made before it finishes sees
        // bubbleData as null and returns false. Every condition must hold: for example, switch "1"
        // with a title but displayTime 0 still gives false.
        boolean shouldShow = bubbleData != null
                && StringUtils.equals(bubbleData.bubbleSwitch, "1")
                && !StringUtils.isEmpty(bubbleData.title)
                && bubbleData.displayTime > 0
                && NaviHelper.isAiNaviEnabled();
        return shouldShow;
    }

    public void setDataCallback(ValueCallback<AiNavigationBubbleCmsData> callback) {
        this.dataCallback = callback;
    }

    @Override
    public void onMultiDataChanged(String resCode, CMSMultiData<AiNavigationBubbleCmsData> multiData, boolean isLoaded) {
        // An update with an empty or missing list keeps the previous bubbleData and fires no
        // callback.
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            this.bubbleData = multiData.getBizDataList().get(0);
            this.bubbleData.startTime = multiData.getStartTime();
            this.bubbleData.endTime = multiData.getEndTime();
            this.bubbleData.dataId = multiData.getDataId();
            if (this.dataCallback != null) {
                this.dataCallback.onReceiveValue(this.bubbleData);
            }
        }
    }
}
