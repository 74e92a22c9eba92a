/*
 * Drives the main chat's picture upload from start to finish under Robolectric. One
 * AppStandInServer is started per class, and its address goes into the tongyi.server.url property.
 * The test writes a PNG to app storage, and the Gallery provider serves it under the media store
 * authority. The test taps the album entry, builds the selector activity from its recorded intent,
 * picks the one picture, and polls until the upload's FileBean reaches parse_success. It then
 * compares the server's bytes with the resolver's, sends a typed question, and polls the message
 * list's text for a reply naming the file, its type and its size.
 */
package com.aliyun.tongyi.mainchat;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.FileBean;
import com.aliyun.tongyi.host.Launcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main chat's 相册: a picture of the phone's gallery picked in the picture selector is
 * uploaded to the server's storage, sent with a question, and the answer tells its name, type and
 * size.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPictureUploadTest {
    private static AppStandInServer server;
    /**
     * Set by the test before the provider is registered. Every Gallery query and openFile reads
     * it, so it must be non-null before the selector first queries.
     */
    static File picture;

    @BeforeClass
    public static void startServer() throws Exception {
        // An address already set by an earlier class in the same JVM keeps its port, so the app
        // still reaches the server on it. With no property, the port is 0. A URL without an
        // explicit port gives -1 from URI.getPort.
        String url = System.getProperty("tongyi.server.url");
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        // The value start returns is written back as the property, which is how the app under test
        // finds this server.
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The phone's media store, holding one picture (its gallery is the device's part). */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports a successful creation, so the resolver keeps routing media
            // store calls here.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // Only the Bundle form carries the SQL limit; with null args, as the legacy query
            // passes, the limit stays null and the row is returned.
            String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            MatrixCursor cursor = new MatrixCursor(projection);
            // A limit whose offset begins with a nonzero digit gets an empty cursor, so paging
            // stops after the first page. For example, "60 offset 60" is empty, while "60 offset
            // 0" still gives the row; the match is case-sensitive.
            if (limit != null && limit.matches(".*offset\\s+[1-9].*")) {
                return cursor;
            }
            // Values are filled in the caller's projection order, and any column not named below
            // gets null.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": row[i] = 7L; break;
                    case "_data": row[i] = picture.getPath(); break;
                    case "mime_type": row[i] = "image/png"; break;
                    case "width": row[i] = 64; break;
                    case "height": row[i] = 48; break;
                    case "_size": row[i] = picture.length(); break;
                    case "_display_name": row[i] = picture.getName(); break;
                    case "bucket_display_name": row[i] = "Camera"; break;
                    case "bucket_id": row[i] = 1L; break;
                    // The file time is in milliseconds, while date_added is in seconds: 5000 ms
                    // becomes 5.
                    case "date_added": row[i] = picture.lastModified() / 1000; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, args and sort are ignored, so this form also always yields the single
            // picture row.
            return query(uri, projection, (Bundle) null, null);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Uri and mode are ignored: every open reads the picture read-only. This is also what
            // the resolver read at the end of the test compares against.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes have no effect here: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pictureFromTheAlbumIsUploadedSentAndSpokenOfInTheAnswer() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        picture = new File(dir, "IMG_0001.png");
        // 64 by 48 matches the width and height the provider reports for the row.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc3333);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // For PNG, Bitmap.compress ignores the quality argument; the file's length is what the
            // provider reports as _size.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered only after the file exists, since queries read its length and time.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        List<Activity> shown = new Launcher().start(Launcher.intentFor(ConversationActivity.class.getName()));
        // The chat activity is the last one in the list that Launcher.start returns.
        TYMainChatFragment page = ((ConversationActivity) shown.get(shown.size() - 1)).getMainChatFragment();
        settle(500);
        tap(page.requireView(), "相册");
        settle(300);
        // Robolectric records the started intent instead of launching it, so the selector is built
        // by hand from the intent's component class name.
        Intent selectorIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity selector = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(selectorIntent.getComponent().getClassName()).asSubclass(Activity.class), selectorIntent).setup().get();
        settle(1000);
        // The gallery's one picture, checked and taken.
        selector.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        settle(300);
        selector.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        // Completing the pick finishes the selector, which hands the choice back to the chat.
        assertTrue(selector.isFinishing());

        FileBean file = null;
        // Polls at most 100 times, each settle lasting at least 200 ms of real time, and stops as
        // soon as the first real file reports parse_success. A null or empty list keeps file null.
        for (int i = 0; i < 100 && (file == null || !"parse_success".equals(file.status)); i++) {
            settle(200);
            List<FileBean> files = page.getMediaUsController().getRealFiles(page.getInputScene());
            file = files == null || files.isEmpty() ? null : files.get(0);
        }
        assertEquals("parse_success", file.status);
        // The server keeps the uploaded picture and serves it back from its address.
        byte[] served;
        try (InputStream in = new URL(file.getUrl()).openStream()) {
            served = in.readAllBytes();
        }
        // assertArrayEquals takes the resolver's bytes as expected and the server's bytes as
        // actual, so the upload must be byte-for-byte identical.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(file.uri)) {
            assertArrayEquals(in.readAllBytes(), served);
        }
        // The stored name is the URL's last path segment: ".../files/abc.png" gives "abc.png".
        String name = file.getUrl().substring(file.getUrl().lastIndexOf('/') + 1);

        page.requireView().findViewById(R.id.btnToggleVoice).performClick();
        settle(200);
        page.getTyInputView().getEditView().setText("这张图片是什么？");
        settle(200);
        page.requireView().findViewById(R.id.btnSend).performClick();
        View list = page.requireView().findViewById(R.id.native_chat_list_container);
        // The expected reply is built from the stored name, the type and the served byte count. A
        // 200-byte abc.png must appear with abc.png, image/png and 200.
        String expected = "你发来的图片「" + name + "」：image/png，" + served.length + " 字节。";
        StringBuilder texts = new StringBuilder();
        // Each pass clears the buffer and dumps the whole list again, so the check always sees the
        // current views.
        for (int i = 0; i < 100 && !texts.toString().contains(expected); i++) {
            settle(200);
            texts.setLength(0);
            texts(list, texts);
        }
        // The full dump is the failure message, showing what the list held at the end.
        assertTrue(texts.toString(), texts.toString().contains(expected));
        assertTrue(texts.toString(), texts.toString().contains("这张图片是什么？"));
    }

    /**
     * Depth-first search for the first TextView whose text equals the label. It climbs to the
     * nearest clickable ancestor and returns performClick's result; it returns false when the
     * subtree has no match, so siblings are tried next.
     */
    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View control = view;
            while (!control.isClickable()) {
                control = (View) control.getParent();
            }
            return control.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends every TextView's text, each followed by a newline, in depth-first order; this
     * includes subclasses such as edit fields.
     */
    private static void texts(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * Each pass advances the main looper by 100 ms and sleeps 30 ms of real time, so background
     * threads can post results. It runs at least once, and settle(200) makes at most about seven
     * passes.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        } while (System.currentTimeMillis() < end);
    }
}
