/*
 * Shows large Lottie animations over navigation widgets, keeping one AiToolOperationItem per
 * string key and centering each one horizontally on the widget that asked for it. Items are held
 * in a map only through weak references, so playLottie reuses an item whose referent has not been
 * collected and otherwise creates and stores a new one. isLottiePlaying, onThemeChange,
 * resetAllLottie and resetLottie look items up in the same map and skip entries whose referent is
 * gone. playLottie also registers a one-shot fold-state callback that resets every item on the
 * next fold change. Each public method except the constructor first offers the call to the static
 * surgeon hook and returns early when the hook supports it.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.folding.FoldStateManager;
import com.alrivik.ui.resource.ResHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class AiToolOperationLayer extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Values are weak, so the map never keeps an item alive by itself. Entries whose referent has
     * been collected are never removed, and every lookup below treats them as absent.
     */
    private final HashMap<String, WeakReference<AiToolOperationItem>> mOperationItemHashMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(355047235);
    }

    /**
     * No background and not set clickable, so only the child items are visible.
     */
    public AiToolOperationLayer(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
    }

    /**
     * Returns the live map itself, not a copy, so a caller that modifies it changes the layer's
     * state.
     */
    public HashMap<String, WeakReference<AiToolOperationItem>> getOperationItemHashMap(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HashMap<String, WeakReference<AiToolOperationItem>>) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mOperationItemHashMap;
    }

    public boolean isLottiePlaying(String key){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, key});
        }
        // Returns false both for an unknown key and for a key whose item has been collected.
        if (mOperationItemHashMap.get(key) != null && mOperationItemHashMap.get(key).get() != null){
            return mOperationItemHashMap.get(key).get().isLottiePlaying();
        }
        return false;
    }

    /**
     * Forwards the theme change to each item that is still reachable. Collected entries are
     * skipped but stay in the map.
     */
    public void onThemeChange(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mOperationItemHashMap.size() > 0) {
            Iterator<String> iterator = mOperationItemHashMap.keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                WeakReference<AiToolOperationItem> reference = mOperationItemHashMap.get(key);
                if (reference == null || reference.get() == null){
                    continue;
                }
                reference.get().onThemeChange();
            }
        }
    }

    /**
     * Non-null only while a fold callback is registered. playLottie uses the null check so that at
     * most one is registered at a time, and the callback clears the field when it fires.
     */
    private FoldStateChangeCallback mFoldStateChangeCallback;

    /**
     * Attaches the item for key to this layer at the speaker's position and starts its animation
     * with the given files, repeat count and end-frame option.
     */
    public void playLottie(@NonNull String key,
                           @NonNull NavigationWidget speaker,
                           @NonNull String jsonDataPath,
                           @NonNull String imageDataPath,
                           int repeatTime,
                           boolean reserveEndFrame, int yOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, key, speaker, jsonDataPath, imageDataPath, repeatTime,
                    reserveEndFrame, yOffset});
            return;
        }
        AiToolOperationItem item;
        // Reuses the item for this key while the weak reference still holds it. Otherwise a new
        // item is created and a fresh weak reference replaces any stale entry.
        if (mOperationItemHashMap.get(key) != null && mOperationItemHashMap.get(key).get() != null){
            item = mOperationItemHashMap.get(key).get();
        } else {
            item = new AiToolOperationItem(getContext(), key);
            mOperationItemHashMap.put(key, new WeakReference<>(item));
        }
        // A view can have only one parent and addView rejects a child that already has one, so a
        // reused item is detached first.
        if (item.getParent() instanceof ViewGroup){
            ((ViewGroup)item.getParent()).removeView(item);
        }
        int lottieViewItemSize = ResHelper.getDimenInt(R.dimen.launcher_ai_tool_large_lottie_size);
        LayoutParams layoutParams;
        int speakerLeft = speaker.getLeft();
        layoutParams = new LayoutParams(lottieViewItemSize, lottieViewItemSize);
        // Centers the item horizontally on the speaker. For example, speaker left 300, width 100
        // and item size 120 give 300 + 50 - 60 = 290. getLeft is relative to the speaker's own
        // parent and is used directly as a margin in this layer.
        int lottieItemLeft = speakerLeft + speaker.getWidth() / 2 - lottieViewItemSize / 2;

        layoutParams.leftMargin = lottieItemLeft;
        // yOffset selects a row: its quotient by 5 times the item size becomes the top margin.
        // With a 120 px item, yOffset 12 gives row 2 and a 240 px margin, while yOffset 1 to 4
        // leaves the item at the top.
        if (yOffset > 0){
            int yIndex = yOffset / 5;
            if (yIndex > 0){
                layoutParams.topMargin = yIndex * lottieViewItemSize;
            }
        }

        addView(item, layoutParams);
        item.setSpeaker(speaker);
        item.playAiLottie(jsonDataPath, imageDataPath, repeatTime, reserveEndFrame);

        // Registered at most once at a time. On the first fold change it resets every item and
        // unregisters itself, so a later playLottie registers a new one.
        if (mFoldStateChangeCallback == null) {
            mFoldStateChangeCallback = status -> {
                resetAllLottie();
                FoldStateManager.getInstance().removeCallback(mFoldStateChangeCallback);
                mFoldStateChangeCallback = null;
            };
            FoldStateManager.getInstance().addCallback(mFoldStateChangeCallback);
        }
    }

    /**
     * Resets each reachable item. The fold callback registered in playLottie also calls this.
     */
    public void resetAllLottie() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mOperationItemHashMap.size() > 0) {
            Iterator<String> iterator = mOperationItemHashMap.keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                WeakReference<AiToolOperationItem> reference = mOperationItemHashMap.get(key);
                if (reference == null || reference.get() == null){
                    continue;
                }
                reference.get().resetLottie();
            }
        }
    }

    /**
     * Resets only the item stored under iconTaskId. An unknown or collected key does nothing.
     */
    public void resetLottie(String iconTaskId){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, iconTaskId});
            return;
        }
        if (mOperationItemHashMap.get(iconTaskId) != null && mOperationItemHashMap.get(iconTaskId).get() != null){
            mOperationItemHashMap.get(iconTaskId).get().resetLottie();
        }
    }
}
