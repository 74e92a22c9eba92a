/*
 * Pushes ASR recording, socket-state, note-text and upload events to Flutter over one event
 * channel. Each notify method builds a JSON envelope with an event_type key and a data object.
 * dispatchEvent posts that envelope to the main thread, where emitEvent serializes it to a string
 * for the sink. The sink is set only by onListen, so events sent before Flutter subscribes are
 * dropped. Upload events arrive through the ISessionCallback returned by getSessionCallback, and
 * putRecordInfo adds file identifiers to them. Most methods first ask InstrumentAPI about their
 * key and, when it is supported, hand the call to the surgeon object instead of running their own
 * body.
 */
package com.alrivik.feature.asr;

import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.ISessionCallback;
import com.uc.util.base.assistant.ExceptionHandler;
import com.alrivik.feature.audio.tts.flutter.TTSProtocolHelper;

import io.flutter.plugin.common.EventChannel;

public class ASREventChannelHandler implements EventChannel.StreamHandler {
    private static transient ISurgeon $surgeonFlag;
    private static final String KEY_EVENT_TYPE = "event_type";
    private static final String KEY_DATA = "data";
    private static final String EVENT_UPDATE_RECORD_STATE = "updateRecordState";
    private static final String EVENT_RECEIVE_NOTE_TEXT = "receiveASRNoteText";
    private static final String EVENT_RECEIVE_STATE = "receiveASRState";
    /**
     * Channel name the Flutter side must subscribe to; it is the only constant here visible
     * outside the class.
     */
    public static final String EVENT_CHANNEL = "com.bririlin.flutter/event/qk_asr_note";
    private static final String EVENT_FINISH_RECORD = "finishRecord";
    private static final String EVENT_MAX_RECORDING_TIME = "MaximumRecordingTimeReached";
    private static final String EVENT_UPLOAD_PROGRESS = "uploadStatusChange-onProgress";
    private static final String EVENT_UPLOAD_FAILURE = "uploadStatusChange-onFailure";
    private static final String EVENT_UPLOAD_SUCCESS = "uploadStatusChange-onSuccess";

    private static final String LOG_TAG = "ASR.EventChannel";
    /**
     * Written by onListen and read by emitEvent on the main thread; while it is null, emitEvent
     * drops every event without error, and nothing in this class resets it.
     */
    private EventChannel.EventSink sink;

    static {
        ReportUtil.addClassCallTime(2032562200);
        ReportUtil.addClassCallTime(833553629);
    }

    /**
     * Returns the single instance held by SingletonHolder, which is created on the first call
     * here, unless the surgeon object supplies the result instead.
     */
    public static ASREventChannelHandler getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI reports support for this key, the surgeon object produces the result
        // and the holder is never touched; the same check-and-return guard opens the other
        // methods, each with its own key.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ASREventChannelHandler) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.get();
    }

    /**
     * Runs only inside the runnable posted by dispatchEvent; toJSONString means Flutter receives a
     * string, not a map.
     */
    private void emitEvent(JSONObject event) {
        if (sink != null) {
            try {
                sink.success(event.toJSONString());
            } catch (Throwable e) {
                // Any exception from the sink is reported through ExceptionHandler and swallowed,
                // so a failed send never escapes the posted runnable.
                ExceptionHandler.processFatalException(e);
            }
        }
    }

    /**
     * Adds an upload record's identifiers to an event's data: fid is always written from the
     * record's meta info, while recordId and noteId are written only when non-null; for example a
     * record with recordId "r1" and no note id adds fid and recordId "r1". The record must be
     * non-null.
     */
    private void putRecordInfo(FileUploadRecord record, JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, record, data});
            return;
        }
        String fid = record.getMetaInfo().optString("fid");
        String noteId = ASRUtils.getNoteId(record);
        data.put("fid", fid);
        if (record.getRecordId() != null) {
            data.put("recordId", record.getRecordId());
        }
        if (noteId != null) {
            data.put("noteId", noteId);
        }
    }

    private void dispatchEvent(JSONObject event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, event});
            return;
        }
        // Callers may be on any thread; posting to the main thread keeps every sink call there, as
        // Flutter's event sink requires.
        TTSProtocolHelper.runInMainThread(() -> {
            emitEvent(event);
        });
    }

    /**
     * Emits finishRecord with only a reason field, unlike the other events, which carry states or
     * record identifiers.
     */
    public void notifyAppExit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        JSONObject event = new JSONObject();
        event.put(KEY_EVENT_TYPE, EVENT_FINISH_RECORD);
        JSONObject data = new JSONObject();
        data.put("reason", "app_exit");
        event.put(KEY_DATA, data);
        dispatchEvent(event);
    }

    /**
     * One callback object shared by every caller of getSessionCallback; only onProgress, onFailure
     * and onSuccess forward events to Flutter, and the other callbacks do nothing unless the
     * surgeon object handles them.
     */
    private final ISessionCallback sessionCallback = new ISessionCallback() {
        // The anonymous class has its own flag, so its dispatch keys are independent of the outer
        // class's keys even where the strings match.
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onStartUpload(FileUploadRecord audioFileInfo) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, audioFileInfo});
            }
        }

        @Override
        public void onProgress(FileUploadRecord audioFileInfo, long size, long uploadedSize) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, audioFileInfo, size, uploadedSize});
                return;
            }
            // Progress data holds the two size arguments plus the identifiers from putRecordInfo.
            JSONObject event = new JSONObject();
            event.put(KEY_EVENT_TYPE, EVENT_UPLOAD_PROGRESS);
            JSONObject data = new JSONObject();
            data.put("currentSize", size);
            data.put("totalSize", uploadedSize);
            putRecordInfo(audioFileInfo, data);
            event.put(KEY_DATA, data);
            dispatchEvent(event);
        }

        @Override
        public void onCancel(FileUploadRecord audioFileInfo) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, audioFileInfo});
            }
        }

        @Override
        public void onDelete(FileUploadRecord audioFileInfo, int errorCode, String errorTips) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, audioFileInfo, errorCode, errorTips});
            }
        }

        @Override
        public void onFailure(FileUploadRecord audioFileInfo, int errorCode, String errorTips) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, audioFileInfo, errorCode, errorTips});
                return;
            }
            // Failure events pass the upload library's error code and tip text through unchanged
            // as errorCode and errorMessage.
            JSONObject event = new JSONObject();
            event.put(KEY_EVENT_TYPE, EVENT_UPLOAD_FAILURE);
            JSONObject data = new JSONObject();
            putRecordInfo(audioFileInfo, data);
            data.put("errorCode", errorCode);
            data.put("errorMessage", errorTips);
            event.put(KEY_DATA, data);
            dispatchEvent(event);
        }

        @Override
        public void onSuccess(FileUploadRecord audioFileInfo) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, audioFileInfo});
                return;
            }
            // Success data carries only the record identifiers.
            JSONObject event = new JSONObject();
            event.put(KEY_EVENT_TYPE, EVENT_UPLOAD_SUCCESS);
            JSONObject data = new JSONObject();
            putRecordInfo(audioFileInfo, data);
            event.put(KEY_DATA, data);
            dispatchEvent(event);
        }

        @Override
        public void onStateUpdate(FileUploadRecord audioFileInfo) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, audioFileInfo});
            }
        }

        @Override
        public void onSessionStateChanged(int state) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, state});
            }
        }

        @Override
        public IBinder asBinder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (IBinder) surgeon.surgeon$dispatch("9", new Object[]{this});
            }
            return null;
        }
    };

    /**
     * Returns the single callback field, so every caller receives the same object.
     */
    public ISessionCallback getSessionCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ISessionCallback) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return sessionCallback;
    }

    /**
     * Reports a plain socket state change as an ASR state event with error code 0 and an empty
     * message.
     */
    public void notifySocketState(ASRRecordClient.WebSocketState state, int vendor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, state, vendor});
            return;
        }
        sendAsrState(state, 0, "", vendor);
    }

    /**
     * The state is sent as its enum ordinal, so Flutter depends on the declaration order of
     * WebSocketState: reordering or inserting constants changes the numbers it receives. A null
     * state throws here, before anything is dispatched.
     */
    public void sendAsrState(ASRRecordClient.WebSocketState state, int errorCode, String errorMsg, int vendor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, state, errorCode, errorMsg, vendor});
            return;
        }
        JSONObject event = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("error_code", errorCode);
        data.put("state", state.ordinal());
        data.put("msg", errorMsg);
        data.put("vendor", vendor);
        event.put(KEY_EVENT_TYPE, EVENT_RECEIVE_STATE);
        event.put(KEY_DATA, data);
        dispatchEvent(event);
    }

    /**
     * fileLen is sent under the key duration, in whatever unit the caller passes.
     */
    public void notifyMaxRecordingTime(long fileLen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, fileLen});
            return;
        }
        JSONObject event = new JSONObject();
        event.put(KEY_EVENT_TYPE, EVENT_MAX_RECORDING_TIME);
        JSONObject data = new JSONObject();
        data.put("duration", fileLen);
        event.put(KEY_DATA, data);
        dispatchEvent(event);
    }

    /**
     * Record state also travels as an ordinal, so the constant order of RecordState is part of the
     * contract with Flutter.
     */
    public void notifyRecordStateChanged(ASRRecordClient.RecordState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, state});
            return;
        }
        new StringBuilder().append("onStateChanged: ").append(state);
        JSONObject event = new JSONObject();
        event.put(KEY_EVENT_TYPE, EVENT_UPDATE_RECORD_STATE);
        JSONObject data = new JSONObject();
        data.put("state", state.ordinal());
        event.put(KEY_DATA, data);
        dispatchEvent(event);
    }

    /**
     * The caller's object is embedded as data without copying, so changes the caller makes before
     * the main-thread post runs show up in what Flutter receives.
     */
    public void notifyNoteText(JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, data});
            return;
        }
        JSONObject event = new JSONObject();
        event.put(KEY_EVENT_TYPE, EVENT_RECEIVE_NOTE_TEXT);
        event.put(KEY_DATA, data);
        dispatchEvent(event);
    }

    /**
     * Called when the Dart side subscribes; storing the sink enables all later emits, and a second
     * subscription replaces the first sink.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, arguments, events});
            return;
        }
        sink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, arguments});
        }
    }

    /**
     * Holder idiom: the JVM runs the static block once, on first access to get(), so the instance
     * is created lazily without explicit locking.
     */
    private static final class SingletonHolder {
        private static final ASREventChannelHandler INSTANCE;

        static {
            ReportUtil.addClassCallTime(1749027087);
            INSTANCE = new ASREventChannelHandler();
        }

        static ASREventChannelHandler get() {
            return INSTANCE;
        }
    }
}
