/*
 * Shows caption or watermark assets in a four-column grid and lets the user pick one, downloading
 * it first when it needs an update. A boolean from the fragment arguments decides which presenter
 * load starts and whether the selection is restored by index or by package id. Presenter callbacks
 * hand the list to the nested adapter and report download progress, which reaches item views as
 * string payloads for partial rebinds. A click on an asset that needs an update starts a download
 * and remembers the position, so the click is replayed when that download finishes. Clicks that
 * complete are forwarded to the CaptionMaterialListener.
 */
package com.veltatix.editor.caption.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.GridLayoutManagerWrapper;
import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.caption.intef.CaptionMaterialContract;
import com.veltatix.editor.caption.presenter.CaptionMaterialPresenter;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.bririlin.browser.R;

import java.util.List;

public class CaptionMaterialFragment extends BaseMvpFragment<CaptionMaterialPresenter> implements CaptionMaterialContract.CaptionMaterialView {
    /**
     * The flag travels in the arguments bundle and is read back in initData; a fragment created
     * without arguments treats it as false.
     */
    public static CaptionMaterialFragment newInstance(boolean isWaterCaption) {
        CaptionMaterialFragment fragment = new CaptionMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(WATER_CAPTION_KEY, isWaterCaption);
        fragment.setArguments(bundle);
        return fragment;
    }

    private interface OnItemClickListener {
        void onItemClicked(AssetInfo info, int position);
    }

    private static final String WATER_CAPTION_KEY = "isWaterCaption";

    private RecyclerView recyclerView;

    /**
     * Position clicked while its asset still had to be downloaded; -1 when none is pending.
     */
    private int selectedPosition = -1;

    /**
     * Pixel width of one grid cell, worked out in initView and passed to the adapter.
     */
    private int itemSize;
    private CaptionMaterialListener listener;
    /**
     * Same list object the adapter holds, so positions from adapter clicks index straight into it.
     */
    private List<AssetInfo> assetList;
    private CaptionAdapter adapter;
    /**
     * Read only in initData, so setAutoSelect must be called before the data is initialised to
     * have any effect.
     */
    private boolean autoSelect = false;
    private boolean isWaterCaption = true;

    private void setupItemClick() {
        // The adapter's listener type is private to this fragment, so only this class can hook
        // item clicks.
        adapter.setOnItemClickListener((info, position) -> {
            handleItemClick(info, position);
        });
    }

    private void handleItemClick(AssetInfo info, int position) {
        // needUpdate is checked on the fragment's own copy of the entry at that position.
        AssetInfo assetInfo = assetList.get(position);
        // An asset that needs an update is only downloaded here; the selection does not move until
        // onDownloadFinish replays the click for this position.
        if (assetInfo.needUpdate()) {
            presenter.downloadAsset(assetInfo, position);
        } else {
            presenter.handleItemClick(info, position);
            adapter.setSelectedPosition(position);
        }
        // Recorded on both branches, and onDownloadFinish compares against it to decide whether to
        // finish the click.
        selectedPosition = position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_caption_material;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        // The cell width subtracts 20 dp on each side and six 4.5 dp gaps from the screen width,
        // then splits the rest four ways with integer division; for example a 1080 px screen at 2x
        // density gives 1080 - 80 - 54 = 946 and 946 / 4 = 236 px.
        int horizontal = SizeUtils.dp2px(20);
        int space = SizeUtils.dp2px(4.5F);
        int size = (ScreenUtils.getScreenWidth() - 2 * horizontal - 6 * space);
        itemSize = size / 4;
        adapter = new CaptionAdapter(itemSize);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManagerWrapper(getContext(), 4, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The row count rounds up and the row of an item rounds down; with 10 items maxVal
                // is ceil(2.5) = 3, so positions 8 and 9 (row 2) get the extra bottom space and
                // position 7 (row 1) does not.
                int pos = parent.getChildAdapterPosition(view);
                int maxVal = (int) Math.ceil(state.getItemCount() * 1.0f / 4);
                int col = (int) Math.floor(pos * 1.0f / 4);
                // extra bottom spacing for the last row only
                if (col == maxVal - 1) {
                    outRect.bottom = SizeUtils.dp2px(6);
                }

            }
        });
        setupItemClick();

    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments the flag stays false, overriding the field's initial true.
        isWaterCaption = false;
        if (arguments != null) {
            isWaterCaption = arguments.getBoolean(WATER_CAPTION_KEY);
        }
        // Passed to the presenter once, at load time; later setAutoSelect calls do not reach it.
        presenter.setClearWorkMarkOnSelect(autoSelect);
        // The flag picks which presenter load runs; refreshSelection restores the index-based
        // selection for true and the package-id selection for false.
        if (isWaterCaption) {
            presenter.refreshData();
        } else {
            presenter.loadAssets();
        }
    }

    public void setCaptionMaterialListener(CaptionMaterialListener listener) {
        this.listener = listener;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public interface CaptionMaterialListener {
        void onStyleItemClick(AssetInfo info, int position);
    }

    public static class CaptionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * String payloads sent with notifyItemChanged so the partial bind only toggles the
         * progress and download icons instead of reloading the cover.
         */
        public static final String DOWNLOAD_STATE_START = "download_start";
        public static final String DOWNLOAD_STATE_FINISH = "download_finish";
        public static final String DOWNLOAD_STATE_FAILED = "download_failed";
        private OnItemClickListener clickListener;
        /**
         * Index of the item drawn with the mask; -1 means none.
         */
        private int selectedIndex = -1;
        private final int itemWidth;
        private List<AssetInfo> assetList;


        private void dispatchClick(View clickTarget, View v) {
            // The position comes from the tag set in onBindViewHolder, so a recycled view reports
            // the position it is currently bound to.
            int position = (int) clickTarget.getTag();
            if (null != clickListener) {
                clickListener.onItemClicked(assetList.get(position), position);
            }
        }

        public AssetInfo getItem(int position) {
            return assetList.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder baseHolder, int position) {
            CaptionViewHolder holder = (CaptionViewHolder) baseHolder;
            // Stores the position for dispatchClick to read back.
            baseHolder.itemView.setTag(position);
            AssetInfo info = assetList.get(position);
            // Paths starting with "assets:/" are loaded from packaged assets; any other path,
            // including an empty one, goes through ImageLoader as a URL.
            if (!TextUtils.isEmpty(info.getCoverPath()) && info.getCoverPath().startsWith("assets:/")) {
                ResourceUtils.loadAssetImage(baseHolder.itemView.getContext(), info.getCoverPath(), holder.coverView);
            } else {
                ImageLoader.loadUrl(baseHolder.itemView.getContext(), info.getCoverPath(), holder.coverView);
            }
            // These first visibility settings are overridden below: the needUpdate branch sets
            // both progress and download icons last, so it decides what finally shows.
            holder.downloadView.setVisibility(info.isHadDownloaded() ? View.GONE : View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
            // Only the first entry shows the first-item mark.
            if (position == 0) {
                holder.firstMarkView.setVisibility(View.VISIBLE);
            } else {
                holder.firstMarkView.setVisibility(View.GONE);
            }
            holder.maskView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
            holder.svipView.setVisibility(info.isSVip() ? View.VISIBLE : View.GONE);
            // When no update is needed both icons are hidden; otherwise download state 4 shows the
            // progress icon and any other state shows the download icon.
            if (!info.needUpdate()) {
                holder.progressView.setVisibility(View.GONE);
                holder.downloadView.setVisibility(View.GONE);
            } else {
                // 4: downloading
                if (info.getDownloadState() == 4) {
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.GONE);
                } else {
                    holder.progressView.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder baseHolder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(baseHolder, position, payloads);
            // An empty payload list means a full rebind; otherwise each String payload is applied
            // in order, so the last recognised state wins and other payload types are skipped.
            if (payloads.size() < 1) {
                onBindViewHolder(baseHolder, position);
            } else {
                CaptionViewHolder holder = (CaptionViewHolder) baseHolder;
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        String state = (String) payload;
                        if (DOWNLOAD_STATE_START.equals(state)) {
                            holder.progressView.setVisibility(View.VISIBLE);
                            holder.downloadView.setVisibility(View.GONE);
                        } else if (DOWNLOAD_STATE_FINISH.equals(state)) {
                            holder.progressView.setVisibility(View.GONE);
                            holder.downloadView.setVisibility(View.GONE);
                        } else if (DOWNLOAD_STATE_FAILED.equals(state)) {
                            holder.progressView.setVisibility(View.GONE);
                            holder.downloadView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params are set explicitly: width is the
            // computed cell size and height wraps the content.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caption_style, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener((v) -> {
                dispatchClick(itemView, v);
            });
            return new CaptionViewHolder(itemView);
        }

        public void setOnItemClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return assetList == null ? 0 : assetList.size();
        }

        /**
         * Notifying the old index before and the new one after redraws both cells, so the mask
         * moves from one item to the other.
         */
        public void setSelectedPosition(int position) {
            notifyItemChanged(selectedIndex);
            selectedIndex = position;
            notifyItemChanged(selectedIndex);
        }

        /**
         * Finds the first entry whose package id matches; if none matches, selectedIndex stays as
         * it was. An empty or null id selects index 0.
         */
        public void selectByPackageId(String packageId) {
            notifyItemChanged(selectedIndex);
            if (!TextUtils.isEmpty(packageId)) {
                for (int i = 0; i < assetList.size(); i++) {
                    if (packageId.equals(assetList.get(i).getPackageId())) {
                        selectedIndex = i;
                        break;
                    }
                }
            } else {
                selectedIndex = 0;
            }
            notifyItemChanged(selectedIndex);
        }

        public void setData(List<AssetInfo> assetList) {
            // The list is kept by reference, so changes the fragment makes to entries, such as
            // download state, show on the next bind.
            this.assetList = assetList;
            notifyDataSetChanged();
        }

        class CaptionViewHolder extends BaseViewHolder {
            public final View maskView;
            public final ImageView firstMarkView;
            public final ImageView coverView;
            private final View progressView;
            private final View downloadView;
            public final ImageView svipView;

            public CaptionViewHolder(View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.iv_cover);
                progressView = itemView.findViewById(R.id.iv_state_progress);
                downloadView = itemView.findViewById(R.id.iv_state_download);
                firstMarkView = itemView.findViewById(R.id.null_item);
                svipView = itemView.findViewById(R.id.iv_tag);
                maskView = itemView.findViewById(R.id.mask_view);
            }
        }


        private CaptionAdapter(int itemWidth) {
            this.itemWidth = itemWidth;
        }
    }

    @Override
    public void onDataCallBack(List<AssetInfo> data) {
        // leading empty entry stands for "no style"
        AssetInfo noPathInfo = new AssetInfo();
        // The prepended entry is marked downloaded, and inserting it at index 0 shifts every
        // presenter item down by one in the caller's list, which the fragment and adapter then
        // share.
        noPathInfo.setHadDownloaded(true);
        data.add(0, noPathInfo);
        this.assetList = data;
        adapter.setData(data);
        // An empty style id selects this prepended entry at index 0.
        adapter.selectByPackageId(presenter.getCaptionStyleId());
    }

    @Override
    public void onAssetsDataCallBack(List<AssetInfo> data) {
        assetList = data;
        adapter.setData(data);
        // Restores the selection by index rather than by package id.
        adapter.setSelectedPosition(presenter.getCurrentWorkMarkIndex());
    }

    @Override
    public void onDownloadError(int position) {
        // Skipped when the fragment is no longer attached, since showing the toast and touching
        // views need a live fragment.
        if (isAdded()) {
            AssetInfo info = adapter.getItem(position);
            if (null != info) {
                // State 3 is stored on the entry, so a later full bind no longer shows it as state
                // 4 and shows the download icon instead.
                info.setDownloadState(3);
            }
            adapter.notifyItemChanged(position, CaptionAdapter.DOWNLOAD_STATE_FAILED);
            PictureEditorHostService.getInstance().showToast(Utils.getApp().getString(R.string.edit_error_download_net_error));
        }
    }

    @Override
    public void onDownloadFinish(int position) {
        if (isAdded()) {
            AssetInfo info = adapter.getItem(position);
            info.setHadDownloaded(true);
            // State 2 and the downloaded flag are stored on the entry so a later full rebind does
            // not show it as downloading.
            info.setDownloadState(2);
            adapter.notifyItemChanged(position, CaptionAdapter.DOWNLOAD_STATE_FINISH);
            // Completes the click that started this download: the presenter applies the asset, the
            // mask moves to it, and the pending position is cleared.
            if (selectedPosition == position) {
                presenter.handleItemClick(info, position);
                adapter.setSelectedPosition(position);
                selectedPosition = -1;
            }
        }
    }

    @Override
    public void onDownloadStart(int position) {
        AssetInfo info = adapter.getItem(position);
        if (null != info) {
            // State 4 makes a full rebind show the progress icon, matching the start payload sent
            // next.
            info.setDownloadState(4);
        }
        adapter.notifyItemChanged(position, CaptionAdapter.DOWNLOAD_STATE_START);
    }

    @Override
    public void onHandleItemClickedFinished(AssetInfo info, int position) {
        // Forwarded only when a listener was set; otherwise the result is dropped.
        if (null != listener) {
            listener.onStyleItemClick(info, position);
        }
    }

    @Override
    public void onDataCallBackError(String msg) {

    }

    public void refreshSelection() {
        // Same flag as in initData: index-based selection for true, package-id selection for
        // false.
        if (isWaterCaption) {
            setSelection(presenter.getCurrentWorkMarkIndex());
        } else {
            selectPackageId(presenter.getCaptionStyleId());
        }
    }

    private void selectPackageId(String id) {
        // The adapter is created in initView, so calls made before the view exists do nothing.
        if (null != adapter) {
            adapter.selectByPackageId(id);
        }
    }

    private void setSelection(int id) {
        if (null != adapter) {
            adapter.setSelectedPosition(id);
        }
    }
}
