package com.alrivik.feature.audio.model.impl;

import android.text.TextUtils;

import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.utils.LegacyNovelAudioBridge;
import com.uc.sdk.cms.CMSService;

import java.util.ArrayList;
import java.util.List;

/**
 * The Xunfei engine's offline voices (the speakers LegacyNovelAudioBridge lists, each downloaded
 * before use), kept once read, with how each one's download stands; and the online voices' switches.
 */
public final class TTSVoiceHelper {
    private static List<TTSVoice> sOfflineVoices;

    private TTSVoiceHelper() {
    }

    /** The offline voices (ttsType 0), in the bridge's order. */
    public static synchronized List<TTSVoice> getTTSVoiceList() {
        if (sOfflineVoices == null) {
            List<TTSVoice> voices = new ArrayList<>();
            List<LegacyNovelAudioBridge.SpeakerInfo> speakers = LegacyNovelAudioBridge.getSpeakerList();
            if (speakers != null) {
                for (LegacyNovelAudioBridge.SpeakerInfo speaker : speakers) {
                    TTSVoice voice = new TTSVoice(2, 0, speaker.getNickname(), speaker.getName());
                    voice.setOfflineDownloadUrl(speaker.getDownloadUrl());
                    voice.setOfflineResMd5(speaker.getResourceMd5());
                    voice.setIconUrl(speaker.getIconUrl());
                    voice.setTotalSize(speaker.getResourceSize());
                    voices.add(voice);
                }
            }
            sOfflineVoices = voices;
        }
        return sOfflineVoices;
    }

    /** The offline voice of the id, null when there is none. */
    public static TTSVoice getTTSVoiceById(String voiceId) {
        for (TTSVoice voice : getTTSVoiceList()) {
            if (TextUtils.equals(voice.getVoiceId(), voiceId)) {
                return voice;
            }
        }
        return null;
    }

    /** How the download of the voice's resource stands: its state and bytes so far of the total. */
    public static void updateDownloadState(String voiceId, int state, long current, long total) {
        TTSVoice voice = getTTSVoiceById(voiceId);
        if (voice != null) {
            voice.setDownloadState(state, current, total);
        }
    }

    /** The newer online voices are on (cloud switch "cms_ifly_tts_new_online", off by default). */
    public static boolean enableNewOnlineTTS() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_ifly_tts_new_online", "0"));
    }

    /** An online voice is the default over the offline one (cloud switch "cms_ifly_tts_online_priority", off by default). */
    public static boolean isPriorityNUOnlineTTS() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_ifly_tts_online_priority", "0"));
    }
}
