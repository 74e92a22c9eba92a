/*
 * Builds thumbnails for local media files by looking the file path up in the device media store
 * instead of decoding the file itself. decode strips the file scheme from the value returned by
 * i() and passes the path to loadThumbnailFromPath, which tries each entry of QUERY_INFOS in list
 * order, images first and then video. For each entry, queryMediaInfo runs a content query that
 * matches the data column against the path. The first entry that finds exactly one row supplies
 * the row id and media type, and loadThumbnail then fetches the matching thumbnail with the
 * caller's decoding options. Failures along the way produce a null bitmap rather than an
 * exception.
 */
package com.alrivik.base.weex.imageloader.uc;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThumbnaiImageDecoder implements ImageDecoder {
    /**
     * Describes one media-store table to search: its content URI, the column holding the row id,
     * the column holding the file path, and the TYPE_ byte that picks the thumbnail API once a row
     * matches. Values are fixed at construction because there are no setters.
     */
    public static class QueryInfo {

        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        private String uri;

        private String idColumn;

        private String dataColumn;

        private byte type;

        static {
            ReportUtil.addClassCallTime(711054730);
        }

        public QueryInfo(String uri, String idColumn, String dataColumn, byte type) {
            this.uri = uri;
            this.idColumn = idColumn;
            this.dataColumn = dataColumn;
            this.type = type;
        }

        /**
         * Each accessor first asks InstrumentAPI whether the $surgeonFlag hook handles this id. If
         * it does, the hook's result is returned instead of the field; the same pattern opens
         * every method in these files.
         */
        public String getDataColumn() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.dataColumn;
        }

        public String getIdColumn() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return this.idColumn;
        }

        public byte getType() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return ((Byte) iSurgeon.surgeon$dispatch("4", new Object[]{this})).byteValue();
            }
            return this.type;
        }

        public String getUri() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.uri;
        }
    }

    /**
     * Holds the outcome of one lookup: found becomes true only when exactly one row matched, and
     * id then holds that row's first projected column. Because this is a non-static inner class,
     * each instance is tied to an enclosing decoder.
     */
    public class ResultInfo {

        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        private int id;

        private byte type;

        private boolean found;

        static {
            ReportUtil.addClassCallTime(904132809);
        }

        public ResultInfo() {
        }

        public int getId() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
            }
            return this.id;
        }

        public byte getType() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return ((Byte) iSurgeon.surgeon$dispatch("3", new Object[]{this})).byteValue();
            }
            return this.type;
        }

        public boolean isFound() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
            }
            return this.found;
        }

        public void setId(int id) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(id)});
                return;
            }
            this.id = id;
        }

        public void setType(byte type) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, Byte.valueOf(type)});
                return;
            }
            this.type = type;
        }

        public void setFound(boolean found) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(found)});
                return;
            }
            this.found = found;
        }
    }

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    private static final byte TYPE_IMAGE = 1;
    private static final byte TYPE_VIDEO = 2;
    /**
     * Filled once in the static initializer; its order decides which table wins when a path could
     * match more than one of them.
     */
    private static final List<QueryInfo> QUERY_INFOS;

    public ThumbnaiImageDecoder() {
    }

    /**
     * Dispatches on the type byte: 1 goes to the image thumbnail API, 2 goes to the video one, and
     * any other value returns null.
     */
    private Bitmap loadThumbnail(byte type, int id, BitmapFactory.Options options) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("3", new Object[]{this, Byte.valueOf(type), Integer.valueOf(id), options});
        }
        if (type == 1) {
            return getImageThumbnail(id, options);
        }
        if (type != 2) {
            return null;
        }
        return getVideoThumbnail(id, options);
    }

    private Bitmap getImageThumbnail(int id, BitmapFactory.Options options) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(id), options});
        }
        // The int id is widened back to long for the media-store call, and thumbnail kind 1 is
        // requested; the supplied options control how the thumbnail bitmap is decoded.
        return MediaStore.Images.Thumbnails.getThumbnail(ContextManager.getApplicationContext().getContentResolver(), (long) id, 1, options);
    }

    private Bitmap getVideoThumbnail(int id, BitmapFactory.Options options) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(id), options});
        }
        // Same lookup as the image case, but against the video thumbnail table.
        return MediaStore.Video.Thumbnails.getThumbnail(ContextManager.getApplicationContext().getContentResolver(), (long) id, 1, options);
    }

    private ResultInfo queryMediaInfo(QueryInfo queryInfo, String path) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (ResultInfo) iSurgeon.surgeon$dispatch("6", new Object[]{this, queryInfo, path});
        }
        // The type is copied before querying, so a not-found result still carries the type of the
        // table that was searched.
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.setType(queryInfo.getType());
        // The id column comes first, which is why the row id is read with index 0 below.
        String[] projection = {queryInfo.getIdColumn(), queryInfo.getDataColumn()};
        Uri uri = Uri.parse(queryInfo.getUri());
        if (uri != null) {
            Cursor cursor = null;
            try {
                // The selection uses a "?" placeholder so the path is bound as an argument rather
                // than spliced into the query text. For example, the path /sdcard/a.jpg gives the
                // selection "_data = ?" with the arguments {"/sdcard/a.jpg"}.
                cursor = ContextManager.getApplicationContext().getContentResolver().query(uri, projection, queryInfo.getDataColumn() + " = ?", new String[]{path}, (String) null);
                // Zero rows and duplicate rows for the same path both leave found false, so the
                // caller moves on to the next table.
                if (cursor != null && 1 == cursor.getCount()) {
                    cursor.moveToFirst();
                    resultInfo.setId(cursor.getInt(0));
                    resultInfo.setFound(true);
                }
            } catch (Exception ignored) {
                // a failed lookup leaves the result marked as not found
            } finally {
                // Closing in finally releases the cursor whether the query matched, matched
                // nothing, or threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return resultInfo;
    }

    private Bitmap loadThumbnailFromPath(String path, BitmapFactory.Options options) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("2", new Object[]{this, path, options});
        } else if (path == null) {
            return null;
        } else {
            // Returns at the first found entry; if no table matches, the loop ends and bitmap is
            // still null.
            Iterator<QueryInfo> iterator = QUERY_INFOS.iterator();
            Bitmap bitmap = null;
            while (iterator.hasNext()) {
                ResultInfo result = queryMediaInfo(iterator.next(), path);
                if (result.isFound()) {
                    return loadThumbnail(result.getType(), result.getId(), options);
                }
            }
            return bitmap;
        }
    }

    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("1", new Object[]{this, imageDecodingInfo});
        }
        Bitmap bitmap = null;
        try {
            // Throwables from path handling, queries or thumbnail decoding are all swallowed here,
            // so callers get null instead of an error.
            bitmap = loadThumbnailFromPath(ImageDownloader.Scheme.FILE.crop(imageDecodingInfo.i()), imageDecodingInfo.getDecodingOptions());
        } catch (Throwable unused) {
        }
        return bitmap;
    }

    static {
        ReportUtil.addClassCallTime(1499445709);
        ReportUtil.addClassCallTime(916055151);
        QUERY_INFOS = new ArrayList<>();
        // The image table comes first, then video; both use the _id and _data columns.
        QUERY_INFOS.add(new QueryInfo("content://media/external/images/media", "_id", "_data", TYPE_IMAGE));
        QUERY_INFOS.add(new QueryInfo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString(), "_id", "_data", TYPE_VIDEO));
    }
}
