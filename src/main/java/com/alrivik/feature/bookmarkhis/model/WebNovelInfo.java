/*
 * Holds a novel page's details (page type, id, name, author, query, plus title, timestamp and URL)
 * and converts them to a flat map, JSON text and Base64, and back from JSON. A non-empty pageType
 * gates every conversion: toJsonString returns an empty string without one, and both fromJson and
 * fromJsonString return null unless the JSON carries one. toBase64 chains toJsonString into
 * encodeBase64, so decodeBase64 followed by fromJsonString restores the five JSON fields. Null
 * fields come back as empty strings. Missing or JSON-null values are always read as empty strings
 * through optStringOrEmpty.
 */
package com.alrivik.feature.bookmarkhis.model;

import android.text.TextUtils;
import android.util.Base64;

import com.alrivik.feature.webwindow.UrlLoadParam;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class WebNovelInfo {

    public static final String BIZ_TYPE_WEB_READER = "webreader";

    /**
     * JSON keys shared by toJsonString and both parsers; KEY_URL is read only by fromJson and is
     * never written by toJsonString.
     */
    public static final String KEY_NOVEL_ID = "novelid";
    public static final String KEY_PAGE_TYPE = "pageType";
    public static final String KEY_BOOK_NAME = "bookName";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_QUERY = "query";
    public static final String KEY_URL = "url";
    public static final String KEY_BIZ = "biz";
    public static final String KEY_BIZ_TYPE = "bizType";

    public static final String SCENE_READER_PRELOAD = "reader-preload";

    public static final String SCENE_READER_FIRST_PAGE = "reader-first-page";

    public static final String SCENE_READER_EXIT = "reader-exit";

    // 类型
    private String pageType;
    // 书id
    private String novelId;
    // 书名
    private String bookName;
    // 作者名
    private String author;
    // 查询字符串
    private String query;

    public String getAuthor() {
        return author;
    }

    public String getBookName() {
        return bookName;
    }

    public String getNovelId() {
        return novelId;
    }

    /**
     * Uses short n_-prefixed keys that differ from the JSON keys; null fields are stored as null
     * values, which HashMap accepts, so each call returns exactly five entries.
     */
    public Map<String,String> toMap() {
        Map<String,String> map = new HashMap<>();
        map.put("n_id", novelId);
        map.put("n_pg_type", pageType);
        map.put("n_name", bookName);
        map.put("n_author", author);
        map.put("n_query", query);
        return map;
    }

    public String getPageType() {
        return pageType;
    }

    public String getQuery() {
        return query;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    // 当前标题
    private String title;
    // 时间戳
    private long timestamp;
    // 当前url
    private String url;

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Among the parsers only fromJson sets the URL; toJsonString never writes it, so a JSON round
     * trip drops the URL along with title and timestamp.
     */
    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only the five novel fields; title, timestamp and url are left out.
     */
    @Override
    public String toString() {
        return "WebNovelInfo{" +
                "novelId='" + novelId + '\'' +
                ", novelPageType='" + pageType + '\'' +
                ", bookName='" + bookName + '\'' +
                ", author='" + author + '\'' +
                ", query='" + query + '\'' +
                '}';
    }

    /**
     * JSONObject.put with a null value removes the key, so for example pageType "bookshelf" with
     * only novelId "42" set gives {"pageType":"bookshelf","novelid":"42"}.
     */
    public String toJsonString() {
        if (TextUtils.isEmpty(pageType)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        // Any exception is swallowed and whatever was put before it is still serialized.
        try {
            jsonObject.put(KEY_PAGE_TYPE, pageType);
            jsonObject.put(KEY_NOVEL_ID, novelId);
            jsonObject.put(KEY_BOOK_NAME, bookName);
            jsonObject.put(KEY_AUTHOR, author);
            jsonObject.put(KEY_QUERY, query);
        }
        catch (Exception exc) {

        }
        return jsonObject.toString();
    }

    /**
     * Returns null, not an empty string, when pageType is empty; otherwise it returns the JSON
     * text Base64-encoded on a single line.
     */
    public String toBase64() {
        String jsonStr = toJsonString();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return encodeBase64(jsonStr);
            }
            catch (Exception exc) {
            }
        }
        return null;
    }

    /**
     * Unlike fromJsonString this also reads KEY_URL into url; a null object or an absent or empty
     * pageType gives null, and every other absent field becomes "" rather than null.
     */
    public static WebNovelInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String pageType = optStringOrEmpty(jsonObject,KEY_PAGE_TYPE);
        if (TextUtils.isEmpty(pageType)) {
            return null;
        }
        WebNovelInfo novelInfo = new WebNovelInfo();
        String url = optStringOrEmpty(jsonObject,KEY_URL);
        String novelId = optStringOrEmpty(jsonObject,KEY_NOVEL_ID);
        String bookName = optStringOrEmpty(jsonObject,KEY_BOOK_NAME);
        String author = optStringOrEmpty(jsonObject,KEY_AUTHOR);
        String query = optStringOrEmpty(jsonObject,KEY_QUERY);
        novelInfo.setUrl(url);
        novelInfo.setPageType(pageType);
        novelInfo.setNovelId(novelId);
        novelInfo.setBookName(bookName);
        novelInfo.setAuthor(author);
        novelInfo.setQuery(query);
        return novelInfo;
    }

    /**
     * Empty input, malformed JSON (the exception is caught) and a missing pageType all yield null;
     * the URL is not read here.
     */
    public static WebNovelInfo fromJsonString(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        WebNovelInfo novelInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String pageType = optStringOrEmpty(jsonObject,KEY_PAGE_TYPE);
            if (!TextUtils.isEmpty(pageType)) {
                novelInfo = new WebNovelInfo();
                String novelId = optStringOrEmpty(jsonObject,KEY_NOVEL_ID);
                String bookName = optStringOrEmpty(jsonObject,KEY_BOOK_NAME);
                String author = optStringOrEmpty(jsonObject,KEY_AUTHOR);
                String query = optStringOrEmpty(jsonObject,KEY_QUERY);
                novelInfo.setPageType(pageType);
                novelInfo.setNovelId(novelId);
                novelInfo.setBookName(bookName);
                novelInfo.setAuthor(author);
                novelInfo.setQuery(query);
            }
        }
        catch (Exception e) {
        }
        return novelInfo;
    }

    /**
     * getBytes and new String both use the platform default charset, and NO_WRAP keeps the output
     * free of line breaks; empty or null input returns null.
     */
    public static String encodeBase64(String orginalStr) {
        if (!TextUtils.isEmpty(orginalStr)) {
            try {
                byte[] data = orginalStr.getBytes();
                byte[] encodeData = Base64.encode(data,Base64.NO_WRAP);
                return new String(encodeData);
            }
            catch (Exception exc) {
            }
        }
        return null;
    }

    /**
     * Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is caught so the
     * method returns null, just as it does for empty input.
     */
    public static String decodeBase64(String base64Str) {
        if (!TextUtils.isEmpty(base64Str)) {
            try {
                byte[] data = base64Str.getBytes();
                byte[] decodeData = Base64.decode(data, Base64.NO_WRAP);
                return new String(decodeData);
            }
            catch (Exception exc) {
            }
        }
        return null;
    }

    /**
     * Maps three UrlLoadParam entry points to page type names. Any other loadFrom gives an empty
     * string, which toJsonString and both parsers treat as having no page type.
     */
    public static String pageTypeFromLoadFrom(int loadFrom) {
        if (loadFrom == UrlLoadParam.LOAD_FROM_BOOKSHELF) {
            return "bookshelf";
        }
        else if (loadFrom == UrlLoadParam.LOAD_FROM_BOOKMARK) {
            return "bookmark";
        }
        else if (loadFrom == UrlLoadParam.LOAD_FROM_HISTORY) {
            return "history";
        }
        else {
            return "";
        }
    }

    /**
     * isNull is checked first because optString would turn a JSON null into the text "null".
     * isNull also covers a missing key, and non-string values come back in their string form.
     */
    public static String optStringOrEmpty(JSONObject jsonObject, @NotNull String key) {
        if (jsonObject == null) {
            return "";
        }
        if (jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key,"");
    }
}
