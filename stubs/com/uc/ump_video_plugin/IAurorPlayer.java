// Stand-in for the Flutter video plugin's player contract (com.uc.ump_video_plugin.IAurorPlayer), which the
// plugin's FlutterVideoPlayer implements and the first commit lacks: the controls a page's player is given.
package com.uc.ump_video_plugin;

import java.util.Map;

public interface IAurorPlayer {
    void setVideoURI(String uri, Map<String, String> headers);

    void start();

    void pause();

    void stop();

    void seeKTo(int msec);

    void setMute(boolean enable);

    void destroy();
}
