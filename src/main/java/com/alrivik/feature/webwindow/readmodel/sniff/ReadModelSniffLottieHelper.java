/*
 * Builds and gates a Lottie animation panel whose name, image folder, JSON, tip text and show
 * count come from ReadModelCmsModel. A play counter kept in ProcessSafeSPUtil is compared with the
 * show count by shouldShowLottie and raised by createLottieLayout once per distinct cmsKey.
 * lastCmsKey is the shared in-memory state behind that, and resetPlayedKey clears it.
 * notifyTopWindowSniff takes the same decision and also reports a tool-use stat for the top web
 * window, and the height helpers give the built layout's sizes.
 */
package com.alrivik.feature.webwindow.readmodel.sniff;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.webwindow.WebWindowStatHelper;
import com.alrivik.feature.webwindow.readmodel.model.cms.ReadModelCmsModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONObject;

public class ReadModelSniffLottieHelper {
    private static final String logTag = "ReadModelSniffLHelper";
    /**
     * Preference key of the play counter, read by shouldShowLottie and raised by
     * createLottieLayout.
     */
    private static final String playCountKey = "E2A40DCEDC6F232E";
    /**
     * cmsKey from the last createLottieLayout call; calls with "a", "a", "b" raise the counter
     * twice.
     */
    private static String lastCmsKey;

    /**
     * False whenever the animation's name or image folder is empty; otherwise true once the count
     * under playCountKey reaches its show count.
     */
    public static boolean shouldShowLottie() {
        if (!TextUtils.isEmpty(ReadModelCmsModel.getInstance().getSniffLottieName())
                && !TextUtils.isEmpty(ReadModelCmsModel.getInstance().getSniffLottieImageDir())) {
            int playCount = ProcessSafeSPUtil.getInt(playCountKey, 0);
            return ReadModelCmsModel.getInstance().getSniffLottieShowCount() <= playCount;
        } else {
            return false;
        }
    }

    public static boolean notifyTopWindowSniff() {
        // The result is returned at once; it does not wait on the callback below.
        boolean to = shouldShowLottie();
        // The stat callback gets the negated decision along with the top window's URL and title.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, (ValueCallback<AbsWindow>) absWindow -> reportExtractContentStat(to, absWindow));
        return to;
    }

    /**
     * Returns null when the animation's name is empty, and callers must handle that. Its image
     * folder is not checked here,
     * unlike shouldShowLottie.
     */
    public static FrameLayout createLottieLayout(String cmsKey) {
        if (TextUtils.isEmpty(ReadModelCmsModel.getInstance().getSniffLottieName())) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(ContextManager.getContext());
        // The container is the full getLottieHeight, 192dp, tall.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLottieHeight()));
        TextView textView = new TextView(ContextManager.getContext());
        // 12dp is converted to pixels first, which is why the unit is COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(12.0f));
        textView.setTextColor(ResHelper.getColor("default_maintext_gray", 1.0f));
        textView.setText(ReadModelCmsModel.getInstance().getSniffLottieTip());
        textView.setBackgroundColor(Color.TRANSPARENT);
        // The tip text sits at the top-left, and the animation added next overlays it 20dp lower.
        frameLayout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LottieAnimationViewEx lottieAnimationViewEx = new LottieAnimationViewEx(ContextManager.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(160.0f));
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = ResHelper.dpToPx(20.0f);
        frameLayout.addView(lottieAnimationViewEx, layoutParams);
        // If the JSON fails to parse, data stays null and no animation is set up, but the layout
        // is still returned and the counter still raised.
        JSONObject data = null;
        try {
            String content = ReadModelCmsModel.getInstance().getSniffLottieJson();
            data = new JSONObject(content);
        } catch (Exception ex) {
            ULog.i(logTag, "playCMSLottie, exception: " + ex.toString());
        }
        if (data != null) {
            lottieAnimationViewEx.configImageAssetDelegate(ReadModelCmsModel.getInstance().getSniffLottieImageDir());
            lottieAnimationViewEx.setAnimationFromJson(data.toString(), ReadModelCmsModel.getInstance().getSniffLottieName());
            // Infinite repeat in restart mode, so the animation loops from the start.
            lottieAnimationViewEx.setRepeatCount(LottieDrawable.INFINITE);
            lottieAnimationViewEx.setRepeatMode(LottieDrawable.RESTART);
            // Playback starts 200 ms later through ThreadManager rather than here.
            ThreadManager.postDelayed(2, lottieAnimationViewEx::playAnimation, 200L);
        }
        // TextUtils.equals treats two nulls as equal, so a null cmsKey right after resetPlayedKey
        // does not raise the counter.
        if (!TextUtils.equals(cmsKey, lastCmsKey)) {
            int count = ProcessSafeSPUtil.getInt(playCountKey, 0);
            ProcessSafeSPUtil.putInt(playCountKey, ++count);
        }
        // Updated whether or not the counter moved.
        lastCmsKey = cmsKey;
        return frameLayout;
    }

    /** A page navigated to: its animation's next show counts a play again. */
    public static void resetPlayedKey() {
        lastCmsKey = null;
    }

    /**
     * 160dp for the animation view plus 32dp. The view sits 20dp below the top, leaving about
     * 12dp under it.
     */
    public static int getLottieHeight() {
        return ResHelper.dpToPx(160.0f) + ResHelper.dpToPx(32.0f);
    }

    /**
     * Adds 12dp more below the layout height above.
     */
    public static int getLottieLayoutHeight() {
        // 192dp plus 12dp, 204dp in total.
        return getLottieHeight() + ResHelper.dpToPx(12.0f);
    }

    private static void reportExtractContentStat(boolean toShowSniffView, AbsWindow absWindow) {
        WebWindowStatHelper.statToolUse(absWindow.getUrl(), absWindow.getTitle(), "extract_content", !toShowSniffView);
    }
}
