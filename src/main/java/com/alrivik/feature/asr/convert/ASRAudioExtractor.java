/*
 * Each request runs inside a task handed to ThreadManager.execute and reports through its callback
 * from that task. getMetaData opens the file only to list its tracks. extract finds the first
 * audio track and copies its samples unchanged, with no decoding or re-encoding, into an MPEG-4
 * muxer, reporting progress as it goes. Each run makes and releases its own extractor and muxer,
 * so calls share no state.
 */
package com.alrivik.feature.asr.convert;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.ucweb.common.util.thread.ThreadManager;

import java.nio.ByteBuffer;

/**
 * Reads a video's tracks and takes its audio track out into a file of its own (the task's temp
 * path), with Android's MediaExtractor and MediaMuxer, on a worker thread.
 */
public final class ASRAudioExtractor {
    /**
     * Codes passed to the callbacks: ERROR_OPEN from getMetaData when the file can't be read;
     * ERROR_NO_AUDIO and ERROR_EXTRACT from extract.
     */
    public static final int ERROR_OPEN = 1;
    public static final int ERROR_NO_AUDIO = 2;
    public static final int ERROR_EXTRACT = 3;

    private ASRAudioExtractor() {
    }

    /** The file's tracks; an unreadable file is reported to onError. */
    public static void getMetaData(String filePath, IMetaDataCallback callback) {
        ThreadManager.execute(() -> {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(filePath);
                ApolloMetaData metaData = new ApolloMetaData();
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    ApolloMetaData.TrackInfo info = new ApolloMetaData.TrackInfo();
                    info.index = i;
                    info.mimeType = format.getString(MediaFormat.KEY_MIME);
                    // Any track whose MIME type does not start with audio/ is marked as video, and
                    // so is a track with a null type.
                    info.type = info.mimeType != null && info.mimeType.startsWith("audio/")
                            ? ApolloMetaData.TRACK_TYPE_AUDIO : ApolloMetaData.TRACK_TYPE_VIDEO;
                    info.language = format.containsKey(MediaFormat.KEY_LANGUAGE) ? format.getString(MediaFormat.KEY_LANGUAGE) : null;
                    metaData.trackList.add(info);
                }
                callback.onGetMetaData(metaData);
            } catch (Exception e) {
                callback.onError(0, ERROR_OPEN, String.valueOf(e.getMessage()));
            } finally {
                extractor.release();
            }
        });
    }

    /** Copies the first audio track of the task's source into its temp path (an MP4 holding only it). */
    public static void extract(ASRAudioConvertTask task, IConvertCallback callback) {
        ThreadManager.execute(() -> {
            MediaExtractor extractor = new MediaExtractor();
            MediaMuxer muxer = null;
            try {
                extractor.setDataSource(task.getSourcePath());
                int audioTrack = -1;
                // The audioTrack < 0 condition stops the loop at the first audio track, so any
                // later audio tracks are ignored.
                for (int i = 0; i < extractor.getTrackCount() && audioTrack < 0; i++) {
                    String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/")) {
                        audioTrack = i;
                    }
                }
                // With no audio track, no muxer is built and so no temp file is made; the finally
                // block still releases the extractor.
                if (audioTrack < 0) {
                    callback.onFail(ERROR_NO_AUDIO, "no audio track");
                    return;
                }
                MediaFormat format = extractor.getTrackFormat(audioTrack);
                // Selecting the track makes readSampleData return only this track's samples.
                extractor.selectTrack(audioTrack);
                muxer = new MediaMuxer(task.getTempPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // MediaMuxer needs every track added before start; the returned index is what
                // writeSampleData takes.
                int outTrack = muxer.addTrack(format);
                muxer.start();
                long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
                // The buffer holds one sample: KEY_MAX_INPUT_SIZE bytes, or 1 << 20 = 1,048,576
                // bytes when the format lacks that key.
                ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(outTrack, buffer, info);
                    if (durationUs > 0) {
                        // The product is a long before the division: with durationUs 10,000,000
                        // and a sample at 2,500,000 us this gives 25. A track without a duration
                        // gets no progress calls.
                        callback.onProgressChange((int) (100 * extractor.getSampleTime() / durationUs));
                    }
                    extractor.advance();
                }
                // stop finishes the file before onSuccess, so the temp path is complete when the
                // callback sees it.
                muxer.stop();
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFail(ERROR_EXTRACT, String.valueOf(e.getMessage()));
            } finally {
                extractor.release();
                if (muxer != null) {
                    try {
                        // A RuntimeException from release is dropped, so it can't escape after the
                        // result was already reported.
                        muxer.release();
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        });
    }
}
