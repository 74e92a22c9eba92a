/*
 * Tracks which bottom pops are shown and decides by priority whether a new one may appear and
 * whether shown ones must go first. Shown pops sit in an insertion-ordered map from each entity to
 * the control that dismisses it, and topPriority caches the map's highest priority after each
 * change. onShowView does not call check, so the caller checks first. When strategy is set, its
 * two answers replace both priority comparisons.
 */
package com.alrivik.feature.homepage.popview;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.Should;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomePageBottomPopControlImpl implements HomePageBottomPopControl {

    /**
     * Static hook: each method first asks whether it supports that method's key and, if so, hands
     * the call over and skips the body that follows.
     */
    private static transient ISurgeon $surgeonFlag;

    private Quark strategy;

    static {
        ReportUtil.addClassCallTime(1030235382);
        ReportUtil.addClassCallTime(31104055);
    }

    private interface Quark{
        boolean canShow(PopEntity entity, LinkedHashMap<PopEntity,PopControl> pops);
        boolean dismissCurrentWhenShow(PopEntity entity, LinkedHashMap<PopEntity,PopControl> pops);
    }

    /**
     * Highest priority among shown pops, or MIN_VALUE when none are shown, so any entity passes
     * check on an empty map.
     */
    private int topPriority = Integer.MIN_VALUE;

    private final LinkedHashMap<PopEntity,PopControl> pops = new LinkedHashMap<>();

    private void dismissAll(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Each control is told to dismiss before the map is cleared. A dismiss that synchronously
        // calls back into onDismissView would change the map during this loop.
        for(Map.Entry<PopEntity,PopControl> entry : pops.entrySet()){
            entry.getValue().dismiss(entry.getKey());
        }
        pops.clear();
        topPriority = Integer.MIN_VALUE;
    }

    private void refreshTopPriority(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        topPriority = Integer.MIN_VALUE;
        for(Map.Entry<PopEntity,PopControl> entry : pops.entrySet()){
            if(entry.getKey().getPriority() > topPriority){
                topPriority = entry.getKey().getPriority();
            }
        }
    }

    @Override
    public boolean check(@NonNull PopEntity entity) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, entity});
        }
        if(strategy != null){
            return strategy.canShow(entity,pops);
        }
        // Ties pass: with a 300 pop shown, another 300 or a 400 is allowed and a 200 is refused.
        return entity.getPriority() >= topPriority;
    }

    @Override
    public void onDismissView(@NonNull PopEntity entity) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            surgeon.surgeon$dispatch("4", new Object[]{this, entity});
            return;
        }
        if(entity == null){
            return;
        }
        // Recomputes only when the entity was tracked; removing 400 from {300, 400} leaves
        // topPriority at 300.
        if(pops.remove(entity) != null){
            refreshTopPriority();
        }
    }

    @Override
    public void onShowView(@NonNull PopControl control, @NonNull PopEntity entity) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this, control, entity});
            return;
        }
        Should.assertTrue(control != null);
        Should.assertTrue(entity != null);

        if(control == null || entity == null){
            return;
        }

        int priority = entity.getPriority();

        if(strategy != null){
            if(strategy.dismissCurrentWhenShow(entity,pops)){
                dismissAll();
            }
        } else {
            // Only a strictly greater priority clears the others: 400 over 300 dismisses the 300,
            // while a second 300 joins it.
            if(priority > topPriority){
                dismissAll();
            }
        }
        // Keys compare by type and id, so re-showing the same pop replaces its control rather than
        // adding an entry.
        pops.put(entity,control);

        refreshTopPriority();
    }

    @Override
    public void onUpdateView(@NonNull PopEntity entity) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            surgeon.surgeon$dispatch("6", new Object[]{this, entity});
        }
    }

    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        pops.clear();
        topPriority = Integer.MIN_VALUE;
    }
}
