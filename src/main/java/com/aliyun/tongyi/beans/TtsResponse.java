/*
 * Holds the reply to a text-to-speech request: a success flag, a separate failed flag, an error
 * code and message, and a list of TtsBean entries. Each entry describes one voice by its name,
 * rate, pitch, volume, sample rate, audio URL, duration, file type and gradient colours. Every
 * accessor of TtsResponse and TtsBean first asks InstrumentAPI.support whether its class's
 * $surgeonFlag takes the call under that accessor's own string key. If it does, the call goes to
 * surgeon$dispatch with an Object array of this plus any argument, and the field itself is neither
 * read nor written. GradientColors has only public fields, and all three classes are Serializable.
 */
package com.aliyun.tongyi.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * success and failed are two independent fields, and nothing here keeps them consistent, so a
 * reader must check both, as the errorCode comment describes.
 */
public class TtsResponse implements Serializable {
    /**
     * Static, so one handler serves every instance and it never becomes part of the serialized
     * form.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Fixes the serialization version. Changing it makes previously serialized TtsResponse objects
     * fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 2326984436110L;

    /**
     * 接口是否调用成功
     */
    private boolean success;
    /**
     * 1: 成功：success为true，表示接口调用返回结果成功 2: 失败：failed为true 或者
     * success不存在或为false，表示接口调用或返回失败。此时 errorCode表示错误码 ,errorMsg表示错误描述
     */
    private String errorCode;
    /**
     * 错误描述
     */
    private String errorMsg;
    /**
     * 是否调用失败
     */
    private boolean failed;
    /**
     * Nothing initialises this list, so it stays null until setData is called.
     */
    private ArrayList<TtsBean> data;

    /**
     * 接口是否调用成功
     */
    public void setSuccess(boolean success) {
        // When the key is supported, the handler receives the new value boxed with Boolean.valueOf
        // and this.success keeps its old value, so the handler alone decides what the call does.
        if (InstrumentAPI.support($surgeonFlag, "2097091869")) {
            $surgeonFlag.surgeon$dispatch("2097091869", new Object[]{this, Boolean.valueOf(success)});
        } else {
            this.success = success;
        }
    }

    /**
     * 接口是否调用成功
     */
    public boolean getSuccess() {
        if (InstrumentAPI.support($surgeonFlag, "-1814863217")) {
            // The dispatched result is cast to Boolean and unboxed, so it must be a non-null
            // Boolean or this getter throws ClassCastException or NullPointerException.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-1814863217", new Object[]{this})).booleanValue();
        }
        return this.success;
    }

    /**
     * 1: 成功：success为true，表示接口调用返回结果成功 2: 失败：failed为true 或者
     * success不存在或为false，表示接口调用或返回失败。此时 errorCode表示错误码 ,errorMsg表示错误描述
     */
    public void setErrorCode(String errorCode) {
        if (InstrumentAPI.support($surgeonFlag, "-1216277361")) {
            $surgeonFlag.surgeon$dispatch("-1216277361", new Object[]{this, errorCode});
        } else {
            // Stored as given, with no check, so null or empty codes are accepted.
            this.errorCode = errorCode;
        }
    }

    /**
     * 1: 成功：success为true，表示接口调用返回结果成功 2: 失败：failed为true 或者
     * success不存在或为false，表示接口调用或返回失败。此时 errorCode表示错误码 ,errorMsg表示错误描述
     */
    public String getErrorCode() {
        if (InstrumentAPI.support($surgeonFlag, "-1084219705")) {
            // A handler result that is not a String makes this cast throw ClassCastException; null
            // passes through unchanged.
            return (String) $surgeonFlag.surgeon$dispatch("-1084219705", new Object[]{this});
        }
        return this.errorCode;
    }

    /**
     * 错误描述
     */
    public void setErrorMsg(String errorMsg) {
        if (InstrumentAPI.support($surgeonFlag, "-189396191")) {
            $surgeonFlag.surgeon$dispatch("-189396191", new Object[]{this, errorMsg});
        } else {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * 错误描述
     */
    public String getErrorMsg() {
        if (InstrumentAPI.support($surgeonFlag, "-425547427")) {
            return (String) $surgeonFlag.surgeon$dispatch("-425547427", new Object[]{this});
        }
        return this.errorMsg;
    }

    /**
     * 是否调用失败
     */
    public void setFailed(boolean failed) {
        if (InstrumentAPI.support($surgeonFlag, "256814017")) {
            $surgeonFlag.surgeon$dispatch("256814017", new Object[]{this, Boolean.valueOf(failed)});
        } else {
            // Written independently of success, so setting failed to true leaves success as it
            // was.
            this.failed = failed;
        }
    }

    /**
     * 是否调用失败
     */
    public boolean getFailed() {
        if (InstrumentAPI.support($surgeonFlag, "-847973117")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-847973117", new Object[]{this})).booleanValue();
        }
        return this.failed;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getData.
     */
    public void setData(ArrayList<TtsBean> data) {
        if (InstrumentAPI.support($surgeonFlag, "-637068348")) {
            $surgeonFlag.surgeon$dispatch("-637068348", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public ArrayList<TtsBean> getData() {
        if (InstrumentAPI.support($surgeonFlag, "-732779764")) {
            // The cast to raw ArrayList is unchecked: element types are not verified here, so a
            // wrong element surfaces only when it is read as a TtsBean.
            return (ArrayList) $surgeonFlag.surgeon$dispatch("-732779764", new Object[]{this});
        }
        return this.data;
    }

    /**
     * One voice entry of the reply. Its own static $surgeonFlag hides the outer class's field, so
     * TtsBean accessors consult a handler separate from the one TtsResponse uses. Int fields
     * default to 0 when never set, which cannot be told apart from an explicit 0.
     */
    public static class TtsBean implements Serializable{
        /**
         * Separate serialization version for TtsBean. Serializing a TtsResponse writes every entry
         * of its list, so this value must also stay unchanged for old data to load.
         */
        private static final long serialVersionUID = 2377984436115L;
        private static transient ISurgeon $surgeonFlag;

        public void setName(String name) {
            if (InstrumentAPI.support($surgeonFlag, "1901925614")) {
                $surgeonFlag.surgeon$dispatch("1901925614", new Object[]{this, name});
            } else {
                this.name = name;
            }
        }

        public String getName() {
            if (InstrumentAPI.support($surgeonFlag, "-2007413776")) {
                return ((String) $surgeonFlag.surgeon$dispatch("-2007413776", new Object[]{this}));
            }
            return this.name;
        }

        private String name;

        public void setVoice(String voice) {
            if (InstrumentAPI.support($surgeonFlag, "-1925271885")) {
                $surgeonFlag.surgeon$dispatch("-1925271885", new Object[]{this, voice});
            } else {
                this.voice = voice;
            }
        }

        public String getVoice() {
            if (InstrumentAPI.support($surgeonFlag, "-1666492893")) {
                return ((String) $surgeonFlag.surgeon$dispatch("-1666492893", new Object[]{this}));
            }
            return this.voice;
        }

        private String voice;

        /// 开口说语速
        private int speechRate;

        /**
         * The value is boxed with Integer.valueOf for the handler and stored without any range
         * check.
         */
        public void setSpeechRate(int speechRate) {
            if (InstrumentAPI.support($surgeonFlag, "-1892572746")) {
                $surgeonFlag.surgeon$dispatch("-1892572746", new Object[]{this, Integer.valueOf(speechRate)});
            } else {
                this.speechRate = speechRate;
            }
        }

        public int getSpeechRate() {
            if (InstrumentAPI.support($surgeonFlag, "-1970386836")) {
                // The handler must return a non-null Integer, or unboxing throws
                // NullPointerException.
                return ((Integer) $surgeonFlag.surgeon$dispatch("-1970386836", new Object[]{this})).intValue();
            }
            return this.speechRate;
        }

        /// 开口说音调
        private int pitchRate;

        public void setPitchRate(int pitchRate) {
            if (InstrumentAPI.support($surgeonFlag, "499837448")) {
                $surgeonFlag.surgeon$dispatch("499837448", new Object[]{this, Integer.valueOf(pitchRate)});
            } else {
                // Like speechRate, any int is accepted, including negatives.
                this.pitchRate = pitchRate;
            }
        }

        public int getPitchRate() {
            if (InstrumentAPI.support($surgeonFlag, "-756082366")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("-756082366", new Object[]{this})).intValue();
            }
            return this.pitchRate;
        }

        /**
         * Stored as given: the class neither validates nor fetches this address.
         */
        private String voiceUrl;



        public void setVoiceUrl(String voiceUrl) {
            if (InstrumentAPI.support($surgeonFlag, "-1576111396")) {
                $surgeonFlag.surgeon$dispatch("-1576111396", new Object[]{this, voiceUrl});
            } else {
                this.voiceUrl = voiceUrl;
            }
        }

        public String getVoiceUrl() {
            if (InstrumentAPI.support($surgeonFlag, "1192287810")) {
                return ((String) $surgeonFlag.surgeon$dispatch("1192287810", new Object[]{this}));
            }
            return this.voiceUrl;
        }

        private int duration;

        /**
         * Read the same way as the other int getters: a dispatched result must be a non-null
         * Integer.
         */
        public int getDuration() {
            if (InstrumentAPI.support($surgeonFlag, "-403243014")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("-403243014", new Object[]{this})).intValue();
            }
            return this.duration;
        }

        public void setDuration(int duration) {
            if (InstrumentAPI.support($surgeonFlag, "1295150824")) {
                $surgeonFlag.surgeon$dispatch("1295150824", new Object[]{this, Integer.valueOf(duration)});
            } else {
                this.duration = duration;
            }
        }

        private String fileType;

        public void setFileType(String fileType) {
            if (InstrumentAPI.support($surgeonFlag, "2127004803")) {
                $surgeonFlag.surgeon$dispatch("2127004803", new Object[]{this, fileType});
            } else {
                // Kept as free text; nothing here restricts it to a set of values.
                this.fileType = fileType;
            }
        }

        public String getFileType() {
            if (InstrumentAPI.support($surgeonFlag, "1034648507")) {
                return ((String) $surgeonFlag.surgeon$dispatch("1034648507", new Object[]{this}));
            }
            return this.fileType;
        }


        private int volume;

        public void setVolume(int volume) {
            if (InstrumentAPI.support($surgeonFlag, "-1470109970")) {
                $surgeonFlag.surgeon$dispatch("-1470109970", new Object[]{this, Integer.valueOf(volume)});
            } else {
                // No range check, so any int, negative or large, is stored as given.
                this.volume = volume;
            }
        }

        public int getVolume() {
            if (InstrumentAPI.support($surgeonFlag, "-488037836")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("-488037836", new Object[]{this})).intValue();
            }
            return this.volume;
        }

        private int sampleRate;
        public void setSampleRate(int sampleRate) {
            if (InstrumentAPI.support($surgeonFlag, "313312894")) {
                $surgeonFlag.surgeon$dispatch("313312894", new Object[]{this, Integer.valueOf(sampleRate)});
            } else {
                // Stored without validation; 0 stays the value when the setter is never called.
                this.sampleRate = sampleRate;
            }
        }

        public int getSampleRate() {
            if (InstrumentAPI.support($surgeonFlag, "1010264740")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("1010264740", new Object[]{this})).intValue();
            }
            return this.sampleRate;
        }


        /**
         * GradientColors implements Serializable, so a TtsBean holding one can still be
         * serialized; a null value serializes as well.
         */
        private GradientColors gradientColors;

        public void setGradientColors(GradientColors gradientColors) {
            if (InstrumentAPI.support($surgeonFlag, "-592234300")) {
                $surgeonFlag.surgeon$dispatch("-592234300", new Object[]{this, gradientColors});
            } else {
                this.gradientColors = gradientColors;
            }
        }

        public GradientColors getGradientColors() {
            if (InstrumentAPI.support($surgeonFlag, "663903504")) {
                return ((GradientColors) $surgeonFlag.surgeon$dispatch("663903504", new Object[]{this}));
            }
            return this.gradientColors;
        }

    }


    /**
     * A plain holder with public fields and no dispatch check, so reads and writes always go
     * straight to beginColor and endColor.
     */
    public static class GradientColors implements Serializable {
        private static final long serialVersionUID = 2321184436110L;
        public String beginColor;
        public String endColor;
    }

}
