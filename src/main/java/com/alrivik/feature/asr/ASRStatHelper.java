/*
 * Builds analytics payloads for the ASR note recording feature and commits them through StatAgent.
 * Each report method fills a new string map and commits it with one of the shared UtControlEvent
 * descriptors below. The page-event and float-ball methods instead use the commit overload that
 * takes the page name, a numeric event id and a control SPM, and they read the note id from the
 * ASRRecordClient singleton. The report methods keep nothing between calls, so they can be called
 * in any order.
 */
package com.alrivik.feature.asr;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

public class ASRStatHelper {

  private static final String PAGE_NAME = "page_clouddrive_asr_note";
  /**
   * EVENT_ID_RECORD is used only by reportPageEvent and EVENT_ID_BALL only by reportFloatBallShow;
   * the descriptor-based reports all pass 19999 instead.
   */
  private static final int EVENT_ID_RECORD = 2101;
  private static final int EVENT_ID_BALL = 2201;
  private static final String SPM_MODULE = "asr_note";

  /**
   * Error codes are strings, in the same form as the errorCode parameter of
   * reportRecordStartResult, whose success shortcut sends "0".
   */
  public static final String ERROR_FAIL_START_RECORD = "-1001";
  public static final String ERROR_FAIL_WRITE_FAIL = "-1002";
  public static String sReason;

  /**
   * All descriptors share PAGE_NAME, the SPM_MODULE page SPM and the "asr_note_perf" last
   * argument, and they differ only in the event name string. Changing a shared value therefore
   * moves every report at once.
   */
  public static final UtControlEvent StartRecord = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_record_start",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  public static final UtControlEvent PauseRecord = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_record_pause",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  public static final UtControlEvent ResumeRecord = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_record_resume",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  public static final UtControlEvent StopRecord = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_record_stop",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  public static final UtControlEvent ErrorRecord = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_record_error",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );


  /**
   * The WebSocket descriptors are paired with the reportWS* methods, which all send note_id, lang
   * and req_id.
   */
  public static final UtControlEvent WSStartConnect = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_ws_start_connect",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  public static final UtControlEvent WSConnect = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_ws_connect",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  public static final UtControlEvent WSDisconnect = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_ws_disconnect",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  public static final UtControlEvent WSError = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_ws_error",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  public static final UtControlEvent ASR_IMPORT_RESULT = UtControlEvent.create(
      PAGE_NAME,
      "asr_note_import_result",
      Spm.ofPage(SPM_MODULE),
      "asr_note_perf"
  );

  /**
   * A new map is built per call, so no payload is shared between commits. Values go in unchanged.
   */
  public static void reportImportResult(String type, String path, String result) {
    Map<String, String> args = new HashMap<>();
    args.put("type", type);
    args.put("path", path);
    args.put("result", result);
    StatAgent.commit(19999, ASR_IMPORT_RESULT, args);
  }


  /**
   * The note id is read from ASRRecordClient at call time rather than passed in, and the note_id
   * key is left out when it is null. module and action form the control SPM under "asr_note", and
   * arg is passed straight to commit.
   */
  public static void reportPageEvent(String module, String action, String arg) {
    HashMap<String, String> args = new HashMap<>();
    String noteId = ASRRecordClient.getInstance().getNoteId();
    args.put("ev_ct", "clouddrive");
    if (noteId != null) {
      args.put("note_id", noteId);
    }
    StatAgent.commit(PAGE_NAME, EVENT_ID_RECORD, arg, null, null,
        Spm.ofControl("asr_note", module, action), args);
  }

  /**
   * Builds the same payload as reportPageEvent, but with a fixed floatball/ball_show control SPM
   * and EVENT_ID_BALL.
   */
  public static void reportFloatBallShow(String arg){
    HashMap<String, String> args = new HashMap<>();
    String noteId = ASRRecordClient.getInstance().getNoteId();
    args.put("ev_ct", "clouddrive");
    if (noteId != null) {
      args.put("note_id", noteId);
    }
    StatAgent.commit(PAGE_NAME, EVENT_ID_BALL, arg, null,
        null,
        Spm.ofControl("asr_note", "floatball", "ball_show"),
        args);
  }

  /**
   * Delegates with error_code "0" and an empty error_msg. For example, success=true sends success
   * "1" and error_code "0"; success=false still sends error_code "0".
   */
  public static void reportRecordStart(String noteId, String path, boolean success) {
    reportRecordStartResult(noteId, path, success, "0", "");
  }


  /**
   * The success flag is encoded as "1" or "0". Unlike reportPageEvent, noteId is put even when
   * null.
   */
  public static void reportRecordStartResult(String noteId, String path, boolean success, String errorCode,String errorMsg) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("record_path", path);
    args.put("error_code", errorCode);
    args.put("error_msg", errorMsg);
    args.put("success", success ? "1" : "0");
    StatAgent.commit(19999, StartRecord, args);
  }

  /**
   * The duration is converted with String.valueOf, so 1500 becomes "1500". Pause and resume
   * payloads have identical keys and are told apart only by their descriptor.
   */
  public static void reportRecordPause(String noteId, String path, long duration,
      String reason) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("record_path", path);
    args.put("record_duration", String.valueOf(duration));
    args.put("reason", reason);
    StatAgent.commit(19999, PauseRecord, args);
  }

  public static void reportRecordResume(String noteId, String path, long duration,
      String reason) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("record_path", path);
    args.put("record_duration", String.valueOf(duration));
    args.put("reason", reason);
    StatAgent.commit(19999, ResumeRecord, args);
  }

  public static void reportRecordStop(String noteId, String path, long duration) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("record_path", path);
    args.put("record_duration", String.valueOf(duration));
    StatAgent.commit(19999, StopRecord, args);
  }

  /**
   * Uses the stop payload keys plus error_code and error_msg.
   */
  public static void reportRecordError(String noteId, String path, long duration,
      String errorCode, String msg) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("record_path", path);
    args.put("record_duration", String.valueOf(duration));
    args.put("error_code", errorCode);
    args.put("error_msg", msg);
    StatAgent.commit(19999, ErrorRecord, args);
  }

  public static void reportWSStartConnect(String noteId, String lang,String reqId) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("lang", lang);
    args.put("req_id", reqId);
    StatAgent.commit(19999, WSStartConnect, args);
  }

  public static void reportWSConnect(String noteId, String lang,String reqId) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("lang", lang);
    args.put("req_id", reqId);
    StatAgent.commit(19999, WSConnect, args);
  }

  public static void reportWSError(String noteId, String lang, String errorCode, String errorMsg, String reqId) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("lang", lang);
    args.put("error_code", errorCode);
    args.put("error_msg", errorMsg);
    args.put("req_id", reqId);
    StatAgent.commit(19999, WSError, args);
  }

  /**
   * This is the only WebSocket report with a duration, stored under connect_duration rather than
   * record_duration.
   */
  public static void reportWSDisconnect(String noteId, String lang, long duration, String errorCode,String errorMsg,String reqId) {
    Map<String, String> args = new HashMap<>();
    args.put("note_id", noteId);
    args.put("lang", lang);
    args.put("connect_duration", String.valueOf(duration));
    args.put("error_code", errorCode);
    args.put("error_msg", errorMsg);
    args.put("req_id", reqId);
    StatAgent.commit(19999, WSDisconnect, args);
  }
}
