package com.alrivik.feature.audio.tts.flutter;

import com.alibaba.fastjson.JSONObject;
import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.engine.AudioStateInfo;
import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.audio.player.OnAudioPlayListener;

import io.flutter.plugin.common.EventChannel;

/**
 * The TTS player page's event stream ("com.bririlin.flutter/event/tts_player"): while the page
 * listens, what the app's player does with a novel piece read aloud (its state, progress, speed,
 * the piece it changes to, errors) goes to the page as a JSON text with an "event_type" and a
 * "data" object, on the main thread. Events while no page listens are dropped.
 */
public class TTSEventChannelHandler implements EventChannel.StreamHandler, OnAudioPlayListener {
    private static final TTSEventChannelHandler INSTANCE = new TTSEventChannelHandler();
    private EventChannel.EventSink sink;

    public static TTSEventChannelHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
        AudioManager.getInstance().addOnAudioPlayListener(this);
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
        AudioManager.getInstance().removeOnAudioPlayListener(this);
    }

    private void emit(String type, JSONObject data) {
        JSONObject event = new JSONObject();
        event.put("event_type", type);
        event.put("data", data);
        String text = event.toJSONString();
        TTSProtocolHelper.runInMainThread(() -> {
            EventChannel.EventSink current = sink;
            if (current != null) {
                current.success(text);
            }
        });
    }

    /** The voice the reading goes on with (the engine switched it, e.g. to an offline one when the network went). */
    public void updateSelectVoice(TTSVoice voice) {
        if (voice != null) {
            emit("updateSelectVoice", new JSONObject().fluentPut("voiceId", voice.getVoiceId())
                    .fluentPut("name", voice.getPersonName()));
        }
    }

    private static boolean isNovel(AudioStateInfo info) {
        return info != null && info.getPlayBean() != null
                && info.getPlayBean().getReaderType() == AudioPlayBean.READER_TYPE_NOVEL_TTS;
    }

    @Override
    public void onStateChanged(AudioStateInfo stateInfo, int state) {
        if (isNovel(stateInfo)) {
            emit("updatePlayState", new JSONObject().fluentPut("state", state));
        }
    }

    @Override
    public void onAudioPlayerDestroy() {
        emit("exitPlayer", new JSONObject());
    }

    @Override
    public void onProgressChanged(AudioStateInfo stateInfo, int duration, int curPos) {
        if (isNovel(stateInfo)) {
            emit("updateProgress", new JSONObject().fluentPut("duration", duration).fluentPut("position", curPos));
        }
    }

    @Override
    public void onError(String msg, int what, int extra) {
        emit("playError", new JSONObject().fluentPut("msg", msg).fluentPut("code", what));
    }

    @Override
    public void onSpeedChanged(AudioStateInfo stateInfo, float speed) {
        if (isNovel(stateInfo)) {
            emit("updatePlayRate", new JSONObject().fluentPut("rate", speed));
        }
    }

    @Override
    public void onPlayBeanChange(AudioPlayBean oldPlayBean, AudioPlayBean newPlayBean, int playMode) {
        if (newPlayBean != null && newPlayBean.getReaderType() == AudioPlayBean.READER_TYPE_NOVEL_TTS) {
            emit("updatePlayItem", new JSONObject().fluentPut("title", newPlayBean.getTitle())
                    .fluentPut("subTitle", newPlayBean.getSubTitle()).fluentPut("id", newPlayBean.getId()));
        }
    }
}
