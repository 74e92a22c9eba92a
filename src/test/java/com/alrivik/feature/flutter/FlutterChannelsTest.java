/*
 * Drives each channel the way a Flutter page would. A @Before hook opens the page through
 * FlutterPageSide.open and keeps the browser's controller, and an @After hook destroys it. Calls
 * that reply at once go through FlutterPageSide.call. Calls that reply later, such as dialogs and
 * the content provider, go through callLater, whose reference reads "unanswered" until the handler
 * replies, and the tests poll it while idling the main looper. findText walks a view tree to find
 * the labels and buttons to check or click. Tests that query pictures register MediaStoreProvider,
 * an in-memory SQLite table of four rows, under MediaStore.AUTHORITY.
 */
package com.alrivik.feature.flutter;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.plugin.toast.ToastCallHandler;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.alrivik.util.version.VersionHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Calls from a Flutter page (opened the way the app opens one, MSG_OPEN_FLUTTER_APP, which has
 * FlutterInitTask register the engine's channels) reach their channels' handlers: the toast
 * channel's clickable toast loads its address when its action is tapped, the account history's
 * dialogs answer with the button chosen, or no when the user backs out or opens the agreement, and a third-party sign-in
 * that has no screen to start from answers that it failed; the audio download channel makes and names its folder, and
 * the wallpaper channel lists the phone's picture folders and a folder's pictures, a page at a time.
 * The app's plugins are on the pages' engine too: the content provider channel answers a query. The user
 * centre's channel answers the app's version, the storage's free and total size and the web sync's history.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {
    private static final String URL = "https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list";

    private ActivityController<BrowserActivity> browser;

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null. contentEquals compares spanned text by its characters, so a styled label still
     * matches, and a longer text that starts with the same characters never does.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Children are searched in index order, so when two views show the same text the earlier
        // one wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void openFlutterPage() {
        browser = FlutterPageSide.open(URL);
    }

    @After
    public void closeBrowser() {
        // Idling after the destroy runs any work the teardown posted before the next test starts.
        browser.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aClickableToastsActionLoadsItsAddress() {
        Map<String, Object> args = new HashMap<>();
        args.put("msg", "已保存到网盘");
        args.put("clickText", "去查看");
        args.put("clickUrl", "https://www.example.com/saved");
        args.put("duration", 3);
        // The handler answers true, and the toast's views end up in the browser's decor view,
        // where findText looks for them.
        assertEquals(true, FlutterPageSide.call(ToastCallHandler.METHOD_CHANNEL, ToastCallHandler.SHOW_CLICKABLE_URL_TOAST, args));
        View decor = browser.get().getWindow().getDecorView();
        assertNotNull(findText(decor, "已保存到网盘"));

        // Tapping the action label must open a new top window; idling runs the work the click
        // posted before the top window is read.
        findText(decor, "去查看").performClick();
        ShadowLooper.idleMainLooper();
        AbsWindow top = FlutterPageSide.topWindow();
        // The failure message prints whichever window was on top instead.
        assertTrue(String.valueOf(top), top instanceof WebWindow);
        assertEquals("https://www.example.com/saved", top.getUrl());
    }

    @Test
    public void theAccountHistoryDialogAnswersWithTheButtonChosen() {
        Map<String, Object> args = new HashMap<>();
        args.put("title", "清除登录记录");
        args.put("content", "清除后需重新登录");
        args.put("yes", "清除");
        args.put("no", "取消");
        // callLater returns at once; the dialog handler replies only once a button is chosen,
        // which is why the reference still reads "unanswered" here.
        java.util.concurrent.atomic.AtomicReference<Object> answer = FlutterPageSide.callLater("com.bririlin.flutter/method/accounthistory", "popupDialog", args);
        assertEquals("unanswered", answer.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "清除后需重新登录"));

        // findText matches exactly, so this finds the yes button and not the title that begins
        // with the same text.
        findText(dialog.getWindow().getDecorView(), "清除").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(true, answer.get());
    }

    @Test
    public void theAccountHistoryDialogsAnswerNoWhenTheUserLeavesThem() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("title", "清除登录记录");
        args.put("content", "清除后需重新登录");
        args.put("yes", "清除");
        args.put("no", "取消");
        java.util.concurrent.atomic.AtomicReference<Object> answer = FlutterPageSide.callLater("com.bririlin.flutter/method/accounthistory", "popupDialog", args);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Backing out must dismiss the dialog and answer false rather than leave the call pending.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(false, answer.get());

        // the agreement's link opens the agreement and closes the dialog
        answer = FlutterPageSide.callLater("com.bririlin.flutter/method/accounthistory", "checkAgreement", new HashMap<>());
        // The agreement dialog may not be shown at once, so this polls up to 1000 times, 10 ms
        // apart and idling each round (about ten seconds at most), until a dialog other than the
        // dismissed one is the latest.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog() == dialog; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement != dialog && agreement.isShowing());
        // The agreement's text is two string resources joined, so its TextView is found by their
        // concatenation.
        TextView text = findText(agreement.getWindow().getDecorView(), ResHelper.getString(R.string.menu_mobile_login_agreement_text)
                + ResHelper.getString(R.string.personal_login_agreement_bottom_suffix));
        // The first ClickableSpan over the whole text is the agreement link.
        ClickableSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0];
        // Clicking the span with its TextView stands in for a tap; the dialog must then close, and
        // the pending call must answer false.
        link.onClick(text);
        ShadowLooper.idleMainLooper();
        assertFalse(agreement.isShowing());
        assertEquals(false, answer.get());
    }

    @Test
    public void aThirdPartySignInWithNoScreenToStartFromAnswersThatItFailed() {
        // a screen opened over the browser closes, and no screen is on top to start the sign-in from
        Robolectric.buildActivity(android.app.Activity.class).setup().pause().stop().destroy();
        // Map.of equality compares every key and value, so the answer must be exactly one entry,
        // success mapped to the string "0".
        assertEquals(Map.of("success", "0"), FlutterPageSide.call("com.bririlin.flutter/method/accounthistory",
                "wechatLoginWithoutCheckAgreement", new HashMap<>()));
    }

    /** The phone's pictures, as the media store answers: its selection in brackets, its order as given. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the tests' finally blocks can close it. Each setupContentProvider call
         * runs onCreate again, which replaces it with a fresh database.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so its rows are gone once it is closed.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, title TEXT,"
                    + " width INTEGER, height INTEGER, date_modified INTEGER, mime_type TEXT, datetaken INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT)");
            // Each row is id, file name, folder and date taken. The three Camera pictures are
            // taken at 100, 300 and 200, so newest first gives ids 2, 3, 1; the single Screenshots
            // picture is taken at 400.
            String[][] rows = {{"1", "a.jpg", "Camera", "100"}, {"2", "b.jpg", "Camera", "300"},
                    {"3", "c.jpg", "Camera", "200"}, {"4", "d.png", "Screenshots", "400"}};
            for (String[] row : rows) {
                // Columns fill as id, name, path /sdcard/DCIM/<folder>/<name>, title equal to the
                // name, a fixed 1080 by 1920 size, date_modified 0, a JPEG mime type, date taken,
                // bucket id "b-<folder>" and bucket name <folder>. For example c.jpg gets
                // /sdcard/DCIM/Camera/c.jpg and bucket id b-Camera.
                db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?, 1080, 1920, 0, 'image/jpeg', ?, ?, ?)", new Object[]{
                        row[0], row[1], "/sdcard/DCIM/" + row[2] + "/" + row[1], row[1], row[3], "b-" + row[2], row[2]});
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds the SQL straight from the caller's projection, selection and order,
            // bracketing the selection so an OR inside it stays grouped. The uri is ignored, so
            // every uri reads the one images table; projection and selection must be non-null,
            // since String.join and the WHERE clause use them directly.
            return db.rawQuery("SELECT " + String.join(", ", projection) + " FROM images WHERE (" + selection + ")"
                    + (sortOrder == null ? "" : " ORDER BY " + sortOrder), args);
        }

        /**
         * Only queries are served; the other operations do nothing and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
    public void theWallpaperChannelListsPictureFoldersAndAFoldersPicturesByPage() throws Exception {
        // Registering under the media store's authority makes the channel's media queries read the
        // four rows above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        try {
            String channel = "com.bririlin.flutter/method/wallpaper";
            // The folder list arrives as a JSON string of objects with pathName and imageCount;
            // collecting them into a map makes the check independent of folder order.
            JSONArray folders = new JSONArray((String) FlutterPageSide.call(channel, "getLocalImagePathList", null));
            Map<String, Integer> counts = new HashMap<>();
            for (int i = 0; i < folders.length(); i++) {
                counts.put(folders.getJSONObject(i).getString("pathName"), folders.getJSONObject(i).getInt("imageCount"));
            }
            assertEquals(2, counts.size());
            assertEquals(3, (int) counts.get("Camera"));
            assertEquals(1, (int) counts.get("Screenshots"));

            // the newest first; "end" is where the page ends: pictures 1 to 2 of the folder
            Map<String, Object> args = new HashMap<>();
            args.put("bucketId", "b-Camera");
            args.put("start", 1);
            // Camera's newest-first order is ids 2, 3, 1, so start 1 with end 3 skips id 2 and
            // returns ids 3 and 1.
            args.put("end", 3);
            JSONArray page = new JSONArray((String) FlutterPageSide.call(channel, "getLocalImageList", args));
            assertEquals(2, page.length());
            JSONObject first = page.getJSONObject(0);
            assertEquals("3", first.getString("id"));
            assertEquals("/sdcard/DCIM/Camera/c.jpg", first.getString("pathName"));
            // The height is the row's fixed 1920, passed through unchanged.
            assertEquals(1920, first.getInt("height"));
            assertEquals("1", page.getJSONObject(1).getString("id"));
        } finally {
            // Closing in finally frees the in-memory database even when an assertion fails.
            MediaStoreProvider.db.close();
        }
    }

    @Test
    public void theContentProviderPluginAnswersAPagesQuery() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("uri", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
            // Projection and selection args are passed as lists. The selection matches bucket
            // b-Screenshots, which only d.png has.
            args.put("projection", java.util.Arrays.asList("_display_name", "width"));
            args.put("selection", "bucket_id = ?");
            args.put("selectionArgs", java.util.Collections.singletonList("b-Screenshots"));
            // The answer arrives after the call returns, so this polls up to 3000 times, 10 ms
            // apart, idling the main looper each round, until the reference changes.
            java.util.concurrent.atomic.AtomicReference<Object> answer = FlutterPageSide.callLater("com.bririlin.flutter/method/content_provider", "query", args);
            for (int i = 0; i < 3000 && "unanswered".equals(answer.get()); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            // One map per matching row, keyed by column name.
            java.util.List<?> rows = (java.util.List<?>) answer.get();
            assertEquals(1, rows.size());
            assertEquals("d.png", ((Map<?, ?>) rows.get(0)).get("_display_name"));
        } finally {
            MediaStoreProvider.db.close();
        }
    }

    @Test
    public void theAudioDownloadFolderIsMadeAndNamed() {
        // The path must end in /tellenor/audio, and the folder must exist afterwards, so the call
        // also creates it.
        Object dir = FlutterPageSide.call("com.bririlin.flutter/method/tellenor", "getDownloadDir", null);
        assertTrue(String.valueOf(dir), String.valueOf(dir).endsWith("/tellenor/audio"));
        assertTrue(new File((String) dir).isDirectory());
    }

    @Test
    public void theUserCentresCallsAreAnswered() throws Exception {
        String channel = "com.bririlin.flutter/method/usercenter";
        // The channel must return exactly what VersionHelper reports.
        assertEquals(VersionHelper.getOriginVersionName(), FlutterPageSide.call(channel, "getOriginVersionName", null));
        Map<?, ?> storage = (Map<?, ?>) FlutterPageSide.call(channel, "getFreeAndTotalMemory", null);
        // Sizes depend on the machine, so only the range is checked: free lies between zero and
        // total.
        long free = ((Number) storage.get("free")).longValue();
        assertTrue(storage.toString(), free >= 0 && free <= ((Number) storage.get("total")).longValue());
        // the web sync's history is read on a worker, its answer posted back
        assertEquals(List.of(), FlutterPageSide.await(channel, "getAllHistoryForWebSync", null));
    }
}
