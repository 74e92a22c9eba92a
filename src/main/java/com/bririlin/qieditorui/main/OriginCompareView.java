/*
 * Shows the unedited original image over the editor while a comparison is active. showOriginImage
 * sets the showing flag and submits a decode task to the context's executor, cancelling any
 * earlier task. The task fetches the source bitmap from the editor, or generates a default one,
 * and posts it to the view's thread, where it is scaled, positioned with the provider's matrix and
 * shown. dismissOriginImage clears the flag, releases the held bitmap and hides the view. setup
 * must be called first, or both show and dismiss return early; the matrix provider is read without
 * a null check once a bitmap arrives.
 */
package com.bririlin.qieditorui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.cache.DefaultImageGenerator;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditorui.MainLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Future;

public class OriginCompareView extends ImageView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The show callback fires once a decoded bitmap is displayed; the dismiss callback fires only
     * when dismissOriginImage actually hides an image.
     */
    public interface IOriginCompareImageListener {
        void onOriginImageShow();
        void onOriginImageDismiss();
    }

    private final QIContext mContext;
    private QIView mEditor;
    private LocalSource mOriginSource;
    private IOriginCompareImageListener mListener;
    /**
     * Holds one reference to the displayed bitmap; that reference is released whenever the bitmap
     * is replaced or dismissed.
     */
    private QIBitmap mOriginBitmap;
    private MainLayout.IOriginDisplayMatrixProvider mMatrixProvider;
    private Future<?> mDecodingOriginFuture;

    static {
        ReportUtil.addClassCallTime(413863169);
    }

    public OriginCompareView(@NonNull Context context, QIContext editorContext) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mContext = editorContext;
    }

    /**
     * Runs on the executor; it rechecks the flag because dismiss may have happened between submit
     * and run.
     */
    private final Runnable mDecodeOriginRunnable = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            if (mOriginSource == null) {
                return;
            }
            if (!mShowingOriginImage) {
                return;
            }
            QIBitmap decoded = mEditor.getAssetBitmapAndAddRef(mOriginSource);
            if (decoded == null) {
                // 获取失败时，会尝试生成一张默认图
                Bitmap bitmap = new DefaultImageGenerator(mOriginSource, mContext.getImageCodec()).generate();
                decoded = new QIBitmap(bitmap);
                // addReference matches the reference that getAssetBitmapAndAddRef takes, so both
                // paths hand over a bitmap holding one reference owned by this view.
                decoded.addReference();
            }
            QIBitmap finalDecoded = decoded;
            // Display work is posted to the view's thread, where the flag is checked again because
            // dismiss may run while decoding.
            post(() -> applyDecodedBitmap(finalDecoded));
        }

        private void applyDecodedBitmap(QIBitmap decoded) {
            // If the image was dismissed meanwhile, the new bitmap is released;
            // showOriginImageInner(null) then reaches dismissOriginImage, which returns at once
            // because the flag is already false.
            if (!mShowingOriginImage) {
                decoded.release();
                showOriginImageInner(null);
            } else {
                showOriginImageInner(decoded);
            }
        }
    };

    private void showOriginImageInner(final QIBitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, bitmap});
            return;
        }
        // Releasing the previous bitmap before storing the new one keeps at most one held
        // reference.
        if (mOriginBitmap != null) {
            mOriginBitmap.release();
        }
        mOriginBitmap = bitmap;
        if (bitmap != null) {
            /**
             * 需要调整对应到屏幕的位置矩阵，才能正常的显示位置
             */
            Matrix transformMatrix = mMatrixProvider.getOriginDisplayMatrix();
            RectF originImageRect = mMatrixProvider.getOriginImageRect();
            // The copy keeps preScale from modifying the provider's matrix.
            Matrix displayMatrix = new Matrix(transformMatrix);
            if (originImageRect != null && !originImageRect.isEmpty()) {
                // The larger ratio makes the bitmap cover the rectangle in both directions; a
                // 1000x500 rectangle over a 500x500 bitmap gives max(2, 1) = 2, so it becomes
                // 1000x1000. preScale applies this before the provider's transform.
                float scale = Math.max(originImageRect.width() / mOriginBitmap.getBitmap().getWidth(),
                        originImageRect.height() / mOriginBitmap.getBitmap().getHeight());
                displayMatrix.preScale(scale, scale);
            }
            setImageBitmap(mOriginBitmap.getBitmap());
            setImageMatrix(displayMatrix);
            setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onOriginImageShow();
            }
        } else {
            dismissOriginImage();
        }
    }

    /**
     * Set on show and cleared on dismiss; the decode task and the posted callback read it to drop
     * results that are no longer wanted.
     */
    private boolean mShowingOriginImage = false;

    public void dismissOriginImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mEditor == null) {
            return;
        }
        if (!mShowingOriginImage) {
            return;
        }
        // Clearing the flag first makes repeated dismisses do nothing and makes a pending decode
        // discard its result.
        mShowingOriginImage = false;

        // The view stops drawing the bitmap before its reference is released.
        setImageBitmap(null);
        if (mOriginBitmap != null) {
            mOriginBitmap.release();
            mOriginBitmap = null;
        }

        setVisibility(GONE);
        if (mListener != null) {
            mListener.onOriginImageDismiss();
        }
    }

    public void setListener(IOriginCompareImageListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        this.mListener = listener;
    }

    public void setMatrixProvider(MainLayout.IOriginDisplayMatrixProvider provider) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, provider});
            return;
        }
        this.mMatrixProvider = provider;
    }

    public void setOriginSource(LocalSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, source});
            return;
        }
        mOriginSource = source;
    }

    public void setup(QIView editor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, editor});
            return;
        }
        mEditor = editor;
    }

    public void showOriginImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mEditor == null) {
            return;
        }
        if (mShowingOriginImage) {
            return;
        }
        mShowingOriginImage = true;

        // Cancelling the previous decode keeps only the latest request active; the flag checks
        // inside the task handle a decode that has already started.
        if (mDecodingOriginFuture != null) {
            mDecodingOriginFuture.cancel(true);
        }
        mDecodingOriginFuture = mContext.getMainExecutor().submit(mDecodeOriginRunnable);
    }
}
