// Stand-in for ARouter (com.alibaba.android.arouter.launcher.ARouter), the page and service router.
// The real router finds its routes through classes generated from @Route; here ROUTES is that table,
// written from the @Route annotations under src/main/java. build(path).navigation() starts the
// activity of the path, once the @Interceptor classes (INTERCEPTORS) let it; navigation(Class) hands out the provider that implements the interface.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes and interceptors come only from the fixed ROUTES and INTERCEPTORS tables. init only keeps
 * the application as the context handed to every provider and interceptor, unlike ARouter, whose
 * init loads its generated route classes. getInstance never throws here, unlike ARouter, which
 * throws until init has run, so an earlier call gives providers a null context.
 */
public final class ARouter {

    private static final String TAG = "ARouter";

    /** Path to class name, one line for each @Route in the app's sources. */
    public static final Map<String, String> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/main/mainHandler", "com.aliyun.tongyi.MainHandler");
        ROUTES.put("/login/accountHandler", "com.aliyun.tongyi.login.AccountHandler");
        ROUTES.put("/player/service", "com.aliyun.tongyi.player.PlayerService");
        ROUTES.put("/client/mcp", "com.aliyun.tongyi.mcp.impl.ClientMcpService");
        ROUTES.put("/share/service", "com.aliyun.tongyi.share.module.service.ShareServiceImpl");
        ROUTES.put("/app/assistantSharePopView", "com.aliyun.tongyi.pasteboardcode.handler.SharePopHandler");
        ROUTES.put("/rtc/service", "com.aliyun.alirtc.v2.internal.RTCServiceImpl");
        ROUTES.put("/main/userConfigHandler", "com.aliyun.tongyi.UserConfigHandler");
        ROUTES.put("/app/videoChat", "com.aliyun.tongyi.VideoChatActivity");
        ROUTES.put("/app/DiscoveryDetail", "com.aliyun.tongyi.discovery.DiscoveryDetailActivity");
        ROUTES.put("/app/moodChat", "com.aliyun.tongyi.chatcard.TYMoodTreeHoleActivity");
        ROUTES.put("/app/agentChat", "com.aliyun.tongyi.chatcard.TYAgentChatActivity");
        ROUTES.put("/app/agentSearch", "com.aliyun.tongyi.browser.TYPHASearchActivity");
        ROUTES.put("/app/startRecording", "com.aliyun.tongyi.efficiency.activity.RecordingListActivity");
        ROUTES.put("/app/agentChatBuilder", "com.aliyun.tongyi.agent.view.DialogueCreationActivity");
        ROUTES.put("/app/settings/permission", "com.aliyun.tongyi.setting.view.PermissionManagerActivity");
        ROUTES.put("/app/settings/speech", "com.aliyun.tongyi.setting.view.VoicePlayActivity");
        ROUTES.put("/app/settings", "com.aliyun.tongyi.setting.view.CurrentSettingActivity");
        ROUTES.put("/app/test", "com.aliyun.tongyi.test.TestActivity");
        ROUTES.put("/app/realtimeMeeting", "com.aliyun.tongyi.realtime.transcription.TYTranscriptionActivity");
        ROUTES.put("/app/oralPractice", "com.aliyun.tongyi.oralpractice.OralPracticeActivity");
        ROUTES.put("/app/chatHistory", "com.aliyun.tongyi.session.SessionLogActivity");
        ROUTES.put("/app/userInfoEditor", "com.aliyun.tongyi.personal.PersonalInfoEditActivity");
        ROUTES.put("/app/agent_voice_chat", "com.aliyun.tongyi.voicechatv1.agent.AgentVoiceChatActivity");
        ROUTES.put("/app/voice_chat", "com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatV2Activity");
        ROUTES.put("/app/video_chat", "com.aliyun.tongyi.voicechatv1.mainchat.video.MainVideoChatActivity");
        ROUTES.put("/app/assistantCreate", "com.aliyun.tongyi.assistant.CreateAssistantActivity");
        ROUTES.put("/app/assistantShare", "com.aliyun.tongyi.assistant.SharedAssistantActivity");
        ROUTES.put("/app/assistant", "com.aliyun.tongyi.assistant.SelectNewAssistantActivity");
        ROUTES.put("/app/assistantChoose", "com.aliyun.tongyi.assistant.SelectAssistantActivity");
        ROUTES.put("/app/settings/image", "com.aliyun.tongyi.assistant.CharacterActivity");
        ROUTES.put("/app/aiRetouch", "com.aliyun.tongyi.airetouch.AIRetouchActivity");
        ROUTES.put("/app/aiRetouchImageEdit", "com.aliyun.tongyi.airetouch.AIRetouchImageEditActivity");
        ROUTES.put("/app/agentChatCommon", "com.aliyun.tongyi.agentChat.TYAgentChatCommonActivity");
        ROUTES.put("/app/agentManage", "com.aliyun.tongyi.agentChat.TYAgentManageActivity");
        ROUTES.put("/app/photoFood", "com.aliyun.tongyi.camerax.activity.PhotoFoodActivity");
        ROUTES.put("/app/photoTranslate", "com.aliyun.tongyi.camerax.activity.TranslatePhotoActivity");
        ROUTES.put("/app/settings/theme", "com.aliyun.tongyi.setting.view.ThemeSettingActivity");
    }

    /** The @Interceptor classes in the app's sources; each navigation passes them, lowest priority first. */
    public static final List<String> INTERCEPTORS = new ArrayList<>();

    static {
        INTERCEPTORS.add("com.aliyun.tongyi.airetouch.util.AiRetouchInterceptor");
        INTERCEPTORS.add("com.aliyun.tongyi.voicechatv1.mainchat.voice.router.MainVoiceChatInterceptor");
    }

    private List<IInterceptor> interceptors;

    private static final ARouter INSTANCE = new ARouter();
    private static Context sContext;

    public static Context context() {
        return sContext;
    }
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * Any path, null or empty included, makes a postcard here, unlike ARouter, which throws for an
     * empty path.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * The provider registered under a path whose class implements the service, made and initialised
     * once; null when no route gives one.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T navigation(Class<? extends T> service) {
        IProvider cached = providers.get(service);
        if (cached != null) {
            return (T) cached;
        }
        for (String className : ROUTES.values()) {
            Class<?> clazz = load(className);
            if (clazz != null && service.isAssignableFrom(clazz) && IProvider.class.isAssignableFrom(clazz)) {
                try {
                    IProvider provider = (IProvider) clazz.getDeclaredConstructor().newInstance();
                    provider.init(sContext);
                    providers.put(service, provider);
                    return (T) provider;
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "cannot make provider " + className, e);
                }
            }
        }
        Log.w(TAG, "no provider for " + service.getName());
        return null;
    }

    /**
     * Runs the interceptors over the postcard, in order; true when one of them stopped it (or
     * answered neither way), false when each let it go on.
     */
    public synchronized boolean intercept(Postcard postcard) {
        if (interceptors == null) {
            interceptors = new ArrayList<>();
            for (String className : INTERCEPTORS) {
                Class<?> clazz = load(className);
                try {
                    IInterceptor interceptor = (IInterceptor) clazz.getDeclaredConstructor().newInstance();
                    interceptor.init(sContext);
                    interceptors.add(interceptor);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.w(TAG, "cannot make interceptor " + className, e);
                }
            }
            interceptors.sort(Comparator.comparingInt(i -> i.getClass().getAnnotation(Interceptor.class).priority()));
        }
        // Interceptors run on the caller's thread and must answer before process returns; a later
        // answer from another thread counts as a stop here, unlike ARouter, which runs them off
        // the caller's thread and waits up to a timeout.
        for (IInterceptor interceptor : interceptors) {
            final boolean[] goesOn = {false};
            interceptor.process(postcard, new InterceptorCallback() {
                @Override
                public void onContinue(Postcard card) {
                    goesOn[0] = true;
                }

                @Override
                public void onInterrupt(Throwable exception) {
                    goesOn[0] = false;
                }
            });
            if (!goesOn[0]) {
                Log.i(TAG, postcard.getPath() + " stopped by " + interceptor.getClass().getName());
                return true;
            }
        }
        return false;
    }

    public static Class<?> load(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
