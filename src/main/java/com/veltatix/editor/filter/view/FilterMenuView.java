/*
 * Shows a fragment with a horizontal list of filter assets grouped under category tabs, plus an
 * operation bar with an intensity slider and undo, redo and contrast buttons, and sends every edit
 * to FilterPresenter. initData asks the presenter for the saved selection and then for the
 * templates. onDataCallBack converts the templates through AssetsManager, and bindTemplates
 * appends their assets to assetInfos and indexes them in two maps that link group start positions,
 * tab names and tab indices. An asset click either starts a download, whose callbacks update the
 * row and apply the asset if it is still the latest click, or applies it at once. Tab clicks
 * scroll the list while ignoreScroll keeps the list's scroll listener from moving the tab
 * highlight.
 */
package com.veltatix.editor.filter.view;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.asset.AssetsManager;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.common.interf.IBaseEventChangedListener;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.common.view.colorpick.PaddingItemDecoration;
import com.veltatix.editor.filter.bean.FilterTemplateData;
import com.veltatix.editor.filter.interf.FilterContract;
import com.veltatix.editor.filter.presenter.FilterPresenter;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.view.OperationLayout;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the MVP view the presenter calls back (data, download, undo/redo and selection
 * callbacks) and as the click handler for the back, complete and clear buttons. The mode passed to
 * newInstance picks the layout, the inner-edit flag and the analytics scope.
 */
public class FilterMenuView extends BaseMvpFragment<FilterPresenter> implements FilterContract.FilterView, View.OnClickListener {

    // ===== 静态常量 =====
    private static final String ARG_MODE = "mode";
    // ===== 平滑滚动 =====
    private LinearLayoutManager layoutManager;
    /**
     * Built once in initListeners after layoutManager exists and reused for every tab click by
     * resetting its target position.
     */
    private LinearSmoothScroller smoothScroller;

    // ===== UI 组件 =====
    private RecyclerView recyclerView;           // 素材列表
    private RecyclerView tabRecyclerView;        // 分类 Tab 列表
    private View clearView;                      // 清除按钮
    private OperationLayout operationLayout;     // 底部操作区（滑块+撤销/重做/对比）
    private TextView titleView;                  // 标题文本

    // ===== 适配器 =====
    private FilterAdapter filterAdapter;         // 素材列表适配器
    private FilterTabAdapter tabAdapter;         // Tab 适配器

    // ===== 数据 =====
    List<String> templateNames = new ArrayList<>(2); // Tab 名称列表

    // ===== 状态 =====
    private int selectedIndex = -1;              // 当前选中索引
    /**
     * Last asset passed to selectFilter; the complete button reads it to fill filter_id in the
     * save event.
     */
    private AssetInfo selectedInfo = null;       // 当前选中资产
    /**
     * The adapter holds this same list through setData, so bindTemplates only appends here and
     * notifies; an index in this list is also the adapter position.
     */
    private List<AssetInfo> assetInfos = new ArrayList<>(); // 所有素材数据

    // ===== Map =====
    private Map<Integer, String> positionToTemplateName = new HashMap<>(); // 位置 → Tab 名称
    /**
     * Links the asset list to the tabs together with positionToTemplateName: for template A with 3
     * assets and template B with 2, that map gets 0→A and 3→B, and this one gets A→0 and B→1.
     */
    private Map<String, Integer> templateNameToPosition = new HashMap<>(); // Tab 名称 → 位置
    /**
     * Position of the most recent asset click; onDownloadFinish applies a finished download only
     * while its position still matches, so an older download that ends late doesn't replace a
     * newer choice. -1 means none.
     */
    private int pendingDownloadPosition = -1;    // 待下载位置

    // ===== 回调与配置 =====
    private OnEventChangedListener listener;
    /**
     * Stays 1 when there are no arguments; getLayoutId overwrites it from the bundle, and modes 2
     * and 3 change the layout, inner-edit flag and reported adjust scope.
     */
    private int mode = 1; // 当前模式
    /**
     * Set by onSelectPositionCallback; bindTemplates uses it to restore slider, highlight and
     * title when it is non-null at binding time.
     */
    private FilterContract.FilterPosition filterPosition; // 外部传入的初始位置（用于恢复状态）

    // ===== 状态控制 =====
    private final Rect hitRect = new Rect(); // 缓存 View 矩形区域，避免重复分配
    /**
     * True from a tab click until that scroll goes idle; while set, scrollListener leaves the tab
     * highlight alone.
     */
    private boolean ignoreScroll; // 是否忽略滚动事件（用于程序控制滚动时）

    /**
     * Reports the adjust scope for analytics: mode 2 reports all, mode 3 reports part, any other
     * mode reports nothing. Called after each filter selection and after each slider release.
     */
    private void reportAdjustOperation() {
        if (mode == 2) {
            BuriedPointToolUtils.addAdjustScope(BuriedPointToolUtils.OPERATE_ADJUST_ALL);
        } else if (mode == 3) {
            BuriedPointToolUtils.addAdjustScope(BuriedPointToolUtils.OPERATE_ADJUST_PART);
        }
    }

    // ===== 工厂方法 =====
    public static FilterMenuView newInstance(int mode) {
        // Stores mode in the arguments bundle, so the value survives fragment recreation and is
        // read back in getLayoutId.
        FilterMenuView view = new FilterMenuView();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, mode);
        view.setArguments(bundle);
        return view;
    }

    // ===== 点击事件处理 =====
    @Override
    public void onClick(View v) {
        // Only the back, complete and clear ids are handled; any other view id falls through every
        // branch and does nothing.
        int id = v.getId();

        // Cancels through the presenter first with confirm(false), then notifies the listener and
        // records the cancel click.
        if (id == R.id.iv_back) {
            // 取消当前操作
            presenter.confirm(false);
            if (listener != null) listener.onCancel();
            BuriedPointToolUtils.trackActionClick("filter", "cancel");

        } else if (id == R.id.iv_complete) {
            // 若需要 VIP 且未开通，显示支付面板
            if (presenter.isSVip() && !PictureEditorHostService.getInstance().isCloudDriveSvip()) {
                // When the presenter marks the current selection as SVip and the host's
                // isCloudDriveSvip check is false, the pay panel opens and the return skips
                // confirming, the listener and the save analytics.
                PictureEditorHostService.getInstance().showPayPanel();
                return;
            }

            // 确认应用滤镜
            presenter.confirm(true);
            // Confirm reaches the presenter before the listener, matching the cancel order in the
            // back branch.
            if (listener != null) listener.onConfirm();

            // 上报埋点事件
            Map<String, String> params = new HashMap<>();
            // The tab adapter's selected position starts at -1, so the filter type is only added
            // once a tab has been selected by a click or a list scroll.
            int tabPosition = tabAdapter.getSelectedPosition();
            // The upper bound keeps the index valid for templateNames, the same list the tab
            // adapter displays.
            if (tabPosition >= 0 && tabPosition < templateNames.size()) {
                params.put("filter_type", BuriedPointToolUtils.translateCategory(templateNames.get(tabPosition)));
            }
            if (selectedInfo != null) {
                params.put("filter_id", selectedInfo.getPackageId());
            }
            params.put("filter_source", "cloud");
            // Sends the save click with the page name and spm built by BuriedPointToolUtils;
            // params carries filter_type and filter_id when known and always filter_source.
            PictureEditorHostService.getInstance().clickStat(
                    BuriedPointToolUtils.getPageName(),
                    BuriedPointToolUtils.buildSpm(".filter.save"),
                    "filter_save",
                    params
            );
            BuriedPointToolUtils.trackActionClick("filter", "confirm");

        } else if (id == R.id.iv_clear) {
            // 清除所有滤镜（恢复原始）
            presenter.applyFilter(null, 0, 0f);
            // Only the adapter highlight is reset; selectedIndex keeps the old position, so
            // tapping that same asset again reuses the slider's current value in selectFilter
            // instead of resetting to 100.
            filterAdapter.setSelectedPosition(-1);
            // Alpha 0.3 marks the clear button as idle and 1.0 as active; every place that selects
            // or clears a filter sets one of these two values.
            clearView.setAlpha(0.3f);

            // The original-image event goes to trackActionClick when inner edit is on and to
            // trackWithdraw otherwise.
            if (presenter.isInnerEdit()) {
                BuriedPointToolUtils.trackActionClick("filter", "original");
            } else {
                BuriedPointToolUtils.trackWithdraw("filter", "original");
            }
        }
    }

    // ===== 初始化方法 =====

    @Override
    protected int getLayoutId() {
        // Sets mode from the arguments before the layout is chosen; initViews and initEditor read
        // mode later and see the argument value only after this has run.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt(ARG_MODE);
        }
        if (mode == 2) {
            return R.layout.view_filter_list_splice_no_confirm; // 无确认按钮的拼接布局
        } else if (mode == 3) {
            return R.layout.view_filter_list_splice; // 拼接布局
        } else {
            return R.layout.view_filter_list; // 默认布局
        }
    }

    @Override
    protected void lazyLoad() {
        // 当前无需懒加载逻辑
    }

    @Override
    protected void initViews(View contentView) {
        // 初始化核心 UI 组件
        operationLayout = contentView.findViewById(R.id.ll_operation_layout);
        titleView = contentView.findViewById(R.id.tv_title); // 可能为 null

        // 配置 OperationLayout
        operationLayout.setEditorType("filter");
        // Mode 2 turns inner edit off here and in initEditor's presenter.setIsInnerEdit, so the
        // layout and the presenter agree.
        operationLayout.setIsInnerEdit(mode != 2);
        // The slider stays hidden until a filter is restored in bindTemplates or selected through
        // onHandleFilterItemClickedFinished.
        operationLayout.setSeekBarVisible(false);

        // 模式 2 初始显示 OperationLayout
        if (mode == 2) {
            // Only mode 2 shows the operation bar from the start; other modes show it when undo or
            // redo becomes available or a saved selection is restored.
            operationLayout.setVisibility(View.VISIBLE);
        }

        // 初始化素材列表 RecyclerView
        recyclerView = contentView.findViewById(R.id.rv_list);
        tabRecyclerView = contentView.findViewById(R.id.tab_list);
        clearView = contentView.findViewById(R.id.iv_clear);
        clearView.setAlpha(0.3f);

        // 初始化 FilterAdapter
        filterAdapter = new FilterAdapter();
        recyclerView.setAdapter(filterAdapter);
        // Gives the adapter the fragment's own assetInfos list, so assets appended later show
        // after notifyDataSetChanged without another setData call.
        filterAdapter.setData(assetInfos);

        // Kept in a field because the smooth scroller computes its scroll direction through it and
        // tab clicks start scrolls on it.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int w = SizeUtils.dp2px(2), h = SizeUtils.dp2px(8);
        recyclerView.addItemDecoration(new PaddingItemDecoration(w, w, h, h));
        // 初始化 Tab 列表
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int tw = SizeUtils.dp2px(19.5f), th = SizeUtils.dp2px(18);
        tabRecyclerView.addItemDecoration(new PaddingItemDecoration(tw, tw, th, th));
        tabRecyclerView.setAdapter(filterAdapter);

        // The tab adapter also gets the shared templateNames list, which bindTemplates clears and
        // refills before notifying it.
        tabAdapter = new FilterTabAdapter();
        tabAdapter.setData(templateNames);
        tabRecyclerView.setAdapter(tabAdapter);

        // 绑定监听器
        initListeners(contentView);
    }

    /**
     * Wires the buttons, the tab-to-list scrolling, the list-to-tab highlight, the slider and the
     * undo/redo/contrast actions; it must run after initViews has created the adapters and
     * operationLayout.
     */
    private void initListeners(View contentView) {
        // 返回按钮
        View backView = contentView.findViewById(R.id.iv_back);
        if (backView != null) backView.setOnClickListener(this);

        // 确认按钮（存在性判断因布局不同）
        View confirmView = contentView.findViewById(R.id.iv_complete);
        if (confirmView != null) confirmView.setOnClickListener(this);

        // 清除按钮
        clearView.setOnClickListener(this);
        // 创建 SmoothScroller（复用）
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // SNAP_TO_START puts the target asset at the list's left edge, which is where
                // onScrolled reads findFirstVisibleItemPosition to pick the tab.
                return LinearSmoothScroller.SNAP_TO_START; // 对齐到起始位置
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Asks the horizontal layout manager which way the target lies, so the scroller
                // can move toward positions that are not yet laid out.
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }
        };

        // 素材列表项点击
        filterAdapter.setOnItemClickListener(this::onFilterItemClicked);

        // Tab 点击：使用 smoothScroller 滚动到对应素材
        tabAdapter.setOnTabItemClickListener(new OnTabItemClickListener() {
            @Override
            public void onItemClicked(String tabName) {
                // Set before scrolling so that onScrolled ignores the groups the animation passes
                // through; onTabClicked has already highlighted the clicked tab.
                ignoreScroll = true;

                // 查找目标 tab 对应的资产位置
                for (Map.Entry<Integer, String> entry : positionToTemplateName.entrySet()) {
                    Integer assetPos = entry.getKey();
                    String templateName = entry.getValue();
                    // Scans the map entries for the clicked tab's start position; when nothing
                    // matches, no scroll starts, but the one-shot listener below is still added.
                    if (templateName != null && TextUtils.equals(templateName, tabName)) {
                        // 使用 smoothScroller 滚动（带动画）
                        smoothScroller.setTargetPosition(assetPos);
                        layoutManager.startSmoothScroll(smoothScroller);
                        break;
                    }
                }

                // 使用自定义 ScrollListener 在滚动停止后重置 ignoreScroll
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // The listener removes itself on its first idle state, so each tab click
                        // adds one listener that lives only until its scroll ends.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // 滚动停止，移除监听并重置标志
                            stopIgnoringScroll();
                        }
                    }

                    private void stopIgnoringScroll() {
                        recyclerView.removeOnScrollListener(this);
                        ignoreScroll = false;
                    }
                });
            }
        });

        // 主 RecyclerView 滚动监听器：滚动时更新 tab 高亮
        recyclerView.setOnScrollListener(scrollListener);

        // SeekBar 进度变化监听
        operationLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Divides by 100 to get the 0..1 intensity, so progress 65 gives 0.65; fromUser is
                // not checked, so every reported change reaches the presenter and the listener.
                float intensity = progress / 100f;
                presenter.updateFilterIntensity(intensity); // 实时更新滤镜强度

                if (listener != null) {
                    listener.onProgressChanged2(intensity); // 通知外部监听者
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 无需处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging only previews; release commits the final value to the listener, saves
                // an undo record, reports the filter and the adjust scope.
                if (listener != null) {
                    listener.onProgressCommitted(seekBar.getProgress() / 100f); // 提交最终值
                }
                presenter.saveMenuRecord(); // 保存操作记录（支持撤销/重做）
                presenter.reportCurrentFilter();
                reportAdjustOperation();
            }
        });

        // 操作按钮（撤销、重做、对比）的交互
        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            @Override
            public void onUndo() {
                // Undo and redo are handled entirely by the presenter; this fragment keeps no
                // history of its own.
                presenter.undoRecords();
            }

            @Override
            public void onRedo() {
                presenter.redoRecords();
            }

            @Override
            public void onStartContrast() {
                // Pressing contrast calls onContrastClick and releasing calls syncInnerEdit, so
                // the two calls always come in pairs from OperationLayout.
                presenter.onContrastClick(); // 开始对比
            }

            @Override
            public void onEndContrast() {
                presenter.syncInnerEdit(); // 结束对比
            }
        });
    }

    // ===== 滚动监听：同步主列表滚动 → Tab 高亮 =====
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Tab-driven scrolls are skipped so the animation doesn't rewrite the highlight that
            // the tab click already set.
            if (ignoreScroll) return;

            try {
                // 获取第一个可见素材位置
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Only group start positions are keys, so the highlight changes only when a
                // group's first asset is the first visible item; with starts 0 and 3, first
                // visible 1 or 2 leaves the highlight unchanged.
                String templateName = positionToTemplateName.get(position);

                if (!TextUtils.isEmpty(templateName)) {
                    Integer tabPosition = templateNameToPosition.get(templateName);
                    if (tabPosition != null) {
                        // Scrolls the tab strip so the chosen tab is on screen, then moves the
                        // highlight to it.
                        tabRecyclerView.scrollToPosition(tabPosition);
                        tabAdapter.setSelectedPosition(tabPosition);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    };

    // 素材项点击：需要更新时先下载，否则直接应用
    private void onFilterItemClicked(AssetInfo info, int position) {
        // The adapter and this fragment share assetInfos, so position indexes the same asset here
        // as in the adapter row.
        AssetInfo clickedInfo = assetInfos.get(position);
        if (clickedInfo.needUpdate()) {
            // Assets that need an update are fetched first; the download callbacks further down
            // take a position, and onDownloadFinish compares it with pendingDownloadPosition.
            presenter.downloadAsset(clickedInfo, position);
        } else {
            selectFilter(filterAdapter.getAssetInfo(position), position);
            filterAdapter.setSelectedPosition(position);
            clearView.setAlpha(1.0f);
            if (titleView != null) titleView.setText(info.getName());
        }
        // Set on both branches so the latest click wins: tapping a ready asset while another is
        // downloading stops that download from being applied when it finishes.
        pendingDownloadPosition = position;
    }

    /**
     * 应用滤镜；切换到新素材时强度重置为 100%
     */
    public void selectFilter(AssetInfo info, int position) {
        // Reselecting the same position keeps the slider value, so progress 40 reapplies at 0.4; a
        // new position resets the slider to 100 and applies at 1.0.
        float intensity;
        if (selectedIndex != position) {
            operationLayout.setSeekBarProgress(100);
            intensity = 1.0f;
        } else {
            intensity = operationLayout.getSeekProgress() / 100f;
        }
        presenter.applyFilter(info, position, intensity);
        // Updated only after the presenter has applied the filter, so the next call compares
        // against the position that is now in effect.
        selectedIndex = position;
        selectedInfo = info;
        reportAdjustOperation();
    }

    @Override
    protected void initData() {
        // Sets the presenter's flags, clears its records and requests the saved position before
        // the templates load; the slider then defaults to 100 until bindTemplates restores a saved
        // value.
        initEditor(); // 初始化编辑器状态
        if (shouldShowSeekBar()) {
            operationLayout.setSeekBarProgress(100); // 默认强度 100%
        }
    }

    private boolean shouldShowSeekBar() {
        // Returns true unconditionally, so every branch guarded by it always runs.
        return true;
    }

    /**
     * 初始化编辑器状态（根据模式配置）
     */
    private void initEditor() {
        // 设置是否为内部编辑（模式 2 为 false）
        presenter.setIsInnerEdit(mode != 2);

        // 设置编辑类型为 filter
        presenter.setEditorType("filter");

        // 清空历史操作记录
        presenter.clearRecords();

        // 请求当前选中的滤镜位置（用于恢复状态）
        presenter.requestSelectPosition();

        // 加载所有滤镜模板数据
        presenter.loadFilterTemplates();

        // 检查撤销/重做按钮状态
        presenter.checkUndoRedoState();
    }


    // ===== FilterContract.FilterView 回调方法 =====

    /**
     * 绑定滤镜模板数据到 UI
     *
     * @param sampleArray 素材分组数据列表（每组包含模板名和 assetsData）
     */
    private void bindTemplates(List<FilterTemplateData> sampleArray) {
        // 清空旧的 Tab 名称
        templateNames.clear();

        // 构建 Tab 和素材映射
        if (sampleArray != null) {
            // Counts every template, including ones without assets, so tab indices match
            // templateNames; an empty group shares its start position with the next group, and
            // that group's put replaces its entry.
            int tabPosition = 0;
            for (FilterTemplateData item : sampleArray) {
                String name = item.getTemplateName();
                // TextUtils.isEmpty covers null too, so a missing name is stored as an empty
                // string and still gets a tab.
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                templateNames.add(name);

                // 记录当前 tab 对应的资产起始位置
                positionToTemplateName.put(assetInfos.size(), name);
                // A repeated name keeps only the last tab index, since the later put replaces the
                // earlier one.
                templateNameToPosition.put(name, tabPosition++);

                // A null or empty assetsData adds a tab without adding assets.
                if (item.assetsData != null && !item.assetsData.isEmpty()) {
                    assetInfos.addAll(item.assetsData);
                }
            }

            // Both adapters display lists that were changed in place above, so both need a full
            // refresh.
            filterAdapter.notifyDataSetChanged();
            tabAdapter.notifyDataSetChanged();
            // Brings the tab strip back to its first tab after rebinding.
            tabRecyclerView.smoothScrollToPosition(0);

            // 恢复上次选中的滤镜
            if (filterPosition != null) {
                // Restores the saved selection only when onSelectPositionCallback arrived before
                // this binding.
                if (shouldShowSeekBar()) {
                    operationLayout.setSeekBarVisible(true);
                    operationLayout.setVisibility(View.VISIBLE);
                    // Intensity 0.75 gives progress 75; the int cast truncates, so 0.759 also
                    // gives 75.
                    operationLayout.setSeekBarProgress((int) (filterPosition.filterIntensity * 100));
                }
                // The saved effectName is matched against each asset's packageId to find the row
                // to highlight.
                filterAdapter.selectByPackageId(filterPosition.effectName);
                AssetInfo selectedAssetInfo = filterAdapter.getSelectedAssetInfo();
                if (selectedAssetInfo != null) {
                    clearView.setAlpha(1.0f);
                    // Keeps the presenter's SVip flag in line with the restored asset, since the
                    // complete button checks it before confirming.
                    presenter.setSVip(selectedAssetInfo.isSVip());
                    if (titleView != null) titleView.setText(selectedAssetInfo.getName());
                } else {
                    clearView.setAlpha(0.3f);
                    if (titleView != null) {
                        // With no matching asset the title falls back to the filter menu string
                        // and the clear button stays dim.
                        titleView.setText(getResources().getString(R.string.main_menu_filter));
                    }
                }
            } else {
                // Without a saved selection the slider stays hidden.
                operationLayout.setSeekBarVisible(false);
            }
        }
    }

    /**
     * Lets outside code ask the presenter to recompute the undo/redo state, which arrives back
     * through onUndoRedoVisibilityChanged.
     */
    public void refreshUndoRedoState() {
        presenter.checkUndoRedoState(); // 刷新撤销/重做按钮状态
    }

    @Override
    public void notifyDraftChanged() {
        if (listener != null) {
            listener.onDraftChanged();
        }
    }

    @Override
    public void onDataCallBack(List<FilterTemplateData> sampleArray) {
        //抽样数据转换成素材数据
        AssetsManager.getInstance().loadFilterTemplates(sampleArray, 1, new AssetsManager.SampleCallback<List<FilterTemplateData>>() {
            // The parameter shadows the templateNames field; bindTemplates still clears and fills
            // the field with this converted list.
            @Override
            public void onSuccess(List<FilterTemplateData> templateNames) {
                //绑定模板数据
                bindTemplates(templateNames);
            }

            // Conversion failures are dropped, so the lists stay as they were and nothing is shown
            // to the user.
            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onDataCallBackError(String message) {
        // 数据加载失败（暂无处理）
    }

    @Override
    public void onDownloadStart(int position) {
        // State 4 is the value onBindViewHolder checks to show the progress view, so a later full
        // rebind keeps the spinner; the payload changes only that row's indicators now.
        AssetInfo info = filterAdapter.getAssetInfo(position);
        if (info != null) {
            info.setDownloadState(4);
        }
        filterAdapter.notifyItemChanged(position, FilterAdapter.DOWNLOAD_STATE_START);
    }

    @Override
    public void onDownloadFinish(int position) {
        if (isAdded()) {
            AssetInfo info = filterAdapter.getAssetInfo(position);
            if (info != null) {
                // Once state 2 is set, the title updates only when this download belongs to the
                // latest click.
                info.setDownloadState(2);
                if (position == pendingDownloadPosition && titleView != null) {
                    titleView.setText(info.getName());
                }
            }
            // Marking the asset downloaded keeps the download icon hidden in later full binds.
            filterAdapter.getAssetInfo(position).setHadDownloaded(true);
            filterAdapter.notifyItemChanged(position, FilterAdapter.DOWNLOAD_STATE_FINISH);
            // 下载完成的正是最后点击的素材时，直接应用
            if (position == pendingDownloadPosition) {
                // Applies the download the user is still waiting for, as if the asset had been
                // tapped while ready.
                selectFilter(filterAdapter.getAssetInfo(position), position);
                filterAdapter.setSelectedPosition(position);
                clearView.setAlpha(1.0f);
                // Reset only once the download for the latest click has been applied.
                pendingDownloadPosition = -1;
            }
        }
    }

    @Override
    public void onDownloadError(int position) {
        if (isAdded()) {
            AssetInfo info = filterAdapter.getAssetInfo(position);
            if (info != null) {
                // State 3 isn't 4, so a later full bind still shows the download icon and the
                // asset can be tapped again.
                info.setDownloadState(3);
            }
            filterAdapter.notifyItemChanged(position, FilterAdapter.DOWNLOAD_STATE_FAILED);
            // The toast appears for each failed download while the fragment is added.
            PictureEditorHostService.getInstance().showToast(Utils.getApp().getString(R.string.edit_error_download_net_error));
        }
    }

    @Override
    public void onUndoRedoVisibilityChanged(boolean undoVisible, boolean redoVisible) {
        // 控制撤销、重做按钮可见性与启用状态
        if (undoVisible || redoVisible) {
            // The bar is only ever shown here, never hidden, so it stays visible after both
            // actions become unavailable.
            operationLayout.setVisibility(View.VISIBLE);
        }
        // Enabled states follow the flags exactly, and contrast is shown only while at least one
        // of them is true.
        operationLayout.setUndoEnable(undoVisible);
        operationLayout.setRedoEnable(redoVisible);
        // 对比按钮在撤销或重做可用时才显示
        operationLayout.setContrastVisible(redoVisible || undoVisible);
    }
    // ===== 外部调用方法 =====
    public void setOnEventChangedListener(OnEventChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectPositionCallback(FilterContract.FilterPosition position) {
        // Only stored here; it takes effect when bindTemplates runs after this callback.
        filterPosition = position; // 保存外部传入的初始滤镜位置
    }

    @Override
    public void onHandleFilterItemClickedFinished(AssetInfo data) {
        // Each finished selection becomes an undo record; a non-null asset shows the slider and
        // null, the cleared state, hides it.
        presenter.saveMenuRecord(); // 保存当前滤镜选择到记录栈

        if (shouldShowSeekBar()) {
            if (data != null) {
                operationLayout.setSeekBarVisible(true);
            } else {
                operationLayout.setSeekBarVisible(false);
            }
        }
    }

    @Override
    public void updateState(String targetEffectName, float intensity) {
        // 根据滤镜名与强度刷新滑块和选中状态
        operationLayout.setSeekBarVisible(!TextUtils.isEmpty(targetEffectName));
        if (!TextUtils.isEmpty(targetEffectName)) {

            // Intensity 0.5 gives progress 50, with the same truncation as in bindTemplates.
            operationLayout.setSeekBarProgress((int) (intensity * 100));
        }

        if (filterAdapter != null) {
            filterAdapter.selectByPackageId(targetEffectName);
            AssetInfo selectedAssetInfo = filterAdapter.getSelectedAssetInfo();
            // Keeps the presenter's SVip flag matching whatever asset the adapter now has
            // selected.
            presenter.setSVip(selectedAssetInfo != null && selectedAssetInfo.isSVip());
            clearView.setAlpha(selectedAssetInfo == null ? 0.3f : 1f);
        }
    }

    public void updateState() {
        // Delegates to presenter.onRecordApplied with null; how the record is chosen is up to the
        // presenter.
        presenter.onRecordApplied(null);
    }

    /**
     * 判断触摸事件相对 OperationLayout 的位置
     *
     * @param event 手势事件
     * @return OperationLayout 不可见，或触点落在其透明区域内时返回 true
     */
    public boolean shouldInterceptTouch(MotionEvent event) {
        // Returns false before initViews has created the operation bar.
        if (operationLayout == null) {
            return false;
        }
        // OperationLayout 不可见时直接返回 true
        if (operationLayout.getVisibility() == View.INVISIBLE) {
            // Only INVISIBLE returns true here; a GONE bar goes on to the hit test below.
            return true;
        }
        // getHitRect fills the bounds in the parent's coordinates, so the test takes the event's x
        // and y in that same parent space.
        operationLayout.getHitRect(hitRect);
        // True only when the touch is inside the bar and the bar reports that point as
        // transparent.
        return hitRect.contains((int) event.getX(), (int) event.getY()) &&
                operationLayout.touchTransparentRegion(event);
    }

    // ===== 回调接口定义 =====

    public abstract static class OnEventChangedListener implements IBaseEventChangedListener {
        /**
         * Empty defaults let a listener override only what it needs; onProgressChanged2 fires on
         * every slider change and onProgressCommitted once per release.
         */
        public void onProgressChanged2(float value) {
        }

        public void onProgressCommitted(float value) {
        }

        public void onDraftChanged() {
        }
    }

    /**
     * Used only by the adapters inside this class to hand clicks back to the fragment.
     */
    private interface OnItemClickListener {
        void onItemClicked(AssetInfo info, int position);
    }

    private interface OnTabItemClickListener {
        void onItemClicked(String tabName);
    }

    // ===== 素材列表适配器 =====

    public static class FilterAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * Payload strings that let notifyItemChanged refresh only the download indicators of a row
         * instead of rebinding it fully.
         */
        public static final String DOWNLOAD_STATE_START = "download_start";
        public static final String DOWNLOAD_STATE_FINISH = "download_finish";
        public static final String DOWNLOAD_STATE_FAILED = "download_failed";

        private List<AssetInfo> assetInfos;         // 素材数据源
        private OnItemClickListener listener;       // 点击回调
        private int selectedPosition = -1;          // 当前选中位置

        private FilterAdapter() {
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Refreshes the old position first and then the new one, so both rows redraw their
         * highlight.
         */
        public void setSelectedPosition(int position) {
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }

        // 按 packageId 选中素材；为空时取消选中
        public void selectByPackageId(String packageId) {
            // Refreshes the previously selected row, searches for the first asset with this
            // packageId, then refreshes the newly selected row; an empty id clears the selection.
            notifyItemChanged(selectedPosition);
            if (assetInfos != null && !TextUtils.isEmpty(packageId)) {
                for (int i = 0; i < assetInfos.size(); i++) {
                    if (packageId.equals(assetInfos.get(i).getPackageId())) {
                        selectedPosition = i;
                        break;
                    }
                }
            } else {
                selectedPosition = -1;
            }
            notifyItemChanged(selectedPosition);
        }

        public void setData(List<AssetInfo> assetInfos) {
            // Keeps the caller's list itself, so the fragment's later appends reach this adapter.
            this.assetInfos = assetInfos;
        }

        // 内部点击事件转发
        private void onItemViewClicked(View view, View v) {
            // The position comes from the tag set in onBindViewHolder, so a click maps to the row
            // as it was last bound.
            int position = (int) view.getTag();
            if (listener != null) {
                listener.onItemClicked(assetInfos.get(position), position);
            }
        }

        // 获取指定位置的素材信息
        public AssetInfo getAssetInfo(int position) {
            return assetInfos.get(position);
        }

        public AssetInfo getSelectedAssetInfo() {
            // Returns null for -1 and for any position past the end of the list.
            if (selectedPosition < 0 || selectedPosition >= assetInfos.size()) {
                return null;
            }
            return assetInfos.get(selectedPosition);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, null);
            // One listener per created view; which asset it belongs to is read from the tag at
            // click time.
            itemView.setOnClickListener(v -> onItemViewClicked(itemView, v));
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            holder.itemView.setTag(position);

            AssetInfo info = assetInfos.get(position);
            vh.nameText.setText(info.getName());

            boolean isSelected = selectedPosition == position;
            vh.nameText.setAlpha(isSelected ? 1.0f : 0.6f);
            vh.selectedStateView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            // Provisional: the needUpdate branch below sets the download icon again.
            vh.downloadView.setVisibility(info.isHadDownloaded() ? View.GONE : View.VISIBLE);

            // 加载封面图：assets 路径走 ResourceUtils，其余走 ImageLoader
            if (TextUtils.isEmpty(info.getCoverPath()) || !info.getCoverPath().startsWith("assets:/")) {
                // Empty paths and paths without the assets:/ prefix go to ImageLoader; only
                // assets:/ paths are loaded by ResourceUtils.
                ImageLoader.loadUrl(holder.itemView.getContext(), info.getCoverPath(), vh.coverView);
            } else {
                ResourceUtils.loadAssetImage(holder.itemView.getContext(), info.getCoverPath(), vh.coverView);
            }

            // 显示 VIP 标签
            vh.tagView.setVisibility(info.isSVip() ? View.VISIBLE : View.GONE);

            // 下载状态处理
            if (!info.needUpdate()) {
                // When no update is needed, both indicators are hidden; otherwise state 4 shows
                // progress and any other state shows the download icon.
                vh.progressView.setVisibility(View.GONE);
                vh.downloadView.setVisibility(View.GONE);
                return;
            }

            if (info.getDownloadState() == 4) {
                vh.progressView.setVisibility(View.VISIBLE);
                vh.downloadView.setVisibility(View.GONE);
            } else {
                vh.progressView.setVisibility(View.GONE);
                vh.downloadView.setVisibility(View.VISIBLE);
            }
        }

        // 支持局部刷新（如下载状态变化）
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The base method already does the full bind, so the payload loop below only adjusts
            // the progress and download views on top of it.
            super.onBindViewHolder(holder, position, payloads);
            if (payloads.size() < 1) {
                onBindViewHolder(holder, position);
            } else {
                ItemViewHolder vh = (ItemViewHolder) holder;
                // Several payloads can be merged into one call; they are handled in order, so the
                // last download state decides what is shown.
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        String dataType = (String) payload;
                        if (DOWNLOAD_STATE_START.equals(dataType)) {
                            vh.progressView.setVisibility(View.VISIBLE);
                            vh.downloadView.setVisibility(View.GONE);
                        } else if (DOWNLOAD_STATE_FINISH.equals(dataType)) {
                            vh.progressView.setVisibility(View.GONE);
                            vh.downloadView.setVisibility(View.GONE);
                        } else if (DOWNLOAD_STATE_FAILED.equals(dataType)) {
                            vh.progressView.setVisibility(View.GONE);
                            vh.downloadView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty until setData is called.
            return assetInfos == null ? 0 : assetInfos.size();
        }

        // 素材项 ViewHolder
        class ItemViewHolder extends BaseViewHolder {
            public final TextView nameText;             // 素材名称
            public final View selectedStateView;        // 选中边框
            public final ImageView coverView;           // 封面图
            private final View progressView;            // 下载进度
            private final View downloadView;            // 下载按钮
            public final View tagView;                  // VIP 标签

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_name);
                coverView = itemView.findViewById(R.id.iv_cover);
                selectedStateView = itemView.findViewById(R.id.fl_selected_state);
                progressView = itemView.findViewById(R.id.iv_state_progress);
                downloadView = itemView.findViewById(R.id.iv_state_download);
                tagView = itemView.findViewById(R.id.iv_tag);
            }
        }
    }

    // ===== Tab 适配器 =====

    public static class FilterTabAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * The fragment's templateNames list itself, refilled in place by bindTemplates.
         */
        private List<String> shortNames;          // Tab 名称列表
        private OnTabItemClickListener listener;  // 点击回调
        /**
         * -1 means no tab selected; onScrolled and tab clicks set it, and the save analytics read
         * it.
         */
        private int selectedPosition = -1;        // 当前选中位置

        private FilterTabAdapter() {
        }

        public void setOnTabItemClickListener(OnTabItemClickListener listener) {
            this.listener = listener;
        }

        public void setSelectedPosition(int position) {
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }

        public void setData(List<String> shortNames) {
            this.shortNames = shortNames;
        }

        /**
         * Read when the complete button is clicked, to add the selected category to the save
         * event.
         */
        public int getSelectedPosition() {
            return selectedPosition;
        }

        // 内部点击事件转发
        private void onTabClicked(View view, View v) {
            // Highlights the clicked tab before the listener starts the scroll, because the
            // fragment ignores scroll updates until that scroll ends.
            int position = (int) view.getTag();
            setSelectedPosition(position);

            if (listener != null) {
                listener.onItemClicked(shortNames.get(position));
            }
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_filter, null);
            itemView.setOnClickListener(v -> onTabClicked(itemView, v));
            return new TabViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            TabViewHolder vh = (TabViewHolder) holder;
            holder.itemView.setTag(position);

            String name = shortNames.get(position);
            vh.nameView.setText(name);

            boolean isSelected = selectedPosition == position;
            vh.nameView.setAlpha(isSelected ? 1.0f : 0.6f);

            vh.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty until setData is called.
            return shortNames == null ? 0 : shortNames.size();
        }

        // Tab 项 ViewHolder
        class TabViewHolder extends BaseViewHolder {
            public final TextView nameView;

            public TabViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
