/*
 * Turns scene perception data with a CustomExtra payload into a bubble on the current window and
 * reports each outcome. The constructor registers the controller with ScenePerceptionRmbService
 * under key "2", and onReceiveData is the listener callback. It checks the data, asks
 * ShowSceneMatcher whether the show scene matches the window manager's state, and on a match shows
 * a bubble through BubbleDialogManager. Data that fails the check, fails the match, or finds no
 * WebWindow or bubble speaker is reported through statMessageAbandon with show set to 0. A shown
 * bubble sends show and click stats and is also reported there with show set to 1.
 */
package com.alrivik.perception.base;

import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.ParamHelper;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.perception.base.data.ScenePerceptionData;
import com.alrivik.perception.base.stat.RealTimeStatService;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.bubble.BubbleConfig;
import com.alrivik.ui.bubble.BubbleDialogManager;
import com.alrivik.ui.bubble.BubbleSpeakHelper;
import com.alrivik.ui.bubble.BubbleUTStatHelper;
import com.alrivik.ui.bubble.IBubbleSpeakerView;
import com.ucweb.common.util.msg.MessageDef;

import java.util.HashMap;

public class CustomPerceptionController extends AbstractController implements ScenePerceptionRmbService.IPerceptionRmbListener<CustomExtra> {
    /**
     * In the outer class, a supported key from "1" to "8" sends a method's arguments to
     * surgeon$dispatch instead of running its body. StyleAdapter keeps its own flag.
     */
    private static transient ISurgeon $surgeonFlag;
    private ShowSceneMatcher mSceneMatcher = new ShowSceneMatcher();

    static {
        ReportUtil.addClassCallTime(1850295578);
        ReportUtil.addClassCallTime(130267520);
    }

    public CustomPerceptionController() {
        // Registration happens in the constructor, so data can reach onReceiveData as soon as the
        // instance exists.
        ScenePerceptionRmbService.getInstance().registerListener("2", this);
    }

    @Override
    public void onMessage(int msgId, Message message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, msgId, message});
            return;
        }
        if (msgId == MessageDef.MSG_INIT_SCENE_PERCEPTION_RMB) {
        }
    }

    /**
     * Returns true only when the data, its extra and the extra's mUIData are all non-null. mUIData
     * is what the bubble later displays.
     */
    private boolean checkParams(ScenePerceptionData<CustomExtra> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, data});
        }
        if (data == null) {
            return false;
        }
        if (data.getExtra() == null || data.getExtra().mUIData == null) {
            return false;
        }
        return true;
    }

    /**
     * Yields null for any window that is not a WebWindow. This includes a null window, because
     * instanceof is false for null. The caller treats a null result like a missing speaker.
     */
    private WindowInfo parseWindowInfo(@NonNull AbsWindow absWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (WindowInfo) surgeon.surgeon$dispatch("6", new Object[]{this, absWindow});
        }
        if (!(absWindow instanceof WebWindow)) {
            return null;
        }
        WebWindow webWindow = (WebWindow) absWindow;
        WindowInfo windowInfo = new WindowInfo();
        windowInfo.url = webWindow.getUrl();
        windowInfo.inHomePage = webWindow.isInHomePage();
        return windowInfo;
    }

    /**
     * Snapshot of the foreground window's url and home-page flag, taken when a match succeeds. The
     * click listener captures it, so click stats describe the window as it was when the bubble was
     * shown.
     */
    private class WindowInfo {
        boolean inHomePage;
        String url;

        static {
            ReportUtil.addClassCallTime(1591579346);
        }
    }

    /**
     * Despite the name, this records the final outcome of each onReceiveData call with non-null
     * data, whether a bubble was shown or not, as event 19999 sp_rmb_abandon. Host values pass
     * through ParamHelper.formatHost and may be null.
     */
    private void statMessageAbandon(@NonNull ScenePerceptionData<CustomExtra> data, boolean show, String reason, String localHost, String matchHost) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, data, show, reason, localHost, matchHost});
            return;
        }
        HashMap<String, String> stats = new HashMap<>();
        stats.put("style", data.getStyle());
        stats.put("scene_id", data.getSceneId());
        stats.put("business", data.getBusiness());
        stats.put("push_id", data.getPushId());
        stats.put("type", data.getType());
        stats.put("show", show ? "1" : "0");
        stats.put("reason", reason);
        stats.put("host", ParamHelper.formatHost(localHost));
        stats.put("host_match", ParamHelper.formatHost(matchHost));
        // use_time is added only when the trigger time is positive. For example, a trigger time
        // 1500 ms before now gives a use_time of 1500.
        if (data.getTTime() > 0) {
            stats.put("use_time", String.valueOf(System.currentTimeMillis() - data.getTTime()));
        }
        StatAgent.onCustomEvent(null, 19999, "sp_rmb_abandon", null, null, null, stats);
    }

    private void statBubbleShow(WindowInfo windowInfo, @NonNull ScenePerceptionData<CustomExtra> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, windowInfo, data});
            return;
        }
        HashMap<String, String> stats = new HashMap<>();
        stats.put("scene_id", data.getSceneId());
        stats.put("business", data.getBusiness());
        stats.put("style", data.getStyle());
        stats.put("host", windowInfo.url);
        // Home page windows use the home bubble event, and all other windows use the web one.
        UtControlEvent utControlEvent = windowInfo.inHomePage ? BubbleUTStatHelper.HOME_BUBBLE_SHOW : BubbleUTStatHelper.WEB_BUBBLE_SHOW;
        // 实时统计
        RealTimeStatService.getInstance().onEvent("1003", "bubble_show", stats);
        // UT统计
        stats = new HashMap<>(stats);
        // The UT stats work on a copy. The map given to RealTimeStatService keeps the raw url,
        // while this copy gets the formatted host and ev_ct.
        stats.put("host", ParamHelper.formatHost(windowInfo.url));
        stats.put("ev_ct", "bubble");
        StatAgent.onExposureEvent(utControlEvent, stats);
    }

    private void statBubbleClick(WindowInfo windowInfo, @NonNull ScenePerceptionData<CustomExtra> data, String position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, windowInfo, data, position});
            return;
        }
        HashMap<String, String> stats = new HashMap<>();
        stats.put("scene_id", data.getSceneId());
        stats.put("business", data.getBusiness());
        stats.put("style", data.getStyle());
        stats.put("host", windowInfo.url);
        stats.put("position", position);
        UtControlEvent utControlEvent = windowInfo.inHomePage ? BubbleUTStatHelper.HOME_BUBBLE_CLICK : BubbleUTStatHelper.WEB_BUBBLE_CLICK;
        // 实时统计
        RealTimeStatService.getInstance().onEvent("1002", "bubble_click", stats);
        // UT统计
        stats = new HashMap<>(stats);
        stats.put("host", ParamHelper.formatHost(windowInfo.url));
        stats.put("ev_ct", "bubble");
        StatAgent.onClickEvent(utControlEvent, new HashMap<>(stats));
    }

    @Override
    public void onReceiveData(ScenePerceptionData<CustomExtra> rmbData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, rmbData});
            return;
        }
        // A failed check on non-null data is reported as "param error" and no scene matching is
        // attempted.
        boolean paramCheck = checkParams(rmbData);
        if (!paramCheck) {
            // Null data fails the check but is not reported, because the stats need its fields.
            if (rmbData != null) {
                statMessageAbandon(rmbData, false, "param error", null, null);
            }
            return;
        }
        // The callback looks up the current window itself, so it uses whichever window is in front
        // when the match result arrives.
        mSceneMatcher.match(getWindowManager(), rmbData.getExtra().mShowScene, (result) -> {
            Log.e("scene_rmb", " match result : " + result);
            if (result.isMatch) {
                AbsWindow foreWindow = getWindowManager().getCurrentWindow();
                WindowInfo windowInfo = parseWindowInfo(foreWindow);
                IBubbleSpeakerView bubbleSpeaker = BubbleSpeakHelper.getBubbleSpeaker2(foreWindow);
                // Without a bubble speaker or a WebWindow there is nothing to attach the bubble
                // to. The data is then reported as abandoned, along with the match's url and host.
                if (bubbleSpeaker == null || windowInfo == null) {
                    statMessageAbandon(rmbData, false, "speaker is invisible", result.curUrl, result.hostMatch);
                    return;
                }
                // StyleAdapter turns the data's style string into the bubble style number. The
                // extra's mUIData, checked non-null earlier, becomes the bubble content.
                BubbleConfig<BubbleConfig.DynamicUIData> bubbleConfig = new BubbleConfig<>(
                        StyleAdapter.toBubbleStyle(rmbData.getStyle()), new BubbleConfig.DynamicUIData());

                bubbleConfig.getData().setUIData(rmbData.getExtra().mUIData);

                // The click position is read from the click data's position entry, or is an empty
                // string when no click data comes. A non-String value in that entry would throw
                // ClassCastException.
                bubbleConfig.getData().setClickListener((position, clickData) -> {
                    statBubbleClick(windowInfo, rmbData, (clickData != null ? (String) clickData.get("position") : ""));
                });

                // After the bubble is shown, the show stats go out first. The outcome is then
                // recorded with show set to 1 and no reason.
                BubbleDialogManager.getInstance().showBubble(bubbleSpeaker, foreWindow, bubbleConfig);
                statBubbleShow(windowInfo, rmbData);
                statMessageAbandon(rmbData, true, null, null, null);
            } else {
                // When there is no match, the matcher's reason, current url and matched host are
                // recorded.
                statMessageAbandon(rmbData, false, result.reason, result.curUrl, result.hostMatch);
            }
        });
    }

    public static class StyleAdapter {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(2023378376);
        }

        private StyleAdapter() {
        }

        /**
         * Maps style "1" to 2, and null or any other value to 0. For example, "1" gives 2 and "3"
         * gives 0.
         */
        static int toBubbleStyle(String style) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{style});
            }
            if (style == null) {
                return 0;
            }
            switch (style) {
                case "1":
                    return 2;
                default:
                    return 0;
            }
        }
    }

    /**
     * Apart from the dispatch check, notifications are ignored.
     */
    @Override
    public void onNotification(int msgId, Message message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, msgId, message});
        }
    }
}
