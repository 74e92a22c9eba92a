/*
 * Base class for model-backed detectors. init turns an InputFile into a local model path, either
 * by copying an asset model into a shared mnn_model directory under the root path or by accepting
 * a storage file that exists, and then asks the subclass's isModelValid to accept it. The outcome
 * is kept in an atomic ready flag. detectBitmap and detectFrame call the subclass's doDetect
 * methods only while that flag is set, and return null otherwise, on null input or when the
 * subclass throws. init, the detect methods and release all synchronize on the instance, so a
 * detect call never overlaps init or release on the same processor.
 */
package com.alrivik.brivanix.MNN.base;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.extension.IARDetector;
import com.alrivik.config.PathConfig;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MNNBaseProcessor<T extends MNNCommonDetectResult> {
    static {
        ReportUtil.addClassCallTime(1305745007);
    }

    /**
     * Set by init and cleared by release; both detect methods check it before touching the
     * subclass.
     */
    private AtomicBoolean ready = new AtomicBoolean();

    /**
     * Static, so it is shared by every processor instance; it stays null until the first asset
     * model is copied.
     */
    private static String modelDirPath;

    /**
     * Builds the path only once, with a trailing slash, and creates the directory at the same
     * time.
     */
    private synchronized void ensureModelDir() {
        if (modelDirPath == null) {
            modelDirPath = PathConfig.getRootDirPath() + "/mnn_model/";
            FileUtils.createDir(modelDirPath);
        }
    }

    private synchronized String getModelDirPath() {
        return modelDirPath;
    }

    /**
     * The copy keeps only the asset's bare file name, so "models/face.mnn" becomes
     * "<root>/mnn_model/face.mnn", and two assets with the same name in different folders land on
     * one file. It returns the absolute path only if the file exists after the copy; a missing
     * file or any exception gives null.
     */
    private String copyModelFile(String assetFilePath) {
        try {
            ensureModelDir();
            String fileName = new File(assetFilePath).getName();
            File outFile = new File(getModelDirPath(), fileName);
            FileUtils.copyAssetFile(assetFilePath, outFile.getAbsolutePath());
            StringBuilder sb = new StringBuilder();
            sb.append(" copy model file from asset to ");
            sb.append(outFile.getAbsolutePath());
            if (outFile.exists()) {
                return outFile.getAbsolutePath();
            }
        } catch (Exception e) {
            Should.fail("", e);
        }
        return null;
    }

    public static class InputFile {
        static {
            ReportUtil.addClassCallTime(403886627);
        }

        @InputFileType
        private int type;
        private String path;

        public InputFile(@InputFileType int type, String path) {
            this.type = type;
            this.path = path;
        }

        /**
         * Package-level accessor used by resolveModelPath for its empty-path check.
         */
        static String pathOf(InputFile inputFile) {
            return inputFile.path;
        }

        public static InputFile fromAsset(String assetInputFile) {
            return new InputFile(InputFileType.ASSET, assetInputFile);
        }

        public static InputFile fromStorage(String storageInputFile) {
            return new InputFile(InputFileType.STORAGE, storageInputFile);
        }

        public String getPath() {
            return path;
        }

        public int getType() {
            return type;
        }

        /**
         * These are the only types resolveModelPath handles; any other int makes it return null.
         */
        public @interface InputFileType {
            int ASSET = 0;
            int STORAGE = 2;
        }

        @NonNull
        @Override
        public String toString() {
            // For example, an asset "models/face.mnn" prints as "{0:models/face.mnn}".
            return "{" + type + ":" + getPath() + "}";
        }
    }

    // Asset models are copied into the model directory; storage models are used only if the file exists.
    private String resolveModelPath(InputFile inputFile) {
        // A null inputFile, a null or empty path, or an unknown type all leave model null.
        String model = null;
        if (inputFile != null && !TextUtils.isEmpty(InputFile.pathOf(inputFile))) {
            switch (inputFile.getType()) {
                case InputFile.InputFileType.ASSET:
                    model = copyModelFile(inputFile.getPath());
                    break;
                case InputFile.InputFileType.STORAGE:
                    if (FileUtils.isFileExists(inputFile.getPath())) {
                        model = inputFile.getPath();
                    }
                    break;
            }
        }
        return model;
    }

    /**
     * Resolves the model file and lets the subclass check it; detection runs only after this has
     * returned true.
     */
    public synchronized boolean init(InputFile inputFile) {
        String modelPath = resolveModelPath(inputFile);
        // isModelValid is called only for a non-null path. A failed init also clears the ready
        // state left by an earlier successful init.
        ready.set(modelPath != null && isModelValid(modelPath));
        return ready.get();
    }

    public abstract void releaseResources();

    protected abstract boolean isModelValid(@NonNull String modelPath);

    protected abstract T doDetectBitmap(Bitmap bitmap);

    protected abstract T doDetectFrame(IARDetector.ARSessionFrame frame, FlipType flip);

    public synchronized T detectBitmap(Bitmap bitmap) {
        if (ready.get()) {
            // A null bitmap returns null without reaching the subclass.
            if (bitmap == null) {
                return null;
            }
            try {
                return doDetectBitmap(bitmap);
            } catch (Exception e) {
                Should.fail("", e);
            }
        }
        return null;
    }

    public synchronized T detectFrame(IARDetector.ARSessionFrame frame, FlipType flip) {
        if (ready.get()) {
            // A frame whose data is null is rejected here, so doDetectFrame always receives
            // non-null frame data.
            if (frame == null || frame.data == null) {
                return null;
            }
            try {
                return doDetectFrame(frame, flip);
            } catch (Exception e) {
                Should.fail("", e);
            }
        }
        return null;
    }

    public synchronized void release() {
        // Because the flag is cleared first, detect calls return null until init succeeds again,
        // even if releaseResources throws.
        ready.set(false);
        releaseResources();
    }


    /**
     * Passed unchanged to doDetectFrame; how each value is applied is up to the subclass.
     */
    public enum FlipType {
        FLIP_X, FLIP_Y, FLIP_NONE
    }
}
