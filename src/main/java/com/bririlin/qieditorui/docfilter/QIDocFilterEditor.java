/*
 * Drives the document-filter editing mode. The menu bar's filter list picks a filter, and the
 * editor previews that filter's effect image on the view's doc filter editor. The menu's cancel
 * action reverts the preview and its complete action applies it. A selection is handled off the
 * main thread on the context executor, which first looks for a cached effect source keyed by the
 * main source's secondary source and the filter index, then falls back to the configured requester
 * for a remote result. Decoded bitmaps go back to the main thread for preview, and each request
 * ends by finishing the list's change handler. onStart and setMainLayerSource must run before any
 * selection or menu action, because both set state those paths dereference.
 */
package com.bririlin.qieditorui.docfilter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bririlin.browser.R;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.docfilter.DocFilterEditor;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.source.IImageCodec;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditor.source.image.QISourceCache;
import com.bririlin.qieditor.source.image.SKey;
import com.bririlin.qieditor.utils.QILog;
import com.bririlin.qieditor.utils.QIShould;
import com.bririlin.qieditorui.QIEditUIMode;
import com.bririlin.qieditorui.QIEditorUI;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.bririlin.qieditorui.editing.IDrawPanel;
import com.bririlin.qieditorui.editing.ILoadingController;
import com.bririlin.qieditorui.editing.QICustomPanelEditor;
import com.bririlin.qieditorui.editing.QIMainLayerEditor;
import com.bririlin.qieditorui.editing.QIModeEditor;
import com.bririlin.qieditorui.menu.QIMenuBar;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * 文档滤镜编辑器
 */
public class QIDocFilterEditor implements QIMainLayerEditor, QICustomPanelEditor {
    /**
     * Posts previews to the main looper, since selection work runs on mExecutor.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final QIDocFilterMenuBar mMenubar;
    private final QIView mQiView;
    private final IImageCodec mImageCodec;
    private QIModeEditor.IEditorActionListener mAutoEditorListener;
    private ILoadingController mLoadingController;
    /**
     * Set by setMainLayerSource. Its secondary source keys the effect cache and its getOpacity
     * value is read as the current filter index, so it must be set before any selection or
     * complete.
     */
    private QIMainSource mMainSourceKey;
    private final QISourceCache mSourceCache;
    private final Executor mExecutor;
    /**
     * The same list is handed to the menu bar, so positions in the bar match positions here.
     */
    private final List<QIDocFilterConfig> mFilterConfig;
    private final QIEditorUI.DocFilterRequester mDocFilterRequester;
    /**
     * Null until onStart; cancel, complete and every preview go through it.
     */
    private DocFilterEditor mDocFilterEditor;

    public QIDocFilterEditor(QIView qiView, AsseEditContext assetContext, QIEditorUI.Config config) {
        this.mQiView = qiView;
        this.mDocFilterRequester = config.getDocFilterRequester();
        this.mSourceCache = assetContext.getSourceCache();
        this.mExecutor = assetContext.getExecutor();
        this.mImageCodec = assetContext.getImageCodec();
        this.mMenubar = new QIDocFilterMenuBar(qiView.getContext());
        mMenubar.setFilterChangeListener((qiDocFilterConfig, requestHandler) -> onFilterSelected(assetContext, qiDocFilterConfig, requestHandler));
        mMenubar.setOnActionListener(new QIMenuBar.OnMenuActionListener() {
            @Override
            public void onCancel() {
                // Cancel drops the previewed effect before closing the editor, then notifies the
                // mode listener if one is set.
                mDocFilterEditor.revertPreview();
                mQiView.finishEditor(mDocFilterEditor);
                if (null != mAutoEditorListener) {
                    mAutoEditorListener.onCancel();
                }
            }

            @Override
            public void onComplete() {
                // The filter to apply is looked up from the main source's current value, not from
                // a row index; findFilterConfig returns null when no config has that index.
                QIDocFilterConfig filter = findFilterConfig(mMainSourceKey.getOpacity());
                DocFilterStatHelper.reportFilterOk(assetContext, mMainSourceKey, filter);
                // The editor is closed and the listener notified only when the requester reports
                // TRUE; FALSE or null leaves the mode open.
                config.getDocFilterRequester().applyFilter(filter, isFinish -> {
                    if (isFinish == Boolean.TRUE) {
                        mQiView.finishEditor(mDocFilterEditor);
                        if (null != mAutoEditorListener) {
                            mAutoEditorListener.onComplete();
                        }
                    }
                });
            }
        });
        mFilterConfig = config.getDocFilterConfigs();
        mMenubar.setFilterConfig(mFilterConfig);
    }

    /**
     * Linear scan matching getIndex, not list position; the first match wins on duplicate indexes,
     * and null comes back when nothing matches.
     */
    private QIDocFilterConfig findFilterConfig(int filterId) {
        for (QIDocFilterConfig filterConfig : mFilterConfig) {
            if (filterConfig.getIndex() == filterId) {
                return filterConfig;
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread via postFinish. postLoading must mirror whether showLoading was
     * called, so loading is dismissed only when it was shown; a failed result also shows a long
     * toast.
     */
    private void finishRequest(boolean postLoading, QIDocFilterRecyclerView.IDocFilterChangeHandler requestHandler, boolean requestResult) {
        if (postLoading) {
            mLoadingController.dismissLoading(null);
        }
        requestHandler.finish(requestResult);
        if (!requestResult) {
            Toast.makeText(mQiView.getContext(), R.string.filter_fail, Toast.LENGTH_LONG).show();
        }
    }

    private void onFilterSelected(AsseEditContext assetContext, QIDocFilterConfig filterConfig, QIDocFilterRecyclerView.IDocFilterChangeHandler requestHandler) {
        DocFilterStatHelper.reportFilterSelect(assetContext, mMainSourceKey, filterConfig.getIndex());
        // The stat is reported on the caller's thread; cache lookup, decoding and the remote
        // request run on the executor.
        mExecutor.execute(() -> startFilterRequest(filterConfig, requestHandler));
    }

    private void startFilterRequest(QIDocFilterConfig filterConfig, QIDocFilterRecyclerView.IDocFilterChangeHandler requestHandler) {
        QILog.d("DocFilter", "start request doc filter " + filterConfig.getName() + ":" + filterConfig.getIndex());
        QIBitmap qiBitmap = null;
        LocalSource effectSource = mMainSourceKey.getSecondarySource();
        // Same key shape that onRemoteResult stores under, so a filter fetched and decoded once is
        // found here on the next selection.
        SKey findKey = SKey.of(effectSource, filterConfig.getIndex());
        LocalSource localSource = mSourceCache.get(findKey);

        if (null != localSource) {
            Locale locale = Locale.CHINA;
            final String name = filterConfig.getName();
            final int index = filterConfig.getIndex();
            QILog.d("DocFilter", String.format(locale, "doc filter (%s:%s) exist local source(%s)", name, index, localSource.getFilePath()));
            // check bitmap if is cached, obtain from qiView, else decode from source
            qiBitmap = mQiView.getAssetBitmapAndAddRef(localSource);
            // A bitmap from the view comes back with a reference already added; a freshly decoded
            // one gets addReference, so both paths hold a reference that must be dropped later.
            if (qiBitmap == null) {
                QILog.d("DocFilter", String.format(locale, "doc filter (%s:%s) decode bitmap", name, index));

                Bitmap bitmap = mImageCodec.decode(localSource.getSourceUrl(), null);
                if (null != bitmap) {
                    qiBitmap = new QIBitmap(bitmap);
                    qiBitmap.addReference();
                }
            } else {
                QILog.d("DocFilter", String.format(locale, "doc filter (%s:%s) exist decode bitmap %s", name, index, qiBitmap.getId()));
            }
        }
        // A missing cache entry, a failed decode or a wrapper with no bitmap all fall to the
        // remote path; an existing wrapper is released first so the reference taken above is not
        // kept.
        if (qiBitmap == null || null == qiBitmap.getBitmap()) {
            if (qiBitmap != null) {
                qiBitmap.release();
            }
            // 从网络获取图片
            requestRemoteFilter(filterConfig, effectSource, requestHandler);
        } else {
            // 通过缓存显示即可
            QImage image = new QImage(localSource, qiBitmap.getBitmap().getWidth(), qiBitmap.getBitmap().getHeight());
            QIBitmap finalQiBitmap = qiBitmap;
            // Preview has to happen on the main thread; the QImage records the cached source and
            // its pixel size.
            mainHandler.post(() -> applyCachedBitmap(image, finalQiBitmap, filterConfig, requestHandler));
        }
    }

    private void applyCachedBitmap(QImage qImage, QIBitmap disposeBitmap, QIDocFilterConfig filterConfig, QIDocFilterRecyclerView.IDocFilterChangeHandler requestHandler) {
        applyFilter2(qImage, disposeBitmap, filterConfig.getIndex());
        //这里要release一次qiBitmap，防止引用计数泄露问题
        disposeBitmap.release();
        // No loading was shown on the cache path, so postLoading is false.
        postFinish(false, true, requestHandler);
    }

    private void requestRemoteFilter(QIDocFilterConfig filterConfig, LocalSource effectSource, QIDocFilterRecyclerView.IDocFilterChangeHandler requestHandler) {
        // The requester sets this state during requestFilter. If it is enabled afterwards, a
        // loading indicator is shown, and the same flag later decides whether finishRequest
        // dismisses it.
        QIEditorUI.RequestState requestState = new QIEditorUI.RequestState();
        QILog.d("DocFilter", "request remote doc filter " + filterConfig.getName() + ":" + filterConfig.getIndex());
        mDocFilterRequester.requestFilter(filterConfig, requestState, effectSource, filterResult -> onRemoteResult(requestState, requestHandler, effectSource, filterConfig, filterResult));
        if (requestState.isEnabled()) {
            mLoadingController.showLoading(null, null);
        }
    }

    private void onRemoteResult(QIEditorUI.RequestState requestState, QIDocFilterRecyclerView.IDocFilterChangeHandler requestHandler, LocalSource effectSource, QIDocFilterConfig filterConfig, QIEditorUI.DocFilterResult filterResult) {
        // A result counts as failed when it is not successful or carries no source.
        if (!filterResult.isSuccess() || null == filterResult.getResultSource()) {
            postFinish(requestState.isEnabled(), false, requestHandler);
        } else {

            SKey key = SKey.of(effectSource, filterConfig.getIndex());
            LocalSource effectSource2 = filterResult.getResultSource();
            // Decoding is moved to the executor, whatever thread the requester called back on.
            mExecutor.execute(() -> {
                try {
                    Bitmap bitmap = mImageCodec.decode(effectSource2.getSourceUrl(), null);
                    if (bitmap == null) {
                        QILog.b("DocFilter", "request finish, but decode error " + filterConfig.getName() + ":" + filterConfig.getIndex());
                        postFinish(requestState.isEnabled(), false, requestHandler);
                    } else {
                        QImage image = new QImage(effectSource2, bitmap.getWidth(), bitmap.getHeight());
                        // Stored only after a successful decode, so startFilterRequest finds only
                        // sources that decoded once.
                        mSourceCache.put(key, effectSource2);
                        mainHandler.post(() -> applyDecodedBitmap(filterConfig, bitmap, image, requestState, requestHandler));
                    }
                } catch (Exception e) {
                    QILog.b("DocFilter", "request finish, but generate unknown error " + filterConfig.getName() + ":" + filterConfig.getIndex() + " " + Log.getStackTraceString(e));
                    postFinish(requestState.isEnabled(), false, requestHandler);
                }
            });
        }
    }

    private void applyDecodedBitmap(QIDocFilterConfig filterConfig, Bitmap bitmap,
                                    QImage image, QIEditorUI.RequestState requestState, QIDocFilterRecyclerView.IDocFilterChangeHandler requestHandler) {
        QILog.d("DocFilter", "request success " + filterConfig.getName() + ":" + filterConfig.getIndex());
        applyFilter2(image, new QIBitmap(bitmap), filterConfig.getIndex());
        postFinish(requestState.isEnabled(), true, requestHandler);
    }

    private void postFinish(boolean postLoading, boolean input, QIDocFilterRecyclerView.IDocFilterChangeHandler requestHandler) {
        // Posted to the view's queue, so finishRequest runs on the UI thread whether the caller is
        // the executor or the main thread.
        mQiView.post(() -> finishRequest(postLoading, requestHandler, input));
    }

    private void applyFilter2(QImage mainImage, QIBitmap secondBitmap, int filterId) {
        // Needs onStart to have set mDocFilterEditor; passes the main image, the effect bitmap and
        // the filter index to its preview.
        mDocFilterEditor.previewFilter(mainImage, secondBitmap, filterId);
    }

    @Override
    public QIMenuBar getMenuBar() {
        return mMenubar;
    }

    @Override
    public QIEditUIMode getModeType() {
        return QIEditUIMode.DOC_FILTER;
    }

    @Override
    public void onStart(LGLayer mainLayer) {
        // Must run before any selection or menu action, since those use mDocFilterEditor.
        mDocFilterEditor = mQiView.startDocFilterEditor();
    }

    @Override
    public void onExist() {
        // do nothing
    }

    @Override
    public void setActionListener(QIModeEditor.IEditorActionListener listener) {
        this.mAutoEditorListener = listener;
    }

    @Override
    public void setLoadingController(ILoadingController loadingController) {
        this.mLoadingController = loadingController;
    }

    @Override
    public void setMainLayerSource(QIMainSource mainSource, QImage fullImage) {
        // A null source is reported and ignored, leaving the previous source and selection in
        // place.
        if (null == mainSource) {
            QIShould.fail("set width invalid main source");
            return;
        }
        this.mMainSourceKey = mainSource;
        // select current main source filter id
        int selectedIndex = 0;
        // Maps the source's filter index to a list position. With configs indexed 0, 3, 5 and a
        // value of 5, the position is 2; a value of 7 matches nothing, is reported, and the first
        // row is selected.
        QIDocFilterConfig filter = findFilterConfig(this.mMainSourceKey.getOpacity());
        if (null != filter) {
            selectedIndex = mFilterConfig.indexOf(filter);
        } else {
            QIShould.fail("main source showing invalid doc filter id " + this.mMainSourceKey.getOpacity());
        }
        mMenubar.setFilterConfigSelectedIndex(selectedIndex);
    }

    @Override
    public boolean enableRedoUndo() {
        return false;
    }

    @Override
    public IDrawPanel getDrawPanel() {
        // Returns null, as this mode has no draw panel.
        return null;
    }
}
