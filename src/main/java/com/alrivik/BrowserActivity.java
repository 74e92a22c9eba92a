package com.alrivik;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.aliyun.tongyi.router.RouterFilterActivity;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.appwidget.AppWidgetStatHelper;
import com.alrivik.feature.appwidget.clickdispatch.AppWidgetShortcutClickHandler;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.study.shortcut.LongPressShortcutIntentHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.startup.StartUpTasks;
import com.alrivik.startup.StartupCallback;
import com.alrivik.startup.opt.StartupStage;
import com.alrivik.startup.opt.StartupTheater;
import com.alrivik.ui.base.controller.ControllerRegistry;
import com.alrivik.feature.webturbo.WebTurboManager;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.minigame.entry.MiniGameInfoHelper;
import com.uc.miniprogram.entry.MiniProgramInfoHelper;

/**
 * The browser's activity: it holds the window manager, whose windows fill it, and the
 * controllers, and sends what opens the first window (the home page) and what lets the update
 * service's checks begin (MSG_INIT_US_REQUEST). The controllers hear of
 * each move to the foreground or background (N_FOREGROUND_CHANGE, the state in
 * RuntimeSettings.sIsForeground) and of back leaving the browser (N_ACTIVITY_BACK_EXIT).
 */
public class BrowserActivity extends AppCompatActivity {
    private WindowManagerImpl mWindowManager;
    private ControllerRegistry mControllers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextManager.setContext(this);
        // Follows the app's activities from here on; RuntimeSettings, loaded now, follows it.
        ActivityLifeCycleManager.getInstance().init(getApplication());
        boolean foreground = RuntimeSettings.sIsForeground;
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        mWindowManager = new WindowManagerImpl(this, root);
        Environment env = new Environment(this, mWindowManager, mWindowManager);
        mControllers = new ControllerRegistry(env);
        WebTurboManager.getInstance().setEnvironment(env);
        ControllerTable.registerAll(mControllers);
        StartUpTasks.start();
        MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_HOMEPAGE);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_US_REQUEST);
        if (getIntent().getData() != null) {
            StartupCallback.setStartupIntentType(StartupCallback.StartupIntentType.WEB);
        }
        // The intent is handled after the home page has opened the first window (the messages that
        // open it are queued ahead), so that a link opens over the home page, not under it. The
        // start's stages: the intent is read then, the start is over when the main thread first falls idle.
        ThreadManager.post(() -> {
            handleIntent(getIntent());
            StartupTheater.INSTANCE.reach(StartupStage.INTENT_PARSED);
        });
        Looper.myQueue().addIdleHandler(() -> {
            StartupTheater.INSTANCE.reach(StartupStage.FREEDOM);
            RuntimeSettings.isStartUpFinish = true;
            return false;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A launcher shortcut (its jump url or page arguments) goes to the shortcut handler; a desktop widget's button (action widget_action, its name in widget_extra_data) goes on to
     * the app's router, which takes the widgets' actions; a mini program's or mini game's link opens it;
     * a deep link goes to the handler that takes it, another web address opens in a web window.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra(LongPressShortcutIntentHelper.KEY_JUMP_URL)
                || intent.hasExtra(LongPressShortcutIntentHelper.KEY_OPEN_PAGE_URL_ARGS)) {
            LongPressShortcutIntentHelper.handleShortcutIntent(mWindowManager, intent);
        } else if ("widget_action".equals(intent.getAction())) {
            startActivity(new Intent(intent).setClass(this, RouterFilterActivity.class));
        } else if (intent.getData() != null && "widgetapp".equals(intent.getData().getScheme())) {
            openWidgetLink(new UCLink(intent.getData()));
        } else if (intent.getData() != null
                && ("qklink".equals(intent.getData().getScheme()) || "uclink".equals(intent.getData().getScheme()))) {
            openAppLink(intent);
        } else if (intent.getData() != null) {
            DeepLink deepLink = DeepLinkManager.getInstance().parseDeepLink(intent.getDataString());
            if (deepLink != null) {
                DeepLinkManager.getInstance().handleDeepLink(deepLink);
            } else {
                UrlLoadParam param = new UrlLoadParam();
                param.url = intent.getDataString();
                param.loadFrom = UrlLoadParam.LOAD_FROM_THIRD_PARTY_VIEW;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
            }
        }
    }

    /**
     * The links that a mini program and a mini game make to open themselves again (MiniProgramLinkHelper,
     * GameLinkHelper: shared, or handed on when their screen can't host them): a mini program's link goes
     * to its controller (MSG_OPEN_UC_MINI_PROGRAM), a mini game's to its own (MSG_OPEN_UC_MINI_GAME); the
     * link around them (action open_url) opens the link it carries.
     */
    private void openAppLink(Intent intent) {
        String link = intent.getDataString();
        if (MiniProgramInfoHelper.isMiniProgramUrl(link)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_UC_MINI_PROGRAM, link);
        } else if (MiniGameInfoHelper.isMiniGameUrl(link)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_UC_MINI_GAME, link);
        } else {
            UCLink.Action action = new UCLink(intent.getData()).getAction();
            String url = action == null ? null : action.getParameterValue("url");
            if (action != null && "open_url".equals(action.getActionName()) && url != null) {
                handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

    /**
     * A browser desktop widget's button: its open is counted and its red spot
     * cleared, then what its action names opens: the address (open_url, a deep link or a page) or
     * the search page (search).
     */
    private void openWidgetLink(UCLink link) {
        AppWidgetStatHelper.handleWidgetLink(link);
        UCLink.Action action = link.getAction();
        if (action == null) {
            return;
        }
        String widget = action.getParameterValue("qk_stat_widget_id");
        if (widget != null) {
            new AppWidgetShortcutClickHandler().onWidgetOpenApp(widget);
        }
        String url = action.getParameterValue("url");
        if ("open_url".equals(action.getActionName()) && url != null) {
            handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if ("search".equals(action.getActionName())) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mControllers.onStart();
        NotificationCenter.getInstance().sendNotification(NotificationDef.N_FOREGROUND_CHANGE, RuntimeSettings.sIsForeground);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mControllers.onResume();
        mWindowManager.onActivityForeground(true);
    }

    @Override
    protected void onPause() {
        mWindowManager.onActivityForeground(false);
        mControllers.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mControllers.onStop();
        super.onStop();
        NotificationCenter.getInstance().sendNotification(NotificationDef.N_FOREGROUND_CHANGE, RuntimeSettings.sIsForeground);
    }

    @Override
    protected void onDestroy() {
        mControllers.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mControllers.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWindowManager.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        NotificationCenter.getInstance().sendNotification(NotificationDef.N_ACTIVITY_BACK_EXIT);
        super.onBackPressed();
    }
}
