/*
 * Bridges a Flutter binary message channel to DBHelper. onAttachedToEngine registers this object
 * as the channel handler; onMessage moves each message to a background thread, where handleMessage
 * parses it as an AlbumData protobuf and routes it by payload case to handleInsert or handleQuery.
 * Insert results go back as a decimal string and query rows as a JSON array string, both encoded
 * with StringCodec. Every reply this class sends is posted to the UI thread, and parse errors,
 * empty requests and unknown payloads answer null.
 */
package com.alrivik.feature.flutter.plugin.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.flutter.plugin.db.core.DBLog;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryCodec;
import io.flutter.plugin.common.StringCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 二进制通道的 db 插件。
 */
public class DBPlugin implements BasicMessageChannel.MessageHandler<ByteBuffer>, FlutterPlugin {
    /**
     * Consulted at the top of the instrumented methods; when InstrumentAPI supports the id, the
     * call goes to the dispatcher instead.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "DbPlugin";
    /**
     * 二进制方案 通道名称
     */
    public static final String MESSAGE_CHANNEL_NAME = "com.bririlin.flutter/message/db_binary";

    /**
     * Created in onAttachedToEngine and set to null in onDetachedFromEngine, so it is only usable
     * between the two.
     */
    private BasicMessageChannel<ByteBuffer> channel;

    static {
        // Three fixed ids are passed to ReportUtil once, when the class loads.
        ReportUtil.addClassCallTime(441453963);
        ReportUtil.addClassCallTime(815707923);
        ReportUtil.addClassCallTime(349546779);
    }

    /**
     * 解析 flutter 发来的消息，按类型分发到插入或查询。
     *
     * @param messageBuffer 入参
     * @param reply         每次通过reply 来回复，携带消息给flutter
     */
    private void handleMessage(ByteBuffer messageBuffer, final BasicMessageChannel.Reply<ByteBuffer> reply) {
        final AlbumData albumData;
        // Any exception from parsing or routing, including the one copyFrom throws for a null
        // buffer, ends in a null reply.
        try {
            //注意这里是从buffer中解析出 protobufs 对象。
            albumData = AlbumData.parseFrom(ByteString.copyFrom(messageBuffer));

            // The action is only checked for emptiness and logged; routing depends on the payload
            // case, not on the action text.
            if (TextUtils.isEmpty(albumData.getAction())) {
                ThreadManager.runOnUiThread(() -> replyEmptyAction(reply));
                return;
            }
            // 协议中提取要操作的 表信息
            final String action = albumData.getAction();
            final String dbName = albumData.getDbName();
            final String dbTable = albumData.getDbTable();
            // Cast to int, the type DBHelper takes.
            final int dbVersion = (int) (albumData.getDbVersion());
            DBLog.debug("onMessage: " + action + "," + dbName + "," + dbTable + "," + dbVersion);
            // For a protobuf oneof, getNumber gives the field number of the set payload: 2 is
            // PhotoDataInserted, 3 is PhotoDataQueried, and an unset payload gives 0 and falls to
            // the null reply.
            int payloadCase = albumData.getPhotoDataPayloadCase().getNumber();
            switch (payloadCase) {
                case 2:
                    PhotoDataInserted insertData = albumData.getPhotoDataInserted();
                    handleInsert(dbName, dbVersion, dbTable, reply, insertData);
                    break;
                case 3:
                    PhotoDataQueried queryData = albumData.getPhotoDataQueried();
                    handleQuery(dbName, dbVersion, dbTable, reply, queryData);
                    break;
                default:
                    ThreadManager.runOnUiThread(() -> reply.reply(null));
            }
        } catch (Exception e) {
            ThreadManager.runOnUiThread(() -> replyParseError(reply));
        }
    }

    /**
     * This and the other null-reply helpers differ only by name; Flutter sees null for each such
     * failure and cannot tell them apart.
     */
    private static void replyParseError(BasicMessageChannel.Reply reply) {
        reply.reply(null);
    }

    private static void replyEmptyAction(BasicMessageChannel.Reply reply) {
        reply.reply(null);
    }

    private void handleInsert(String dbName,
                              int dbVersion, String dbTable,
                              @NonNull final BasicMessageChannel.Reply<ByteBuffer> reply,
                              PhotoDataInserted insertData) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, dbName, dbVersion, dbTable, reply, insertData});
            return;
        }
        try {
            List<PhotoData> photoList = insertData.getPhotoDataList();
            // An empty list replies null at once and posts no database task.
            if (photoList.isEmpty()) {
                ThreadManager.runOnUiThread(() -> replyEmptyInsert(reply));
                return;
            }
            // The callback runs inside the database task, so replyInsertResult must hop to the UI
            // thread before replying.
            DBHelper.insertOrUpdate2(dbName, dbVersion, dbTable, photoList,
                    integer -> replyInsertResult(reply, integer));
        } catch (Exception e) {
            // Only exceptions thrown before the task is posted land here; failures inside the task
            // do not reach this catch.
            ThreadManager.runOnUiThread(() -> replyInsertError(reply));
        }
    }

    private static void replyInsertError(BasicMessageChannel.Reply reply) {
        reply.reply(null);
    }

    /**
     * Encodes the result code as decimal text, for example 1 becomes the string "1"; a null
     * Integer would become "null".
     */
    private static void replyInsertResult(BasicMessageChannel.Reply reply, Integer integer) {
        StringCodec stringCode = StringCodec.INSTANCE;
        ByteBuffer resultBuffer = stringCode.encodeMessage(String.valueOf(integer));
        ThreadManager.runOnUiThread(() -> replyBuffer(reply, resultBuffer));
    }

    private static void replyBuffer(BasicMessageChannel.Reply reply, ByteBuffer resultBuffer) {
        reply.reply(resultBuffer);
    }

    private static void replyEmptyInsert(BasicMessageChannel.Reply reply) {
        reply.reply(null);
    }

    private void handleQuery(String dbName,
                             int dbVersion, String dbTable,
                             @NonNull final BasicMessageChannel.Reply<ByteBuffer> reply,
                             PhotoDataQueried queryData) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, dbName, dbVersion, dbTable, reply, queryData});
            return;
        }
        try {
            List<String> projection = queryData.getProjectionList();
            List<String> selectionArgs = queryData.getSelectionArgsList();
            // A query is refused only when both lists are empty; one non-empty list is enough to
            // run it.
            if (selectionArgs.isEmpty() && projection.isEmpty()) {
                ThreadManager.runOnUiThread(() -> replyEmptyQuery(reply));
                return;
            }
            final String selection = queryData.getSelection();
            final String groupBy = queryData.getGroupBy();
            final String orderBy = queryData.getOrderBy();
            final String limit = queryData.getLimit();
            // The callback captures the request fields so a failed JSON encoding can be reported
            // with them; orderBy is not part of the report.
            DBHelper.DataCallback<List<Map<String, Object>>> callback = list ->
                    replyQueryResult(dbName, dbTable, dbVersion, selection, groupBy, limit, reply, list);
            // Empty lists become null rather than zero-length arrays.
            String[] projectionString = projection.isEmpty() ? null : projection.toArray(new String[projection.size()]);
            String[] selectionArgsString = selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[selectionArgs.size()]);
            DBHelper.query3(dbName, dbVersion, dbTable, projectionString, selection, selectionArgsString,
                    groupBy, orderBy, limit, callback);
        } catch (Exception e) {
            ThreadManager.runOnUiThread(() -> replyQueryError(reply));
        }
    }

    private static void replyEmptyQuery(BasicMessageChannel.Reply reply) {
        reply.reply(null);
    }

    private static void replyQueryError(BasicMessageChannel.Reply reply) {
        reply.reply(null);
    }

    /**
     * Converts the rows to a JSON array string inside the database task, reports any encoding
     * error, empties the list and posts the reply, which is null when encoding failed.
     */
    private void replyQueryResult(String dbName,
                                  String dbTable,
                                  int dbVersion,
                                  String selection,
                                  String groupBy,
                                  String limit,
                                  BasicMessageChannel.Reply reply,
                                  List list) {
        ByteBuffer result = null;
        String errMsg = "";
        boolean success = true;
        int retryTime = 0;
        // 内存不足时回收后重试一次
        do {
            // Trace: a first OutOfMemoryError runs gc, sleeps 100 ms and, with retryTime 0, sets
            // retryTime to 1 and success to false so the loop repeats; a second one leaves success
            // true, records the message and exits with result still null.
            success = true;
            try {
                JSONArray jsonArray = new JSONArray(list);
                StringCodec jsonString = StringCodec.INSTANCE;
                result = jsonString.encodeMessage(jsonArray.toString());
                break;
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    Thread.sleep(100);
                } catch (Throwable e1) {
                }
                if (retryTime < 1) {
                    retryTime++;
                    success = false;
                } else {
                    errMsg = e.getLocalizedMessage();
                }
            } catch (Throwable e) {
                errMsg = e.getLocalizedMessage();
                break;
            }
        }
        while (!success);
        // The report is skipped when the error message is null or empty, even though the reply is
        // then null.
        if (!TextUtils.isEmpty(errMsg)) {
            reportQueryError(dbName + "_" + dbTable + "_" + dbVersion,
                    selection + "_" + groupBy + "_" + limit, list.size(), errMsg);
        }
        // Rows are dropped only after their count was taken for the report; the list passed in
        // must support clear().
        list.clear();
        final ByteBuffer replyResult = result;
        ThreadManager.runOnUiThread(() -> replyQueryBuffer(reply, replyResult));
    }

    private static void replyQueryBuffer(BasicMessageChannel.Reply reply, ByteBuffer result) {
        reply.reply(result);
    }

    /**
     * Sends one dbplugin_query_error event whose db_info and sql_info join the request fields with
     * underscores, with length holding the row count.
     */
    private void reportQueryError(String dbInfo, String sqlInfo, int size, String errMsg) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, dbInfo, sqlInfo, size, errMsg});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ev_ac", "dbplugin");
        params.put("db_info", dbInfo);
        params.put("sql_info", sqlInfo);
        params.put("length", String.valueOf(size));
        params.put("msg", errMsg);
        StatAgent.onEvent("dbplugin_query_error", params);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, flutterPluginBinding});
            return;
        }
        // BinaryCodec passes raw ByteBuffers, so all parsing is left to handleMessage.
        channel = new BasicMessageChannel<ByteBuffer>(
                flutterPluginBinding.getBinaryMessenger(),
                MESSAGE_CHANNEL_NAME,
                BinaryCodec.INSTANCE);
        channel.setMessageHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, binding});
            return;
        }
        // Unregisters this handler so no further messages reach it.
        channel.setMessageHandler(null);
        channel = null;
    }

    @Override
    public void onMessage(@Nullable ByteBuffer messageBuffer, @NonNull final BasicMessageChannel.Reply<ByteBuffer> reply) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, messageBuffer, reply});
            return;
        }
        // Parsing and routing move off the calling thread to ThreadManager.execute; replies return
        // through the UI thread.
        ThreadManager.execute(() -> handleMessage(messageBuffer, reply));
    }

}
