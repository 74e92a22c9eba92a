/*
 * Supplies the Xunfei speech settings: reading speed, the list of voices and the selected voice,
 * all kept in SharedPreferences. Speed and selection are cached in fields after the first read.
 * The voice list is built once: an offline group entry, then the offline voices from
 * TTSVoiceHelper, then an online group with a fixed set of voices if a CMS parameter allows it.
 * Selecting a voice updates the selected flags in that cached list and stores only the voice id.
 * The default voice is looked up from that stored id through TTSVoiceHelper, falling back to the
 * helper's default id.
 */
package com.alrivik.feature.audio.model.impl;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.utils.XunfeiHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class XunfeiAudioSettingImpl extends AudioSettingImpl {
    /**
     * These keys name values stored on disk, so renaming one makes previously saved values
     * unreachable.
     */
    public static final String KEY_XUNFEI_AUDIO_SPPED = "key_xunfei_audio_spped";
    public static final String KEY_XUNFEI_AUDIO_VOICE_NAME = "key_xunfei_audio_voice_name";
    private static final String KEY_AUDIO_VOICE_ID_XUNFEI = "key_audio_default_voice_xunfei_v2";
    private static final String KEY_AUDIO_ONLINE_VOICE_XUNFEI_DEFAULT_ID = "x4_xiaoxi";  //  在线 TTS 默认人物
    private static final String KEY_AUDIO_VOICE_XUNFEI_DEFAULT_ID = XunfeiHelper.KEY_XUNFEI_DEFAULT_VOICE_ID;
    /**
     * -1 is a sentinel meaning not yet loaded, so getSpeed reads preferences at most once while
     * the field holds a real speed.
     */
    private float mXunfeiVoiceSpeed = -1;
    private TTSVoice mXunfeiCurVoice;
    /**
     * Built lazily and never reset, because destroy does nothing here, so the CMS switch read on
     * the first build decides for this object's lifetime whether online voices appear.
     */
    private List<TTSVoice> mXunfeiVoices;

    @Override
    public float getSpeed() {
        if (mXunfeiVoiceSpeed == -1) {
            // With nothing saved, the speed is 1.0f.
            mXunfeiVoiceSpeed = SharedPreferencesUtil.getFloat(KEY_XUNFEI_AUDIO_SPPED, 1.0f);
        }
        return mXunfeiVoiceSpeed;
    }

    @Override
    public void setSpeed(float speed) {
        SharedPreferencesUtil.putFloat(KEY_XUNFEI_AUDIO_SPPED, speed);
        mXunfeiVoiceSpeed = speed;
    }

    @Override
    public TTSVoice getDefaultVoice() {
        TTSVoice voice = defaultXunfeiVoice();
        if (voice != null) {
            // Only the returned voice gets its flag set; other entries in the cached list keep
            // their flags.
            voice.setSelected(true);
        }
        return voice;
    }

    @Override
    public List<TTSVoice> getVoiceList() {
        return defaultXunfeiVoiceList();
    }

    @Override
    public void setSelectVoice(TTSVoice voice) {
        // getVoiceList returns the cached list itself, so the flag changes below are visible to
        // every holder of that list.
        List<TTSVoice> voiceList = getVoiceList();

        for (TTSVoice ttsVoice : voiceList) {
            // TextUtils.equals treats two nulls as equal, so group entries, whose ids are null,
            // match only a voice whose id is also null.
            if (TextUtils.equals(voice.getVoiceId(), ttsVoice.getVoiceId())) {
                ttsVoice.setSelected(true);
            } else {
                ttsVoice.setSelected(false);
            }
        }

        // The argument object is cached, not the list entry with the same id.
        mXunfeiCurVoice = voice;

        // 保存默认人物
        SharedPreferencesUtil.putString(KEY_AUDIO_VOICE_ID_XUNFEI, voice.getVoiceId());
    }

    @Override
    public TTSVoice getSelectedVoice() {
        // The cached voice is rechecked on every call, so turning the CMS switch off swaps a
        // type-1 voice for the default on the next call.
        if (mXunfeiCurVoice == null) {
            mXunfeiCurVoice = getDefaultVoice();
        } else if (mXunfeiCurVoice.getTtsType() == 1) {
            // 通过cms开关关闭在线tts功能
            if (!isShowTTSOnlineMoudle()) {
                mXunfeiCurVoice = getDefaultVoice();
            }
        }
        return mXunfeiCurVoice;
    }

    private TTSVoice defaultXunfeiVoice() {
        // 获取保存的默认人物
        String voiceID = SharedPreferencesUtil.getString(KEY_AUDIO_VOICE_ID_XUNFEI, TTSVoiceHelper.enableNewOnlineTTS() && TTSVoiceHelper.isPriorityNUOnlineTTS()? KEY_AUDIO_ONLINE_VOICE_XUNFEI_DEFAULT_ID  :  KEY_AUDIO_VOICE_XUNFEI_DEFAULT_ID);
        TTSVoice voice = TTSVoiceHelper.getTTSVoiceById(voiceID);
        // An unknown saved id falls back to the helper default; the result can still be null,
        // which callers must handle.
        if (voice == null) {
            voice = TTSVoiceHelper.getTTSVoiceById(KEY_AUDIO_VOICE_XUNFEI_DEFAULT_ID);
        }
        return voice;
    }

    private List<TTSVoice> defaultXunfeiVoiceList() {
        if (mXunfeiVoices != null) {
            return mXunfeiVoices;
        }
        mXunfeiVoices = new ArrayList<>();

        // 本地离线TTS
        mXunfeiVoices.addAll(getXunfeiOfflineVoiceList());

        // 在线 TTS
        if (isShowTTSOnlineMoudle()) {
            mXunfeiVoices.addAll(getDefaultXunfeiOnlineVoiceList());
        }
        return mXunfeiVoices;
    }

    //获取在线的声音
    private List<TTSVoice> getDefaultXunfeiOnlineVoiceList() {
        List<TTSVoice> voiceList = new ArrayList<>();

        // 添加Group
        TTSVoice groupVoice = new TTSVoice(2, 3, null, null);// 分组
        // Online voices are fixed in code, not loaded from config.
        TTSVoice xiaofeng = new TTSVoice(2, 1, "亘古大叔", "x2_xiaofeng");
        TTSVoice xiaoxi = new TTSVoice(2, 1, "侠客青叔", "x2_xiaoxi");
        TTSVoice qige = new TTSVoice(2, 1, "温柔青叔", "x2_qige");
        TTSVoice mingge = new TTSVoice(2, 1, "磁性大叔", "x2_mingge");

        TTSVoice yezi = new TTSVoice(2, 1, "甜美少女", "x2_yezi");
        TTSVoice yiping = new TTSVoice(2, 1, "高冷御姐", "x2_yiping");
        TTSVoice yifei = new TTSVoice(2, 1, "温柔淑女", "x2_yifei");


        voiceList.add(groupVoice);
        voiceList.add(xiaofeng);
        voiceList.add(xiaoxi);
        voiceList.add(qige);
        voiceList.add(mingge);
        voiceList.add(yezi);
        voiceList.add(yiping);
        voiceList.add(yifei);


        return voiceList;
    }

    //获取离线的声音
    private List<TTSVoice> getXunfeiOfflineVoiceList() {
        List<TTSVoice> voiceList = new ArrayList<>();

        // 添加Group
        TTSVoice groupVoice = new TTSVoice(2, 2, null, null);
        voiceList.add(groupVoice);

        // 添加离线
        List<TTSVoice> offlineVoices = TTSVoiceHelper.getTTSVoiceList();
        // A null or empty helper list leaves only the group entry.
        if (!CollectionUtil.isEmpty(offlineVoices)) {
            voiceList.addAll(offlineVoices);
        }
        return voiceList;
    }

    /**
     * 通过cms开关关闭在线tts功能
     */
    private boolean isShowTTSOnlineMoudle() {
        // A missing parameter reads as "1", so online voices show unless config sets some other
        // value.
        String param = CMSService.getInstance().getParamConfig("cms_ifly_tts_show_onnline_moudle", "1");
        return "1".equals(param);
    }

    @Override
    public void destroy() {

    }

}
