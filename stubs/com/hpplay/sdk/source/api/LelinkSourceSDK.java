// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): a device protocol with no screen reachable
// from this machine. Binding its local service succeeds; the app key's check with the vendor is a licence
// check and always refuses; a browse finds no screen and ends; a connect fails; with nothing connected
// the player commands do nothing.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.AuthListener;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.Collections;

public class LelinkSourceSDK {
    /** setOption's key that takes the AuthListener of the app key's check. */
    public static final int OPTION_AUTH_LISTENER = 65540;
    /** A browse's result code once it has ended (1 is a browse still finding screens). */
    public static final int BROWSE_STOPPED = 2;
    /** onDisconnect's code for a connection that could not be made. */
    public static final int CONNECT_FAILED = 212010;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IBindSdkListener bindListener;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private INewPlayerListener playerListener;
    private Context context;
    private String appName;
    private String appKey;
    private String permissionId;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindListener = listener;
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        connectListener = listener;
        return this;
    }

    public LelinkSourceSDK setNewPlayListener(INewPlayerListener listener) {
        playerListener = listener;
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appName, String appKey) {
        this.context = context;
        this.appName = appName;
        this.appKey = appKey;
        return this;
    }

    /** Binds the SDK's service in this process: done once the app has given its name and key. */
    public void bindSdk() {
        if (bindListener != null) {
            bindListener.onBindCallback(context != null && appName != null && appKey != null);
        }
    }

    public void unBindSdk() {
        bindListener = null;
        browseListener = null;
        connectListener = null;
        playerListener = null;
    }

    public void setOption(int option, Object... values) {
        if (option == OPTION_AUTH_LISTENER && values.length > 0 && values[0] instanceof AuthListener) {
            ((AuthListener) values[0]).onAuthFailed(-1, "no licence server for app key " + appKey);
        }
    }

    public void setPermissionMode(int mode, String deviceId) {
        permissionId = deviceId;
    }

    public void startBrowse() {
        if (browseListener != null) {
            browseListener.onBrowse(BROWSE_STOPPED, Collections.<LelinkServiceInfo>emptyList());
        }
    }

    public void connect(LelinkServiceInfo info) {
        if (connectListener != null) {
            connectListener.onDisconnect(info, CONNECT_FAILED, 0);
        }
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stopPlay() {
    }

    public void seekTo(int seconds) {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }
}
