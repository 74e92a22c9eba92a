/*
 * One shared instance reports an empty voice file path and answers every download request with
 * false, whatever path is passed in.
 */
package com.alrivik.feature.novel.tts;

public class AudioVoiceDownloader {
    private static final AudioVoiceDownloader sInstance = new AudioVoiceDownloader();

    public static AudioVoiceDownloader getInstance() {
        return sInstance;
    }

    public String getVoiceFilePath() {
        return "";
    }

    public boolean downloadVoice(String path){
        return false;
    }
}
