/*
 * Opens a Flutter page in a Robolectric browser so that the engine carries DBPlugin's binary
 * channel. It then creates the album table in an app database and sends two hand-encoded protobuf
 * messages over that channel: an insert of one photo, answered with a count, and a query on uid,
 * answered with JSON rows. send drives the main looper until the reply arrives, and the finally
 * block tears the activity down even when an assertion fails.
 */
package com.alrivik.feature.flutter.plugin.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.aliyun.tongyi.host.HostServices;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.google.protobuf.CodedOutputStream;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryCodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud drive album's database channel: once a Flutter page has opened (the album page's link,
 * MSG_OPEN_FLUTTER_APP), the engine carries DBPlugin's binary channel. An album message (AlbumData,
 * as the page encodes it) inserting a photo is answered with the rows written, and a query message
 * with the rows that match, as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class DBPluginTest {
    /**
     * Database file name carried by every message; run creates it before the first send and
     * deletes it at the end.
     */
    private static final String DB = "album_test.db";
    private static final String TABLE = "photo";

    /**
     * Encodes one photo record in the protobuf wire format, each value tagged with the field
     * number given, so the numbers must match what the plugin's decoder reads. The query below
     * expects the name and the size written here back as file_name and size.
     */
    private static byte[] photo() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, "p1");
        out.writeString(2, "u1");
        out.writeString(3, "f1");
        out.writeString(4, "beach.jpg");
        out.writeInt64(8, 2048L);
        out.writeString(27, "content://media/1");
        out.writeInt64(31, 1L);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Wraps a payload in an album message: the action string, the payload bytes under payloadField
     * (2 for the insert, 3 for the query here), then the database name, a number and the table.
     * The bytes are copied into a direct buffer and flipped, so its position is 0 and its limit is
     * the data length, ready to be read.
     */
    private static ByteBuffer album(String action, int payloadField, byte[] payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, action);
        out.writeByteArray(payloadField, payload);
        out.writeString(4, DB);
        out.writeInt64(5, 1L);
        out.writeString(6, TABLE);
        out.flush();
        byte[] data = bytes.toByteArray();
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.put(data);
        buffer.flip();
        return buffer;
    }

    /**
     * Sends one message and returns the reply decoded as UTF-8 text, or null if the reply was null
     * or nothing came within 10 s. The callback only sets flags, and the loop idles the main
     * looper between 20 ms sleeps so that work posted to the main thread can run and deliver the
     * reply.
     */
    private static String send(ByteBuffer message) {
        String[] answer = new String[1];
        boolean[] done = new boolean[1];
        new BasicMessageChannel<>(FlutterPageSide.page(),
                DBPlugin.MESSAGE_CHANNEL_NAME, BinaryCodec.INSTANCE).send(message, reply -> {
            // A null reply leaves the answer null, but done is still set, so the wait ends.
            if (reply != null) {
                byte[] data = new byte[reply.remaining()];
                reply.get(data);
                answer[0] = new String(data, StandardCharsets.UTF_8);
            }
            done[0] = true;
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop keeps waiting until done is set or the
                // deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        return answer[0];
    }

    @Test
    public void anAlbumInsertIsWrittenAndAQueryAnswersItsRows() throws Exception {
        // Built outside run so that the finally block can always destroy it.
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            run();
        } finally {
            // the page's window ends with the activity (its Flutter container goes)
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    private void run() throws Exception {
        // Lets the activity's queued start-up messages run before the Flutter page is opened.
        ShadowLooper.idleMainLooper();
        HostServices.serve(RuntimeEnvironment.getApplication());
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP,
                "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/album");
        ShadowLooper.idleMainLooper();
        // the album page creates its table on its side
        SQLiteDatabase db = ContextManager.getApplicationContext().openOrCreateDatabase(DB, 0, null);
        // The columns the query below names (file_name, size, uid) must be among these, and id is
        // the primary key of the one photo inserted.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, uid TEXT, fid TEXT, file_name TEXT, like_status INTEGER,"
                + " country TEXT, city TEXT, size INTEGER, l_created_at INTEGER, updated_at INTEGER, l_created_at_day INTEGER,"
                + " thumbnail TEXT, preview_url TEXT, little_url TEXT, duration INTEGER, category INTEGER, file_source TEXT,"
                + " short_backup_id TEXT, photo_offset INTEGER, sub_format_type INTEGER, source TEXT, labels TEXT, sha1 TEXT,"
                + " gids TEXT, created_at INTEGER, created_at_day INTEGER, img_uri TEXT, img_info TEXT, img_host TEXT,"
                + " search_source TEXT, flag INTEGER)");
        db.close();

        // The insert payload nests the encoded photo as the bytes of field 1; since there is one
        // photo, the expected answer "1" is the count of rows written.
        ByteArrayOutputStream inserted = new ByteArrayOutputStream();
        CodedOutputStream insertOut = CodedOutputStream.newInstance(inserted);
        insertOut.writeByteArray(1, photo());
        insertOut.flush();
        assertEquals("1", send(album("insert", 2, inserted.toByteArray())));

        // Field 1 is repeated once per projected column (file_name, size), followed by the
        // selection with its ? placeholder as field 2 and its argument u1 as field 3, which
        // matches the uid written in photo().
        ByteArrayOutputStream queried = new ByteArrayOutputStream();
        CodedOutputStream queryOut = CodedOutputStream.newInstance(queried);
        queryOut.writeString(1, "file_name");
        queryOut.writeString(1, "size");
        queryOut.writeString(2, "uid = ?");
        queryOut.writeString(3, "u1");
        queryOut.flush();
        String rows = send(album("query", 3, queried.toByteArray()));
        assertNotNull(rows);
        // Expects a JSON array with one object per matching row, keyed by column name; there is
        // one row because only the single photo inserted has uid u1.
        JSONArray array = new JSONArray(rows);
        assertEquals(1, array.length());
        JSONObject row = array.getJSONObject(0);
        assertEquals("beach.jpg", row.getString("file_name"));
        assertEquals(2048L, row.getLong("size"));
        // Deletes the database file so the table is created afresh the next time.
        ContextManager.getApplicationContext().deleteDatabase(DB);
    }
}
