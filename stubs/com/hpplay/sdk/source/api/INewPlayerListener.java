// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): no screen is reachable from here, see LelinkSourceSDK.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

public interface INewPlayerListener {
    void onLoading(CastBean bean);

    void onStart(CastBean bean);

    void onPause(CastBean bean);

    void onStop(CastBean bean);

    void onCompletion(CastBean bean, int what);

    void onSeekComplete(CastBean bean, int position);

    void onError(CastBean bean, int what, int extra);

    void onInfo(CastBean bean, int what, int extra);

    void onInfo(CastBean bean, int what, String extra);

    void onPositionUpdate(CastBean bean, long duration, long position);

    void onVolumeChanged(CastBean bean, float volume);
}
