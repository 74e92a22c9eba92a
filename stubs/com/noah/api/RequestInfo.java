// Stand-in for the Noah ad SDK (com.noah.api), which no registry serves: no ad network is reachable here, so
// every request is answered with an error on the main thread and no ad is ever shown.
package com.noah.api;

import android.view.ViewGroup;
import java.util.Map;

public class RequestInfo {
    public Map extraRequestInfoForStats;
    public long sdkTaskTimeOut;
    public boolean useGDTECPMInterface;
    public String trafficInfo;
    public boolean isUseNative;
    public boolean forbidPersonalizedAd;
    public ViewGroup.LayoutParams logoLayoutParams;
    public boolean supportSplashTopView;
    public boolean supportSplashInteraction;
    public int requestImageHeight;
    public String requestAppKey;
}
