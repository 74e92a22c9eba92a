package com.alrivik.feature.audio.model.impl;

import com.alrivik.feature.audio.engine.TTSVoice;

import java.util.List;

/** An engine's read-aloud settings (AudioSettingModel holds one an engine type): its speed and voices. */
public abstract class AudioSettingImpl {
    public abstract float getSpeed();

    public abstract void setSpeed(float speed);

    public abstract TTSVoice getDefaultVoice();

    public abstract List<TTSVoice> getVoiceList();

    public abstract void setSelectVoice(TTSVoice voice);

    public abstract TTSVoice getSelectedVoice();

    public abstract void destroy();
}
