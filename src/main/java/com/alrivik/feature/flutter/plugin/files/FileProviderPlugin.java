/*
 * Exposes a file database to Flutter over two channels: a method channel that takes execSQL, query
 * and queryString calls, and a raw byte channel that carries UTF-8 JSON with an action and params.
 * Both paths end in FileDBHelper.execSql or FileDBHelper.query. Queries are handed off with
 * FileThreadManager.post(2, ...), and database results come back through FileThreadManager.post(0,
 * ...). The two channel fields are created with this object as handler in onAttachedToEngine and
 * released in onDetachedFromEngine, so the handlers are registered only between those two calls.
 * Each handler first offers its call to the surgeon hook and skips its own body when the hook
 * takes it.
 */
package com.alrivik.feature.flutter.plugin.files;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.files.db.FileDBHelper;
import com.alrivik.files.util.FileThreadManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileProviderPlugin implements MethodChannel.MethodCallHandler, BasicMessageChannel.MessageHandler<ByteBuffer>, FlutterPlugin {

    /**
     * Read by every handler method that checks it: when InstrumentAPI.support accepts it for that
     * method's id, the method passes its receiver and arguments to surgeon$dispatch and returns
     * without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The Dart side must use this exact name for method calls, because the name is the only link
     * between the two sides.
     */
    public static final String PLUGIN_NAME = "com.bririlin.flutter/method/file_provider";
    /**
     * Name of the raw byte channel; messages on it are UTF-8 JSON text, decoded and encoded with
     * StringCodec on top of BinaryCodec.
     */
    public static final String MESSAGE_CHANNEL_NAME = "com.bririlin.flutter/message/file_provider";

    /**
     * Both channels are non-null only between attach and detach, and detach dereferences them, so
     * attach must have run first.
     */
    private MethodChannel methodChannel;
    private BasicMessageChannel<ByteBuffer> messageChannel;

    static {
        ReportUtil.addClassCallTime(370568248);
        ReportUtil.addClassCallTime(891579524);
        ReportUtil.addClassCallTime(815707923);
        ReportUtil.addClassCallTime(349546779);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, flutterPluginBinding});
            return;
        }
        // Both channels share the binding's messenger, and setting this object as handler is what
        // routes incoming traffic into onMethodCall and onMessage.
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), PLUGIN_NAME);
        methodChannel.setMethodCallHandler(this);

        // BinaryCodec hands the raw ByteBuffer to onMessage unchanged, which is why onMessage and
        // the reply helpers do their own StringCodec work.
        messageChannel = new BasicMessageChannel<ByteBuffer>(flutterPluginBinding.getBinaryMessenger(), MESSAGE_CHANNEL_NAME, BinaryCodec.INSTANCE);
        messageChannel.setMessageHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, binding});
            return;
        }
        // The handlers are cleared before the fields are dropped, so the engine stops delivering
        // calls to this object.
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;

        messageChannel.setMessageHandler(null);
        messageChannel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, call, result});
            return;
        }
        // call.argument yields null for a missing key, so each absent parameter reaches the
        // helpers as null rather than as an empty string.
        switch (call.method) {
            case "execSQL":
                handleExecSql(result, call.argument("sql"), call.argument("argument"));
                break;
            case "query":
                handleQuery(
                        result,
                        call.argument("projection"),
                        call.argument("selection"),
                        call.argument("selectionArgs"),
                        call.argument("groupBy"),
                        call.argument("orderBy"),
                        call.argument("limit")
                );
                break;
            // Takes the same inputs as query, but the reply is the rows as one JSON string instead
            // of a list of maps.
            case "queryString":
                handleQueryString(
                        result,
                        call.argument("projection"),
                        call.argument("selection"),
                        call.argument("selectionArgs"),
                        call.argument("groupBy"),
                        call.argument("orderBy"),
                        call.argument("limit")
                );
                break;
            default:
                // Unknown method names get notImplemented, so the Dart side still receives an
                // answer.
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onMessage(@Nullable ByteBuffer message, @NonNull BasicMessageChannel.Reply<ByteBuffer> reply) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, message, reply});
            return;
        }
        try {
            // Expected envelope: {"action": "query" or "execSQL", "params": {...}}. StringCodec
            // reads the bytes as UTF-8, and TextUtils.isEmpty covers both a null and an empty
            // decoded string.
            String msg = StringCodec.INSTANCE.decodeMessage(message);
            if (TextUtils.isEmpty(msg)) {
                reply.reply(null);
                return;
            }
            JSONObject msgJson = new JSONObject(msg);
            String action = msgJson.optString("action");
            // optJSONObject yields null when params is absent or is not an object; both message
            // handlers answer null in that case.
            JSONObject params = msgJson.optJSONObject("params");
            if ("query".equals(action)) {
                handleQueryMessage(reply, params);
            } else if ("execSQL".equals(action)) {
                handleExecSqlMessage(reply, params);
            } else {
                // An unknown action is answered with null, as are an empty message and JSON that
                // fails to parse below, so the Dart side still gets a reply.
                reply.reply(null);
            }
        } catch (Exception e) {
            reply.reply(null);
        }
    }


    /**
     * Runs a statement with bind values from a method call and replies, through postReplyInt, with
     * the count FileDBHelper passes to its callback. A null or empty list becomes an empty array,
     * so FileDBHelper gets a non-null array from here; for example ["a", "b"] becomes {"a", "b"}.
     */
    private void handleExecSql(@NonNull MethodChannel.Result result, @Nullable String sql, @Nullable List<String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, result, sql, args});
            return;
        }
        String[] argumentArray = new String[] {};
        if (args != null && !args.isEmpty()) {
            argumentArray = args.toArray(new String[args.size()]);
        }
        FileDBHelper.execSql(sql, argumentArray, affectedRow -> postReplyInt(result, affectedRow));
    }

    /**
     * Posts the query with FileThreadManager.post(2, ...) instead of running it in the handler;
     * runQueryAndReply does the work and sends the reply.
     */
    private void handleQuery(@NonNull MethodChannel.Result result,
                             @Nullable List<String> projectionList,
                             @Nullable String selection, @Nullable List<String> selectionArgsList,
                             @Nullable String groupBy, @Nullable String orderBy,
                             @Nullable String limit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, result, projectionList, selection, selectionArgsList, groupBy, orderBy, limit});
            return;
        }
        FileThreadManager.post(2, () -> runQueryAndReply(projectionList, selection, selectionArgsList, groupBy, orderBy, limit, result));
    }

    /**
     * Same handoff as handleQuery, but runStringQueryAndReply turns the rows into a JSON string
     * before replying.
     */
    private void handleQueryString(@NonNull MethodChannel.Result result,
                                   @Nullable List<String> projectionList,
                                   @Nullable String selection,
                                   @Nullable List<String> selectionArgsList,
                                   @Nullable String groupBy,
                                   @Nullable String orderBy,
                                   @Nullable String limit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, result, projectionList, selection, selectionArgsList, groupBy, orderBy, limit});
            return;
        }
        FileThreadManager.post(2, () -> runStringQueryAndReply(projectionList, selection, selectionArgsList, groupBy, orderBy, limit, result));
    }

    /**
     * Message form of handleExecSql. Unlike call.argument, optString gives "" for a missing "sql"
     * key, so the statement reaches FileDBHelper as an empty string, not null. An "argument" value
     * that is missing, not an array or empty leaves the list null, which becomes an empty array
     * below; for example [1, "x"] becomes {"1", "x"}, because optString turns each element into
     * text.
     */
    private void handleExecSqlMessage(BasicMessageChannel.Reply<ByteBuffer> reply, JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, reply, params});
            return;
        }
        if (params == null) {
            reply.reply(null);
            return;
        }
        String sql = params.optString("sql");
        List<String> arguments = null;
        if (params.has("argument")) {
            JSONArray argPlaceHolderArray = params.optJSONArray("argument");
            if (argPlaceHolderArray != null && argPlaceHolderArray.length() > 0) {
                arguments = new ArrayList<>();
                for (int i = 0; i < argPlaceHolderArray.length(); ++i) {
                    arguments.add(argPlaceHolderArray.optString(i));
                }
            }
        }
        String[] argumentArray = new String[] {};
        if (arguments != null && !arguments.isEmpty()) {
            argumentArray = arguments.toArray(new String[arguments.size()]);
        }
        FileDBHelper.execSql(sql, argumentArray, affectedRow -> postReplyIntMessage(reply, affectedRow));
    }

    /**
     * Null params are answered at once; otherwise all the work, including reading params, runs in
     * queryToJsonMessage after FileThreadManager.post(2, ...).
     */
    private void handleQueryMessage(@NonNull BasicMessageChannel.Reply<ByteBuffer> reply, JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, reply, params});
            return;
        }
        if (params == null) {
            reply.reply(null);
            return;
        }
        FileThreadManager.post(2, () -> queryToJsonMessage(params, reply));
    }

    /**
     * Builds the FileDBHelper.query arguments from the JSON params and replies with the rows as
     * UTF-8 JSON text. Array fields that are missing, not arrays or empty are passed as null.
     * String fields missing from params arrive as "", so a request without "limit" sends an empty
     * limit rather than null. Any exception while querying or encoding is logged and answered with
     * a null buffer.
     */
    private static void queryToJsonMessage(JSONObject params, BasicMessageChannel.Reply<ByteBuffer> reply) {
        ByteBuffer replyByteBuffer;
        try {
            List<String> projectionList = null;
            if (params.has("projection")) {
                JSONArray projectionArray = params.optJSONArray("projection");
                if (projectionArray != null && projectionArray.length() > 0) {
                    projectionList = new ArrayList<>();
                    for (int i = 0; i < projectionArray.length(); ++i) {
                        projectionList.add(projectionArray.optString(i));
                    }
                }
            }
            List<String> selectionArgsList = null;
            if (params.has("selectionArgs")) {
                JSONArray selectionArgsArray = params.optJSONArray("selectionArgs");
                if (selectionArgsArray != null && selectionArgsArray.length() > 0) {
                    selectionArgsList = new ArrayList<>();
                    for (int i = 0; i < selectionArgsArray.length(); ++i) {
                        selectionArgsList.add(selectionArgsArray.optString(i));
                    }
                }
            }
            String selection = params.optString("selection");
            String groupBy = params.optString("groupBy");
            String orderBy = params.optString("orderBy");
            String limit = params.optString("limit");

            List<Map<String, Object>> results = FileDBHelper.query(
                    projectionList != null ? projectionList.toArray(new String[projectionList.size()]) : null,
                    selection,
                    selectionArgsList != null ? selectionArgsList.toArray(new String[selectionArgsList.size()]) : null,
                    groupBy, orderBy, limit);
            // JSONArray wraps each row map as a JSON object; for example a row {name=a.txt,
            // size=10} becomes {"name":"a.txt","size":10}.
            JSONArray resultJsonArray = new JSONArray(results);
            replyByteBuffer = StringCodec.INSTANCE.encodeMessage(resultJsonArray.toString());
        } catch (Exception e) {
            Log.e("FileProviderPlugin", "queryByteBuffer error: " + e.getLocalizedMessage());
            replyByteBuffer = null;
        }
        // A copy is needed because replyByteBuffer is assigned in two branches, so the lambda
        // cannot capture it.
        ByteBuffer finalReplyByteBuffer = replyByteBuffer;
        // The reply goes through FileThreadManager.post(0, ...), the same route as the other
        // database replies in this class.
        FileThreadManager.post(0, () -> replyBuffer(reply, finalReplyByteBuffer));
    }

    private static void replyInt(MethodChannel.Result result, int resultInt) {
        result.success(resultInt);
    }

    private static void replyIntMessage(BasicMessageChannel.Reply<ByteBuffer> reply, int resultInt) {
        // The count is sent as text; for example 3 becomes the UTF-8 bytes of "3", so the Dart
        // side has to parse it back into a number.
        String resultString = String.valueOf(resultInt);
        reply.reply(StringCodec.INSTANCE.encodeMessage(resultString));
    }

    private static void postReplyInt(MethodChannel.Result result, int resultInt) {
        FileThreadManager.post(0, () -> replyInt(result, resultInt));
    }

    private static void postReplyIntMessage(BasicMessageChannel.Reply<ByteBuffer> reply, int resultInt) {
        FileThreadManager.post(0, () -> replyIntMessage(reply, resultInt));
    }

    /**
     * The list of maps goes through the method channel's codec and arrives on the Dart side as a
     * list of maps.
     */
    private static void replyList(MethodChannel.Result result, List<Map<String, Object>> results) {
        result.success(results);
    }

    /**
     * Runs where FileThreadManager.post(2, ...) schedules it. The lists are turned into arrays, or
     * passed as null, and the rows are replied through post(0, ...).
     */
    private static void runQueryAndReply(List<String> projectionList, String selection, List<String> selectionArgsList, String groupBy, String orderBy, String limit, MethodChannel.Result result) {
        List<Map<String, Object>> results = FileDBHelper.query(
                projectionList != null ? projectionList.toArray(new String[projectionList.size()]) : null,
                selection,
                selectionArgsList != null ? selectionArgsList.toArray(new String[selectionArgsList.size()]) : null,
                groupBy, orderBy, limit);
        FileThreadManager.post(0, () -> replyList(result, results));
    }

    private static void replyBuffer(BasicMessageChannel.Reply<ByteBuffer> reply, ByteBuffer buffer) {
        reply.reply(buffer);
    }

    private static void replyString(MethodChannel.Result result, String jsonArrayString) {
        result.success(jsonArrayString);
    }

    /**
     * Runs the same query as runQueryAndReply, but serializes the rows with JSONArray and replies
     * with a single string.
     */
    private static void runStringQueryAndReply(List<String> projectionList, String selection, List<String> selectionArgsList, String groupBy, String orderBy, String limit, MethodChannel.Result result) {
        List<Map<String, Object>> results = FileDBHelper.query(
                projectionList != null ? projectionList.toArray(new String[projectionList.size()]) : null,
                selection,
                selectionArgsList != null ? selectionArgsList.toArray(new String[selectionArgsList.size()]) : null,
                groupBy, orderBy, limit);
        JSONArray jsonArray = new JSONArray(results);
        String jsonArrayString = jsonArray.toString();
        FileThreadManager.post(0, () -> replyString(result, jsonArrayString));
    }
}
