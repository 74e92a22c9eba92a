/*
 * A singleton that runs an image pick by adding a headless PickFragment to the caller's activity.
 * The fragment launches ACTION_GET_CONTENT, wrapped in a chooser with a camera capture entry when
 * showCamera is set, and turns the result into ImageItems through toItems and describe. The
 * listener lives only in that fragment, which clears it and removes itself before calling back, so
 * one pick reports at most once. pickAndCrop builds on pickSingle: it decodes the first item
 * downsampled, cuts out its centred square, scales that to cropSize and may mask it to a circle.
 */
package com.aliyun.tongyi.widget.photo.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.aliyun.tongyi.widget.photo.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's image picker: opens the system's picker (with the camera offered beside it when asked)
 * over the calling activity and hands the picked images, or one cropped bitmap, to the listener on
 * the main thread. A cancelled pick gives an empty list (or a null bitmap).
 */
public class AndroidImagePicker {

    private static final String TAG = "AndroidImagePicker";
    /**
     * Tag of the added fragment; pick looks it up to remove one left by an earlier pick before
     * adding a new one.
     */
    private static final String FRAGMENT_TAG = "com.aliyun.tongyi.widget.photo.imagepicker";
    /**
     * onActivityResult hands results with any other request code to the base class.
     */
    private static final int REQUEST_PICK = 0x1A1;

    /**
     * volatile together with the double check in getInstance, so a thread that sees a non-null
     * value also sees a fully built picker.
     */
    private static volatile AndroidImagePicker instance;

    /**
     * Also gets an empty list when no picker activity exists or the result carries no usable URI.
     */
    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items);
    }

    /**
     * ratio is cropSize divided by the larger of the decoded and original short sides. It is 0
     * whenever bmp is null.
     */
    public interface OnImageCropCompleteListener {
        void onImageCropComplete(Bitmap bmp, float ratio);
    }

    public static AndroidImagePicker getInstance() {
        // The first check skips the lock once the instance exists. The second one stops two
        // threads that both saw null from each creating a picker.
        if (instance == null) {
            synchronized (AndroidImagePicker.class) {
                if (instance == null) {
                    instance = new AndroidImagePicker();
                }
            }
        }
        return instance;
    }

    public void pickSingle(Activity activity, boolean showCamera, OnImagePickCompleteListener listener) {
        // A limit of 1 turns off EXTRA_ALLOW_MULTIPLE, and toItems keeps only the first URI.
        pick(activity, showCamera, 1, listener);
    }

    public void pickMulti(Activity activity, boolean showCamera, OnImagePickCompleteListener listener) {
        // A limit of 0 means toItems keeps every URI returned.
        pick(activity, showCamera, 0, listener);
    }

    /** selectLimit 0 or less: no limit. */
    public void pickMulti(Activity activity, boolean showCamera, int selectLimit, OnImagePickCompleteListener listener) {
        pick(activity, showCamera, selectLimit <= 0 ? 0 : selectLimit, listener);
    }

    /**
     * Picks one image and crops its centre square to cropSize pixels (a circle when circle is
     * true); ratio is the scale from the picked image to the crop.
     */
    public void pickAndCrop(final Activity activity, boolean showCamera, final int cropSize, final boolean circle,
                            final OnImageCropCompleteListener listener) {
        pickSingle(activity, showCamera, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
                if (items == null || items.isEmpty()) {
                    listener.onImageCropComplete(null, 0f);
                    return;
                }
                // decode halves the sample size only while the short side stays at least cropSize,
                // so the square below is scaled down, or up only for images smaller than cropSize.
                Bitmap source = decode(activity, Uri.parse(items.get(0).uriString), cropSize);
                if (source == null) {
                    listener.onImageCropComplete(null, 0f);
                    return;
                }
                int side = Math.min(source.getWidth(), source.getHeight());
                // Example: a 4000x3000 image with cropSize 500 decodes at inSampleSize 4 to
                // 1000x750, so side is 750. sourceSide gives 3000, so ratio = 500/3000 ≈ 0.167.
                float ratio = cropSize / (float) Math.max(side, sourceSide(activity, Uri.parse(items.get(0).uriString)));
                // The offsets centre the square. For a 1000x750 bitmap with side 750, x is 125 and
                // y is 0.
                Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                        (source.getHeight() - side) / 2, side, side);
                Bitmap scaled = Bitmap.createScaledBitmap(square, cropSize, cropSize, true);
                listener.onImageCropComplete(circle ? toCircle(scaled) : scaled, ratio);
            }
        });
    }

    private void pick(Activity activity, boolean showCamera, int limit, OnImagePickCompleteListener listener) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            // commitAllowingStateLoss lets these transactions run even after the activity has
            // saved its state.
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        PickFragment fragment = new PickFragment();
        // These are plain fields, not fragment arguments, so a fragment the system re-creates has
        // none of them; onCreate checks for that.
        fragment.limit = limit;
        fragment.showCamera = showCamera;
        fragment.listener = listener;
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * URIs are taken from ClipData first (multiple selection), else from the single data URI, else
     * from a camera bitmap saved to the cache. With limit > 0, the list is cut to that many items.
     */
    static List<ImageItem> toItems(Context context, Intent data, int limit) {
        List<ImageItem> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                // ClipData items without a URI, such as text-only ones, are skipped.
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The camera without an output file returns its picture as a bitmap.
            Uri saved = saveCameraBitmap(context, (Bitmap) data.getExtras().get("data"));
            if (saved != null) {
                uris.add(saved);
            }
        }
        for (Uri uri : uris) {
            // The check runs before adding, so limit 1 with three URIs yields exactly one item.
            if (limit > 0 && items.size() >= limit) {
                break;
            }
            items.add(describe(context.getContentResolver(), uri));
        }
        return items;
    }

    /**
     * file: URIs give their path directly. Other URIs are queried for DISPLAY_NAME and the DATA
     * column. The name falls back to the URI's last path segment, and path stays null without a
     * DATA column. A failed query is only logged, and an item is still returned.
     */
    private static ImageItem describe(ContentResolver resolver, Uri uri) {
        String path = null;
        String name = uri.getLastPathSegment();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                        name = cursor.getString(nameIndex);
                    }
                    int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (dataIndex >= 0) {
                        path = cursor.getString(dataIndex);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "describe " + uri + ": " + e.getMessage());
            }
        }
        return new ImageItem(path, name, uri.toString());
    }

    private static Uri saveCameraBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Stored as JPEG at quality 90. The returned file: URI is later described by its path,
            // with no query.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            Log.w(TAG, "save camera picture: " + e.getMessage());
            return null;
        }
    }

    /**
     * Decodes in two passes over separate streams: a bounds-only pass reads the size, and the real
     * decode then uses a power-of-two inSampleSize. Any failure returns null, which pickAndCrop
     * reports as a failed crop.
     */
    private static Bitmap decode(Context context, Uri uri, int targetSize) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int side = Math.min(bounds.outWidth, bounds.outHeight);
            // Doubles while the next halving would still leave the short side at or above
            // targetSize. A targetSize of 0 or less keeps full size.
            while (targetSize > 0 && side / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            // The first stream was used up by the bounds pass, so the URI is opened again.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            Log.w(TAG, "decode " + uri + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Short side of the image as stored, from a bounds-only pass. The decoded side is at least 1,
     * so if this read fails, Math.max in pickAndCrop falls back to the decoded side.
     */
    private static int sourceSide(Context context, Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (Exception e) {
            Log.w(TAG, "bounds " + uri + ": " + e.getMessage());
        }
        return Math.min(bounds.outWidth, bounds.outHeight);
    }

    /**
     * Fills a circle of half the bitmap's width, centred on it, through a clamped shader of the
     * input. The new ARGB_8888 bitmap leaves the corners transparent. The input is expected to be
     * square.
     */
    private static Bitmap toCircle(Bitmap square) {
        Bitmap out = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = square.getWidth() / 2f;
        new Canvas(out).drawCircle(radius, radius, radius, paint);
        return out;
    }

    /** Headless fragment that starts the system's picker and receives its result. */
    public static class PickFragment extends Fragment {

        /**
         * Set by pick before the fragment is added; read in onCreate and onActivityResult.
         */
        int limit;
        boolean showCamera;
        OnImagePickCompleteListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Re-created without its caller: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Only a limit of exactly 1 asks for a single image. Other limits are not passed to
            // the picker and are applied afterwards in toItems.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit != 1);
            Intent intent = pick;
            if (showCamera) {
                // The chooser, with no title, lists the content pickers; EXTRA_INITIAL_INTENTS
                // adds the camera capture as an extra entry.
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no picker: " + e.getMessage());
                // Finishing with an empty list means the listener still hears back when no
                // activity can handle the intent.
                finish(new ArrayList<ImageItem>());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            List<ImageItem> items = resultCode == Activity.RESULT_OK
                    ? toItems(getActivity(), data, limit) : new ArrayList<ImageItem>();
            finish(items);
        }

        /**
         * The listener is cleared before the fragment is removed and the callback runs, so a
         * second finish reports nothing. getFragmentManager is null once the fragment is detached.
         */
        private void finish(List<ImageItem> items) {
            OnImagePickCompleteListener l = listener;
            listener = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (l != null) {
                l.onImagePickComplete(items);
            }
        }
    }
}
