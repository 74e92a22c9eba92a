// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.aliwx.android.ad.export;

import com.aliwx.android.ad.data.ImageInfo;
import java.util.List;

public interface INativeAd {
    String getSlotId();
    int getAdSourceKey();
    String getTitle();
    String getDescription();
    int getActionType();
    List<ImageInfo> getImageInfos();
    android.view.ViewGroup getAdContainer();
}
