// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): no screen is reachable from here, see LelinkSourceSDK.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/** What to play on which screen, from which second. */
public class LelinkPlayerInfo {
    private String url;
    private int type;
    private MediaAssetBean mediaAsset;
    private LelinkServiceInfo lelinkServiceInfo;
    private int startPosition;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public MediaAssetBean getMediaAsset() { return mediaAsset; }
    public void setMediaAsset(MediaAssetBean mediaAsset) { this.mediaAsset = mediaAsset; }
    public LelinkServiceInfo getLelinkServiceInfo() { return lelinkServiceInfo; }
    public void setLelinkServiceInfo(LelinkServiceInfo info) { this.lelinkServiceInfo = info; }
    public int getStartPosition() { return startPosition; }
    public void setStartPosition(int startPosition) { this.startPosition = startPosition; }
}
