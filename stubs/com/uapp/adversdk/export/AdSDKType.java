// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.uapp.adversdk.export;

public enum AdSDKType {
    UNKNOWN(0, "unknown"), TT(1, "tt"), GDT(2, "gdt"), HC(3, "hc"), HONGSHUN(4, "hongshun");

    private final int mSdkId;
    private final String mName;

    AdSDKType(int sdkId, String name) {
        mSdkId = sdkId;
        mName = name;
    }

    public int getSdkId() { return mSdkId; }

    public String getName() { return mName; }

    public static AdSDKType getTypeByValue(int sdkId) {
        for (AdSDKType type : values()) {
            if (type.mSdkId == sdkId) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
