package com.alrivik.feature.study.main.request;

import com.alrivik.feature.study.home.tab.CameraSubTabID;

/**
 * The study camera's requests: how a picture is prepared for them and what each sub tab sends.
 */
public class StudyNativeRequestHepler {

    /** The picture's limits (its size in bytes and its short side in pixels) and how it is sent. */
    public static class ImageProcessParam {
        public final float maxSize;
        public final float shortLength;
        /** "imageUrl" (uploaded, sent as its address) or "byteArray" (sent as it is). */
        public String imageDataType;
        /** The request key the picture goes under. */
        public String imageKey;

        public ImageProcessParam(float maxSize, float shortLength) {
            this.maxSize = maxSize;
            this.shortLength = shortLength;
        }

        public ImageProcessParam setImageDataType(String type) {
            imageDataType = type;
            return this;
        }

        public ImageProcessParam setOutputType(String type) {
            return setImageDataType(type);
        }

        public ImageProcessParam setImageKey(String key) {
            imageKey = key;
            return this;
        }
    }

    /** A sub tab's request: where it goes, from which entry, with its parameter's value. */
    public static class Param<T extends Param<T>> {
        public final CameraSubTabID subTab;
        public String requestUrl;
        public String eventFrom;
        public String paramValue;

        public Param(CameraSubTabID subTab) {
            this.subTab = subTab;
        }

        @SuppressWarnings("unchecked")
        public T setRequestUrl(String url) {
            requestUrl = url;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setEventFrom(String from) {
            eventFrom = from;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setParamValue(String value) {
            paramValue = value;
            return (T) this;
        }
    }

    public static class CalculationParam extends Param<CalculationParam> {
        public CalculationParam(CameraSubTabID subTab) {
            super(subTab);
        }
    }

    public static class CollegeParam extends Param<CollegeParam> {
        public CollegeParam(CameraSubTabID subTab) {
            super(subTab);
        }
    }

    /** A question search: its request kind, tab id, business type and where its picture came from. */
    public static class TopicParam extends Param<TopicParam> {
        public String requestType;
        public String tabId;
        public String bizType;
        public String imageSource;

        public TopicParam(CameraSubTabID subTab) {
            super(subTab);
        }

        public TopicParam setRequestType(String type) {
            requestType = type;
            return this;
        }

        public TopicParam setTabId(String id) {
            tabId = id;
            return this;
        }

        public TopicParam setBizType(String type) {
            bizType = type;
            return this;
        }

        public TopicParam setImageSource(String source) {
            imageSource = source;
            return this;
        }
    }

    /** A translation: its parameter and the languages from and to (null: found out by the service). */
    public static class TranslationParam extends Param<TranslationParam> {
        public final String param;
        public final String fromLanguage;
        public final String toLanguage;

        public TranslationParam(String param, String fromLanguage, String toLanguage) {
            super(null);
            this.param = param;
            this.fromLanguage = fromLanguage;
            this.toLanguage = toLanguage;
        }
    }
}
