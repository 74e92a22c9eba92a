/*
 * Routes each of the two open messages to a builder that checks the JSON, fills a video model and
 * hands it to openFlow, which wires the window, container and presenter together. The controller
 * keeps only the latest presenter. The window's key, exit and detach callbacks come back here
 * because each window is created with this controller as its WindowCallBacks. The detach callback
 * clears the held presenter only when the detached window's container still points at it, so an
 * older window going away does not drop a newer flow.
 */
package com.alrivik.feature.solvirex;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alrivik.feature.solvirex.model.ISolviRexModel;
import com.alrivik.feature.solvirex.model.novel.NovelVideoModel;
import com.alrivik.feature.solvirex.model.series.MiniSeriesEpisodeModel;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.msg.MessageDef;

import org.json.JSONObject;

/**
 * Opens the mini series player: MSG_OPEN_MINI_SERIES_WINDOW (the series' deep link, the home page's
 * series bubble) with {"episode_info":{"series_id","episode_no"?},"from","entry","source"?} makes
 * the series' episode model, the flow's window, container and presenter, asks for the first
 * episodes and pushes the window; MSG_OPEN_NOVEL_VIDEO_WINDOW (the novel video's deep link) with
 * {"novel_video_id","entry","query_params"} does the same over the novel video model. The back key
 * closes it through the presenter.
 */
public class QkSolviRexController extends AbstractController implements WindowCallBacks {
    /**
     * The presenter of the most recently opened flow; opening another flow replaces it, and it is
     * cleared when that flow's window detaches.
     */
    private QkSolviRexPresenter mPresenter;

    @Override
    public void onMessage(int msgId, Message msg) {
        // Other ids, and messages whose obj is not a JSONObject, are dropped without a trace.
        if (msgId == MessageDef.MSG_OPEN_MINI_SERIES_WINDOW && msg.obj instanceof JSONObject) {
            openMiniSeries((JSONObject) msg.obj);
        } else if (msgId == MessageDef.MSG_OPEN_NOVEL_VIDEO_WINDOW && msg.obj instanceof JSONObject) {
            openNovelVideo((JSONObject) msg.obj);
        }
    }

    private void openNovelVideo(JSONObject params) {
        // A missing key and an empty string both end here as empty, so neither builds a model nor
        // opens a window.
        String novelVideoId = params.optString("novel_video_id", "");
        if (novelVideoId.isEmpty()) {
            return;
        }
        NovelVideoModel model = new NovelVideoModel();
        model.addVideoId(novelVideoId);
        model.setEntry(params.optString("entry", ""));
        model.setQueryParams(params.optString("query_params", ""));
        openFlow(model, params);
    }

    private void openMiniSeries(JSONObject params) {
        JSONObject episodeInfo = params.optJSONObject("episode_info");
        // A missing episode_info object and a missing series_id both give an empty id, so
        // episodeInfo is known to be non-null past the check below.
        String seriesId = episodeInfo != null ? episodeInfo.optString("series_id", "") : "";
        if (seriesId.isEmpty()) {
            return;
        }
        String from = params.optString("from", "");
        // episode_no defaults to 1, so a link without it starts at the first episode.
        MiniSeriesEpisodeModel model = new MiniSeriesEpisodeModel(seriesId, episodeInfo.optInt("episode_no", 1), from);
        // entry and source both fall back to from; e.g. {"from":"x"} with neither key gives "x" as
        // both the source name and the source type.
        model.setSourceName(params.optString("entry", from));
        model.setSourceType(params.optString("source", from));
        openFlow(model, params);
    }

    /** The flow's window, container and presenter over the model; the first videos are asked for. */
    private void openFlow(ISolviRexModel model, JSONObject params) {
        // Order matters: the container is made with the window and then put into it, and the
        // presenter is handed back to the container, because onWindowStateChange below finds the
        // presenter through window.getContainer().getPresenter().
        QkSolviRexWindow window = new QkSolviRexWindow(getContext(), this);
        QkSolviRexContainer container = new QkSolviRexContainer(getContext(), window);
        window.setContainer(container);
        QkSolviRexPresenter presenter = new QkSolviRexPresenter(container, getWindowManager(), model);
        container.setPresenter(presenter);
        mPresenter = presenter;
        // The first articles are asked for before the window is pushed; the original message JSON
        // goes on to the presenter.
        presenter.initFirstArticles();
        presenter.openQkSolviRexWindow(params);
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        // Only the release of the back key is taken, and only for this flow's window while a
        // presenter is held. True consumes the key, false leaves it to the window manager.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && window instanceof QkSolviRexWindow && mPresenter != null) {
            mPresenter.closeQkSolviRexWindow();
            return true;
        }
        return false;
    }

    @Override
    public void onWindowExitEvent(boolean immediately) {
        // When no presenter is held, because the window has already detached, nothing happens.
        if (mPresenter != null) {
            mPresenter.closeQkSolviRexWindow();
        }
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte state) {
        // The presenter is dropped only if it belongs to the window that is going away; a detach
        // of an earlier flow's window leaves the current presenter in place.
        if (state == AbsWindow.STATE_DETACH && window instanceof QkSolviRexWindow
                && ((QkSolviRexWindow) window).getContainer() != null
                && ((QkSolviRexWindow) window).getContainer().getPresenter() == mPresenter) {
            mPresenter = null;
        }
    }

    @Override
    public View onGetViewBehind(View viewDefault) {
        // No custom view is shown behind the window; the default is kept.
        return viewDefault;
    }
}
