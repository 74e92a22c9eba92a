/*
 * Static helpers that classify voice engine error codes into token expiry, recognition failure, no
 * speech and network failure, and report token expiry as a stat event.
 */
package com.alrivik.feature.voice;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.webwindow.WebPageStatDef;

public class NuiUtil {
    /**
     * Equals the single network error code, so isNetworkErrorCode(getDefaultErrorCode()) is true.
     */
    public static int getDefaultErrorCode() {
        return 240100;
    }

    public static boolean isTokenExpiredCode(int errorCode) {
        return errorCode == 240052;
    }

    public static boolean isRecognitionErrorCode(int errorCode) {
        // Exactly eight codes count as recognition errors: 240065 to 240071 and 240091.
        return errorCode == 240067 || errorCode == 240065 || errorCode == 240066 ||
                errorCode == 240068 || errorCode == 240071 || errorCode == 240069
                || errorCode == 240070 || errorCode == 240091;
    }

    public static boolean isNoSpeechCode(int errorCode) {
        return errorCode == 41010104;
    }

    public static boolean isNetworkErrorCode(int errorCode) {
        return errorCode == 240100;
    }


    public static void reportTokenExpire() {
        StatAgent.onEvent(19999, WebPageStatDef.EVO_VOICE_TOKEN_EXPIRE);
    }
}
