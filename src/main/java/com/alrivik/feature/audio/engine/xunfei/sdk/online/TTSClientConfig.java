/*
 * Picks the WebSocket host, business id and signature key name for text-to-speech from one static
 * environment setting, which starts as release. setEnv changes that setting for the whole process,
 * and each getter reads it at call time.
 */
package com.alrivik.feature.audio.engine.xunfei.sdk.online;

import com.uc.encrypt.EncryptModel;

public final class TTSClientConfig {
    private static String HOST_DAILY = "ws://tts-proxy-daily.example/";
    private static String HOST_PRE = "wss://tts-proxy-pre.example/";
    private static String HOST_RELEASE = "wss://tts.example/";

    private static String BIZ_ID_DAILY = "YOUR_BIZ_ID";
    private static String BIZ_ID_PRE = "YOUR_BIZ_ID";
    private static String BIZ_ID_RELEASE = "YOUR_BIZ_ID";

    private static Env sEnv = Env.release;

    private TTSClientConfig() {

    }

    public enum Env {
        daily, pre, release
    }

    /**
     * Only calls to the getters made after this point see the new environment. Values already read
     * are not updated.
     */
    public static void setEnv(Env env) {
        sEnv = env;
    }

    public static String getWebSocketHost() {
        switch (sEnv) {
            case daily:
                return HOST_DAILY;
            case pre:
                return HOST_PRE;
            default:
                return HOST_RELEASE;
        }
    }

    /**
     * The key name depends only on whether the environment is daily, so pre and release get the
     * same name.
     */
    public static String getWebSocketSignKey() {
        return EncryptModel.getQuarkSignatureKeyName(sEnv == Env.daily);
    }

    public static String getWebSocketBizId() {
        switch (sEnv) {
            case daily:
                return BIZ_ID_DAILY;
            case pre:
                return BIZ_ID_PRE;
            default:
                return BIZ_ID_RELEASE;
        }
    }

}
