/*
 * Assembles an asset editor view from a Builder that collects tool items, doc-filter configs,
 * callbacks, executors, an image codec and a cache directory. build() fills only the pieces still
 * unset with defaults, wraps them in an edit context and passes the Builder itself to the view as
 * its Config, so the view reads callbacks and lists through the Builder's getters. Setters should
 * run before build(); the getters hand out the Builder's own lists, so later edits to those lists
 * reach the view too.
 */
package com.bririlin.qieditorui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.bririlin.qieditor.EditState;
import com.bririlin.qieditor.ILoggerImpl;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.source.IImageCodec;
import com.bririlin.qieditor.source.image.QISourceCache;
import com.bririlin.qieditor.source.image.QImageSource;
import com.bririlin.qieditor.utils.QILog;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.bririlin.qieditorui.business.asset.AssetEditorView;
import com.bririlin.qieditorui.docfilter.QIDocFilterConfig;
import com.bririlin.qieditorui.toolbar.QIToolItem;
import com.bririlin.qieditorui.toolbar.QIToolType;
import com.bririlin.qieditorui.utils.QIResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QIEditorUI {

    public interface QIEditorListener {
        void onComplete(EditState state, Bitmap result);

        /**
         * The default answers true at once and never looks at the state, so implementers that
         * don't override it always report the item as existing.
         */
        default void checkExist(EditState state, ValueCallback<Boolean> callback) {
            callback.onReceiveValue(true);
        }

        void onExist(EditState state);
    }

    public interface CropCallback {
        void onResult(CropResult result);
    }

    public interface ImageCropper {
        void crop(@NonNull LocalSource source, CropCallback service);
    }

    public interface FilterRequestCallback {
        void onResult(DocFilterResult result);
    }

    /**
     * requestFilter receives this alongside its callback; the flag starts true and changes only
     * through setEnabled.
     */
    public static class RequestState {
        private boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public interface DocFilterRequester {

        void requestFilter(@NonNull QIDocFilterConfig config, @NonNull RequestState state, @NonNull QImageSource source, @NonNull FilterRequestCallback callback);

        /**
         * The default reports true immediately without using the config.
         */
        default void applyFilter(QIDocFilterConfig config, ValueCallback<Boolean> callback) {
            callback.onReceiveValue(true);
        }
    }

    public interface Config {
        List<QIToolItem> getToolItems();

        List<QIDocFilterConfig> getDocFilterConfigs();

        DocFilterRequester getDocFilterRequester();

        ImageCropper getImageCropper();

        QIEditorListener getEditorViewListener();

        boolean isEnableSingleEditorAnim();

    }

    /**
     * The success flag and result source are fixed at construction; the error message stays null
     * unless setErrorMessage is called.
     */
    public static class DocFilterResult {
        private final boolean success;
        private String errorMessage;
        private final LocalSource resultSource;

        public DocFilterResult(boolean success, LocalSource source) {
            this.success = success;
            this.resultSource = source;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public LocalSource getResultSource() {
            return resultSource;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Plain mutable holder: unset fields keep Java defaults, so points and croppedSource are null
     * and success is false until the cropper fills them.
     */
    public static class CropResult {
        public float[] points;
        public LocalSource croppedSource;
        public boolean success;
    }

    public static class Builder implements Config {
        private final List<QIToolItem> toolItems = new ArrayList<>();
        private final List<QIDocFilterConfig> docFilterConfigs = new ArrayList<>();
        private final Activity activity;
        private ExecutorService workExecutor;
        private ExecutorService decodeExecutor;
        private IImageCodec imageCodec;
        private String cacheDir;
        private String builtCacheDir;
        private QIEditorListener editorListener;
        private DocFilterRequester docFilterRequester;
        private ImageCropper imageCropper;
        private boolean enableSingleEditorAnim = true;
        /**
         * The default stat builds a message string for each event and then drops it; setStat
         * replaces it, and build() hands whichever one is current to the edit context.
         */
        private IQIStat stat = new IQIStat() {
            // The default stat only formats the event; nothing is reported.
            @Override
            public void onControl(String page, String variable, String buttonId, HashMap<String, String> args) {
                String message = "Control:" + page + ";" + variable + ";" + buttonId + ";" + args.toString();
            }

            @Override
            public void onExposure(String page, String variable, String itemId, HashMap<String, String> args) {
                String message = "Exposure:" + page + ";" + variable + ";" + itemId + ";" + args.toString();
            }
        };

        /**
         * Starts with four tools in this order: doc filter, handwriting, mosaic, text;
         * setToolItems replaces the whole list.
         */
        public Builder(Activity activity) {
            this.activity = activity;
            QIResHelper.init(activity.getApplication());
            toolItems.add(new QIToolItem(QIToolType.DOC_FILTER, activity.getString(R.string.doc_filter), R.drawable.toolbar_doc_filter));
            toolItems.add(new QIToolItem(QIToolType.GRAFFITI, activity.getString(R.string.handwrite), R.drawable.toolbar_handwrite));
            toolItems.add(new QIToolItem(QIToolType.MOSAIC, activity.getString(R.string.mosaic), R.drawable.toolbar_mosaic));
            toolItems.add(new QIToolItem(QIToolType.TEXT, activity.getString(R.string.insert_text), R.drawable.toolbar_inset_text));
        }


        /**
         * Each default is created only when its field is still null and is then kept, so calling
         * build() twice shares the same executors and codec but always creates a new cache,
         * context and view.
         */
        public AssetEditorView build() {
            if (workExecutor == null) {
                // Core and maximum are both 2, so the 1000 ms keep-alive never retires a thread;
                // extra tasks wait in the unbounded queue.
                workExecutor = new ThreadPoolExecutor(2, 2, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
            }

            // builtCacheDir stops "/qimage" being appended twice: after setCacheDir("/data/x") the
            // first build makes "/data/x/qimage", a second build finds it equal and leaves it, and
            // a new setCacheDir("/data/y") gives "/data/y/qimage". A null or empty value falls
            // back to the activity's cache directory plus "/qimage".
            if (cacheDir == null || !cacheDir.equals(builtCacheDir)) {
                if (TextUtils.isEmpty(cacheDir)) {
                    cacheDir = activity.getCacheDir().getAbsolutePath() + "/qimage";
                } else {
                    cacheDir = cacheDir + "/qimage";
                }
                builtCacheDir = cacheDir;
            }

            if (decodeExecutor == null) {
                // With an unbounded queue the pool starts a second thread only when the queue is
                // full, which never happens, so decoding runs on one thread.
                decodeExecutor = new ThreadPoolExecutor(1, 2, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
            }

            if (imageCodec == null) {
                imageCodec = new QISourceCache.SkiaImageCodec();
            }

            QISourceCache cache = new QISourceCache(cacheDir, imageCodec);

            AsseEditContext editContext = new AsseEditContext(decodeExecutor, workExecutor, imageCodec, cacheDir, cache);
            editContext.setStat(stat);
            // Passing this as the Config means setters called after build() can still change what
            // the view sees through the getters.
            return new AssetEditorView(activity, editContext, this);
        }

        /**
         * Before build() this returns the raw value given to setCacheDir, or null; afterwards it
         * returns the path with "/qimage" added.
         */
        public String getCacheDir() {
            return cacheDir;
        }

        /**
         * Null before build() unless setWorkExecutor was called.
         */
        public Executor getWorkExecutor() {
            return workExecutor;
        }

        public Executor getDecodeExecutor() {
            return decodeExecutor;
        }

        public IImageCodec getImageCodec() {
            return imageCodec;
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /**
         * Replacing the executor after build() affects only views built later.
         */
        public Builder setWorkExecutor(@NonNull ExecutorService workExecutor) {
            this.workExecutor = workExecutor;
            return this;
        }

        @Override
        public List<QIDocFilterConfig> getDocFilterConfigs() {
            return docFilterConfigs;
        }

        @Override
        public DocFilterRequester getDocFilterRequester() {
            return docFilterRequester;
        }

        @Override
        public QIEditorListener getEditorViewListener() {
            return editorListener;
        }

        @Override
        public ImageCropper getImageCropper() {
            return imageCropper;
        }

        @Override
        public List<QIToolItem> getToolItems() {
            return toolItems;
        }

        public Builder setDecodeExecutor(@NonNull ExecutorService decodeExecutor) {
            this.decodeExecutor = decodeExecutor;
            return this;
        }

        public Builder setEditorListener(QIEditorListener listener) {
            this.editorListener = listener;
            return this;
        }

        @Override
        public boolean isEnableSingleEditorAnim() {
            return enableSingleEditorAnim;
        }

        public Builder setEnableSingleEditorAnim(boolean enable) {
            this.enableSingleEditorAnim = enable;
            return this;
        }

        /**
         * Copies the entries into the Builder's own list, so later changes to the caller's list
         * are not seen.
         */
        public Builder setDocFilterConfigs(@NonNull List<QIDocFilterConfig> configs) {
            this.docFilterConfigs.clear();
            this.docFilterConfigs.addAll(configs);
            return this;
        }

        public Builder setDocFilterRequester(DocFilterRequester requester) {
            this.docFilterRequester = requester;
            return this;
        }

        public Builder setImageCodec(IImageCodec codec) {
            this.imageCodec = codec;
            return this;
        }

        public Builder setImageCropper(ImageCropper cropper) {
            this.imageCropper = cropper;
            return this;
        }

        /**
         * Sets the logger through a static call at once, not at build(), so it is not tied to this
         * Builder.
         */
        public Builder setLogger(ILoggerImpl logger) {
            QILog.setLogger(logger);
            return this;
        }

        public Builder setStat(IQIStat stat) {
            this.stat = stat;
            return this;
        }

        /**
         * Copies the items and drops the four defaults added by the constructor.
         */
        public Builder setToolItems(@NonNull List<QIToolItem> items) {
            this.toolItems.clear();
            this.toolItems.addAll(items);
            return this;
        }
    }
}
