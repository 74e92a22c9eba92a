/*
 * Reads TTS resource settings (native library sizes, MD5s and URLs, the common speaker file and
 * the default offline speaker) and the speaker list from a novel-module AudioUtils class that is
 * found by name at run time through reflection. Every lookup falls back to a built-in default when
 * the class, field or method is missing, has the wrong type or throws. Speaker objects from that
 * module are copied getter by getter into SpeakerInfo, so callers deal with one type. Nothing is
 * cached: each call repeats Class.forName and the member lookup.
 */
package com.alrivik.feature.audio.utils;

import android.text.TextUtils;

import com.uc.sdk.ulog.ULog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class LegacyNovelAudioBridge {

    /**
     * If this name stops matching the real class, every getter quietly returns its default and
     * nothing is logged.
     */
    private static final String AUDIO_UTILS_CLASS = "com.uc.application.novel.readerbusiness.audio.AudioUtils";
    private static final String TAG = "LegacyNovelAudioBridge";
    private static final String DEFAULT_COMMON_NAME = "common.jet";
    private static final String DEFAULT_VOICE_ID = "gangge";

    /**
     * Returned by getSoFileName when SO_FILE_NAME is missing, is not a String[], or is empty.
     */
    private static final String[] DEFAULT_SO_FILE_NAME = new String[]{
            "libAIKIT.so",
            "libebd1bade4_v1025_aee.so",
    };

    private LegacyNovelAudioBridge() {
    }

    /**
     * The default "gangge" equals the name of the first fallback speaker, so getSpeaker can still
     * resolve it when the module is absent.
     */
    public static String getDefaultOfflineSpeaker() {
        return getStringField("DEFAULT_OFFLINE_SPEAKER", DEFAULT_VOICE_ID);
    }

    /**
     * The size getters return 0 when the field is missing. An int field is accepted and widened.
     */
    public static long getIflytekSo32Size() {
        return getLongField("IFLYTEK_SO_32_SIZE", 0L);
    }

    /**
     * The MD5 and URL getters return "" when the field is missing, so callers must treat an empty
     * value as "not configured".
     */
    public static String getIflytekSo32Md5() {
        return getStringField("IFLYTEK_SO_32_MD5", "");
    }

    public static String getIflytekSo32Url() {
        return getStringField("IFLYTEK_SO_32_URL", "");
    }

    public static long getIflytekSo64Size() {
        return getLongField("IFLYTEK_SO_64_SIZE", 0L);
    }

    public static String getIflytekSo64Md5() {
        return getStringField("IFLYTEK_SO_64_MD5", "");
    }

    public static String getIflytekSo64Url() {
        return getStringField("IFLYTEK_SO_64_URL", "");
    }

    public static long getSpeakerCommonSize() {
        return getLongField("IFLYTEK_SPEAKER_COMMON_SIZE", 0L);
    }

    public static String getSpeakerCommonName() {
        return getStringField("IFLYTEK_SPEAKER_COMMON_NAME", DEFAULT_COMMON_NAME);
    }

    public static String getSpeakerCommonUrl() {
        return getStringField("IFLYTEK_SPEAKER_COMMON_URL", "");
    }

    /**
     * The array itself is returned, not a copy, whether it comes from AudioUtils or from
     * DEFAULT_SO_FILE_NAME. Writing into it therefore changes what later calls see.
     */
    public static String[] getSoFileName() {
        Object value = getStaticFieldValue("SO_FILE_NAME");
        if (value instanceof String[]) {
            String[] names = (String[]) value;
            if (names.length > 0) {
                return names;
            }
        }
        return DEFAULT_SO_FILE_NAME;
    }

    /**
     * Falls back in three cases: the result is not a List, the list is empty, or no item converts.
     * Items that fromObject rejects are dropped, so a list of three with one nameless entry yields
     * two SpeakerInfo objects.
     */
    public static List<SpeakerInfo> getSpeakerList() {
        Object value = invokeStaticMethod("getSpeakerList");
        if (!(value instanceof List)) {
            return getFallbackSpeakerList();
        }

        List<?> rawList = (List<?>) value;
        if (rawList.isEmpty()) {
            return getFallbackSpeakerList();
        }

        List<SpeakerInfo> result = new ArrayList<>();
        for (Object item : rawList) {
            SpeakerInfo info = SpeakerInfo.fromObject(item);
            if (info != null) {
                result.add(info);
            }
        }
        if (result.isEmpty()) {
            return getFallbackSpeakerList();
        }
        return result;
    }

    // Built-in speakers used when the novel module provides none.
    private static List<SpeakerInfo> getFallbackSpeakerList() {
        List<SpeakerInfo> list = new ArrayList<>();
        // The display name comes first and the id-like name second. URLs, MD5s and icons are empty
        // and the size is 0, so these entries have no downloadable resource.
        list.add(new SpeakerInfo("刚哥", "gangge", "", "", "", 0L, "", ""));
        list.add(new SpeakerInfo("依萍", "yiping", "", "", "", 0L, "", ""));
        return list;
    }

    /**
     * Matches on getName() (for example "yiping"), not on the display or nickname. Each call
     * rebuilds the whole list through reflection. An empty name or no match gives null.
     */
    public static SpeakerInfo getSpeaker(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        List<SpeakerInfo> list = getSpeakerList();
        for (SpeakerInfo info : list) {
            if (TextUtils.equals(name, info.getName())) {
                return info;
            }
        }
        return null;
    }

    // Calls a public static no-arg method of the novel module's AudioUtils via reflection.
    private static Object invokeStaticMethod(String methodName) {
        try {
            Class<?> clazz = Class.forName(AUDIO_UTILS_CLASS);
            Method method = clazz.getMethod(methodName);
            return method.invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    // Reads a public static field of the novel module's AudioUtils via reflection.
    private static Object getStaticFieldValue(String fieldName) {
        // Failures yield null, and so does a field that holds null. Callers' instanceof checks
        // then send both cases to their defaults.
        try {
            Class<?> clazz = Class.forName(AUDIO_UTILS_CLASS);
            Field field = clazz.getField(fieldName);
            return field.get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Only Long and Integer values are used. For example, Integer 1024 becomes 1024L, while a
     * Short or a String gives the default.
     */
    private static long getLongField(String fieldName, long defaultValue) {
        Object value = getStaticFieldValue(fieldName);
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return defaultValue;
    }

    private static String getStringField(String fieldName, String defaultValue) {
        Object value = getStaticFieldValue(fieldName);
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }

    private static long callLongGetter(Object target, String methodName) {
        return invokeLongMethod(target, methodName);
    }

    private static String callStringGetter(Object target, String methodName) {
        return invokeStringMethod(target, methodName);
    }

    /**
     * A null target or a missing method throws inside the try, which logs a warning and returns 0.
     * A getter that returns a non-integer type also gives 0, but without a log.
     */
    private static long invokeLongMethod(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object value = method.invoke(target);
            if (value instanceof Long) {
                return (Long) value;
            }
            if (value instanceof Integer) {
                return ((Integer) value).longValue();
            }
        } catch (Throwable e) {
            ULog.w(TAG, "invokeLongMethod fail: " + methodName);
        }
        return 0L;
    }

    /**
     * Unlike the long variant, failures here are silent. A null target, a missing method or a
     * non-String value all give "".
     */
    private static String invokeStringMethod(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object value = method.invoke(target);
            if (value instanceof String) {
                return (String) value;
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * Immutable speaker record. Its fields are filled either by fromObject with fallbacks already
     * applied or by the fallback list.
     */
    public static class SpeakerInfo {
        private final String qkName;
        private final String name;
        private final String downloadUrl;
        private final String resourceMd5;
        private final String qkIcon;
        private final long resourceSize;
        private final String nickname;
        private final String iconUrl;

        private SpeakerInfo(String qkName, String name, String downloadUrl, String resourceMd5,
                String qkIcon, long resourceSize, String nickname, String iconUrl) {
            this.qkName = qkName;
            this.name = name;
            this.downloadUrl = downloadUrl;
            this.resourceMd5 = resourceMd5;
            this.qkIcon = qkIcon;
            this.resourceSize = resourceSize;
            this.nickname = nickname;
            this.iconUrl = iconUrl;
        }

        /**
         * getName is required, and null is returned without it. qkName falls back to getNickname
         * and then to name. nickname falls back to the final qkName, and iconUrl to qkIcon. For
         * example, name "a" with no qkName and no nickname gives qkName "a" and nickname "a".
         */
        static SpeakerInfo fromObject(Object value) {
            if (value == null) {
                return null;
            }
            String name = callStringGetter(value, "getName");
            if (TextUtils.isEmpty(name)) {
                return null;
            }

            String qkName = callStringGetter(value, "getQkName");
            if (TextUtils.isEmpty(qkName)) {
                qkName = callStringGetter(value, "getNickname");
            }
            if (TextUtils.isEmpty(qkName)) {
                qkName = name;
            }

            String nickname = callStringGetter(value, "getNickname");
            if (TextUtils.isEmpty(nickname)) {
                nickname = qkName;
            }
            String qkIcon = callStringGetter(value, "getQkIcon");
            String iconUrl = callStringGetter(value, "getIconUrl");
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = qkIcon;
            }

            // The argument order must follow the constructor. Six of the arguments are Strings, so
            // a swap would compile without error.
            return new SpeakerInfo(
                    qkName,
                    name,
                    callStringGetter(value, "getDownloadUrl"),
                    callStringGetter(value, "getResourceMd5"),
                    qkIcon,
                    callLongGetter(value, "getResourceSize"),
                    nickname,
                    iconUrl
            );
        }

        public String getQkName() {
            return qkName;
        }

        public String getName() {
            return name;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getResourceMd5() {
            return resourceMd5;
        }

        public String getQkIcon() {
            return qkIcon;
        }

        public long getResourceSize() {
            return resourceSize;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
