package com.uc.ump_video_plugin;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Creation params are decoded with StandardMessageCodec.
 */
public class PlatformVideoViewFactory extends PlatformViewFactory {
     private final IVideoViewAdapterProvider videoViewAdapterProvider;
    private final static String PLAYER_ID_FIELD = "playerId";

    static {
        ReportUtil.addClassCallTime(2070910929);
    }

    public PlatformVideoViewFactory(IVideoViewAdapterProvider videoViewAdapterProvider) {
        super(StandardMessageCodec.INSTANCE);
        this.videoViewAdapterProvider = videoViewAdapterProvider;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // args must be a Map. Its "playerId" value must be a Number (Integer or Long), or the cast throws. A missing
        // key passes a null id to the provider.
        Map creationParams = (Map<String, Object>) args;
        Object rawPlayerId = creationParams.get(PLAYER_ID_FIELD);
        Long playerId = rawPlayerId == null ? null : Long.valueOf(((Number) rawPlayerId).longValue());
        IVideoViewAdapter videoViewAdapter =
                videoViewAdapterProvider.getVideoViewAdapter(playerId);
        return new PlatformVideoView(context, videoViewAdapter);
    }

}
