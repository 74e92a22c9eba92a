/*
 * Declares what the live chat feature needs from its host app: API host and H5 base URL, shared
 * HTTP headers and params, config lookup, the AEC module and web view wrapper, permission,
 * notification and navigation hooks, and page and event statistics. Suspending members follow the
 * Kotlin convention of a trailing Continuation and an Object return. DefaultImpls supplies the one
 * default body, which reads the config StateFlow's current value.
 */
package com.aliyun.tongyi.livechat.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.livechat.api.beans.LiveChatConfig;
import com.aliyun.tongyi.livechat.api.beans.LiveChatLocation;
import com.aliyun.tongyi.livechat.api.business.ILiveChatModuleBizInjector;
import com.google.gson.JsonObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.IUtStatPage;

import java.util.Map;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ILiveChatModuleInjector {

    /**
     * Holds the interface's default method as a static that takes the implementing instance
     * explicitly.
     */
    final class DefaultImpls {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(536427765);
        }

        @NotNull
        public static LiveChatConfig getCurrentLiveChatConfig(@NotNull ILiveChatModuleInjector injector) {
            ISurgeon surgeon = $surgeonFlag;
            // When supported, the dispatched result is cast to LiveChatConfig and returned in
            // place of the flow read.
            if (InstrumentAPI.support(surgeon, "1")) {
                return (LiveChatConfig) surgeon.surgeon$dispatch("1", new Object[]{injector});
            }
            // Reads a snapshot of the StateFlow without suspending or collecting it.
            return injector.getLiveChatConfigFlow().getValue();
        }
    }

    /**
     * Both dialog methods take a name, an optional JSON payload and a ViewGroup, and suspend until
     * they resume with a JsonObject.
     */
    @Nullable
    Object openElemeAuthDialog(@NotNull String name, @Nullable JsonObject jsonObject, @NotNull ViewGroup viewGroup, @NotNull Continuation<? super JsonObject> continuation);

    @Nullable
    Object openElemeOrderPayDialog(@NotNull String name, @Nullable JsonObject jsonObject, @NotNull ViewGroup viewGroup, @NotNull Continuation<? super JsonObject> continuation);

    /**
     * Resumes with a kotlin.Result, so a failed query can reach the caller as a failure value.
     */
    @Nullable
    Object queryLiveChatConfig_gIAlu_s(@NotNull String key, @NotNull Continuation<? super Result<LiveChatConfig>> continuation);

    @NotNull
    String getApiHost();

    @NotNull
    String getBaseH5Url();

    @NotNull
    ILiveChatModuleBizInjector getBizInjector();

    @NotNull
    ILiveChatWebViewWrapper getCompassWebViewWrapper();

    @NotNull
    Map<String, String> getHttpCommonHeader();

    @NotNull
    Map<String, String> getHttpCommonParams();

    @NotNull
    ILiveChatAECModule getLiveChatAECModule();

    @NotNull
    LiveChatConfig getLiveChatConfig();

    /**
     * A StateFlow always holds a current value, which is why getCurrentLiveChatConfig can read it
     * without waiting.
     */
    @NotNull
    StateFlow<LiveChatConfig> getLiveChatConfigFlow();

    int getNotificationIconResId();

    @NotNull
    Intent getNotificationIntent(@NotNull Context context);

    @Nullable
    String getUserInstallTs();

    boolean isDevelopMode();

    boolean isEnableDebugView();

    boolean isEnableDumpRTCAudio();

    boolean isEnableTrain();

    boolean isPrepareEnv();

    boolean isUseExternalAEC();

    void launchVoiceListActivity(@NotNull Activity activity, int requestCode);

    /**
     * Resumes with Result<Unit>: success carries no data, so callers only check success or
     * failure.
     */
    @Nullable
    Object loadRTCSo_IoAF18A(@NotNull Continuation<? super Result<Unit>> continuation);

    /**
     * The parameters match Activity.onRequestPermissionsResult, so a host activity can forward
     * that callback here.
     */
    void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults);

    @Nullable
    Object queryLocation(@NotNull Continuation<? super LiveChatLocation> continuation);

    /**
     * The outcome arrives through the callback's Boolean rather than a return value, so the call
     * can return before the user answers.
     */
    void requestPermission(@NotNull Activity activity, @NotNull String permission, @NotNull Function1<? super Boolean, Unit> callback);

    void rmbSyncCompleteNotify(@NotNull String first, @NotNull String second, @NotNull String third);

    void showShareDialog();

    void updateSystemUiVisibility(@NotNull Context context, boolean visible);

    @NotNull
    String utEvct();

    void utPageHide(@NotNull IUtStatPage page);

    void utPageShow(@NotNull IUtStatPage page);

    @NotNull
    String utSpmA();

    void utStatClick(@NotNull String first, @NotNull String second, @NotNull String third, @Nullable Map<String, String> params);

    /**
     * The two control variants take seven required strings plus optional params, against three for
     * utStatClick and utStatExposure.
     */
    void utStatControl(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull String fourth, @NotNull String fifth, @NotNull String sixth, @NotNull String seventh, @Nullable Map<String, String> params);

    void utStatExposure(@NotNull String first, @NotNull String second, @NotNull String third, @Nullable Map<String, String> params);

    void utStatExposureControl(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull String fourth, @NotNull String fifth, @NotNull String sixth, @NotNull String seventh, @Nullable Map<String, String> params);
}
