// Stand-in for the mixed ad SDK (com.aliwx.android.ad with com.uapp.adversdk), which no registry serves: no ad
// network is reachable here, so every load is answered with an error and no ad is ever shown.
package com.uapp.adversdk.export;

import android.view.ViewGroup;
import com.uapp.adversdk.ad.AdSlotInfo;

public interface IContainerGetter {
    interface CallBack {
        void onGetContainer(ViewGroup container);
    }

    default ViewGroup getSplashContainer() { return null; }

    default void showViewInContainer(CallBack callBack, AdSlotInfo adSlotInfo) {}
}
