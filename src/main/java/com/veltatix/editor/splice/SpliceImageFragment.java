/*
 * Drives the image-splice bottom menu: a ratio strip and a template strip in two horizontal
 * RecyclerViews, two tabs that switch between ratio-filtered splicing and long splicing, and an
 * undo/redo/contrast bar. Taps go to the SplicePresenter, which answers through the
 * ISpliceImageView callbacks (initSelection, onSpliceTemplateChanged, updateSelection,
 * onApplySpliceTemplate, onUndoRedoVisibilityChanged) that refresh the adapters, selections and
 * tab colors. initView must run before initData and any callback, since they use the views and
 * adapters it creates. Most methods first ask InstrumentAPI.support about their key and, when it
 * answers true, pass their arguments to $surgeonFlag.surgeon$dispatch instead of running their own
 * body.
 */
package com.veltatix.editor.splice;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.third.adpater.BaseQuickAdapter;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.base.view.impl.BottomEventListener;
import com.veltatix.editor.bean.SpliceImageInfo;
import com.veltatix.editor.bean.SpliceRatioInfo;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.common.view.colorpick.PaddingItemDecoration;
import com.veltatix.editor.splice.adapter.SpliceRatioAdapter;
import com.veltatix.editor.splice.adapter.SpliceTemplateAdapter;
import com.veltatix.editor.splice.presenter.SplicePresenter;
import com.veltatix.editor.splice.view.ISpliceImageView;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.view.OperationLayout;
import com.veltatix.engine.bean.SpliceInfo;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SpliceImageFragment extends BaseMvpFragment<SplicePresenter> implements ISpliceImageView {
    // Set by the Surgeon hotpatch framework to redirect method calls.
    private static transient ISurgeon $surgeonFlag;
    private OperationLayout operationLayout;
    private RecyclerView ratioRecycler;
    private RecyclerView templateRecycler;
    private TextView spliceImageTab;
    private TextView longSpliceTab;
    private SpliceRatioAdapter ratioAdapter;
    /**
     * Holds the list last fetched from the presenter in initData; it is the same list passed to
     * the ratio adapter.
     */
    private List<SpliceRatioInfo> ratioList;
    private SpliceTemplateAdapter templateAdapter;
    /**
     * Reused by isTouchInOperateRegion, so a touch check allocates no new Rect.
     */
    private final Rect hitRect = new Rect();
    /**
     * Stays null until setSpliceImageListener is called; onApplySpliceTemplate checks for null
     * before each use.
     */
    private SpliceImageListener listener;

    static {
        // Registers the class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(775456012);
        ReportUtil.addClassCallTime(699349861);
    }

    @Override
    protected int getLayoutId() {
        // The same guard opens most methods: when support is true, the dispatched result is
        // returned and the body below is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.fragment_splice_image_menu;
    }

    @Override
    protected void initView(View contentView) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, contentView});
            return;
        }
        operationLayout = contentView.findViewById(R.id.operate_layout);
        // The seek bar and contrast button start hidden; onUndoRedoVisibilityChanged shows
        // contrast once undo or redo is possible.
        operationLayout.setSeekBarVisible(false);
        operationLayout.setContrastVisible(false);
        operationLayout.setIsInnerEdit(false);
        spliceImageTab = contentView.findViewById(R.id.tv_splice_image);
        longSpliceTab = contentView.findViewById(R.id.tv_long_splice);
        ratioRecycler = contentView.findViewById(R.id.rv_ratio);
        View clTabLayout = contentView.findViewById(R.id.cl_tab_layout);
        // Consume touches on the tab area so they don't reach the views underneath.
        clTabLayout.setOnTouchListener(new View.OnTouchListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v, event});
                }
                // Returning true consumes every touch on the tab area, so no gesture passes
                // through it to the views beneath.
                return true;
            }
        });
        // No item animator, so changing the selected item redraws at once instead of cross-fading.
        ratioRecycler.setItemAnimator(null);
        ratioRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The ratio strip gets 20dp of vertical and 18.5dp of horizontal spacing, converted to
        // pixels for the current density.
        int topPadding = SizeUtils.dp2px(20);
        int hPadding = SizeUtils.dp2px(18.5f);
        ratioRecycler.addItemDecoration(new PaddingItemDecoration(hPadding, hPadding, topPadding, topPadding));
        ratioAdapter = new SpliceRatioAdapter();
        ratioRecycler.setAdapter(ratioAdapter);
        templateRecycler = contentView.findViewById(R.id.rv_splice_template);
        templateRecycler.setItemAnimator(null);
        templateRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        templateRecycler.addItemDecoration(new ItemDecoration());
        templateAdapter = new SpliceTemplateAdapter();
        templateRecycler.setAdapter(templateAdapter);
        // Must come last: the listeners it sets use operationLayout, both tabs and both adapters,
        // which are all assigned above.
        bindListeners();
    }


    @Override
    protected void onLazyLoad() {
        // There is no return after this dispatch, but the method has no other body, so it does
        // nothing more either way.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    protected void initData() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The presenter's mode and editor type are set before the undo/redo check and the ratio
        // fetch, so both calls see this menu's settings.
        presenter.setIsInnerEdit(false);
        presenter.setEditorType("layout");
        presenter.checkUndoRedoState();
        ratioList = presenter.getRatioInfos();
        ratioAdapter.setNewData(ratioList);
        // The ratio list is already in the adapter when refreshSelection runs, so any selection
        // that follows has items to match.
        presenter.refreshSelection();
    }

    private void bindListeners() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onEndContrast() {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                // Ending a contrast press hands back to the presenter's sync; starting one calls
                // onContrastClick below.
                presenter.syncInnerEdit();
            }

            @Override
            public void onRedo() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                presenter.redoRecords();
                // Each undo or redo also records a span tagged with the "layout" editor type.
                SpanUtils.addRedoSpan("layout");
            }

            @Override
            public void onStartContrast() {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                presenter.onContrastClick();
            }

            @Override
            public void onUndo() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                presenter.undoRecords();
                SpanUtils.addUndoSpan("layout");
            }
        });
        spliceImageTab.setOnClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // A stored position that points at no item, such as -1, gives null; the code then
                // falls back to the first ratio, and if the list is empty the tab does nothing.
                SpliceRatioInfo selectedRatio = ratioAdapter.getItem(ratioAdapter.getSelectedPosition());
                if (selectedRatio == null) {
                    ratioAdapter.setSelectedPosition(0);
                    selectedRatio = ratioAdapter.getItem(0);
                }
                if (selectedRatio != null) {
                    selectTab(selectedRatio.getRatio(), 0);
                }
            }
        });

        longSpliceTab.setOnClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Long splice has no ratio, so an empty id is passed and selectTab ignores it for
                // this tab.
                selectTab("", 1);
            }
        });
        ratioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view1, int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, adapter, view1, position});
                    return;
                }
                int oldPosition = ratioAdapter.getSelectedPosition();
                ratioAdapter.setSelectedPosition(position);
                // Re-tapping the selected ratio only resets the selection; the presenter is asked
                // to filter templates only when the position really changes.
                if (oldPosition != position) {
                    SpliceRatioInfo ratioInfo = ratioAdapter.getItem(position);
                    if (ratioInfo != null) {
                        presenter.filterTemplatesByRatio(ratioInfo.getRatio());
                    }
                }
            }
        });

        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, adapter, view, position});
                    return;
                }
                // Every template tap is logged with the "layout" editor type, even one that
                // repeats the current selection.
                BuriedPointToolUtils.addEditorType("layout");

                int oldPosition = templateAdapter.getSelectedPosition();
                templateAdapter.setSelectedPosition(position);
                // A new template goes through presenter.applyTemplate; a re-tap of the selected
                // one skips the presenter and passes the template straight to
                // onApplySpliceTemplate, which notifies the listener.
                if (oldPosition != position) {
                    SpliceImageInfo templateInfo = templateAdapter.getItem(position);
                    if (templateInfo != null) {
                        presenter.applyTemplate(templateInfo);
                    }
                } else {
                    SpliceImageInfo templateInfo = templateAdapter.getItem(oldPosition);
                    if (templateInfo != null) {
                        onApplySpliceTemplate(templateInfo);
                    }
                }
            }
        });
    }

    @Override
    public void initSelection(String ratio) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, ratio});
            return;
        }
        // Marks the ratio whose id matches, then selects the splice tab, which also asks the
        // presenter to filter templates by that ratio.
        ratioAdapter.selectById(ratio);
        selectTab(ratio, 0);
    }

    @Override
    public void onSpliceTemplateChanged(List<SpliceImageInfo> templateInfoList, SpliceInfo selectedInfo) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, templateInfoList, selectedInfo});
            return;
        }
        // After new data arrives, a null selectedInfo clears the selection with -1; otherwise the
        // matching template id is selected.
        templateAdapter.setNewData(templateInfoList);
        if (selectedInfo == null) {
            templateAdapter.setSelectedPosition(-1);
        } else {
            templateAdapter.selectById(selectedInfo.getId());
        }
        int templatePosition = templateAdapter.getSelectedPosition();
        // Math.max keeps a -1 selection from being used as a scroll target; both strips then
        // scroll to their first item, so position -1 scrolls to 0.
        templateRecycler.scrollToPosition(Math.max(templatePosition, 0));
        int ratioPosition = ratioAdapter.getSelectedPosition();
        ratioRecycler.scrollToPosition(Math.max(ratioPosition, 0));
        // With no selected template, getItem gives null and the tab colors stay as they are.
        SpliceImageInfo selectedTemplate = templateAdapter.getItem(templateAdapter.getSelectedPosition());
        if (selectedTemplate != null) {
            String id = selectedTemplate.getId();
            // An id holding either the UP_DOWN or the LEFT_RIGHT marker belongs to the long-splice
            // tab. updateTabColors changes only the look and makes no presenter call, unlike
            // selectTab.
            if (id.contains(SpliceInfo.UP_DOWN) || id.contains(SpliceInfo.LEFT_RIGHT)) {
                updateTabColors(1);
            } else {
                updateTabColors(0);
            }
        }
    }

    @Override
    public void updateSelection(String templateId) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, templateId});
            return;
        }
        // An empty or null id resets the view: first ratio selected, no template selected.
        if (TextUtils.isEmpty(templateId)) {
            ratioAdapter.setSelectedPosition(0);
            templateAdapter.setSelectedPosition(-1);
        } else if (templateId.contains(SpliceInfo.UP_DOWN) || templateId.contains(SpliceInfo.LEFT_RIGHT)) {
            selectTab("", 1);
        } else {
            // The ratio id is the part before the first "-" with "_" turned into "v"; for example
            // "3_4-2" gives "3_4", then "3v4".
            String ratioStr = templateId.substring(0, templateId.indexOf("-"));
            if (!TextUtils.isEmpty(ratioStr)) {
                ratioStr = ratioStr.replace("_", "v");
                int oldRatioPosition = ratioAdapter.getSelectedPosition();
                ratioAdapter.selectById(ratioStr);
                int ratioPosition = ratioAdapter.getSelectedPosition();
                // If the ratio changed, templates are filtered again for it; if not, the current
                // template list stays and only the matching template is selected.
                if (oldRatioPosition != ratioPosition) {
                    SpliceRatioInfo selectedRatio = ratioAdapter.getItem(ratioPosition);
                    if (selectedRatio != null) {
                        presenter.filterTemplatesByRatio(selectedRatio.getRatio());
                    }
                } else {
                    templateAdapter.selectById(templateId);
                }
            } else {
                // With nothing before the "-", the first ratio is used; the list is filtered again
                // only if that moved the selection, otherwise the template selection is cleared.
                int oldRatioPosition = ratioAdapter.getSelectedPosition();
                ratioAdapter.setSelectedPosition(0);
                if (oldRatioPosition != 0) {
                    SpliceRatioInfo selectedRatio = ratioAdapter.getItem(0);
                    if (selectedRatio != null) {
                        presenter.filterTemplatesByRatio(selectedRatio.getRatio());
                    }
                } else {
                    templateAdapter.setSelectedPosition(-1);
                }
            }
        }
    }

    @Override
    public void onApplySpliceTemplate(SpliceInfo selectedInfo) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, selectedInfo});
            return;
        }
        // Forwards the template only when both the listener and the info exist; a null on either
        // side is ignored.
        if (listener != null && selectedInfo != null) {
            listener.onSpliceApplied(selectedInfo);
        }
    }

    @Override
    public void onUndoRedoVisibilityChanged(boolean canUndo, boolean canRedo) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, canUndo, canRedo});
            return;
        }
        operationLayout.setUndoEnable(canUndo);
        operationLayout.setRedoEnable(canRedo);
        // Contrast is shown whenever there is something to undo or redo; for example canUndo=false
        // and canRedo=true still shows it.
        operationLayout.setContrastVisible(canUndo || canRedo);
    }

    /**
     * Position 0 is the ratio-splice tab and anything else is the long-splice tab; templateId is
     * read only for position 0, where it is the ratio used to filter templates.
     */
    private void selectTab(String templateId, int position) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, templateId, position});
            return;
        }
        if (position == 0) {
            spliceImageTab.setTextColor(getResources().getColor(R.color.white));
            longSpliceTab.setTextColor(getResources().getColor(R.color.white_60));
            ratioRecycler.setVisibility(View.VISIBLE);
            presenter.filterTemplatesByRatio(templateId);
        } else {
            longSpliceTab.setTextColor(getResources().getColor(R.color.white));
            spliceImageTab.setTextColor(getResources().getColor(R.color.white_60));
            // Long splice hides the ratio strip and asks the presenter for its previews instead of
            // filtering.
            ratioRecycler.setVisibility(View.GONE);
            presenter.refreshSplicePreviews();
        }
    }

    /**
     * Sets the same colors and ratio-strip visibility as selectTab but makes no presenter call.
     */
    private void updateTabColors(int position) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, position});
            return;
        }
        if (position == 0) {
            spliceImageTab.setTextColor(getResources().getColor(R.color.white));
            longSpliceTab.setTextColor(getResources().getColor(R.color.white_60));
            ratioRecycler.setVisibility(View.VISIBLE);
        } else {
            longSpliceTab.setTextColor(getResources().getColor(R.color.white));
            spliceImageTab.setTextColor(getResources().getColor(R.color.white_60));
            ratioRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the presenter to check undo/redo again; the answer comes back through
     * onUndoRedoVisibilityChanged.
     */
    public void refreshUndoRedo() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        presenter.checkUndoRedoState();
    }

    @Override
    public void onDestroyView() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // The super call runs first; then the ratio adapter's click listener is removed.
        super.onDestroyView();
        if (ratioAdapter != null) {
            ratioAdapter.setOnItemClickListener(null);
        }
    }

    public void setSpliceImageListener(SpliceImageListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Returns false before initView has run, true whenever the bar is INVISIBLE, and otherwise
     * lets the bar decide through touchTransparentRegion, but only for touches inside its hit
     * rect.
     */
    public boolean isTouchInOperateRegion(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, event});
        }
        if (operationLayout == null) {
            return false;
        }
        if (operationLayout.getVisibility() == View.INVISIBLE) {
            return true;
        }
        // getHitRect fills the rect in the parent's coordinates, so the event's x and y are
        // compared in that space, truncated to whole pixels.
        operationLayout.getHitRect(hitRect);
        if (hitRect.contains((int) event.getX(), (int) event.getY())) {
            return operationLayout.touchTransparentRegion(event);
        }
        return false;
    }

    /**
     * Callback for other classes to extend; the fragment calls onSpliceApplied when a template is
     * applied.
     */
    public static class SpliceImageListener extends BottomEventListener {

        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(885933488);
        }

        /**
         * The default body does nothing unless the dispatch guard is active; subclasses override
         * it to react.
         */
        public void onSpliceApplied(SpliceInfo spliceInfo) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, spliceInfo});
            }
        }
    }


    /** The splice menu's call, in its form. */
    public void refreshUndoRedoState() {
        // Has no dispatch guard of its own; the guard in refreshUndoRedo still applies.
        refreshUndoRedo();
    }
}
