/*
 * Shows a fixed row of eight circular color swatches in a RecyclerView that cannot scroll
 * horizontally. Slot 0 is an add button, and the other seven start empty until addColor fills
 * them. A tap goes from the item view's click listener to the adapter's OnItemClickListener, and
 * the layout turns it into an onColorAdded or onColorSelected call on its own listener. The
 * adapter owns the item list and the selected index. setSelect and addColor change them, and each
 * redraws only the rows it touches, except when the whole list shifts.
 */
package com.veltatix.editor.common.view.colorpick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.editor.common.view.SelectCircleColorImageView;
import com.veltatix.engine.bean.EffectColor;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectLayout extends RecyclerView {
    private static final String CMD_ADD = "add";
    private static final String CMD_SELECT_COLOR = "select_color";
    private ColorViewAdapter mAdapter;
    private OnEventChangedListener mOnEventChangedListener;
    /**
     * Each swatch is a square of this many pixels, and the add icon is sized from it in
     * onBindViewHolder.
     */
    private static final int HEIGHT = SizeUtils.dp2px(34.0F);
    /**
     * Total slots, counting the add button; the spacing formula in init depends on it.
     */
    private static final int ALL_COUNT = 8;

    public ColorSelectLayout(@NonNull Context context) {
        this(context, null);
    }

    public ColorSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Builds the starting model: index 0 carries the add icon and CMD_ADD, and indexes 1 to 7 have
     * no color and no icon, so they draw as blank swatches until addColorInfo fills them.
     */
    private List<ColorItem> getColorList() {
        List<ColorItem> strings = new ArrayList<>();
        strings.add(new ColorItem(null, R.mipmap.icon_eidt_pick_color_add, CMD_ADD, 0));
        for (int i = 0; i < ALL_COUNT - 1; i++) {
            strings.add(new ColorItem(null, 0, CMD_SELECT_COLOR, 0));
        }
        return strings;
    }

    private void init() {
        setLayoutManager(new LinearLayoutManagerWrapper(getContext(), HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        int firstLeft = SizeUtils.dp2px(20.0F);
        // Splits the width left after the two outer margins and eight swatches among the 14 inner
        // sides (8*2-2); each item takes innerLR on each inner side, so neighbours sit 2*innerLR
        // apart. Example: width 1080, firstLeft 60 and HEIGHT 102 give (1080-120-816)/14 = 10
        // after integer division.
        int innerLR = (ScreenUtils.getScreenWidth() - 2 * firstLeft - ColorSelectLayout.HEIGHT * ALL_COUNT) / (ALL_COUNT * 2 - 2);
        addItemDecoration(new PaddingItemDecoration(innerLR, innerLR, firstLeft, firstLeft));
        mAdapter = new ColorViewAdapter();
        mAdapter.setData(getColorList());
        setAdapter(mAdapter);
        // A tap on an empty slot (no colorInfo) does nothing, and when no listener is set no tap
        // moves the highlight either.
        mAdapter.setOnItemClickListener((colorItem, position) -> {
            String cmd = colorItem.cmd;
            if (mOnEventChangedListener != null) {
                if (CMD_SELECT_COLOR.equals(cmd)) {
                    ColorItem.ColorInfo colorInfo = colorItem.colorInfo;
                    if (colorInfo != null) {
                        mOnEventChangedListener.onColorSelected(colorInfo.a, colorInfo.r, colorInfo.g, colorInfo.b);
                        // The highlight moves after the callback, so the listener gets the new
                        // color before the ring is redrawn.
                        mAdapter.setSelectedPosition(position);
                    }
                } else if (CMD_ADD.equals(cmd)) {
                    mOnEventChangedListener.onColorAdded();
                }
            }
        });
    }

    public void addColor(float alpha, float red, float green, float blue) {
        mAdapter.addColorInfo(alpha, red, green, blue);
    }

    public void setOnEventChangedListener(OnEventChangedListener onEventChangedListener) {
        mOnEventChangedListener = onEventChangedListener;
    }

    /**
     * 颜色选中更改事件
     */
    public interface OnEventChangedListener{
        /**
         *点击添加颜色
         */
        void onColorAdded();

        /**
         * 选中某项颜色
         * @param alpha alpha
         * @param red red
         * @param green green
         * @param blue blue
         */
        void onColorSelected(float alpha,float red, float green, float blue);
    }

    private interface OnItemClickListener {
        void onItemClicked(ColorItem colorItem, int position);
    }


    /**
     * Highlights the first slot whose a, r, g and b equal effectColor's by exact float comparison;
     * null or no match clears the highlight.
     */
    public void setSelect(EffectColor effectColor) {
        if (mAdapter != null) {
            mAdapter.setSelectedColor(effectColor);
        }
    }

    public class ColorViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * Holds the same list that getColorList built, and addColorInfo changes it in place.
         */
        private List<ColorItem> colorItems;
        /**
         * A value of -1 means no selection; the ring is drawn only on the item at this index.
         */
        private int selectedPosition = -1;
        private OnItemClickListener itemClickListener;

        private ColorViewAdapter() {
        }

        class ColorViewHolder extends BaseViewHolder{

            public ColorViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            ColorItem colorItem = colorItems.get(position);
            SelectCircleColorImageView imageView = (SelectCircleColorImageView) holder.itemView;
            // Reset first because views are recycled: without it, a swatch reused from slot 0
            // would keep the add icon.
            imageView.setImageRcs(0,0);
            if (colorItem.resId > 0){
                imageView.setImageRcs(colorItem.resId,HEIGHT - colorItem.resPadding * 2);
            }else{
                if (colorItem.colorInfo != null){
                    ColorItem.ColorInfo info = colorItem.colorInfo;
                    imageView.setColor(info.r,info.g,info.b,info.a,selectedPosition == position);
                }else {
                    imageView.setColor(0,0,0,0,false);
                }
            }
            // The click listener set in onCreateViewHolder reads this tag to find the item, so it
            // must be refreshed on every bind.
            holder.itemView.setTag(position);
        }

        @Override
        @NonNull
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 创建新的 View
            SelectCircleColorImageView view = new SelectCircleColorImageView(parent.getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(colorItems.get(position),position);
                    }
                }
            });
            // 创建新的 ViewHolder
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(HEIGHT, HEIGHT);
            view.setLayoutParams(layoutParams);
            return new ColorViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return colorItems == null ? 0 : colorItems.size();
        }

        public void setData(List<ColorItem> data) {
            colorItems = data;
        }


        /**
         * Redraws both the old and the new row so that only one ring shows; pass -1 to clear. An
         * out-of-range value is stored but not redrawn.
         */
        public void setSelectedPosition(int selectedPosition) {
            int lastSelectPosition = this.selectedPosition;
            if (lastSelectPosition >= 0) {
                notifyItemChanged(lastSelectPosition);
            }
            this.selectedPosition = selectedPosition;
            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                notifyItemChanged(selectedPosition);
            }
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setSelectedColor(EffectColor selectedColor) {
            if(selectedColor == null){
                setSelectedPosition(-1);
                return;
            }
            for (int i = 0; i < colorItems.size(); i++) {
                ColorItem.ColorInfo info = colorItems.get(i).colorInfo;
                if (info != null && info.r == selectedColor.r && info.g == selectedColor.g && info.b == selectedColor.b && info.a == selectedColor.a) {
                    // Skips the redraw when the match is already selected.
                    if (selectedPosition != i) {
                        setSelectedPosition(i);
                    }
                    return;
                }
            }
            setSelectedPosition(-1);
        }

        public void addColorInfo(float alpha, float red, float green, float blue) {
            ColorItem.ColorInfo colorInfo = new ColorItem.ColorInfo(alpha, red, green, blue);
            int updateIndex = -1;
            // Starts at 1 so the add button at index 0 is never overwritten; the first empty slot
            // takes the color and the selection stays where it is.
            for (int i = 1; i < colorItems.size(); i++) {
                ColorItem colorItem = colorItems.get(i);
                if (colorItem.colorInfo == null) {
                    colorItem.colorInfo = colorInfo;
                    updateIndex = i;
                    notifyItemChanged(i);
                    break;
                }
            }
            if (updateIndex < 0) {
                //没空位
                colorItems.add(1, new ColorItem(colorInfo,0,CMD_SELECT_COLOR,0));
                colorItems.remove(colorItems.size() - 1);
                // The selected item has moved one place right. Example: index 3 becomes 4; index 7
                // was removed, so 7+1 < 8 fails and the selection becomes -1.
                if (selectedPosition >= 1) {
                    selectedPosition = selectedPosition + 1 < colorItems.size() ? selectedPosition + 1 : -1;
                }
                // Every position shifted, so all rows rebind, which also refreshes their position
                // tags.
                notifyDataSetChanged();
            }

        }
    }
}
