// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.uapp.adversdk.ad;

public class AdSlotInfo {
    public int imageWidth;
    public int imageHeight;
    private int mSdkType;
    private int mCacheCount;
    private String mSlotId;

    public AdSlotInfo setSdkType(int sdkType) { mSdkType = sdkType; return this; }
    public AdSlotInfo setCacheCount(int cacheCount) { mCacheCount = cacheCount; return this; }
    public AdSlotInfo setSlotID(String slotId) { mSlotId = slotId; return this; }
    public String getSlotID() { return mSlotId; }
}
