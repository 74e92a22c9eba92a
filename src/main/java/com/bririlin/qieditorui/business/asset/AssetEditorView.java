/*
 * Hosts an Android image editor screen as a stack of child views: a touch layer wrapping the
 * QIView canvas, a title bar, a bottom toolbar, a menu layer, a menu top bar and a pop layer. A
 * tool click or a text layer selection calls switchEditorMode. It detaches the current mode
 * editor, builds a new one through EditorModeManager and wires in menus, controllers and touch
 * delegation. startSwitchMode then slides and fades the bars. processSwitchFinish applies the
 * final visibility and turns touch back on. When the config holds exactly one tool item, the view
 * enters that mode by itself once it has a size and a composition, and cancel or complete then
 * leave the whole editor.
 */
package com.bririlin.qieditorui.business.asset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bririlin.browser.R;
import com.bririlin.qieditor.EditState;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.ILayerMatrixController;
import com.bririlin.qieditor.editing.IOnLayerSelectedListener;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditor.source.image.SKey;
import com.bririlin.qieditorui.AssetEditStatHelper;
import com.bririlin.qieditorui.EditorModeManager;
import com.bririlin.qieditorui.MainLayout;
import com.bririlin.qieditorui.QIEditUIMode;
import com.bririlin.qieditorui.QIEditorUI;
import com.bririlin.qieditorui.QIRevocablePanelEditor;
import com.bririlin.qieditorui.editing.ILoadingController;
import com.bririlin.qieditorui.editing.QICustomPanelEditor;
import com.bririlin.qieditorui.editing.QIMainLayerEditor;
import com.bririlin.qieditorui.editing.QIModeEditor;
import com.bririlin.qieditorui.editing.QISelectableEditor;
import com.bririlin.qieditorui.menu.QIMenuBar;
import com.bririlin.qieditorui.toolbar.QIToolBar;
import com.bririlin.qieditorui.toolbar.QIToolItem;
import com.bririlin.qieditorui.utils.QIResHelper;

/**
 * Implements ILoadingController so mode editors can show loading through this view; each show call
 * also blocks touch, and dismissLoading re-enables it.
 */
public class AssetEditorView extends FrameLayout implements ILoadingController {
    /**
     * Converted with QIResHelper.toPixel and passed to QIView as its display width margin.
     */
    public static final int DISPLAY_WIDTH_MARGIN_DP = 20;
    private final AsseEditContext mQIContext;
    private final QIView mQIView;
    private final EditorModeManager mModeManager;
    private final OnLayerSelectedListener mLayerSelectedListener;
    private final Activity mActivity;
    private final QITitleBar mTitleBar;
    private final MainLayout mMainTouchLayer;
    private final QIToolBar mToolBar;
    private final TouchLayoutController mTouchLayoutController;
    private final EditorPopLayer mPopLayer;
    private final FrameLayout mMenuLayer;
    private final QIMenuTopBar mMenuTopBar;
    private final MenuTopBarHandler mMenuTopBarHandler;

    private QIEditorUI.Config mConfig;
    /**
     * NULL means the main editing screen with the toolbar; switchEditorMode ignores a request for
     * the mode already stored here.
     */
    private QIEditUIMode mMode = QIEditUIMode.NULL;
    private QIModeEditor mModeEditor;
    /**
     * While false, onInterceptTouchEvent and onTouchEvent consume every event, so no child
     * receives touches; it is one boolean, not a counter of blockers.
     */
    private boolean mEnableTouch = true;
    private QIMenuBar mMenuBar;
    /**
     * Set only when the config has exactly one tool item; a non-NULL value hides the toolbar and
     * makes sub-editor cancel and complete leave the whole editor.
     */
    private QIEditUIMode mSingleEditorMode = QIEditUIMode.NULL;
    /**
     * Created on the first switch and reused; its update listener reads mAnimationAction and
     * mAnimationState, so both must be assigned before it starts.
     */
    private ValueAnimator mSwitchModeAnimator;
    private SwitchModeAnimatorListener mSwitchModeAnimatorListener;
    private AnimationState mAnimationState;
    /**
     * Target of the switch in progress, or null when none is pending; onLayout only repositions
     * the menu top bar while this is null.
     */
    private AnimationAction mAnimationAction;

    public AssetEditorView(@NonNull Activity activity, AsseEditContext qiContext, QIEditorUI.Config config) {
        super(activity);
        mActivity = activity;
        mQIContext = qiContext;
        mTitleBar = new QITitleBar(activity);
        mModeManager = new EditorModeManager(activity, this);

        mMainTouchLayer = new MainLayout(activity, mQIContext);
        mTouchLayoutController = new TouchLayoutController();
        mLayerSelectedListener = new OnLayerSelectedListener();
        // The touch layer fills the view, inset 50 from the top and 170 from the bottom (values
        // passed through toPixel); sub-editor modes later shift it up 60 through translationY.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = QIResHelper.toPixel(50.0F);
        params.bottomMargin = QIResHelper.toPixel(170.0F);
        setBackgroundColor(0xFFF4F5FA);
        mPopLayer = new EditorPopLayer(activity);

        mQIView = new QIView(activity, mQIContext);
        mQIView.setDisplayWidthMargin(QIResHelper.toPixel(DISPLAY_WIDTH_MARGIN_DP));
        // Display matrix changes reach the current mode editor only when one exists.
        mQIView.setOnDisplayMatrixChangeListener(displayMatrix -> {
            if (mModeEditor != null) {
                mModeEditor.onDisplayMatrixChange(displayMatrix);
            }
        });
        mQIView.setLayerSelectedListener(mLayerSelectedListener);
        mMainTouchLayer.setListener(mTouchLayoutController);
        mMainTouchLayer.setupEditView(mQIView);
        // When the current editor is a main-layer editor that hides the main editor view, the
        // origin matrix and image rect come from that editor; otherwise they come from QIView's
        // main layer, and the rect is null while there is no main layer.
        mMainTouchLayer.setOriginDisplayMatrixProvider(new MainLayout.IOriginDisplayMatrixProvider() {
            @Override
            public Matrix getOriginDisplayMatrix() {
                if (mModeEditor instanceof QIMainLayerEditor) {
                    QIMainLayerEditor mainLayerEditor = (QIMainLayerEditor) mModeEditor;
                    if (!mainLayerEditor.showMainEditorView()) {
                        return mainLayerEditor.getOriginDisplayMatrix();
                    }
                }
                return mQIView.getTotalDisplayMatrix(mQIView.getMainLayer());
            }
            @Override
            public RectF getOriginImageRect() {
                if (mModeEditor instanceof QIMainLayerEditor) {
                    QIMainLayerEditor mainLayerEditor = (QIMainLayerEditor) mModeEditor;
                    if (!mainLayerEditor.showMainEditorView()) {
                        return mainLayerEditor.getOriginImageRect();
                    }
                }
                return mQIView.getMainLayer() != null ? mQIView.getMainLayer().getBounds() : null;
            }
        });
        mQIView.setSelectBoxController(mMainTouchLayer);
        mQIView.setTouchListener(mMainTouchLayer);

        // The title bar's action runs the exit flow in doExist.
        mTitleBar.setListener(this::doExist);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QIResHelper.toPixel(60.0F));
        params1.gravity = Gravity.BOTTOM;
        mToolBar = new QIToolBar(activity);
        mToolBar.setToolbarClickListener(new QIToolBar.OnToolbarClickListener() {
            @Override
            public void onComplete() {
                AssetEditorView.this.doComplete();
            }
            @Override
            public void onItemClick(QIToolItem item) {
                //主动进编辑的素材埋点
                AssetEditStatHelper.reportToolUsed(mQIContext, item.getType(), mQIView.getMainSource());
                // The tool item's type maps to a mode, and the switch runs animated with no target
                // layer.
                switchEditorMode(QIEditUIMode.from(item.getType()), null);
            }
        });
        mMenuLayer = new FrameLayout(activity);
        mMenuTopBar = new QIMenuTopBar(activity);
        // The handler and the top bar are linked both ways: the bar calls the handler, and the
        // handler reports changes back to the bar.
        mMenuTopBarHandler = new MenuTopBarHandler(mQIView, mMainTouchLayer);
        mMenuTopBar.setHandler(mMenuTopBarHandler);
        mMenuTopBarHandler.setChangeListener(mMenuTopBar);

        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.BOTTOM;

        // Add order sets the drawing order: later children draw above earlier ones, so the pop
        // layer is on top and the menu top bar sits above the menu layer.
        addView(mMainTouchLayer, params);
        addView(mTitleBar);
        addView(mToolBar, params1);
        addView(mMenuLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mMenuTopBar, params2);
        addView(mPopLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs last because it may call checkAndSwitchToSingleEditorMode, which needs mConfig, the
        // toolbar and the mode manager; at construction the height is still 0, so that path only
        // registers a layout listener.
        setUIConfig(config);
    }

    /**
     * Called from both setUIConfig and setSource, because the single mode and the composition can
     * arrive in either order; it switches only when both exist. A repeated call is harmless, since
     * switchEditorMode returns early once mMode already equals the requested mode.
     */
    private void checkAndSwitchToSingleEditorMode() {
        if (mSingleEditorMode == QIEditUIMode.NULL) {
            return; //非单一编辑模式
        }
        if (mModeManager.getComposition() == null) {
            return; //素材未设置
        }
        if (getMeasuredHeight() > 0 && getMeasuredHeight() > 0) {
            if (mConfig.isEnableSingleEditorAnim()) {
                //view已经有尺寸但还没渲染，所以启动一帧动画，确保能看到切换动画的view是肯定有可以显示的。
                post(() -> switchEditorMode(mSingleEditorMode, null, mConfig.isEnableSingleEditorAnim()));
            } else {
                // Without animation the switch runs synchronously inside this call.
                switchEditorMode(mSingleEditorMode, null, mConfig.isEnableSingleEditorAnim());
            }
        } else {
            // Not yet measured: a one-shot listener rechecks after the next layout, then removes
            // itself; the recheck registers a new listener if the height is still zero.
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    checkAndSwitchToSingleEditorMode();
                    removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    /**
     * Reports the save statistic, then branches on the edit state. A dirty state blocks touch,
     * shows an exporting message after a 500 ms delay, builds the snapshot on the context's main
     * executor, and posts onComplete with the bitmap back to this view before dismissing the
     * loading. A clean state calls onComplete at once with a null bitmap and no loading.
     */
    private void doComplete() {
        EditState state = mQIView.getEditState();
        //导出时在进行数据上报合一采集统计
        AssetEditStatHelper.reportImageEditPreserve(mQIContext, state, mQIView.getMainSource());
        if (state.isDirty()) {
            // delayShowLoading blocks touch at once, even though the message itself is delayed.
            delayShowLoading(getContext().getString(R.string.exporting), null, 500);
            mQIContext.getMainExecutor().execute(() -> {
                Bitmap bitmap = mQIView.generateSnapshot();
                AssetEditorView.this.post(() -> {
                    // The listener receives the same EditState object that was read before the
                    // export started.
                    mConfig.getEditorViewListener().onComplete(state, bitmap);
                    dismissLoading(null);
                });
            });
        } else {
            mConfig.getEditorViewListener().onComplete(state, null);
        }
    }

    /**
     * Runs when the animation ends or is cancelled, and directly for switches without animation,
     * so the bars always settle in the target layout. Android's ValueAnimator calls onAnimationEnd
     * after onAnimationCancel, and the null check below turns that second call into a no-op.
     */
    private void processSwitchFinish() {
        if (mAnimationAction == null) {
            return;
        }
        // INVISIBLE, unlike GONE, keeps the bars measured and laid out, so onLayout and later
        // switches can still read their heights.
        mTitleBar.setVisibility(mAnimationAction.titleBarVisible ? VISIBLE : INVISIBLE);
        mTitleBar.setAlpha(1);
        mToolBar.setVisibility(mAnimationAction.toolBarVisibleOnEnd ? VISIBLE : INVISIBLE);
        mToolBar.setAlpha(1);
        mQIView.setVisibility(mAnimationAction.qiViewVisible ? VISIBLE : INVISIBLE);
        // Jumps to the computed end in case a cancel stopped the interpolation part way.
        mMainTouchLayer.setTranslationY(mAnimationState.mainLayerEndY);

        mMenuTopBar.setTranslationY(mAnimationState.menuTopEndY);
        mMenuTopBar.getUndoRedoLayout().setAlpha(1);

        // The drawing panel that startSwitchMode dismissed comes back only after the movement
        // ends.
        if (mAnimationAction.drawPanelShown) {
            mMainTouchLayer.animationShowDrawingPanel();
        }

        if (mMenuBar != null) {
            // Hidden with GONE when leaving a sub-editor; finishCallback then removes the menu bar
            // through setupMenu(null).
            mMenuBar.getView().setVisibility(mAnimationAction.menuBarVisible ? VISIBLE : GONE);
        }
        // Runs before mAnimationAction is cleared, and gets the action as its argument.
        if (mAnimationAction.finishCallback != null) {
            mAnimationAction.finishCallback.onReceiveValue(mAnimationAction);
        }
        // Clearing the action lets onLayout position the menu top bar again and makes any later
        // call to this method a no-op.
        mAnimationAction = null;
        enableTouch();
    }

    /**
     * With one tool item of type X, mSingleEditorMode becomes QIEditUIMode.from(X) and the toolbar
     * is GONE. With zero, two or more items, it stays NULL and the toolbar stays visible.
     */
    private void setUIConfig(QIEditorUI.Config config) {
        mConfig = config;
        mToolBar.config(config.getToolItems());
        if (config.getToolItems().size() == 1) {
            mSingleEditorMode = QIEditUIMode.from(config.getToolItems().get(0).getType());
        }
        if (mSingleEditorMode != QIEditUIMode.NULL) {
            mToolBar.setVisibility(GONE);
        }
        checkAndSwitchToSingleEditorMode();
    }

    /**
     * The menu layer holds at most one menu bar: the old views are removed before the new one is
     * added, and null just clears it. The bar is bottom-aligned with side margins of 12 and a
     * bottom margin of 8 (passed through toPixel); its wrapped height is the distance the
     * animation slides it.
     */
    private void setupMenu(QIMenuBar menuBar) {
        if (mMenuBar != null) {
            mMenuLayer.removeAllViews();
        }
        mMenuBar = menuBar;
        if (mMenuBar != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = QIResHelper.toPixel(12.0F);
            params.rightMargin = QIResHelper.toPixel(12.0F);
            params.bottomMargin = QIResHelper.toPixel(8.0F);
            params.gravity = Gravity.BOTTOM;
            mMenuLayer.addView(mMenuBar.getView(), params);
        }
    }

    /**
     * Builds a 360 ms animator from 0 to 1 on first use. Each frame sets every bar's alpha and
     * offset from the value. For example, a hiding toolbar at 0.5 has alpha 0.5 and sits halfway
     * down toPixel(200). The title bar slides up by up to toPixel(104), the menu bar slides by its
     * own height, and the menu top bar and touch layer move linearly between the start and end
     * values captured at start.
     */
    private void startSwitchMode(AnimationAction action, boolean animated) {
        if (mSwitchModeAnimator == null) {
            mSwitchModeAnimatorListener = new SwitchModeAnimatorListener();
            mSwitchModeAnimator = ValueAnimator.ofFloat(0f, 1f);
            mSwitchModeAnimator.setDuration(360);
            mSwitchModeAnimator.addUpdateListener(valueAnimator -> {
                float value = (float) valueAnimator.getAnimatedValue();
                if (mAnimationAction.toolBarVisibleOnEnd) {
                    mToolBar.setAlpha(value);
                    mToolBar.setTranslationY(QIResHelper.toPixel(200.0F) * (1 - value));
                } else {
                    mToolBar.setAlpha(1 - value);
                    mToolBar.setTranslationY(QIResHelper.toPixel(200.0F) * value);
                }
                if (mAnimationAction.titleBarVisible) {
                    mTitleBar.setAlpha(value);
                    mTitleBar.setTranslationY(-QIResHelper.toPixel(104.0F) * (1 - value));
                } else {
                    mTitleBar.setAlpha(1 - value);
                    mTitleBar.setTranslationY(-QIResHelper.toPixel(104.0F) * value);
                }

                if (mMenuBar != null) {
                    int height = mMenuBar.getView().getMeasuredHeight();
                    if (mAnimationAction.menuBarVisible) {
                        mMenuBar.getView().setAlpha(value);
                        mMenuBar.getView().setTranslationY(height * (1 - value));
                    } else {
                        mMenuBar.getView().setAlpha(1 - value);
                        mMenuBar.getView().setTranslationY(height * value);
                    }
                }
                if (mAnimationState.undoRedoChanged) {
                    if (mAnimationAction.undoRedoEnabled) {
                        mMenuTopBar.getUndoRedoLayout().setAlpha(value);
                    } else {
                        mMenuTopBar.getUndoRedoLayout().setAlpha(1 - value);
                    }
                }

                mMenuTopBar.setTranslationY(mAnimationState.menuTopStartY
                        + value * (mAnimationState.menuTopEndY - mAnimationState.menuTopStartY));

                mMainTouchLayer.setTranslationY(mAnimationState.mainLayerStartY
                        + value * (mAnimationState.mainLayerEndY - mAnimationState.mainLayerStartY));
            });
            mSwitchModeAnimator.addListener(mSwitchModeAnimatorListener);
        }
        // Cancelling triggers the cancel and end callbacks while mAnimationAction still holds the
        // old action, so the previous switch is finished before the new state replaces it.
        if (mSwitchModeAnimator.isRunning()) {
            mSwitchModeAnimator.cancel();
        }
        // Touch stays blocked until processSwitchFinish calls enableTouch.
        blockTouch();

        // A fresh state starts at zero; onAnimationStart fills in the real start and end
        // positions.
        mAnimationState = new AnimationState();
        mAnimationAction = action;
        // The incoming menu bar stays invisible until onAnimationStart makes it visible and the
        // first frame offsets it.
        if (mAnimationAction.menuBarVisible) {
            if (mMenuBar != null) {
                mMenuBar.getView().setVisibility(INVISIBLE);
            }
        }
        // The drawing panel is dismissed on every switch; processSwitchFinish shows it again only
        // when drawPanelShown is set.
        mMainTouchLayer.animationDismissDrawingPanel();
        mQIView.setVisibility(VISIBLE);

        // An animated switch starts on the next message loop. Otherwise the listener's start and
        // end run directly, so the positions are computed and finished synchronously and no
        // per-frame update runs.
        if (animated) {
            post(() -> mSwitchModeAnimator.start());
        } else {
            mSwitchModeAnimatorListener.onAnimationStart(mSwitchModeAnimator);
            mSwitchModeAnimatorListener.onAnimationEnd(mSwitchModeAnimator);
        }
    }

    void blockTouch() {
        mEnableTouch = false;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public boolean delayShowLoading(String text, Object tag, long delay) {
        blockTouch();
        return mMainTouchLayer.delayShowLoading(text, tag, delay);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public void dismissLoading(Object tag) {
        enableTouch();
        mMainTouchLayer.dismissLoading(tag);
    }

    /**
     * Reports the exit. With a dirty state, it also reports the interception and asks the listener
     * through checkExist; only a confirmed answer reports acceptance, calls onExist and releases
     * the QIView, and a refusal leaves everything as it was. A clean state exits and releases at
     * once.
     */
    public void doExist() {
        EditState state = mQIView.getEditState();
        AssetEditStatHelper.reportImageEditExit(mQIContext, state, mQIView.getMainSource());
        if (state.isDirty()) {
            AssetEditStatHelper.reportImageEditExitIntercept(mQIContext, state, mQIView.getMainSource());
            mConfig.getEditorViewListener().checkExist(state, confirm -> {
                if (confirm) {
                    AssetEditStatHelper.reportImageEditExitOk(mQIContext, state, mQIView.getMainSource());
                    mConfig.getEditorViewListener().onExist(state);
                    release();
                }
            });
        } else {
            mConfig.getEditorViewListener().onExist(state);
            release();
        }
    }

    void enableTouch() {
        mEnableTouch = true;
    }

    public void flush() {
        mQIView.invalidate();
    }

    public EditState getEditState() {
        return mQIView.getEditState();
    }

    public MainLayout getMainTouchLayer() {
        return mMainTouchLayer;
    }

    public FrameLayout getMenuLayer() {
        return mMenuLayer;
    }

    public QIMenuTopBar getMenuTopBar() {
        return mMenuTopBar;
    }

    public QIView getQIView() {
        return mQIView;
    }

    public QITitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * Returns null while QIView has no main layer.
     */
    public Matrix getTotalDisplayMatrix() {
        LGMainLayer mainLayer = mQIView.getMainLayer();
        if (mainLayer != null) {
            return mQIView.getTotalDisplayMatrix(mainLayer);
        } else {
            return null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The position is only adjusted when no switch is pending, so layout passes never fight
        // the animation. In main mode the top bar sits one toolbar height up. In a sub-editor it
        // sits one menu bar height plus toPixel(5) up, the same value onAnimationStart uses for
        // menuTopEndY. For example, a 120 px menu with toPixel(5) = 10 gives -130.
        super.onLayout(changed, l, t, r, b);
        // layout为基础top位置，translationY代表偏离基础位置的偏移量，要动画回弹时，translationY为负值指向基础位置
        if (mAnimationAction == null) {
            if (mMode == QIEditUIMode.NULL) {
                mMenuTopBar.setTranslationY(-mToolBar.getMeasuredHeight());
            } else {
                if (mMenuBar != null) {
                    mMenuTopBar.setTranslationY(-mMenuBar.getView().getMeasuredHeight() - QIResHelper.toPixel(5.0F));
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void release() {
        // Releases only the QIView; the other children are not touched.
        mQIView.release();
    }

    public void resetDisplayMatrix() {
        mQIView.resetDisplayMatrix();
    }

    /**
     * Stores a copy of the source as its own parent and installs the source; QIView's return value
     * decides whether the show statistic is reported. The mask source is cached under a key built
     * from the secondary source and the opacity, even when the mask is null. When a mask exists, a
     * QImage sized from the bitmap builds the composition and registers the image under the QImage
     * source's name. Finally, single-editor mode is rechecked, since the composition may now
     * exist.
     */
    public void setSource(QIMainSource source, QIBitmap image) {
        source.setParent(source.copy());
        boolean shouldReportEditIn = mQIView.setMainSource(source);
        LocalSource local = source.getMaskSource();
        SKey key = SKey.of(source.getSecondarySource(), source.getOpacity());
        mMainTouchLayer.setOriginSource(source.getPrimarySource());
        mQIContext.getSourceCache().put(key, local);
        if (local != null) {
            // The image argument must be non-null here, because its bitmap supplies the width and
            // height.
            QImage qImage = new QImage(source.getMaskSource(), image.getBitmap().getWidth(), image.getBitmap().getHeight());
            mModeManager.updateComposition(source, qImage);
            mQIView.setComposition(mModeManager.getComposition());
            mQIView.addAssetCache(qImage.getSource().getName(), image);
        }
        if (shouldReportEditIn) {
            //埋点
            AssetEditStatHelper.reportImageEditShow(mQIContext, source);
        }
        checkAndSwitchToSingleEditorMode();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public boolean showLoading(String text, Object tag) {
        blockTouch();
        return mMainTouchLayer.showLoading(text, tag);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void switchEditorMode(QIEditUIMode mode, LGLayer layer) {
        // Delegates to the three-argument overload with animation on.
        switchEditorMode(mode, layer, true);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void switchEditorMode(QIEditUIMode mode, LGLayer layer, boolean animate) {
        // This check also stops re-entry, for example when a text layer is selected while TEXT
        // mode is already active.
        if (mMode == mode) {
            return;
        }
        // The old editor gets onExist and loses every controller and listener, so it can no longer
        // drive this view's bars, pop layer or loading.
        if (mModeEditor != null) {
            mModeEditor.onExist();
            mLayerSelectedListener.setSelectableEditor(null);
            mModeEditor.setPopPanelController(null);
            mModeEditor.setLoadingController(null);
            mModeEditor.setMenuTopBarController(null);
            mModeEditor.setActionListener(null);
            mMenuTopBarHandler.setEditor(null);
        }

        // Cleared for every mode; only a selectable editor sets a delegate again below.
        mTouchLayoutController.setDelegate(null);

        QIModeEditor editor = mModeManager.createModeEditor(mActivity, mode, mConfig, mQIContext);
        mModeEditor = editor;
        // mMode changes before the composition check below, so after that early return, a repeated
        // request for the same mode is ignored by the equality check above.
        mMode = mode;

        AnimationAction action = new AnimationAction();
        // A sub-editor hides the title and the toolbar, shows the menu and shifts the main layer
        // up. The toolbar fades out from visible only when not in single mode; in single mode it
        // starts invisible. Main mode shows the canvas, title and toolbar, and keeps
        // menuBarVisible false so the menu slides away.
        if (editor != null && editor.getModeType() != QIEditUIMode.NULL) {
            action.titleBarVisible = false;
            action.toolBarVisibleOnEnd = false;
            action.toolBarVisibleOnStart = (mSingleEditorMode == QIEditUIMode.NULL);
            action.menuBarVisible = true;
            action.mainLayerShifted = true;
        } else {
            action.qiViewVisible = true;
            action.titleBarVisible = true;
            action.toolBarVisibleOnEnd = true;
            action.mainLayerShifted = false;
        }
        // After the switch, this clears the draw panel unless one was shown, removes the menu when
        // it is hidden, and sets undo/redo to the action's value.
        action.finishCallback = animAction -> {
            if (!animAction.drawPanelShown) {
                mMainTouchLayer.setupDrawPanel(null);
            }
            if (!animAction.menuBarVisible) {
                setupMenu(null);
            }
            if (animAction.undoRedoEnabled) {
                mMenuTopBar.enableUndoRedo(true);
            } else {
                mMenuTopBar.enableUndoRedo(false);
            }
        };

        // Returning to main mode animates at once, with no composition check and no editor wiring.
        if (editor == null || editor.getModeType() == QIEditUIMode.NULL) {
            //切回主编辑模式
            startSwitchMode(action, animate);
            return;
        }
        if (mModeManager.getComposition() == null) {
            return;
        }
        // These checks are independent, so an editor implementing several interfaces gets each
        // kind of wiring.
        if (editor instanceof QICustomPanelEditor) {
            QICustomPanelEditor panelEditor = ((QICustomPanelEditor) editor);
            action.drawPanelShown = true;
            mMainTouchLayer.setupDrawPanel(panelEditor.getDrawPanel());
        }
        if (editor instanceof QISelectableEditor) {
            mTouchLayoutController.setDelegate((QISelectableEditor) editor);
            mLayerSelectedListener.setSelectableEditor((QISelectableEditor) editor);
        }
        if (editor instanceof QIMainLayerEditor) {
            QIMainLayerEditor mainLayerEditor = (QIMainLayerEditor) editor;
            mainLayerEditor.setMainLayerSource(mQIView.getMainSource(), mQIView.getShowingMainImage());
            // The canvas is hidden when the editor shows the main layer itself; the origin
            // provider then uses that editor's matrix and rect.
            if (!mainLayerEditor.showMainEditorView()) {
                action.qiViewVisible = false;
            }
            if (mainLayerEditor.resetDisplayMatrix()) {
                mQIView.resetDisplayMatrix();
            }
            // Editors that are not main-layer editors keep the default, with undo/redo enabled.
            action.undoRedoEnabled = mainLayerEditor.enableRedoUndo();
        }
        if (editor instanceof QIRevocablePanelEditor) {
            mMenuTopBarHandler.setEditor((QIRevocablePanelEditor) editor);
        } else {
            mMenuTopBarHandler.setEditor(null);
        }
        // Listeners, menu and controllers are attached before onStart, so the editor can use them
        // there; the menu is added before the animation measures its height.
        editor.setActionListener(new SubEditorActionListener());
        setupMenu(editor.getMenuBar());
        editor.setMenuTopBarController(mMenuTopBar);
        editor.setPopPanelController(mPopLayer);
        editor.setLoadingController(this);
        editor.onStart(layer);
        startSwitchMode(action, animate);
    }

    private static class AnimationAction {
        //主视图上移
        boolean mainLayerShifted = false;
        //开始时是否显示toolbar
        boolean toolBarVisibleOnStart = true;
        //结束后是否显示toolbar
        boolean toolBarVisibleOnEnd = false;
        //menuBar(bottomMenu)是否可视
        boolean menuBarVisible = false;
        //titleBar是否可视
        boolean titleBarVisible = false;
        //qiView是否可视
        boolean qiViewVisible = true;
        //结束时透传，告知上游调用者是否需要显示DrawPanel
        boolean drawPanelShown = false;
        //结束时透传，告知上游调用者需不需要添加undoRedo
        boolean undoRedoEnabled = true;
        /**
         * Invoked once by processSwitchFinish, with this action as its argument.
         */
        ValueCallback<AnimationAction> finishCallback;
    }

    /**
     * Positions captured in onAnimationStart and interpolated on every frame; undoRedoChanged
     * decides whether the undo/redo layout fades.
     */
    private static class AnimationState {
        float mainLayerStartY = 0;
        float mainLayerEndY = 0;
        float menuTopStartY = 0;
        float menuTopEndY = 0;
        boolean undoRedoChanged = false;
    }

    /**
     * Registered on QIView. Selecting a text layer first switches to TEXT mode, which installs
     * that editor as the selectable editor. The current selectable editor can then veto the
     * selection; if it does not, the touch layer selects the layer with TouchLayoutController as
     * its listener.
     */
    public class OnLayerSelectedListener implements IOnLayerSelectedListener {
        private QISelectableEditor mSelectableEditor;

        private OnLayerSelectedListener() {
        }

        public void setSelectableEditor(QISelectableEditor editor) {
            mSelectableEditor = editor;
        }

        @Override
        public boolean onSelected(ILayerMatrixController owner, LGLayer layer, float[] origin, Matrix originMat, Matrix translate) {
            if (layer.getLayerType() == LGLayer.LayerType.TEXT) {
                switchEditorMode(QIEditUIMode.TEXT, layer);
            }
            // With no selectable editor the selection is allowed; only an explicit false from the
            // editor stops it.
            if (mSelectableEditor != null ? !mSelectableEditor.onLayerSelected(layer) : false) {
                return false;
            }
            return mMainTouchLayer.onSelected(mTouchLayoutController, layer, origin, originMat, translate);
        }
    }

    public class SwitchModeAnimatorListener extends AnimatorListenerAdapter {
        private SwitchModeAnimatorListener() {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            processSwitchFinish();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            processSwitchFinish();
        }

        /**
         * Resets the bars to visible at full alpha so the fades run from a known state, then
         * computes the targets. The menu top bar goes to the menu height plus toPixel(5) up, stays
         * put when there is no menu bar, or goes to the toolbar height up in main mode. The touch
         * layer moves from its current offset to -toPixel(60) in a sub-editor, or back to 0.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            mTitleBar.setVisibility(VISIBLE);
            mTitleBar.setAlpha(1);
            mToolBar.setAlpha(1);
            mToolBar.setVisibility(mAnimationAction.toolBarVisibleOnStart ? VISIBLE : INVISIBLE);
            if (mMenuBar != null) {
                mMenuBar.getView().setVisibility(VISIBLE);
                mMenuBar.getView().setAlpha(1);
            }

            if (mAnimationAction.menuBarVisible) {
                mAnimationState.menuTopStartY = mMenuTopBar.getTranslationY();
                if (mMenuBar != null) {
                    mAnimationState.menuTopEndY = -mMenuBar.getView().getMeasuredHeight() - QIResHelper.toPixel(5.0F);
                } else {
                    mAnimationState.menuTopEndY = mAnimationState.menuTopStartY;
                }
            } else {
                mAnimationState.menuTopStartY = mMenuTopBar.getTranslationY();
                mAnimationState.menuTopEndY = -mToolBar.getMeasuredHeight();
            }
            //算要不要播
            mAnimationState.undoRedoChanged = mAnimationAction.undoRedoEnabled != mMenuTopBar.isUndoRedoEnable();
            if (mAnimationAction.undoRedoEnabled) {
                mMenuTopBar.enableUndoRedo(true);
            }

            if (mAnimationAction.mainLayerShifted) {
                mAnimationState.mainLayerStartY = mMainTouchLayer.getTranslationY();
                mAnimationState.mainLayerEndY = -QIResHelper.toPixel(60.0F);
            } else {
                mAnimationState.mainLayerStartY = mMainTouchLayer.getTranslationY();
                mAnimationState.mainLayerEndY = 0;
            }
        }
    }

    /**
     * In single mode, cancel posts doExist and complete posts doComplete, which leaves the whole
     * editor. Otherwise both drop QIView's selection state and switch back to the main mode with
     * animation.
     */
    public class SubEditorActionListener implements QIModeEditor.IEditorActionListener {
        private SubEditorActionListener() {
        }
        private static void completeView(AssetEditorView assetEditorView) {
            assetEditorView.doComplete();
        }
        @Override
        public void onCancel() {
            if (mSingleEditorMode != QIEditUIMode.NULL) {
                //对于单一功能层面，直接返回
                post(AssetEditorView.this::doExist);
            } else {
                mQIView.existSelectState();
                switchEditorMode(QIEditUIMode.NULL, null);
            }
        }
        @Override
        public void onComplete() {
            if (mSingleEditorMode != QIEditUIMode.NULL) {
                //对于单一功能层面，直接返回
                AssetEditorView assetEditorView = AssetEditorView.this;
                assetEditorView.post(() -> completeView(assetEditorView));
            } else {
                mQIView.existSelectState();
                switchEditorMode(QIEditUIMode.NULL, null);
            }
        }
    }

    /**
     * Gets touch-layer callbacks from MainLayout and routes each one to the current selectable
     * editor, QIView, or both. For a matrix gesture, startChangeDisplayMatrix asks the delegate
     * first and stores its answer. That answer decides who receives the change and finish calls;
     * if the delegate is cleared during a gesture it claimed, those calls return false.
     */
    public class TouchLayoutController implements MainLayout.ITouchLayerListener {
        private MainLayout.ITouchLayerListener mDelegate;
        // true while the delegate handles the current display matrix change
        private boolean mDelegateHandlesMatrix = false;

        private TouchLayoutController() {
        }

        public void setDelegate(MainLayout.ITouchLayerListener listener) {
            mDelegate = listener;
        }

        @Override
        public boolean changeLayerDisplayMatrix(@NonNull LGLayer layer, Object selectBox, Matrix displayMatrix, @NonNull Matrix fromMatrix, @NonNull Matrix deltaMatrix) {
            if (mDelegateHandlesMatrix) {
                if (mDelegate != null) {
                    return mDelegate.changeLayerDisplayMatrix(layer, selectBox, displayMatrix, fromMatrix, deltaMatrix);
                } else {
                    return false;
                }
            }
            return mQIView.changeLayerDisplayMatrix(layer, selectBox, displayMatrix, fromMatrix, deltaMatrix);
        }

        @Override
        public boolean finishChangeDisplayMatrix(LGLayer layer) {
            if (mDelegateHandlesMatrix) {
                if (mDelegate != null) {
                    return mDelegate.finishChangeDisplayMatrix(layer);
                } else {
                    return false;
                }
            }
            return mQIView.finishChangeDisplayMatrix(layer);
        }

        @Override
        public boolean onLayerCancelSelect(LGLayer layer) {
            if (mDelegate != null) {
                return mDelegate.onLayerCancelSelect(layer);
            } else {
                return false;
            }
        }

        @Override
        public boolean onOutsideClick(LGLayer layer, float x2, float y2) {
            boolean handled = mQIView.dispatchClick(new TouchTarget.TouchEvent(x2, y2));
            if (handled) return true;
            if (mDelegate != null) {
                handled = mDelegate.onOutsideClick(layer, x2, y2);
            }
            if (handled) return true;
            mQIView.existSelectState();
            return true;
        }

        @Override
        public boolean onSelectBoxDeletedClick(LGLayer layer) {
            boolean result = false;
            if (mDelegate != null) {
                result = mDelegate.onSelectBoxDeletedClick(layer);
            }
            if (result) {
                return true;
            } else {
                result = mQIView.removeLayer(layer);
                if (result) {
                    mQIView.invalidate();
                }
                return result;
            }
        }

        @Override
        public boolean onSelectBoxDoubleTap() {
            if (mDelegate != null) {
                return mDelegate.onSelectBoxDoubleTap();
            } else {
                return false;
            }
        }

        @Override
        public boolean onSelectBoxEditClick(LGLayer layer) {
            if (mDelegate != null) {
                return mDelegate.onSelectBoxEditClick(layer);
            } else {
                return false;
            }
        }

        @Override
        public boolean startChangeDisplayMatrix(LGLayer layer) {
            // Reset at the start of every gesture, so one delegate's claim never carries over to
            // the next gesture.
            mDelegateHandlesMatrix = false;
            if (mDelegate != null) {
                boolean handle = mDelegate.startChangeDisplayMatrix(layer);
                mDelegateHandlesMatrix = handle;
                if (handle) {
                    return true;
                }
            }

            return mQIView.startChangeDisplayMatrix(layer);
        }
    }
}
