// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.aliwx.android.ad.data;

import java.util.Map;

/** The slot an ad is asked for: its code, image size and the business's extra parameters. */
public class SlotInfo {
    private String mCodeId;
    private int mImgWidth;
    private int mImgHeight;
    private Map<String, String> mExtraParams;

    public String getCodeId() { return mCodeId; }

    /** The slot is named by its code. */
    public String getSlotId() { return mCodeId; }

    public static class Builder {
        private final SlotInfo mSlotInfo = new SlotInfo();

        public Builder codeId(String codeId) { mSlotInfo.mCodeId = codeId; return this; }
        public Builder setImgWidth(int width) { mSlotInfo.mImgWidth = width; return this; }
        public Builder setImgHeight(int height) { mSlotInfo.mImgHeight = height; return this; }
        public Builder extraParams(Map<String, String> params) { mSlotInfo.mExtraParams = params; return this; }
        public SlotInfo build() { return mSlotInfo; }
    }
}
