/*
 * Gives callers one shared entry to the read-aloud settings: every getter and setter goes through
 * settingOf to the single XunfeiAudioSettingImpl, whether it names an engine type or the current
 * engine.
 */
package com.alrivik.feature.audio.model;

import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.model.impl.AudioSettingImpl;
import com.alrivik.feature.audio.model.impl.XunfeiAudioSettingImpl;

import java.util.List;

/**
 * The read-aloud settings of each engine type (2: the Xunfei engine, XunfeiAudioSettingImpl), and
 * of the engine reading now (the Xunfei one, the only engine of this version).
 */
public class AudioSettingModel {
    public static final int ENGINE_XUNFEI = 2;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same settings object.
     */
    private static final AudioSettingModel INSTANCE = new AudioSettingModel();

    private final AudioSettingImpl xunfeiSetting = new XunfeiAudioSettingImpl();

    public static AudioSettingModel getInstance() {
        return INSTANCE;
    }

    /**
     * The engine type is not read: any value, not only ENGINE_XUNFEI, gets the Xunfei settings.
     */
    private AudioSettingImpl settingOf(int engineType) {
        return xunfeiSetting;
    }

    public TTSVoice getSelectedVoiceByType(int engineType) {
        return settingOf(engineType).getSelectedVoice();
    }

    public float getSpeedByType(int engineType) {
        return settingOf(engineType).getSpeed();
    }

    public TTSVoice getCurrentEngineSelectedVoice() {
        return settingOf(ENGINE_XUNFEI).getSelectedVoice();
    }

    public void setCurrentEngineSelectedVoice(TTSVoice voice) {
        settingOf(ENGINE_XUNFEI).setSelectVoice(voice);
    }

    public List<TTSVoice> getCurrentEngineVoiceList() {
        return settingOf(ENGINE_XUNFEI).getVoiceList();
    }

    public void setCurrentEngineSpeed(float speed) {
        settingOf(ENGINE_XUNFEI).setSpeed(speed);
    }
}
