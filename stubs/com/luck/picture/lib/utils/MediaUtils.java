/*
 * Static helpers that read facts about local media: a mime type from a file name, picture bounds
 * through BitmapFactory with inJustDecodeBounds, video and audio size and duration through
 * MediaMetadataRetriever (width and height are swapped when the rotation metadata is 90 or 270), a
 * first-frame JPEG thumbnail, and the newest media store row whose data path contains a given
 * folder. The async variants run the same synchronous readers on the library's IO pool through
 * Call, whose onSuccess cancels the task and then hands the MediaExtraInfo to the listener. The
 * size, duration and media store readers catch their exceptions and return what they had filled,
 * so a failure shows up as zero sizes, an id of -1 or a pair of 0s rather than as an error. The
 * size readers that take a context return an empty MediaExtraInfo for http URLs without touching
 * the network.
 */
package com.luck.picture.lib.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;

/**
 * Stand-in: the picture selector's media helpers as the fork that the app was built with has them (served
 * io.github.lucksiege:pictureselector v3.11.1 ships MediaUtils without the fork's member). It keeps the served
 * class's members and behaviour (mime types from names, sizes and durations through BitmapFactory and
 * MediaMetadataRetriever, the media store queries) and adds the fork's isMediaListEqual.
 */
public class MediaUtils {
    public static final String QUERY_ARG_SQL_LIMIT = "android:query-arg-sql-limit";

    /**
     * The fork's: true when both lists hold the same media in the same order (same id and path at each
     * position), so that a grid showing one needn't be rebound with the other.
     */
    public static boolean isMediaListEqual(List<LocalMedia> list, List<LocalMedia> other) {
        if (list == other) {
            return true;
        }
        if (list == null || other == null || list.size() != other.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            LocalMedia a = list.get(i);
            LocalMedia b = other.get(i);
            if (a == b) {
                continue;
            }
            if (a == null || b == null || a.getId() != b.getId() || !TextUtils.equals(a.getPath(), b.getPath())) {
                return false;
            }
        }
        return true;
    }

    public static String getRealPathUri(long id, String mimeType) {
        Uri contentUri;
        if (PictureMimeType.isHasImage(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (PictureMimeType.isHasVideo(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (PictureMimeType.isHasAudio(mimeType)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(contentUri, id).toString();
    }

    public static String getMimeTypeFromMediaUrl(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = getMimeType(new File(path));
        }
        return TextUtils.isEmpty(mimeType) ? PictureMimeType.MIME_TYPE_JPEG : mimeType;
    }

    public static String getMimeTypeFromMediaHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String lower = url.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".bmp")) {
            return "image/bmp";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".avi")) {
            return "video/avi";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".amr")) {
            return "audio/amr";
        } else if (lower.endsWith(".m4a")) {
            return "audio/mpeg";
        }
        return null;
    }

    private static String getMimeType(File file) {
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }

    /** A picture more than three times as high as wide. */
    public static boolean isLongImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        return height > width * 3;
    }

    public static String generateCameraFolderName(String absolutePath) {
        File file = new File(absolutePath);
        return file.getParentFile() != null ? file.getParentFile().getName() : "Camera";
    }

    public static MediaExtraInfo getImageSize(String url) {
        return readImageSize(PictureAppMaster.getInstance().getAppContext(), url);
    }

    public static MediaExtraInfo getImageSize(Context context, String url) {
        if (PictureMimeType.isHasHttp(url)) {
            return new MediaExtraInfo();
        }
        return readImageSize(context, url);
    }

    private static MediaExtraInfo readImageSize(Context context, String url) {
        MediaExtraInfo info = new MediaExtraInfo();
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = PictureMimeType.isContent(url)
                    ? PictureContentResolver.openInputStream(context, Uri.parse(url)) : new FileInputStream(url);
            BitmapFactory.decodeStream(in, null, options);
            info.setWidth(options.outWidth);
            info.setHeight(options.outHeight);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PictureFileUtils.close(in);
        }
        return info;
    }

    public static void getImageSize(final Context context, final String url, final OnCallbackListener<MediaExtraInfo> call) {
        PictureThreadUtils.executeByIo(new Call(call) {
            @Override
            public MediaExtraInfo doInBackground() {
                return getImageSize(context, url);
            }
        });
    }

    public static void getVideoSize(final Context context, final String url, final OnCallbackListener<MediaExtraInfo> call) {
        PictureThreadUtils.executeByIo(new Call(call) {
            @Override
            public MediaExtraInfo doInBackground() {
                return getVideoSize(context, url);
            }
        });
    }

    public static MediaExtraInfo getVideoSize(Context context, String url) {
        MediaExtraInfo info = new MediaExtraInfo();
        if (PictureMimeType.isHasHttp(url)) {
            return info;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setDataSource(retriever, context, url);
            String orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int width;
            int height;
            if (TextUtils.equals("90", orientation) || TextUtils.equals("270", orientation)) {
                height = ValueOf.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                width = ValueOf.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } else {
                width = ValueOf.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = ValueOf.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
            info.setWidth(width);
            info.setHeight(height);
            info.setOrientation(orientation);
            info.setDuration(ValueOf.toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
        return info;
    }

    public static MediaExtraInfo getAudioSize(Context context, String url) {
        MediaExtraInfo info = new MediaExtraInfo();
        if (PictureMimeType.isHasHttp(url)) {
            return info;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setDataSource(retriever, context, url);
            info.setDuration(ValueOf.toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
        return info;
    }

    private static void setDataSource(MediaMetadataRetriever retriever, Context context, String url) {
        if (PictureMimeType.isContent(url)) {
            retriever.setDataSource(context, Uri.parse(url));
        } else {
            retriever.setDataSource(url);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeMedia(Context context, int id) {
        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?",
                    new String[]{Long.toString(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The id of the newest picture whose path holds the folder, when it was added at most a second ago; else -1. */
    public static int getDCIMLastImageId(Context context, String absoluteDir) {
        Cursor data = null;
        try {
            data = queryNewest(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, absoluteDir, true);
            if (data != null && data.getCount() > 0 && data.moveToFirst()) {
                int id = data.getInt(data.getColumnIndex(MediaStore.Images.Media._ID));
                long date = data.getLong(data.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                return DateUtils.dateDiffer(date) <= 1 ? id : -1;
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (data != null) {
                data.close();
            }
        }
    }

    /** The id and bucket id of the newest file whose path holds the given path; 0s when there is none. */
    public static Long[] getPathMediaBucketId(Context context, String absolutePath) {
        Long[] media = new Long[]{0L, 0L};
        Cursor data = null;
        try {
            data = queryNewest(context, MediaStore.Files.getContentUri("external"), absolutePath, false);
            if (data != null && data.getCount() > 0 && data.moveToFirst()) {
                media[0] = data.getLong(data.getColumnIndex(MediaStore.Files.FileColumns._ID));
                media[1] = data.getLong(data.getColumnIndex("bucket_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) {
                data.close();
            }
        }
        return media;
    }

    private static Cursor queryNewest(Context context, Uri uri, String path, boolean applicationResolver) {
        String selection = MediaStore.Files.FileColumns.DATA + " like ?";
        String[] selectionArgs = new String[]{"%" + path + "%"};
        ContentResolver resolver = applicationResolver
                ? context.getApplicationContext().getContentResolver() : context.getContentResolver();
        if (SdkVersionUtils.isR()) {
            Bundle queryArgs = createQueryArgsBundle(selection, selectionArgs, 1, 0,
                    MediaStore.Files.FileColumns._ID + " DESC");
            return resolver.query(uri, null, queryArgs, null);
        }
        return resolver.query(uri, null, selection, selectionArgs,
                MediaStore.Files.FileColumns._ID + " DESC limit 1 offset 0");
    }

    public static Bundle createQueryArgsBundle(String selection, String[] selectionArgs, int limitCount, int offset,
                                               String orderBy) {
        Bundle queryArgs = new Bundle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, orderBy);
            if (SdkVersionUtils.isR()) {
                queryArgs.putString(QUERY_ARG_SQL_LIMIT, limitCount + " offset " + offset);
            }
        }
        return queryArgs;
    }

    public static void getAsyncVideoThumbnail(final Context context, final String url,
                                              final OnCallbackListener<MediaExtraInfo> call) {
        PictureThreadUtils.executeByIo(new Call(call) {
            @Override
            public MediaExtraInfo doInBackground() {
                return getVideoThumbnail(context, url);
            }
        });
    }

    /** Saves the video's first frame as a JPEG in the library's thumbnail folder and returns its path and size. */
    public static MediaExtraInfo getVideoThumbnail(Context context, String url) {
        Bitmap bitmap = null;
        ByteArrayOutputStream stream = null;
        FileOutputStream fos = null;
        MediaExtraInfo info = new MediaExtraInfo();
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            setDataSource(retriever, context, url);
            bitmap = retriever.getFrameAtTime();
            if (bitmap != null && !bitmap.isRecycled()) {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                File target = new File(PictureFileUtils.getVideoThumbnailDir(context),
                        DateUtils.getCreateFileName("vid_") + "_thumb.jpg");
                fos = new FileOutputStream(target);
                fos.write(stream.toByteArray());
                fos.flush();
                info.setVideoThumbnail(target.getAbsolutePath());
                info.setWidth(bitmap.getWidth());
                info.setHeight(bitmap.getHeight());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            PictureFileUtils.close(stream);
            PictureFileUtils.close(fos);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return info;
    }

    public static void deleteUri(Context context, String path) {
        try {
            if (!TextUtils.isEmpty(path) && PictureMimeType.isContent(path)) {
                context.getContentResolver().delete(Uri.parse(path), null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A background read whose result goes to the listener on the main thread. */
    private abstract static class Call extends PictureThreadUtils.SimpleTask<MediaExtraInfo> {
        private final OnCallbackListener<MediaExtraInfo> call;

        Call(OnCallbackListener<MediaExtraInfo> call) {
            this.call = call;
        }

        @Override
        public void onSuccess(MediaExtraInfo result) {
            PictureThreadUtils.cancel(this);
            if (call != null) {
                call.onCall(result);
            }
        }
    }
}
