/*
 * Presents the crop tool's bottom menu: a horizontal list of nine aspect-ratio presets plus back,
 * confirm, reset, flip and rotate controls. Each action goes to one of two listeners the host
 * sets. initView inflates the layout and sets up the list, then calls initListener, which needs
 * the views it just looked up. The inner adapter draws presets from four index-aligned arrays and
 * tracks the highlighted row, and setSelectRatio lets the host sync that highlight from a flag or
 * a numeric ratio. Rotate and flip flags persist until reset and are reported for analytics on
 * confirm.
 */
package com.veltatix.editor.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.interf.IBaseEventChangedListener;
import com.veltatix.editor.common.view.colorpick.PaddingItemDecoration;
import com.veltatix.editor.crop.data.AspectRatio;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CropMenuView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = CropMenuView.class.getSimpleName();
    private View mGradientView;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RationAdapter mRationAdapter;
    /**
     * Negative, so it cannot clash with any AspectRatio flag (all zero or positive) or with the -1
     * that stands for free cropping in ratioValues; it is sent to onRatioChanged as -2.0f.
     */
    public static final int RATIO_ORIGINAL = -2;
    private View mResetView;

    private boolean hasProportion;
    private boolean hasRotate;
    private boolean hasOverTurn;

    public CropMenuView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CropMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    private void initData() {

    }

    private void initListener(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_complete).setOnClickListener(this);
        mResetView.setOnClickListener(this);
        view.findViewById(R.id.ll_overturn).setOnClickListener(this);
        view.findViewById(R.id.ll_rotation).setOnClickListener(this);
        // While the list moves, the gradient overlay is shown; once idle, it is hidden only if the
        // computed offset plus 12dp is at most zero.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (mGradientView.getVisibility() != View.VISIBLE) {
                        mGradientView.setVisibility(View.VISIBLE);
                    }
                } else {
                    int scrollWidth = getScrollOffset();
                    if (scrollWidth + SizeUtils.dp2px(12.0f) <= 0) {
                        if (mGradientView.getVisibility() != View.GONE) {
                            mGradientView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            public int getScrollOffset() {
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                int firstVisiableChildPosition = linearLayoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView = linearLayoutManager.findViewByPosition(firstVisiableChildPosition);
                int itemWidth = firstVisiableChildView.getWidth();
                // Assumes every item has the first visible item's width. Example: position 2,
                // width 100px, left -30px gives 2*100+30 = 230. With position 0 the offset is
                // -left, so the gradient hides only when the first item starts at least 12dp in
                // from the edge.
                int scrollWidth = (firstVisiableChildPosition) * itemWidth - firstVisiableChildView.getLeft();
                return scrollWidth;
            }
        });

    }

    private void initView() {
        // Passing this as root attaches the inflated layout to this view, so the following
        // findViewById calls search it directly.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_crop_menu, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.ratio_recyclerView);
        mGradientView = findViewById(R.id.gradient_view);
        mResetView = findViewById(R.id.tv_reset);
        mRationAdapter = new RationAdapter();
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManagerWrapper.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        PaddingItemDecoration paddingItemDecoration = new PaddingItemDecoration(0, 0, SizeUtils.dp2px(12.0f), 0);
        mRecyclerView.addItemDecoration(paddingItemDecoration);
        mRecyclerView.setAdapter(mRationAdapter);
        // Highlights index 0, the free preset, before any host call to setSelectRatio.
        mRationAdapter.selectPosition(0);
        initListener(view);
    }

    /**
     * Shows or hides the reset control; a reset click also hides it.
     */
    public void canReset(boolean canReset) {
        mResetView.setVisibility(canReset ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_complete) {
            if (null != mOnEventChangedListener) {
                mOnEventChangedListener.onConfirm();
            }
            // 埋点
            Map<String, String> trackMap = new HashMap<>();
            StringBuilder builder = new StringBuilder();
            List<String> builderList = new ArrayList<>(3);
            // Builds the "cropping" value by joining the actions that occurred with ";". For
            // example, rotate plus a transformed crop gives "rotate;proportion", and no actions
            // give an empty string. The proportion part comes from CropHelper.isTransformed, not
            // from hasProportion.
            if (hasRotate) {
                builderList.add("rotate");
            }
            if (hasOverTurn) {
                builderList.add("overturn");
            }
            boolean isTransformed = CropHelper.isTransformed();
            if (isTransformed) {
                builderList.add("proportion");
            }
            for (int i = 0; i < builderList.size(); i++) {
                builder.append(builderList.get(i));
                if (i < builderList.size() - 1) {
                    builder.append(";");
                }
            }
            trackMap.put("cropping", builder.toString());
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".cropping.save"), "cropping_save", trackMap);
            BuriedPointToolUtils.trackActionClick("cropping", "confirm");
        } else if (id == R.id.tv_reset) {
            // Returns the highlight to free and clears all three action flags after notifying the
            // listener, so a later confirm reports only actions taken after the reset.
            mRationAdapter.selectPosition(0);
            mResetView.setVisibility(GONE);
            if (null != mOnRatioSelectListener) {
                mOnRatioSelectListener.onReset();
            }
            hasRotate = false;
            hasOverTurn = false;
            hasProportion = false;

            BuriedPointToolUtils.trackActionClick("cropping", "restores");
        } else if (id == R.id.iv_back) {
            if (null != mOnEventChangedListener) {
                mOnEventChangedListener.onCancel();
            }
            BuriedPointToolUtils.trackActionClick("cropping", "cancel");
        } else if (id == R.id.ll_overturn) {
            if (null != mOnRatioSelectListener) {
                mOnRatioSelectListener.onRoll();
            }
            hasOverTurn = true;
        } else if (id == R.id.ll_rotation) {
            if (null != mOnRatioSelectListener) {
                mOnRatioSelectListener.onRotate();
            }
            hasRotate = true;
        }
    }

    /**
     * ratioString, ratioIcon, ratios and ratioValues are parallel by index and each holds nine
     * entries. getItemCount uses ratioString's length, so an entry added to one array must be
     * added to all four.
     */
    private int[] ratioString = {
            R.string.free,
            R.string.original,
            R.string.oneTone,
            R.string.twoTThree,
            R.string.threeTTwo,
            R.string.threeTFour,
            R.string.fourTThree,
            R.string.nineTSixteen,
            R.string.sixteenTNine,
    };
    private int[] ratioIcon = {R.mipmap.icon_editor_free, R.mipmap.icon_editor_free, R.mipmap.icon_one_one, R.mipmap.icon_two_three, R.mipmap.icon_three_two,
            R.mipmap.icon_three_four, R.mipmap.icon_four_three, R.mipmap.icon_nine_sixteen, R.mipmap.icon_sixteen_nine};
    /**
     * Index 0 is 0, the same value as AspectRatio_NoFitRatio, so setSelectRatio(0) highlights
     * free.
     */
    private int[] ratios = {0, CropMenuView.RATIO_ORIGINAL, AspectRatio.AspectRatio_1v1, AspectRatio.AspectRatio_2v3, AspectRatio.AspectRatio_3v2,
            AspectRatio.AspectRatio_3v4, AspectRatio.AspectRatio_4v3, AspectRatio.AspectRatio_9v16, AspectRatio.AspectRatio_16v9};
    /**
     * The values sent to onRatioChanged: -1 for free, -2 for original, otherwise width divided by
     * height (for example 16f / 9 ≈ 1.778).
     */
    private float[] ratioValues = {-1, CropMenuView.RATIO_ORIGINAL, 1, 2f / 3, 3f / 2, 3f / 4, 4f / 3, 9f / 16, 16f / 9};

    /**
     * A non-static inner class, so it reads the outer arrays, listener and hasProportion directly.
     */
    public class RationAdapter extends RecyclerView.Adapter {

        private int selectedPosition = -1;

        RationAdapter() {
        }


        public void selectPosition(int position) {
            this.selectedPosition = position;
            // Rebinds every row so the old highlight dims to 0.3 alpha and the new one becomes
            // opaque with its dot visible.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ratioString.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_crop_ration, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RationViewHolder RationViewHolder = (RationViewHolder) holder;
            RationViewHolder.icon.setImageResource(ratioIcon[position]);
            RationViewHolder.label.setText(ratioString[position]);
            if (selectedPosition == position) {
                RationViewHolder.icon.setAlpha(1.0f);
                RationViewHolder.label.setAlpha(1.0f);
                RationViewHolder.pointView.setVisibility(View.VISIBLE);
            } else {
                RationViewHolder.icon.setAlpha(0.3f);
                RationViewHolder.label.setAlpha(0.3f);
                RationViewHolder.pointView.setVisibility(View.INVISIBLE);
            }

            // The lambda captures the position given at bind time. Because every selection change
            // calls notifyDataSetChanged, rows are rebound before that position could go stale.
            // The listener is told first, then the highlight moves.
            holder.itemView.setOnClickListener(v -> {
                if (null != mOnRatioSelectListener) {
                    mOnRatioSelectListener.onRatioChanged(ratioValues[position]);
                }
                hasProportion = true;
                this.selectedPosition = position;
                notifyDataSetChanged();
            });

        }


        class RationViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView label;
            private View pointView;

            public RationViewHolder(@NonNull View itemView) {
                super(itemView);
                this.icon = itemView.findViewById(R.id.image);
                this.label = itemView.findViewById(R.id.text_view);
                this.pointView = itemView.findViewById(R.id.point);
            }
        }
    }

    public void setOnEventChangedListener(OnEventChangedListener listener) {
        this.mOnEventChangedListener = listener;
    }

    /**
     * Both listener fields are null-checked at each use, so actions before a listener is set only
     * update local state and tracking.
     */
    private OnEventChangedListener mOnEventChangedListener;

    public void setOnRatioSelectListener(OnRatioSelectListener listener) {
        this.mOnRatioSelectListener = listener;
    }

    private OnRatioSelectListener mOnRatioSelectListener;

    /**
     * 用于设置当前选中的比例
     *
     * @param selectRatio
     */
    public void setSelectRatio(int selectRatio) {
        // Exact match against the ratios flags. The first match wins; a value not in the table
        // leaves the current highlight unchanged.
        for (int i = 0; i < ratios.length; i++) {
            if (selectRatio == ratios[i]) {
                mRationAdapter.selectPosition(i);
                break;
            }
        }
    }

    /**
     * 用于设置当前选中的比例
     *
     * @param selectRatio
     */
    public void setSelectRatio(float selectRatio) {
        for (int i = 0; i < ratioValues.length; i++) {
            // Matches within 0.05, taking the first index that fits. For example, 1.78 selects
            // 16:9 (diff about 0.002), and 0.7 selects 2:3 at index 3 (diff 0.033) before reaching
            // 3:4 (diff exactly 0.05, which fails the strict <). Passing -2f selects original.
            if (Math.abs(selectRatio - ratioValues[i]) < 0.05f) {
                mRationAdapter.selectPosition(i);
                break;
            }
        }
    }

    public interface OnEventChangedListener extends IBaseEventChangedListener {
    }

    /**
     * Crop-shaping callbacks: onRatioChanged receives a value from ratioValues, onRoll is fired by
     * the flip control, onRotate by the rotation control, and onReset after the menu returns to
     * free.
     */
    public interface OnRatioSelectListener {
        void onRatioChanged(float ratio);

        void onRotate();

        void onRoll();

        void onReset();
    }
}
