/*
 * Exposes Android's ContentResolver query, delete and update operations to Dart code through a
 * Flutter method channel. Attaching to the engine stores the application context and registers
 * this object as the channel's handler, and detaching clears both. Each call is dispatched by
 * method name to a handler that reads and checks the arguments, then runs the resolver work in a
 * ThreadManager.execute task. That task hands the outcome back through ThreadManager.post, where
 * the Result is completed exactly once with data or an error code. The shared context field is the
 * only state the handlers rely on.
 */
package com.alrivik.feature.flutter.plugin.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * a plugin to represent flutter's api to call content provider.
 */
public class ContentProviderPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    private static final String TAG = "ContentProviderPlugin";
    /**
     * The Dart side must open its MethodChannel with exactly this name, or its calls never reach
     * this handler.
     */
    public static final String PLUGIN_NAME = "com.bririlin.flutter/method/content_provider";

    /**
     * Set on attach and cleared on detach; onMethodCall rejects calls while it is null. The
     * background tasks read it again when they run.
     */
    private Context context;
    private MethodChannel channel;

    /**
     * Both the context and the handler are set here, so a call can only arrive once the context is
     * already available.
     */
    private void initChannel(Context context, BinaryMessenger binaryMessenger) {
        this.context = context;
        channel = new MethodChannel(binaryMessenger, PLUGIN_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        initChannel(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    /**
     * Removing the handler stops further calls from being dispatched; nulling the context makes
     * any call that still arrives fail with "no_context".
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        context = null;
        channel.setMethodCallHandler(null);
        channel = null;
    }

    /**
     * Unknown method names are answered with notImplemented, so the Dart caller gets a
     * MissingPluginException rather than a silent hang.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (context == null) {
            result.error("no_context",
                    "content_provider plugin requires a context.", null);
            return;
        }
        switch (call.method) {
            case "query":
                handleQuery(call, result);
                break;
            case "insert":
                handleInsert(call, result);
                break;
            case "delete":
                handleDelete(call, result);
                break;
            case "update":
                handleUpdate(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Only the uri is required; projection, selection, selectionArgs and sortOrder may be absent,
     * and null is passed through so the provider applies its own defaults.
     */
    private void handleQuery(MethodCall call, MethodChannel.Result result) {
        String uri = call.argument("uri");
        if (TextUtils.isEmpty(uri)) {
            result.error("argument_error", "uri is empty!", null);
            return;
        }

        List<String> projection = call.argument("projection");
        String selection = call.argument("selection");
        List<String> selectionArgs = call.argument("selectionArgs");
        String sortOrder = call.argument("sortOrder");

        query2(Uri.parse(uri), projection, selection, selectionArgs, sortOrder, result);
    }

    /**
     * Each row becomes a map from column name to value, and the whole list is returned. Cursor
     * access and exception capture happen off the calling thread; the Result is completed only
     * inside the posted runnable.
     */
    private void query2(@NonNull Uri uri, @Nullable List<String> projection, @Nullable String selection, @Nullable List<String> selectionArgs,
                        @Nullable String sortOrder, @NonNull MethodChannel.Result result) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                List<Object> dataList = new ArrayList<>();
                String errorMessage = null;
                Cursor c = null;
                try {
                    c = context.getContentResolver().query(uri, toStringArray(projection), selection,
                            toStringArray(selectionArgs), sortOrder);
                    if (c != null) {
                        // A null cursor or one with zero rows leaves dataList empty, so the caller
                        // receives an empty list rather than an error.
                        if (c.getCount() > 0) {
                            while (c.moveToNext()) {
                                Map<String, Object> row = new HashMap<>();
                                for (int i = 0; i < c.getColumnCount(); i++) {
                                    String columnName = c.getColumnName(i);
                                    Object value = readCursorValue(c, i);
                                    // Null column values are left out of the row map instead of
                                    // being sent as null. For example, columns _id=5 and name=NULL
                                    // give {_id: 5}.
                                    if (!TextUtils.isEmpty(columnName) && value != null) {
                                        row.put(columnName, value);
                                    }
                                }
                                // A row whose columns are all NULL yields an empty map and is
                                // skipped, so the list can be shorter than the cursor's row count.
                                if (!row.isEmpty()) {
                                    dataList.add(row);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // toString is the fallback because it always includes the exception class
                    // name, so errorMessage is non-empty whenever an exception was caught. That
                    // makes the empty check below a reliable success test.
                    errorMessage = TextUtils.isEmpty(ex.getLocalizedMessage()) ? ex.toString() : ex.getLocalizedMessage();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // Copied into an effectively final local so the posted anonymous runnable can
                // capture it.
                String finalErrorMessage = errorMessage;
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(finalErrorMessage)) {
                            result.success(dataList);
                        } else {
                            result.error("query_error", finalErrorMessage, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null list maps to a null array, which the resolver treats as "no projection / no
     * arguments" rather than as an empty set.
     */
    private String[] toStringArray(List<String> sourceList) {
        if (sourceList == null) {
            return null;
        }
        return sourceList.toArray(new String[sourceList.size()]);
    }

    /**
     * SQLite INTEGER comes back as Long and FLOAT as Double, whatever the column's declared width.
     * BLOBs are returned as byte[], which Flutter's standard codec sends to Dart as a Uint8List.
     */
    private Object readCursorValue(Cursor cursor, int columnIndex) {
        switch (cursor.getType(columnIndex)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(columnIndex);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(columnIndex);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(columnIndex);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(columnIndex);
        }
        return null;
    }

    /**
     * Only String, Integer, Long, Double and Boolean entries are copied. Entries of any other
     * type, including null values, are dropped without error.
     */
    private ContentValues buildContentValues(MethodCall call) {
        Map<String, Object> valueMap = call.argument("contentValues");
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                contentValues.put(key, (String) value);
            } else if (value instanceof Integer) {
                contentValues.put(key, (Integer) value);
            } else if (value instanceof Long) {
                contentValues.put(key, (long)value);
            } else if (value instanceof Double) {
                contentValues.put(key, (double)value);
            } else if (value instanceof Boolean) {
                contentValues.put(key, (boolean)value);
            }
        }
        return contentValues;
    }

    private void handleInsert(MethodCall call, MethodChannel.Result result) {
        // Insertion is not performed; the call is only acknowledged.
        result.success("OK");
    }

    private void handleDelete(MethodCall call, MethodChannel.Result result) {
        String uri = call.argument("uri");
        if (TextUtils.isEmpty(uri)) {
            result.error("argument_error", "uri is empty!", null);
            return;
        }
        // Unlike query, the filter is read from the "where" key; the Dart side must use that name
        // for delete and update.
        String where = call.argument("where");
        List<String> selectionArgs = call.argument("selectionArgs");
        delete2(Uri.parse(uri), where, selectionArgs, result);
    }

    /**
     * The result is the row count the provider reports. It stays 0 if the call throws, but in that
     * case the error branch is taken and the count is not sent.
     */
    private void delete2(@NonNull Uri uri, @Nullable String where, @Nullable List<String> selectionArgs,
                         @NonNull MethodChannel.Result result) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                int rows = 0;
                String errorMessage = null;
                try {
                    rows = context.getContentResolver().delete(uri, where, toStringArray(selectionArgs));
                } catch (Exception ex) {
                    errorMessage = TextUtils.isEmpty(ex.getLocalizedMessage()) ? ex.toString() : ex.getLocalizedMessage();
                }
                int finalRows = rows;
                String finalErrorMessage = errorMessage;
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(finalErrorMessage)) {
                            result.success(finalRows);
                        } else {
                            result.error("delete_error", finalErrorMessage, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * The contentValues map is read synchronously on the calling thread before any background work
     * starts.
     */
    private void handleUpdate(MethodCall call, MethodChannel.Result result) {
        String uri = call.argument("uri");
        if (TextUtils.isEmpty(uri)) {
            result.error("argument_error", "uri is empty!", null);
            return;
        }

        ContentValues contentValues = buildContentValues(call);
        String where = call.argument("where");
        List<String> selectionArgs = call.argument("selectionArgs");
        update2(Uri.parse(uri), contentValues, where, selectionArgs, result);
    }

    /**
     * The work follows the same pattern as delete2: update on a worker thread, then completion via
     * the posted runnable with either the affected row count or "update_error".
     */
    private void update2(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String where,
                         @Nullable List<String> selectionArgs, @NonNull MethodChannel.Result result) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                int rows = 0;
                String errorMessage = null;
                try {
                    // selectionArgs replace the "?" placeholders in where, in order. For example,
                    // where "id=?" with ["7"] updates the row whose id is 7.
                    rows = context.getContentResolver().update(uri, contentValues, where, toStringArray(selectionArgs));
                } catch (Exception ex) {
                    errorMessage = TextUtils.isEmpty(ex.getLocalizedMessage()) ? ex.toString() : ex.getLocalizedMessage();
                }
                int finalRows = rows;
                String finalErrorMessage = errorMessage;
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(finalErrorMessage)) {
                            result.success(finalRows);
                        } else {
                            result.error("update_error", finalErrorMessage, null);
                        }
                    }
                });
            }
        });
    }
}
