/*
 * Counts the distinct card ids in a list of cards. The public method delegates to the private
 * helper, which an active instrumentation hook can answer in its place.
 */
package com.aliyun.tongyi.mainchat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 消息响应聚合统计卡片Id
 *
 */
public final class MessageActionsKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1744677036);
    }

    /**
     * 统计不同卡片Id的数量
     */
    private static final int countDistinctCardIds(List<? extends BaseCardData> cards) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{cards});
        }
        // Maps each card to its id and collects the ids into a set, so repeated ids count once.
        // For ids [a, b, a], the set is {a, b} and the result is 2. An empty list gives 0.
        return CollectionsKt.toSet(CollectionsKt.map(cards, BaseCardData::getCardId)).size();
    }

    public static final int countDistinctCards(List<? extends BaseCardData> cards) {
        return countDistinctCardIds(cards);
    }
}
