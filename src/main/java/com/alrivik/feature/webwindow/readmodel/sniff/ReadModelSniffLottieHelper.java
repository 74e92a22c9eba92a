package com.alrivik.feature.webwindow.readmodel.sniff;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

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

/**
 * lastCmsKey is static, so one value is shared by every caller in the process.
 */
public class ReadModelSniffLottieHelper {
    private static final String logTag = "ReadModelSniffLHelper";
    private static final String playCountKey = "E2A40DCEDC6F232E";
    private static String lastCmsKey;

    /**
     * False whenever o() or h() is empty; otherwise true once the count under playCountKey reaches
     * v().
     */
    public static boolean shouldShowLottie() {
        if (!TextUtils.isEmpty(ReadModelCmsModel.g().o())
                && !TextUtils.isEmpty(ReadModelCmsModel.g().h())) {
            int playCount = ProcessSafeSPUtil.k(playCountKey, 0);
            return ReadModelCmsModel.g().v() <= playCount;
        } else {
            return false;
        }
    }

    public static boolean notifyTopWindowSniff() {
        // Computed once, so the stat callback and the return value always share one result. The
        // stat receives its inverse.
        boolean to = shouldShowLottie();
        MsgDispatcher.c().m(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, (ValueCallback<AbsWindow>) absWindow -> reportExtractContentStat(to, absWindow));
        return to;
    }

    /**
     * Returns null when o() is empty, and callers must handle that. h() is not checked here,
     * unlike shouldShowLottie.
     */
    public static FrameLayout createLottieLayout(String cmsKey) {
        if (TextUtils.isEmpty(ReadModelCmsModel.g().o())) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(ContextManager.e());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, getLottieHeight()));
        TextView textView = new TextView(ContextManager.e());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.j(12.0f));
        textView.setTextColor(ResHelper.v("default_maintext_gray", 1.0f));
        textView.setText(ReadModelCmsModel.g().t());
        textView.setBackgroundColor(0);
        frameLayout.addView(textView, new FrameLayout.LayoutParams(-2, -2));
        LottieAnimationViewEx lottieAnimationViewEx = new LottieAnimationViewEx(ContextManager.e());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, ResHelper.j(160.0f));
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = ResHelper.j(20.0f);
        frameLayout.addView(lottieAnimationViewEx, layoutParams);
        // If the JSON fails to parse, the text and an empty animation view are still returned, and
        // the count still advances.
        JSONObject data = null;
        try {
            String content = ReadModelCmsModel.g().i();
            data = new JSONObject(content);
        } catch (Exception ex) {
            ULog.i(logTag, "playCMSLottie, exception: " + ex.toString());
        }
        if (data != null) {
            lottieAnimationViewEx.configImageAssetDelegate(ReadModelCmsModel.g().h());
            lottieAnimationViewEx.setAnimationFromJson(data.toString(), ReadModelCmsModel.g().o());
            // -1 and 1 are Lottie's infinite repeat and restart mode, so the animation loops from
            // the start.
            lottieAnimationViewEx.setRepeatCount(-1);
            lottieAnimationViewEx.setRepeatMode(1);
            ThreadManager.I(2, lottieAnimationViewEx::playAnimation, 200L);
        }
        // Advances only when cmsKey differs from the previous call's key, so rebuilding for the
        // same key counts once. A null key on the first call matches the null lastCmsKey and adds
        // nothing.
        if (!TextUtils.equals(cmsKey, lastCmsKey)) {
            int count = ProcessSafeSPUtil.k(playCountKey, 0);
            ProcessSafeSPUtil.C(playCountKey, ++count);
        }
        lastCmsKey = cmsKey;
        return frameLayout;
    }

    /**
     * j(160) for the animation view plus j(32). The view sits j(20) below the top, leaving about
     * j(12) under it.
     */
    public static int getLottieHeight() {
        return ResHelper.j(160.0f) + ResHelper.j(32.0f);
    }

    /**
     * Adds j(12) more below the layout height above.
     */
    public static int getLottieLayoutHeight() {
        return getLottieHeight() + ResHelper.j(12.0f);
    }

    private static void reportExtractContentStat(boolean toShowSniffView, AbsWindow absWindow) {
        WebWindowStatHelper.h(absWindow.getUrl(), absWindow.getTitle(), "extract_content", !toShowSniffView);
    }
}
