package com.aliyun.tongyi.voicechat2.uitls;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The voice chat pages' view helpers: a status bar drawn over by the page, and the tip text that
 * fades in when it changes.
 */
public final class VoiceChatUtils {
    private static final long FADE_IN_DURATION = 300;

    private VoiceChatUtils() {
    }

    /** The page draws under a transparent status bar. */
    public static void setStatusBarColor(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Fades the text view in from transparent. */
    public static void fadeInTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.animate().cancel();
        textView.setAlpha(0f);
        textView.setVisibility(View.VISIBLE);
        textView.animate().alpha(1f).setDuration(FADE_IN_DURATION).start();
    }

    /** Shows the text with a fade in; the same text again is left as it is. */
    public static void fadeInTextView(TextView textView, String text) {
        if (textView == null || (text != null && text.contentEquals(textView.getText()))) {
            return;
        }
        textView.setText(text);
        fadeInTextView(textView);
    }
}
