/*
 * Ad content wrapping a list of ads of one type, with its first entry read as the main ad.
 */
package com.uc.minigame.ad.data;


import java.util.List;

public class MixedSlotAd<T> extends AbsAdContent {
    private Class<T> mClassType;
    public List<T> mAdList;
    protected T mFirstAdContentData;


    public MixedSlotAd(Class<T> cls) {
        this.mClassType = cls;
    }

    /**
     * Caches the list's first element; if the list is later null or empty, the last cached value
     * comes back, or null if none was ever cached.
     */
    public T getFirstAdContent() {
        if (!(this.mAdList == null || this.mAdList.isEmpty())) {
            this.mFirstAdContentData = this.mAdList.get(0);
        }
        return this.mFirstAdContentData;
    }

    public MixedSlotAd() {
    }
}
