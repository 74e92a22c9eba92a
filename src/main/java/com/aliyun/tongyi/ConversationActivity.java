package com.aliyun.tongyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.ut.PageTrack;

/**
 * The main screen that the start leads to: the page root with its top tabs and the pager of the
 * chat's pages. SplashActivity and MainActivity open it through {@link #launch}, handing on the
 * intent that started them, so that a deep link or a share reaches it unchanged.
 */
@PageTrack(page = "Qwen-App-Page-Chat", value = "5176.28464742")
public class ConversationActivity extends TongYiBaseActivity {
    public static final String EXTRA_GUEST_TO_LOGIN = "isGuestToLogin";

    /** The chat shows its default background unless an operational activity's skin replaces it. */
    private boolean defaultBg = true;

    public static void launch(Context context, @Nullable Intent intent) {
        launch(context, intent, false);
    }

    public static void launch(Context context, @Nullable Intent intent, boolean isGuestToLogin) {
        Intent launchIntent = new Intent(intent != null ? intent : new Intent()).setClass(context, ConversationActivity.class);
        launchIntent.putExtra(EXTRA_GUEST_TO_LOGIN, isGuestToLogin);
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ConversationActivityExtKt.createPageRootView(this));
    }

    public boolean isDefaultBg() {
        return defaultBg;
    }
}
