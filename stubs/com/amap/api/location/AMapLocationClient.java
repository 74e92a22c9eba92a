// Stand-in for the map SDK's location client (com.amap.api.location.AMapLocationClient), which no
// registry serves: a device location service, not rebuilt. The security SDK's call hook
// (aopsdk.replace...AMapLocationClient) starts it; here a start finds no device and does nothing.
package com.amap.api.location;

public class AMapLocationClient {
    public void startLocation() {
    }
}
