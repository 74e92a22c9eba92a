// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.aliwx.android.ad.data;

import java.util.ArrayList;
import java.util.List;

/** What an ad of the SDK tells of itself; none is ever loaded here. */
public abstract class AdContent {
    private String mSlotId;
    private int mAdSourceKey;
    private String mTitle;
    private String mDescription;
    private int mActionType;
    private final List<ImageInfo> mImageInfos = new ArrayList<>();

    public String getSlotId() { return mSlotId; }
    public int getAdSourceKey() { return mAdSourceKey; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }
    public int getActionType() { return mActionType; }
    public List<ImageInfo> getImageInfos() { return mImageInfos; }
    public android.view.ViewGroup getAdContainer() { return null; }
}
