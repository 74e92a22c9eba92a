/*
 * Horizontal color picker. setColorItems wraps a caller's list in a ColorAdapter, and each row is
 * a ColorItemView bound to one ColorItem. The selected flag stored on the items is the only
 * selection state, so getCurrentColor and getCurrentColorIndex scan the list for it. A selection
 * change comes either from a tap (selectItem) or from setSelectColor (selectPosition). Both paths
 * clear every other item's flag, notify the listener, then rebind the old and new rows.
 * setColorItems must run first, since setSelectColor does nothing while no adapter exists.
 */
package com.bririlin.qieditorui.graffiti;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.qieditorui.utils.QIResHelper;

import java.util.List;

public class ColorItemRecyclerView extends RecyclerView {

    /**
     * Tells the listener where a change came from. The tap path always sends CHANGE_FLAG_CLICK,
     * while setSelectColor passes on whichever flag its caller gives.
     */
    public static final String CHANGE_FLAG_CLICK = "click";
    public static final String CHANGE_FLAG_INIT = "init";
    @StringDef({CHANGE_FLAG_CLICK, CHANGE_FLAG_INIT})
    public @interface CHANGE_FLAG {}

    /**
     * selectedPosition is the index in the adapter's list; item is null when selectPosition was
     * given an index outside the list.
     */
    public interface IOnColorSelectedListener {
        void onSelected(@CHANGE_FLAG String flag, int selectedPosition, ColorItem item);
    }

    private ColorAdapter mAdapter;
    private IOnColorSelectedListener mOnColorSelectedListener;

    public ColorItemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        addItemDecoration(new ColorItemDecoration());
    }

    /**
     * Returns the first item whose flag is set, or null when there is no adapter or nothing is
     * selected.
     */
    public ColorItem getCurrentColor() {
        if (mAdapter == null || mAdapter.getItems() == null)
            return null;
        for (ColorItem item : mAdapter.getItems()) {
            if (item.isSelected())
                return item;
        }
        return null;
    }

    public int getCurrentColorIndex() {
        ColorItem selected = getCurrentColor();
        if (selected == null)
            return -1;
        // indexOf compares with equals, which ColorItem does not override, so this finds the same
        // instance found above.
        return mAdapter.getItems().indexOf(selected);
    }

    public void setColorItems(List<ColorItem> items) {
        // The list is stored as given, not copied, so its items are the ones whose selected flags
        // change. Each call builds a new adapter.
        mAdapter = new ColorAdapter(getContext(), items);
        setAdapter(mAdapter);
    }

    public void setOnColorSelectedListener(IOnColorSelectedListener onColorSelectedListener) {
        mOnColorSelectedListener = onColorSelectedListener;
    }

    public void setSelectColor(final ColorItem color, @CHANGE_FLAG String flag) {
        // Does nothing without an adapter or with a null color. In that case the listener is not
        // called.
        if (mAdapter != null && color != null) {
            List<ColorItem> items = mAdapter.getItems();
            ColorItem item = null;
            for (ColorItem candidate : items) {
                // Matches the same instance or any entry with the same color value, so a copy made
                // with the copy constructor still selects the adapter's own entry. With duplicate
                // colors the earlier entry wins, e.g. two 0xFF000000 entries at 1 and 4 select 1.
                if (candidate == color || candidate.getColor() == color.getColor()) {
                    item = candidate;
                    break;
                }
            }
            if (item != null)
                mAdapter.selectPosition(items.indexOf(item), flag);
        }
    }

    /**
     * Same search by color value alone. If no entry has that value, nothing changes and no
     * callback fires.
     */
    public void setSelectColor(int color, @CHANGE_FLAG String flag) {
        if (mAdapter == null)
            return;

        List<ColorItem> items = mAdapter.getItems();
        ColorItem item = null;
        for (ColorItem candidate : items) {
            if (candidate.getColor() == color) {
                item = candidate;
                break;
            }
        }
        if (item != null)
            mAdapter.selectPosition(items.indexOf(item), flag);
    }

    public final class ColorAdapter extends Adapter<ColorItemHolder> {
        private final List<ColorItem> items;
        private final Context context;

        public ColorAdapter(Context context, @NonNull List<ColorItem> items) {
            this.items = items;
            this.context = context;
        }

        public List<ColorItem> getItems() {
            return items;
        }

        /**
         * Selects by index. With items [A(selected), B, C] and position 2, the loop records
         * oldSelected 0 and sets only C, giving newSelected 2. The listener then gets (flag, 2,
         * C), and rows 0 and 2 rebind. An index outside the list clears every item and reports a
         * null item.
         */
        private void selectPosition(int position, @CHANGE_FLAG String flag) {
            int oldSelected = -1;
            ColorItem selected = null;
            int newSelected = -1;
            int wantSelected = position;
            int index = 0;
            for (ColorItem item : items) {
                if (item.isSelected())
                    oldSelected = index;
                // index++ compares before incrementing, which is why the selected index is
                // recovered as index - 1 below.
                item.setSelected(index++ == wantSelected);
                if (item.isSelected()) {
                    newSelected = index - 1;
                    selected = item;
                }
            }

            // Fires before the rows rebind, and also when the requested item was already selected.
            if (mOnColorSelectedListener != null)
                mOnColorSelectedListener.onSelected(flag, position, selected);

            // Only the two rows whose flag may have changed are rebound, not the whole list.
            notifyItemChanged(oldSelected);
            notifyItemChanged(newSelected);
        }

        /**
         * Tap path. It matches by identity and reports the index found in the loop, always with
         * CHANGE_FLAG_CLICK.
         */
        private void selectItem(ColorItem selected, View view) {
            int oldSelected = -1;
            int newSelected = -1;
            int index = 0;
            for (ColorItem item : items) {
                if (item.isSelected())
                    oldSelected = index;
                item.setSelected(item == selected);
                if (item.isSelected())
                    newSelected = index;
                index++;
            }

            if (mOnColorSelectedListener != null)
                mOnColorSelectedListener.onSelected(CHANGE_FLAG_CLICK, newSelected, selected);

            notifyItemChanged(oldSelected);
            notifyItemChanged(newSelected);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorItemHolder holder, int position) {
            ColorItem item = items.get(position);
            holder.getItemView().update(item);
            // The listener captures the item bound now. Rebinding a recycled view replaces it, so
            // a tap always selects the row's current item.
            holder.getItemView().setOnClickListener(view -> selectItem(item, view));
        }

        @NonNull
        @Override
        public ColorItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row is a new ColorItemView, which sets its own toPixel(40) square size.
            // ColorItemHolder.getItemView relies on this to cast.
            return new ColorItemHolder(new ColorItemView(context));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Spacing of the swatches. Outer edges get toPixel(16) and each inner side gets toPixel(6), so
     * neighbours sit toPixel(12) apart. With five items, position 0 gets 16/6, position 4 gets
     * 6/16 and positions 1 to 3 get 6/6. A single item only reaches the first branch, getting 16
     * left and 6 right.
     */
    public static class ColorItemDecoration extends ItemDecoration {

        private ColorItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            if (position == 0) {
                outRect.left = QIResHelper.toPixel(16);
                outRect.right = QIResHelper.toPixel(6);
            } else if (position == itemCount - 1) {
                outRect.left = QIResHelper.toPixel(6);
                outRect.right = QIResHelper.toPixel(16);
            } else {
                outRect.left = QIResHelper.toPixel(6);
                outRect.right = QIResHelper.toPixel(6);
            }
        }
    }

    public static class ColorItemHolder extends RecyclerView.ViewHolder {

        public ColorItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates ColorItemView rows.
         */
        public ColorItemView getItemView() {
            return (ColorItemView) itemView;
        }
    }

}
