/*
 * A MediaPlayerFactory for the UC WebView that hands out the app's own WebMediaPlayer for page
 * videos and builds their controllers. init must run before create returns anything, because valid
 * reports the flag that init sets. create reads option markers from the video URL and gets a
 * player from WebMediaPlayerManager by player id. createMediaController gets the player for the
 * same id and applies extras from a Bundle, including an optional customized-player setup. One
 * shared instance is reached through getInstance.
 */
package com.alrivik.feature.video.web.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.uc.webview.export.media.MediaController;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerFactory;
import com.uc.webview.export.media.Settings;
import com.alrivik.feature.video.player.customize.PlayerCustomizeManager;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.web.WebMediaPlayer;
import com.alrivik.feature.video.web.WebMediaPlayerManager;
import com.ucweb.common.util.string.StringUtils;

public class WebViewMediaPlayerFactory extends MediaPlayerFactory {

    private static final String TAG = "U4MediaPlayerFactory";

    private boolean initialized;

    private Settings settings;

    private String sourceTag;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation ensures it is created once, even across threads.
     */
    private static class InstanceHolder {
        static WebViewMediaPlayerFactory instance = new WebViewMediaPlayerFactory();
    }

    public static WebViewMediaPlayerFactory getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void init(Context context, Settings settings, String sourceTag) {
        // The settings are kept for create, which passes them to each player it sets up. No method
        // in this class clears the initialized flag.
        this.settings = settings;
        this.sourceTag = sourceTag;
        initialized = true;
    }

    @Override
    public boolean valid() {
        return initialized;
    }

    @Nullable
    @Override
    public MediaPlayer create(int playerId, Context context, String url, boolean onlyAudio, boolean playing, String title) {
        // No player is created before init or when playing is true. Both cases return null.
        if (!valid() || playing) {
            return null;
        }
        String mediaUri = VideoUtil.w(url);
        // url 中携带播放器的选项标记
        boolean isShellControl = url.contains("use-h5-controls");
        boolean notNeedCopyRight = url.contains("not-limit-play");

        // The manager receives the opposite of the shell-control flag, so a URL containing
        // use-h5-controls asks for false here.
        WebMediaPlayer mediaPlayer = WebMediaPlayerManager.k().e(playerId, !isShellControl);
        if (mediaPlayer != null) {
            if (url.contains("disable-record-history")) {
                mediaPlayer.r3(true);
            }
            return mediaPlayer.Z2(settings, mediaUri, onlyAudio, isShellControl, notNeedCopyRight);
        }
        return null;
    }

    @Nullable
    @Override
    public MediaController createMediaController(int playerId, Context context, Object bundle) {
        // Unlike create, the second argument is always true here.
        WebMediaPlayer mediaPlayer = WebMediaPlayerManager.k().e(playerId, true);
        if (mediaPlayer != null) {
            if (bundle instanceof Bundle) {
                Bundle extraData = (Bundle) bundle;
                Object isKuYingObj = extraData.get("is_kuying");
                if (isKuYingObj instanceof Boolean) {
                    mediaPlayer.s3((Boolean) isKuYingObj);
                }
                String videoTitle = extraData.getString("title");
                if (!TextUtils.isEmpty(videoTitle) && !mediaPlayer.f3()) {
                    mediaPlayer.u3(videoTitle);
                }
                // controls_type 字段携带定制化播放器所需的 cid 和 biz
                Object kv = extraData.get("controls_type");
                if (kv instanceof String) {
                    String[] params = StringUtils.j0((String) kv, ",");
                    String cid = null;
                    String biz = null;
                    // Each comma-separated piece must be a key:value pair, and pieces that split
                    // into anything other than two parts or have an empty value are skipped. A
                    // later cid or biz replaces an earlier one until both are known, then the
                    // customization is applied once and the loop stops. For example,
                    // "cid:12,biz:news" applies it on the second piece, while "cid:12" alone never
                    // does.
                    for (int i = 0; i < params.length; i++) {
                        if (TextUtils.isEmpty(params[i])) {
                            continue;
                        }
                        String[] keyValue = StringUtils.j0(params[i], ":");
                        if (keyValue.length == 2 && TextUtils.equals(keyValue[0], "cid") && !TextUtils.isEmpty(keyValue[1])) {
                            cid = keyValue[1];
                        } else if (keyValue.length == 2 && TextUtils.equals(keyValue[0], "biz") && !TextUtils.isEmpty(keyValue[1])) {
                            biz = keyValue[1];
                        }
                        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(biz)) {
                            PlayerCustomizeManager.d().a(mediaPlayer, mediaPlayer.b3(), cid, biz);
                            break;
                        }
                    }
                }
            }
            // The controller is returned whether or not the extras object was a Bundle. When it is
            // not, the extras are simply skipped.
            return mediaPlayer.Y2();
        }

        return null;
    }
}
