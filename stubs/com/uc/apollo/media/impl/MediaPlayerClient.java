// Stand-in for the Apollo media SDK's player client (com.uc.apollo.media.impl): the player a
// video view's completion listener is handed, over Android's media player control.
package com.uc.apollo.media.impl;

import android.widget.MediaController;

public class MediaPlayerClient {
    private final MediaController.MediaPlayerControl player;

    public MediaPlayerClient(MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    public void start() {
        player.start();
    }
}
