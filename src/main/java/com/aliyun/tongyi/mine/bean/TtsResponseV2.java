/*
 * Serializable data holders for a TTS voice list response. The top-level object carries an error
 * code and message, separate success and failed flags, and a list of TtsBean entries. Each entry
 * describes one voice: its name and identifier, sample URL and file type, duration, rate, pitch,
 * volume and sample settings, and a pair of gradient colors. The accessors only store and return
 * values, so any field never set stays null, 0 or false.
 */
package com.aliyun.tongyi.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TtsResponseV2 implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2326984436110L;
    private String errorCode;
    private String errorMsg;
    /**
     * Stays null until setData is called, so callers must handle a null list as well as an empty
     * one.
     */
    private ArrayList<TtsBean> data;
    /**
     * failed and success are set separately and nothing here keeps them consistent, so both can be
     * true or both false.
     */
    private boolean failed;
    private boolean success;

    public ArrayList<TtsBean> getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean getFailed() {
        return failed;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setData(ArrayList<TtsBean> data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * Must be Serializable because its instances sit in the data list. Otherwise serializing the
     * response would throw NotSerializableException.
     */
    public static class TtsBean implements Serializable {
        private static final long serialVersionUID = 2377984436115L;
        private int duration;
        private String fileType;

        /**
         * May be null when no colors were set. GradientColors also has to be Serializable for the
         * same reason as TtsBean.
         */
        private GradientColors gradientColors;
        private String name;
        private int pitchRate;
        private int sampleRate;
        private int speechRate;
        private String voice;
        private String voiceUrl;
        private int volume;

        public int getDuration() {
            return duration;
        }

        public String getFileType() {
            return fileType;
        }

        public GradientColors getGradientColors() {
            return gradientColors;
        }

        public String getName() {
            return name;
        }

        public int getPitchRate() {
            return pitchRate;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getSpeechRate() {
            return speechRate;
        }

        public String getVoice() {
            return voice;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public int getVolume() {
            return volume;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public void setGradientColors(GradientColors gradientColors) {
            this.gradientColors = gradientColors;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPitchRate(int pitchRate) {
            this.pitchRate = pitchRate;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        public void setSpeechRate(int speechRate) {
            this.speechRate = speechRate;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }


    /**
     * Public fields with no accessors. The color strings are stored as given and never parsed
     * here.
     */
    public static class GradientColors implements Serializable {
        private static final long serialVersionUID = 2321184436110L;
        public String beginColor;
        public String endColor;
    }
}
