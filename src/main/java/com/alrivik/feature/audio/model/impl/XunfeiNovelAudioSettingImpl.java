/*
 * Keeps the Xunfei settings for novel reading, parallel to the general Xunfei settings but with
 * its own preference keys. Speed falls back first to a shared speed key and then to the
 * AudioManager's current speed. The selected voice is stored as the whole voice in JSON and read
 * back by parseFromString, which also accepts older field names. When nothing usable is saved, a
 * voice is picked from the list using a separately stored voice name. The voice list combines
 * speakers from LegacyNovelAudioBridge with a fixed online set and stays cached until destroy
 * clears it.
 */
package com.alrivik.feature.audio.model.impl;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.audio.utils.LegacyNovelAudioBridge;
import com.alrivik.feature.audio.utils.XunfeiHelper;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class XunfeiNovelAudioSettingImpl extends AudioSettingImpl {
    private static final String TAG = "XunfeiNovelAudioSetting";
    /**
     * -1 marks the speed as not loaded yet.
     */
    private float mNovelXunfeiVoiceSpeed = -1;
    private TTSVoice mNovelXunfeiCurVoice;
    private List<TTSVoice> mNovelXunfeiVoices;

    public static final String KEY_NOVEL_XUNFEI_AUDIO_VOICE_NAME = "key_novel_xunfei_audio_voice_name";
    public static final String KEY_NOVEL_XUNFEI_AUDIO_SPEED = "key_novel_xunfei_audio_speed";
    /**
     * Holds the selected voice as a JSON string, not just its id.
     */
    private static final String KEY_AUDIO_VOICE_NOVEL_XUNFEI = "key_audio_default_voice_novel_xunfei";

    public XunfeiNovelAudioSettingImpl() {
    }

    @Override
    public void destroy() {
        // Only the list is cleared, so the next getVoiceList rereads the bridge speakers and the
        // CMS switch; the cached speed and selected voice survive.
        mNovelXunfeiVoices = null;
    }

    @Override
    public List<TTSVoice> getVoiceList() {
        return novelXunfeiVoiceList();
    }

    public void saveNovelSpeed(float speed) {
        SharedPreferencesUtil.putFloat(KEY_NOVEL_XUNFEI_AUDIO_SPEED, speed);
        mNovelXunfeiVoiceSpeed = speed;
    }

    @Override
    public float getSpeed() {
        if (mNovelXunfeiVoiceSpeed == -1) {
            // Fallback chain: the novel key, then "key_share_audio_spped", then the player's
            // speed. For example, with neither key saved and the player at 1.5, the field becomes
            // 1.5.
            float speed = SharedPreferencesUtil.getFloat("key_share_audio_spped", AudioManager.getInstance().getSpeed());
            mNovelXunfeiVoiceSpeed = SharedPreferencesUtil.getFloat(KEY_NOVEL_XUNFEI_AUDIO_SPEED, speed);
        }
        return mNovelXunfeiVoiceSpeed;
    }

    @Override
    public void setSpeed(float speed) {
        // Same effect as saveNovelSpeed: the preference is written, then the cache.
        saveNovelSpeed(speed);
    }

    @Override
    public TTSVoice getDefaultVoice() {
        TTSVoice voice = defaultNovelXunfeiVoice();
        if (voice != null) {
            voice.setSelected(true);
        }
        return voice;
    }

    @Override
    public void setSelectVoice(TTSVoice voice) {
        List<TTSVoice> voiceList = getVoiceList();

        for (TTSVoice ttsVoice : voiceList) {
            if (TextUtils.equals(voice.getVoiceId(), ttsVoice.getVoiceId())) {
                ttsVoice.setSelected(true);
            } else {
                ttsVoice.setSelected(false);
            }
        }
        // 保存默认人物
        SharedPreferencesUtil.putString(KEY_AUDIO_VOICE_NOVEL_XUNFEI, JSON.toJSONString(voice));
        mNovelXunfeiCurVoice = voice;
    }

    @Override
    public TTSVoice getSelectedVoice() {
        if (mNovelXunfeiCurVoice == null) {
            // getDefaultVoice may parse a fresh object from preferences, which is a different
            // instance from the entries in the voice list.
            mNovelXunfeiCurVoice = getDefaultVoice();
        } else if (mNovelXunfeiCurVoice.getTtsType() == 1) {
            // 通过cms开关关闭在线tts功能
            if (!isShowTTSOnlineMoudle()) {
                mNovelXunfeiCurVoice = getDefaultVoice();
            }
        }
        return mNovelXunfeiCurVoice;
    }

    /**
     * Resolution order: the saved JSON voice, then a lookup by the stored voice name, then the
     * helper default id.
     */
    public TTSVoice defaultNovelXunfeiVoice() {
        TTSVoice dfVoice = null;
        String dfVoiceString = SharedPreferencesUtil.getString(KEY_AUDIO_VOICE_NOVEL_XUNFEI, "");
        if (!TextUtils.isEmpty(dfVoiceString)) {
            dfVoice = parseFromString(dfVoiceString);
            // A saved string that cannot be parsed returns null right away, without trying the
            // list lookup below.
            if (dfVoice == null) {
                return null;
            }
            if (dfVoice.getTtsType() == 1) {
                // 通过cms开关关闭在线tts功能
                if (!isShowTTSOnlineMoudle()) {
                    // A saved type-1 voice is dropped while the switch is off, and control falls
                    // through to the list lookup.
                    dfVoice = null;
                } else {
                    return dfVoice;
                }
            } else {
                return dfVoice;
            }
        }

        List<TTSVoice> voiceList = getVoiceList();
        TTSVoice voice = null;

        // This name comes from a separate key from the JSON voice above.
        String voiceName = SharedPreferencesUtil.getString(KEY_NOVEL_XUNFEI_AUDIO_VOICE_NAME, "");
        if (!TextUtils.isEmpty(voiceName)) {
            // Either of these two stored names maps to the helper's default id.
            if (voiceName.equals("x2_xiaofeng") || voiceName.equals("x2_mingge")) {
                voiceName = XunfeiHelper.KEY_XUNFEI_DEFAULT_VOICE_ID;
                for (TTSVoice voice1 : voiceList) {
                    if (TextUtils.equals(voice1.getVoiceId(), voiceName)) {
                        voice = voice1;
                        break;
                    }
                }
            } else {
                // Any other non-empty stored name is looked up as the fixed id "yiping"; if no
                // entry has that id, voice stays null.
                voiceName = "yiping";
                for (TTSVoice voice1 : voiceList) {
                    if (TextUtils.equals(voice1.getVoiceId(), voiceName)) {
                        voice = voice1;
                        break;
                    }
                }
            }
        } else {
            // With no stored name, the helper default id is used.
            voiceName = XunfeiHelper.KEY_XUNFEI_DEFAULT_VOICE_ID;
            for (TTSVoice voice1 : voiceList) {
                if (TextUtils.equals(voice1.getVoiceId(), voiceName)) {
                    voice = voice1;
                    break;
                }
            }
        }
        // Null if no list entry matched.
        return voice;
    }

    /**
     * Returns null for an empty string or on any exception, such as malformed JSON or a value that
     * is not a JSON object.
     */
    public static TTSVoice parseFromString(String s) {
        TTSVoice result = null;
        try {
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(s);
            String voiceId = jsonObject.getString("voiceId");
            if (TextUtils.isEmpty(voiceId)) {
                // Falls back to the older "voiceName" field when "voiceId" is missing or empty.
                voiceId = jsonObject.getString("voiceName");
            }
            String personName = jsonObject.getString("personName");
            // fastjson's getIntValue gives 0 when the field is missing, so such a voice is never
            // type 1 and is returned without the switch check.
            int ttsType = jsonObject.getIntValue("ttsType");
            String offlineDownloadUrl = jsonObject.getString("offlineDownloadUrl");
            String voiceDrawableUrl = jsonObject.getString("iconUrl");
            if (TextUtils.isEmpty(voiceDrawableUrl)) {
                // Same fallback for the icon: "iconUrl" first, then "voiceDrawableUrl".
                voiceDrawableUrl = jsonObject.getString("voiceDrawableUrl");
            }

            result = new TTSVoice();
            result.setVoiceId(voiceId);
            result.setPersonName(personName);
            result.setIconUrl(voiceDrawableUrl);
            result.setOfflineDownloadUrl(offlineDownloadUrl);
            result.setTtsType(ttsType);
        } catch (Throwable e) {
            // Catching Throwable means any parse problem is logged and reported as null, never
            // thrown.
            Log.e(TAG, "parseFromString: ", e);
            return null;
        }
        return result;
    }

    //获取离线的声音
    private List<TTSVoice> getXunfeiOfflineVoiceList() {
        List<TTSVoice> voiceList = new ArrayList<>();

        // Group
        TTSVoice groupVoice = new TTSVoice(2, 2, null, null);
        voiceList.add(groupVoice);

        List<LegacyNovelAudioBridge.SpeakerInfo> speakersList = LegacyNovelAudioBridge.getSpeakerList();
        // A null or empty speaker list leaves only the group entry.
        if (speakersList != null && speakersList.size() > 0) {
            for (LegacyNovelAudioBridge.SpeakerInfo speakerInfo : speakersList) {
                // Each speaker's nickname and name go into the constructor, and its download URL,
                // resource MD5 and icon URL are copied onto the voice.
                TTSVoice downLoadVoice = new TTSVoice(2, 0, speakerInfo.getNickname(), speakerInfo.getName());
                downLoadVoice.setOfflineDownloadUrl(speakerInfo.getDownloadUrl());
                downLoadVoice.setOfflineResMd5(speakerInfo.getResourceMd5());
                downLoadVoice.setIconUrl(speakerInfo.getIconUrl());
                voiceList.add(downLoadVoice);
            }
        }
        return voiceList;
    }

    //获取在线的声音
    private List<TTSVoice> getXunfeiOnlineVoiceList() {
        List<TTSVoice> voiceList = new ArrayList<>();

        // A smaller fixed online set than the general settings class uses.
        TTSVoice groupOnlineVoice = new TTSVoice(2, 3, null, null);
        TTSVoice onlineVoice = new TTSVoice(2, 1, "亘古大叔", "x2_xiaofeng");
        TTSVoice onlineVoice3 = new TTSVoice(2, 1, "磁性大叔", "x2_mingge");
        TTSVoice onlineVoice2 = new TTSVoice(2, 1, "高冷御姐", "x2_yiping");
        TTSVoice yifeivoice = new TTSVoice(2, 1, "温柔淑女", "x2_yifei");

        voiceList.add(groupOnlineVoice);
        voiceList.add(onlineVoice);
        voiceList.add(onlineVoice3);
        voiceList.add(onlineVoice2);
        voiceList.add(yifeivoice);

        return voiceList;
    }

    /**
     * 通过cms开关关闭在线tts功能
     */
    private boolean isShowTTSOnlineMoudle() {
        // A missing parameter reads as "1", so online voices show by default.
        String param = CMSService.getInstance().getParamConfig("cms_ifly_tts_show_onnline_moudle", "1");
        return "1".equals(param);
    }

    private List<TTSVoice> novelXunfeiVoiceList() {
        // Reused until destroy sets the field back to null.
        if (mNovelXunfeiVoices != null) {
            return mNovelXunfeiVoices;
        }
        mNovelXunfeiVoices = new ArrayList<>();

        // The offline group and speakers always come before any online entries.
        mNovelXunfeiVoices.addAll(getXunfeiOfflineVoiceList());
        // 在线 TTS
        if (isShowTTSOnlineMoudle()) {
            mNovelXunfeiVoices.addAll(getXunfeiOnlineVoiceList());
        }
        return mNovelXunfeiVoices;
    }

}
