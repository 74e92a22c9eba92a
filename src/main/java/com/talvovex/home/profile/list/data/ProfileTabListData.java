/*
 * Keeps the paging state of a profile tab list: a fixed XChannelListResponse, a list of loaded
 * items, a hasMore flag and a total count. The list and the response are final and returned as
 * they are, so changes made through the returned list change this object's state. reset clears
 * that list in place and puts hasMore back to true and total back to 0. Each accessor first offers
 * its call to the $surgeonFlag handler under its own id and returns early when that handler takes
 * it.
 */
package com.talvovex.home.profile.list.data;

import com.talvovex.xchannel.XChannelListResponse;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 拉取的数据状态
 */
public final class ProfileTabListData<T> {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    private final XChannelListResponse response = new XChannelListResponse();

    @NotNull
    private final List<T> items = new ArrayList<>();
    
    /**
     * Starts true, the same value reset restores, meaning more items may still be fetched.
     */
    private boolean hasMore = true;
    
    private long total = 0L;

    static {
        ReportUtil.addClassCallTime(1313703842);
    }

    public final long getTotal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The handler's result is cast to Long and unboxed, so it must be a non-null Long.
            return (Long) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return total;
    }

    public final boolean getHasMore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return hasMore;
    }

    @NotNull
    public final XChannelListResponse getResponse() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (XChannelListResponse) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return response;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public final List<T> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List<T>) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return items;
    }

    /**
     * Neither replaces nor clears response; only items, hasMore and total go back to their start
     * values.
     */
    public final void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        items.clear();
        hasMore = true;
        total = 0L;
    }
    public final void setTotal(long total) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, total});
            return;
        }
        this.total = total;
    }

    public final void setHasMore(boolean hasMore) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, hasMore});
            return;
        }
        this.hasMore = hasMore;
    }
}
