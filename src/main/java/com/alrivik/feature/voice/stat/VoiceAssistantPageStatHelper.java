/*
 * Sends voice-search analytics through StatAgent in two ways. Opening speech, the permission popup
 * and native recognition results go out as custom events tagged 19999. Recording, reacting and
 * speech durations, the recognized text and the finish value are instead written as properties on
 * a given page. Every payload carries qk_asr, "1" or "0" from EvoVoiceSearchConfigHelper.
 * statCurrentPageOpenSpeech reads the current page from UtStatAgent and hands its name and parsed
 * spm to statOpenSpeechClick.
 */
package com.alrivik.feature.voice.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.UtStatAgent;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper;

import java.util.HashMap;
import java.util.Map;

public class VoiceAssistantPageStatHelper {
    public static String TAG = "VAPSHelper";

    /**
     * Entry values used only when editType is 0: a web mic button gives "0", anything else gives
     * "1".
     */
    public static final String TRIGGER_FROM_AUTO_WAKE_UP = "0";
    public static final String TRIGGER_FROM_CLICK = "1";
    // 开启语音录音
    public static void statOpenSpeech(int editType, boolean webMicButton) {
        StatAgent.trackCustom(19999, VoiceAssistantPageStatDef.OPEN_SPEECH, buildEntryParams(editType, webMicButton));
    }

    /**
     * Maps the inputs to an entry code: editType 0 with webMicButton true gives "0", and editType
     * 0 with false gives "1". editType 1 gives "2", and any other editType gives "3" whatever
     * webMicButton is, e.g. editType 5 gives "3". Returns a new mutable HashMap, so callers such
     * as statAsrResult can add keys to it.
     */
    private static Map<String, String> buildEntryParams(int editType, boolean webMicButton) {
        String entry;
        if(editType == 0){
            if(webMicButton){
                entry = TRIGGER_FROM_AUTO_WAKE_UP;
            }else {
                entry = TRIGGER_FROM_CLICK;
            }
        }else if(editType == 1){
            entry = "2";
        }else {
            entry = "3";
        }
        Map<String,String> args = new HashMap<>();
        args.put("entry",entry);
        args.put(VoiceAssistantPageStatDef.CustomKey.QK_ASR, EvoVoiceSearchConfigHelper.INSTANCE.isQkAsrEnabled() ? "1" : "0");
        return args;
    }

    public static void statPermissionPopShow(int editType, boolean webMicButton) {
        StatAgent.trackCustom(19999, VoiceAssistantPageStatDef.PERMISSION_POP_SHOW, buildEntryParams(editType, webMicButton));
    }

    public static void statPermissionPopConfirm(int editType, boolean webMicButton) {
        StatAgent.trackCustom(19999, VoiceAssistantPageStatDef.PERMISSION_POP_CONFIRM, buildEntryParams(editType, webMicButton));
    }

    public static void statAsrResult(int editType, boolean webMicButton,int code, String res) {
        // Starts from the entry map, so entry and qk_asr are present alongside code.
        Map<String, String> args = buildEntryParams(editType, webMicButton);
        args.put("code",String.valueOf(code));
        // res is sent only for code 0; for any other code only the numeric code is recorded.
        if(code == 0) {
            args.put("asrResult",res);
        }
        StatAgent.trackCustom(19999, VoiceAssistantPageStatDef.ASR_NATIVE_SPEECH, args);
    }

    // 录音时间
    public static void statRecordingTime(IUtStatPage page, long recordS) {
        if (page == null) {
            return;
        }
        // The duration is written as its decimal string with no unit conversion, e.g. 12 becomes
        // "12".
        Map<String, String> args = new HashMap<>();
        args.put(VoiceAssistantPageStatDef.CustomKey.RECORDING_TIME, String.valueOf(recordS));
        args.put(VoiceAssistantPageStatDef.CustomKey.QK_ASR, EvoVoiceSearchConfigHelper.INSTANCE.isQkAsrEnabled() ? "1" : "0");
        // Writes onto the given page's properties rather than sending a separate event; the same
        // pattern is used by the other page-property methods below.
        StatAgent.updatePageProperties(page, args);
    }

    // 语音识别返回来的文本
    public static void statInputText(IUtStatPage page, String inputText) {
        if (page == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put(VoiceAssistantPageStatDef.CustomKey.INPUT_TEXT, inputText);
        args.put(VoiceAssistantPageStatDef.CustomKey.QK_ASR, EvoVoiceSearchConfigHelper.INSTANCE.isQkAsrEnabled() ? "1" : "0");
        StatAgent.updatePageProperties(page, args);
    }

    // 语音识别反馈时间
    public static void statReactingTime(IUtStatPage page, long recordS) {
        if (page == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put(VoiceAssistantPageStatDef.CustomKey.REACTING_TIME, String.valueOf(recordS));
        args.put(VoiceAssistantPageStatDef.CustomKey.QK_ASR, EvoVoiceSearchConfigHelper.INSTANCE.isQkAsrEnabled() ? "1" : "0");
        StatAgent.updatePageProperties(page, args);
    }

    public static void statSpeechTime(IUtStatPage page, long speechS) {
        if (page == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put(VoiceAssistantPageStatDef.CustomKey.SPEECH_TIME, String.valueOf(speechS));
        args.put(VoiceAssistantPageStatDef.CustomKey.QK_ASR, EvoVoiceSearchConfigHelper.INSTANCE.isQkAsrEnabled() ? "1" : "0");
        StatAgent.updatePageProperties(page, args);
    }

    /**
     * Any string is written as the finish value; CustomValue defines "0" for a normal end and "1"
     * for a user quit.
     */
    public static void statFinish(IUtStatPage page, String value) {
        if (page == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put(VoiceAssistantPageStatDef.CustomKey.FINISH, value);
        args.put(VoiceAssistantPageStatDef.CustomKey.QK_ASR, EvoVoiceSearchConfigHelper.INSTANCE.isQkAsrEnabled() ? "1" : "0");
        StatAgent.updatePageProperties(page, args);
    }


    /**
     * Builds an open_speech control event under the caller's page name, with spm made of the given
     * spm plus speech_input and open_speech. It registers that spm through updateNextSpm before
     * tracking the click. The event category and action are supplied as the ev_ct and ev_ac
     * params.
     */
    public static void statOpenSpeechClick(String page, String spm, String speechState) {
        UtControlEvent controlEvent = UtControlEvent.create(page, "open_speech", Spm.build(spm, "speech_input", "open_speech"));
        StatAgent.updateNextSpm(controlEvent.getSpm());
        Map<String, String> params = new HashMap<>();
        params.put("ev_ct", "home_speech");
        params.put("ev_ac", "click");
        params.put("speech_state", speechState);
        params.put(VoiceAssistantPageStatDef.CustomKey.QK_ASR, EvoVoiceSearchConfigHelper.INSTANCE.isQkAsrEnabled() ? "1" : "0");
        StatAgent.trackClick(controlEvent, params);
    }

    /**
     * Does nothing when there is no current page or when Spm.parse returns null. speech_state is
     * always "0" on this path.
     */
    public static void statCurrentPageOpenSpeech() {
        IUtStatPage curPage = UtStatAgent.getCurrentPage();
        if (curPage != null) {
            String spm = Spm.parse(curPage.getSpm());
            if (spm != null) {
                statOpenSpeechClick(curPage.getPageName(), spm, "0");
            }
        }
    }

}
