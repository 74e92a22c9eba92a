/*
 * Keeps the search page's input history in one SQLite table and hands it out as InputHistoryItem
 * objects. Every read goes through query, which walks the rows newest visit first, turns each into
 * an item with read and filters it in Java; findById and findByContent are query with a filter and
 * a limit of one. Each writer changes an item, writes it back with save (an insert while its id is
 * -1, else an update by id) and then calls notifyChanged, which counts the rows again and passes
 * that count to every listener. The writing methods are synchronized on the one shared instance
 * that getInstance gives.
 */
package com.alrivik.feature.searchpage.model.inputhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.inputhistory.config.IHotWordConfig;
import com.alrivik.feature.searchpage.model.inputhistory.config.ModelConfigProvider;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.data.SearchImg;
import com.google.gson.Gson;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The search page's input history, kept in the app's database: one row a word (and modality), the
 * newest visit first. A word searched again is visited, not added twice. Listeners hear the count
 * after each change.
 */
public class InputHistoryModel {

    /** Hears the number of history words after a change. */
    public interface IInputHistoryListener {
        void onInputHistoryDataChanged(int count);
    }

    public interface InputHistoryFilter {
        boolean accept(InputHistoryItem item);
    }

    private static final Gson GSON = new Gson();
    private static final String DB_NAME = "search_input_history.db";
    private static final String TABLE = "input_history";
    /**
     * The order here is the column index that read uses: id is 0, search_img is 13, so a column
     * moved or added in the middle shifts every index after it.
     */
    private static final String[] COLUMNS = {"id", "content", "url", "modality", "tool_id", "ai_tool_params",
            "content_url", "need_reload", "visit_time", "visit_count", "visit_info", "dot_info", "novel_info", "search_img"};

    private static class InstanceHolder {
        /**
         * The holder class is loaded, and the model built, only on the first getInstance call.
         */
        static final InputHistoryModel instance = new InputHistoryModel(ContextManager.getApplicationContext());
    }

    public static InputHistoryModel getInstance() {
        return InstanceHolder.instance;
    }

    private final SQLiteOpenHelper dbHelper;
    private final List<IInputHistoryListener> listeners = new CopyOnWriteArrayList<>();

    InputHistoryModel(Context context) {
        // Version 2 added search_img: a new database gets it in onCreate, an older one through
        // onUpgrade.
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL,"
                        + " url TEXT, modality TEXT, tool_id TEXT, ai_tool_params TEXT, content_url TEXT,"
                        + " need_reload INTEGER, visit_time INTEGER, visit_count INTEGER, visit_info TEXT,"
                        + " dot_info TEXT, novel_info TEXT, search_img TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (oldVersion < 2) {
                    // Adding the column keeps the old rows; their search_img reads back as null.
                    db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN search_img TEXT");
                }
            }
        };
    }

    public void addListener(IInputHistoryListener listener) {
        // The list compares with equals, so a listener added twice is called once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IInputHistoryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds a searched word, or visits it again when the same word was searched under the same
     * modality. The word keeps the tool in use on the search page. Returns its id, -1 for an empty
     * word.
     */
    public synchronized int addHistory(String content, String url, boolean countVisit, boolean needReload,
                                       String modality, UrlLoadParam param) {
        // An empty word stores nothing and tells no listener.
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        long now = System.currentTimeMillis();
        // A null modality and an empty one match each other, so "cat" stored with no modality is
        // visited again by "cat" with "".
        InputHistoryItem item = findByContent(content, modality);
        if (item == null) {
            item = new InputHistoryItem();
            item.content = content;
            item.modality = modality;
        }
        item.url = url;
        item.needReload = needReload;
        // The tool is taken from the search page at the time of the call, replacing an existing
        // word's tool.
        item.toolId = SearchPageModel.INSTANCE.getToolId();
        // The page address is kept only when no url was given; otherwise an existing contentUrl
        // stays as it was.
        if (param != null && !TextUtils.isEmpty(param.url) && TextUtils.isEmpty(url)) {
            item.contentUrl = param.url;
        }
        // The AI tool params and the pictures are only ever replaced by new values, never cleared,
        // so a repeat search without them keeps the old ones.
        if (param != null && !TextUtils.isEmpty(param.aiToolParams)) {
            item.aiToolParams = param.aiToolParams;
        }
        if (param != null && param.searchExtra != null && param.searchExtra.getSearchImg() != null) {
            item.searchImg = param.searchExtra.getSearchImg();
        }
        // The visit time moves to now even when the visit is not counted, so the word rises to the
        // top either way.
        item.visitTime = now;
        if (countVisit) {
            item.visitCount++;
            // VisitInfo keeps only its latest 20 times, while visitCount keeps the full total.
            item.visitInfo.record(now);
        }
        save(item);
        notifyChanged();
        return item.id;
    }

    /** Records a visit of the word with this id; a changed query replaces its text and modality. */
    public synchronized void updateVisit(int id, String query, String modality, boolean originData) {
        InputHistoryItem item = findById(id);
        if (item == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // With originData, or an empty query, the stored text and modality are kept.
        if (!originData && !TextUtils.isEmpty(query)) {
            item.content = query;
            item.modality = modality;
        }
        item.visitTime = now;
        item.visitCount++;
        item.visitInfo.record(now);
        save(item);
        notifyChanged();
    }

    /** Stores each word's novel info, by the word's text. */
    public synchronized void updateNovelInfo(Map<String, NovelInfo> novelInfoMap) {
        if (novelInfoMap == null || novelInfoMap.isEmpty()) {
            return;
        }
        // Listeners are not called here: only the novel column changes and the row count stays the
        // same.
        for (InputHistoryItem item : query(null, Integer.MAX_VALUE)) {
            NovelInfo info = novelInfoMap.get(item.content);
            if (info != null) {
                item.novelInfo = info;
                save(item);
            }
        }
    }

    /** The words that pass the filter (all with none), newest visit first, at most limit. */
    public List<InputHistoryItem> query(InputHistoryFilter filter, int limit) {
        List<InputHistoryItem> result = new ArrayList<>();
        // A limit of zero or less returns an empty list without opening the database.
        if (limit <= 0) {
            return result;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Rows with the same visit time come newest id first.
        try (Cursor cursor = db.query(TABLE, COLUMNS, null, null, null, null, "visit_time DESC, id DESC")) {
            // The limit counts accepted items, so a strict filter may read the whole table;
            // reading stops once the limit is reached.
            while (cursor.moveToNext() && result.size() < limit) {
                InputHistoryItem item = read(cursor);
                if (filter == null || filter.accept(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * The words shown before the plain history: novels first, then the words searched at least
     * minHotVisitCount times within hotVisitDuration (the most searched first), at most
     * maxHotWordCount in all.
     */
    public ArrayList<InputHistoryItem> getHotWordItems() {
        IHotWordConfig config = ModelConfigProvider.getHotWordConfig();
        // The config gives seconds: the default 604800 becomes 604800000 ms back from now.
        long from = System.currentTimeMillis() - config.hotVisitDuration() * 1000L;
        List<InputHistoryItem> all = query(null, Integer.MAX_VALUE);
        ArrayList<InputHistoryItem> hot = new ArrayList<>();
        for (InputHistoryItem item : all) {
            // Novels come first, in the order of their latest visit, whatever their visit counts.
            if (item.isNovel()) {
                hot.add(item);
            }
        }
        List<InputHistoryItem> frequent = new ArrayList<>();
        for (InputHistoryItem item : all) {
            if (!item.isNovel() && item.visitInfo.getCountSince(from) >= config.minHotVisitCount()) {
                frequent.add(item);
            }
        }
        // The sort is stable, so words with the same count keep newest visit first.
        Collections.sort(frequent, (a, b) -> Integer.compare(b.visitInfo.getCountSince(from), a.visitInfo.getCountSince(from)));
        hot.addAll(frequent);
        // With the default maximum of 3, two novels and four frequent words leave both novels and
        // the most searched word only.
        while (hot.size() > config.maxHotWordCount()) {
            hot.remove(hot.size() - 1);
        }
        return hot;
    }

    public synchronized void deleteById(int id) {
        dbHelper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        notifyChanged();
    }

    public synchronized void clearAll() {
        dbHelper.getWritableDatabase().delete(TABLE, null, null);
        notifyChanged();
    }

    /** Drops the words beyond the most that are kept, the oldest visits first. */
    public synchronized void cleanUp() {
        int max = ModelConfigProvider.getHistoryConfig().maxSaveCount();
        List<InputHistoryItem> all = query(null, Integer.MAX_VALUE);
        if (all.size() <= max) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // query lists newest first, so the rows from index max onward are the oldest: with max 100
        // and 105 rows, the 5 oldest go.
        for (InputHistoryItem item : all.subList(max, all.size())) {
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(item.id)});
        }
        notifyChanged();
    }

    public int getCount() {
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // COUNT(*) always gives one row; 0 covers a cursor that has none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private InputHistoryItem findById(int id) {
        List<InputHistoryItem> items = query(item -> item.id == id, 1);
        return items.isEmpty() ? null : items.get(0);
    }

    private InputHistoryItem findByContent(String content, String modality) {
        List<InputHistoryItem> items = query(item -> TextUtils.equals(item.content, content)
                && TextUtils.equals(nonNull(item.modality), nonNull(modality)), 1);
        return items.isEmpty() ? null : items.get(0);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private void save(InputHistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("content", item.content);
        values.put("url", item.url);
        values.put("modality", item.modality);
        values.put("tool_id", item.toolId);
        values.put("ai_tool_params", item.aiToolParams);
        values.put("content_url", item.contentUrl);
        values.put("need_reload", item.needReload ? 1 : 0);
        values.put("visit_time", item.visitTime);
        values.put("visit_count", item.visitCount);
        values.put("visit_info", item.visitInfo.parseTo());
        values.put("dot_info", item.dotInfo.parseTo());
        values.put("novel_info", item.novelInfo != null ? item.novelInfo.parseTo() : null);
        values.put("search_img", item.searchImg != null ? GSON.toJson(item.searchImg) : null);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insert gives -1 when it fails, so the item then stays unsaved and a later save tries to
        // insert again.
        if (item.id == -1) {
            item.id = (int) db.insert(TABLE, null, values);
        } else {
            db.update(TABLE, values, "id = ?", new String[]{String.valueOf(item.id)});
        }
    }

    private static InputHistoryItem read(Cursor cursor) {
        InputHistoryItem item = new InputHistoryItem();
        item.id = cursor.getInt(0);
        item.content = cursor.getString(1);
        item.url = cursor.getString(2);
        item.modality = cursor.getString(3);
        item.toolId = cursor.getString(4);
        item.aiToolParams = cursor.getString(5);
        item.contentUrl = cursor.getString(6);
        item.needReload = cursor.getInt(7) != 0;
        item.visitTime = cursor.getLong(8);
        item.visitCount = cursor.getInt(9);
        item.visitInfo.parseFrom(cursor.getString(10));
        item.dotInfo.parseFrom(cursor.getString(11));
        String searchImg = cursor.getString(13);
        if (!TextUtils.isEmpty(searchImg)) {
            try {
                // Text that does not parse as a SearchImg leaves the word without pictures instead
                // of failing the whole read.
                item.searchImg = GSON.fromJson(searchImg, SearchImg.class);
            } catch (RuntimeException e) {
                item.searchImg = null;
            }
        }
        String novel = cursor.getString(12);
        if (!TextUtils.isEmpty(novel)) {
            NovelInfo info = new NovelInfo();
            // Novel text that does not parse leaves novelInfo null, so the word is neither a novel
            // nor shown first.
            if (info.parseFrom(novel)) {
                item.novelInfo = info;
            }
        }
        return item;
    }

    private void notifyChanged() {
        // The count is read after the change, so listeners see the stored total.
        int count = getCount();
        // Iterating the copy-on-write list uses a snapshot, so a listener may remove itself while
        // being called.
        for (IInputHistoryListener listener : listeners) {
            listener.onInputHistoryDataChanged(count);
        }
    }
}
