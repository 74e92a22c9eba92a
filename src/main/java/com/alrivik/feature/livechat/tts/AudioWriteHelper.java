/*
 * Routes streamed TTS audio chunks into MP3 files under the public Downloads directory, one file
 * per segment sequence, keeping the active AudioWriter in a static field shared by every call. A
 * chunk with segment "0" starts a new file, "end" closes it, and any other segment appends to the
 * open file.
 */
package com.alrivik.feature.livechat.tts;

import android.os.Environment;
import android.text.TextUtils;

import com.alrivik.services.permission.PermissionsUtil;

/**
 * TTS 音频分段写入帮助类
 */
public class AudioWriteHelper {
    /**
     * Null whenever no sequence is open; middle chunks that arrive then are dropped.
     */
    private static AudioWriter currentWriter;

    public static void writeAudio(TTSData data, byte[] audio){
        // Without storage permission every chunk, including "end", is ignored and the current
        // writer is left as it was.
        if(PermissionsUtil.hasStoragePermission()){
            if(TextUtils.equals(data.getSegment(), "0")){
                // Closing an unfinished writer first means a new "0" never leaves two files open;
                // the millisecond timestamp in the name gives each sequence its own file.
                if(currentWriter!=null)
                    currentWriter.close();
                currentWriter = new AudioWriter(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/quarkaudio/audio_"+System.currentTimeMillis()+".mp3");
                currentWriter.write(audio);
            } else if(TextUtils.equals(data.getSegment(), "end")){
                if(currentWriter!=null) {
                    currentWriter.close();
                    currentWriter = null;
                }
            } else {
                if(currentWriter!=null)
                    currentWriter.write(audio);
            }
        }
    }
}
