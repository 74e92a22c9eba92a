/*
 * Process-wide singleton that keeps at most one pre-warmed video player for a card. It is filled
 * in one of two ways: prepareVideoUrl builds a player from a JSON result, or createPlayer is
 * called and prepareArticle then configures and preloads that player. takePlayer hands the player
 * over and empties the slot. Every public method first asks InstrumentAPI whether the ISurgeon
 * hook handles its numbered entry, and if so returns the hook's result instead of running the
 * body.
 */
package com.alrivik.feature.solvirex.helper;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.model.ISolviRexModel;
import com.alrivik.feature.solvirex.view.player.QkVFPlayerConfig;
import com.alrivik.feature.solvirex.view.player.QkVFVideoPlayer;
import com.alrivik.feature.solvirex.view.player.QkVideoPlayerConfigKt;
import com.ucweb.common.util.ContextManager;

import org.json.JSONObject;

/**
 * 其用来单例准备卡片对应的播放器和播放链接
 */

public class PrepareSingleCardHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "PrepareSingleCardHelper";

    static {
        ReportUtil.addClassCallTime(1057366364);
    }

    /**
     * Lazy via SingletonHolder: its class initializer runs once, on the first call.
     */
    public static PrepareSingleCardHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PrepareSingleCardHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * Clears both fields before checking the player. A player without a config is dropped and null
     * is returned, and a second call with no new preparation gets null.
     */
    public QkVFVideoPlayer takePlayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (QkVFVideoPlayer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        QkVFVideoPlayer ret = player;
        player = null;
        videoUrl = null;
        if (ret != null && ret.getPlayerConfig() != null) {
            return ret;
        }
        return null;
    }

    private QkVFVideoPlayer player;

    private String videoUrl;


    /**
     * Does nothing unless createPlayer ran first. The config is applied even when the URL is
     * empty; only a non-empty URL sets the article and starts preload.
     */
    public void prepareArticle(ISolviRexModel solviRexModel, QkVideoPlayArticle article) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, solviRexModel, article});
            return;
        }
        if (player == null) {
            return;
        }
        QkVFPlayerConfig playerConfig = QkVideoPlayerConfigKt.createPlayerConfig(solviRexModel, article);
        player.setupConfig(playerConfig);
        if (!TextUtils.isEmpty(article.playInfo.url)) {
            player.setArticle(article);
            player.setUrl(article.playInfo.url);
            player.preload(10);
        }
    }

    public void prepareVideoUrl(JSONObject prepareResultVideo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, prepareResultVideo});
            return;
        }
        // optString gives an empty string for a missing key. seek is multiplied by 1000 before the
        // cast, so 2.5 becomes 2500 and 1.2345 truncates to 1234. Without a positive seek and a
        // non-empty URL no player is made, though videoUrl is still overwritten.
        videoUrl = prepareResultVideo.optString("videoUrl");
        double seek = prepareResultVideo.optDouble("seek", 0);
        if (seek > 0 && !TextUtils.isEmpty(videoUrl)) {
            player = new QkVFVideoPlayer(ContextManager.getContext());
            player.setUrl(videoUrl);
            player.seek((int) (seek * 1000));
            player.preload(10);
        }
    }

    public void createPlayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        player = new QkVFVideoPlayer(ContextManager.getContext(), null);
    }

    private static class SingletonHolder {
        static PrepareSingleCardHelper instance;

        static {
            ReportUtil.addClassCallTime(392023504);
            instance = new PrepareSingleCardHelper();
        }
    }

    private PrepareSingleCardHelper() {
    }

}
