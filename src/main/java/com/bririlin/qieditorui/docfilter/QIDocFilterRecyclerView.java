/*
 * Shows document filter choices in a horizontal list and hands the selection off to a listener. A
 * click does not change the highlight right away. The clicked config goes to the listener with a
 * change handler. When the handler is called, the result is posted to the view's message queue.
 * There, the clicked index is committed on success, or the earlier index is set again on failure.
 * Highlight changes rebind only the affected items with a payload, so those items keep their
 * config and click listener. `setDocFilterConfig` must run before selection calls have any effect.
 */
package com.bririlin.qieditorui.docfilter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.bririlin.qieditorui.utils.QIResHelper;

import java.util.List;

public class QIDocFilterRecyclerView extends RecyclerView {

    /**
     * Null until `setDocFilterConfig` runs, and replaced by a new adapter on each call to it.
     */
    private FilterAdapter mAdapter;
    private IOnDocFilterSelectedListener mListener;

    public QIDocFilterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);

        this.addItemDecoration(new ItemDecoration());
    }

    /**
     * Adds an inset of 10, converted by `toPixel`, before the first item and after the last one,
     * so the row does not touch the list edges.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        private ItemDecoration() {}

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            // With a single item, position 0 is also the last position, but the else-if means only
            // the left inset is applied.
            if (position == 0) {
                outRect.left = QIResHelper.toPixel(10.0F);
            } else if (position == count - 1) {
                outRect.right = QIResHelper.toPixel(10.0F);
            }
        }
    }

    /**
     * Passed to the listener. Calling `finish(true)` selects the clicked item, and `finish(false)`
     * sets the selection back to the index it had at click time.
     */
    public interface IDocFilterChangeHandler {
        void finish(boolean success);
    }

    public interface IOnDocFilterSelectedListener {
        void onDocFilterSelected(QIDocFilterConfig config, IDocFilterChangeHandler statusSetter);
    }

    public void setDocFilterConfig(List<QIDocFilterConfig> configList) {
        mAdapter = new FilterAdapter(getContext(), configList);
        setAdapter(mAdapter);
    }

    public void setListener(IOnDocFilterSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing until a config list has been set, because there is no adapter before then.
     */
    public void setSelectIndex(int index) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setSelectedIndex(index);
    }

    /**
     * If no listener is set, nothing happens and the highlight stays where it was.
     */
    private void doFilterChange(QIDocFilterConfig config, int clickedIndex, int previousIndex) {
        if (mListener != null) {
            // The handler may be called from any thread. Posting moves the selection change onto
            // the view's message queue, where `mAdapter` is checked again before use.
            mListener.onDocFilterSelected(config, result -> post(() -> {
                if (mAdapter == null) {
                    return;
                }
                if (result) {
                    mAdapter.setSelectedIndex(clickedIndex);
                } else {
                    mAdapter.setSelectedIndex(previousIndex);
                }
            }));
        }
    }

    public final class FilterAdapter extends Adapter<FilterItemHolder> {

        private final List<QIDocFilterConfig> configs;
        private final Context context;
        /**
         * Starts at 0, so the first item is highlighted when the list is first bound.
         */
        private int selectedIndex;
        private int spareIndex;

        public FilterAdapter(Context context, @NonNull List<QIDocFilterConfig> filters) {
            this.configs = filters;
            this.context = context;
        }

        /**
         * Finds the clicked config by reference, gets its index with `indexOf`, and passes the
         * current selection as the index to restore if the change fails.
         */
        private void onConfigClicked(QIDocFilterConfig config, View view) {
            QIDocFilterConfig selectedConfig = null;
            for (QIDocFilterConfig conf : configs) {
                if (conf == config) {
                    selectedConfig = conf;
                    break;
                }
            }
            doFilterChange(selectedConfig, configs.indexOf(selectedConfig), selectedIndex);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterItemHolder holder, int position) {
            //default,never reach here
        }

        @Override
        public void onBindViewHolder(@NonNull FilterItemHolder holder,
                                     int position, @NonNull List<Object> payloads) {
            final QIDocFilterConfig config = this.configs.get(position);
            // An empty payload list means a full bind, which sets the config and click listener. A
            // payload from `setSelectedIndex` skips that and only refreshes the selection state
            // and the gap.
            if (payloads.size() == 0) {
                holder.getItemView().setConfig(config);
                holder.getItemView().setOnClickListener(v -> FilterAdapter.this.onConfigClicked(config, v));
            }
            holder.getItemView().setSelected(position == selectedIndex);
            holder.getItemView().setIndex(position);
        }

        @NonNull
        @Override
        public FilterItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterItemHolder(new FilterItemView(context));
        }

        @Override
        public int getItemCount() {
            return this.configs.size();
        }

        /**
         * For example, moving from 1 to 3 rebinds item 1 with `setSelected(false)` and item 3 with
         * `setSelected(true)`. Passing the current index returns early, so nothing is rebound.
         */
        public void setSelectedIndex(int newIndex) {
            if (selectedIndex == newIndex) {
                return;
            }
            int previousIndex = selectedIndex;
            selectedIndex = newIndex;
            // The non-null payload makes the three-argument bind take its partial path, so the
            // config is not set again.
            notifyItemChanged(previousIndex, new Object());
            notifyItemChanged(selectedIndex, new Object());
        }
    }

    public static class FilterItemHolder extends RecyclerView.ViewHolder {

        public FilterItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        public FilterItemView getItemView() {
            return (FilterItemView) this.itemView;
        }
    }

    public static class FilterItemView extends LinearLayout {

        private final MarqueeTextView   mNameTV;
        private final ImageView         mIconIV;
        private final ImageView         mSvipIcon;
        private final View              mContent;
        private final View              mGapView;
        private       QIDocFilterConfig mConfig;
        private       boolean           mSelected = false;

        public FilterItemView(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Uses this view as the root, so the layout's views are attached to it and can be
            // looked up from the returned view.
            View view = inflater.inflate(R.layout.layout_doc_filter_item, this);
            this.mNameTV = view.findViewById(R.id.filter_item_txt);
            this.mIconIV = view.findViewById(R.id.filter_item_icon);
            this.mContent = view.findViewById(R.id.filter_item_content);
            this.mGapView = view.findViewById(R.id.filter_item_gap);
            this.mSvipIcon = view.findViewById(R.id.filter_svip_icon);
        }

        public void setConfig(QIDocFilterConfig config) {
            this.mConfig = config;
            this.mNameTV.setText(config.getName());

            if (config.getThumbnail() != null) {
                mIconIV.setImageBitmap(config.getThumbnail());
            }
            if (config.getPreview() != null) {
                mSvipIcon.setImageBitmap(config.getPreview());
            }
            // The preview icon is shown only when the view is already selected and the config is
            // enabled. Later selection changes update it in `setSelected`.
            mSvipIcon.setVisibility(mSelected && config.isEnabled() ? VISIBLE : GONE);
            // The gap is hidden here, and `setIndex` shows it again for position 0. The bind calls
            // `setIndex` after this.
            mGapView.setVisibility(GONE);
        }

        public void setIndex(int position) {
            if (position == 0) {
                mGapView.setVisibility(VISIBLE);
            } else {
                mGapView.setVisibility(GONE);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            // Repeated calls with the same state return early, and `super.setSelected` is not
            // called. Selection is tracked only in `mSelected`.
            if (mSelected == selected) {
                return;
            } else {
                mSelected = selected;
            }
            if (selected) {
                mContent.setBackgroundDrawable(QIResHelper.createRoundRectDrawable(QIResHelper.toPixel(8.0F),
                        0xfff0f1f7));
                mNameTV.setTextColor(0xcc000000);
                mNameTV.setMarquee(true);
                // Reads `mConfig`, so `setConfig` must be called before selecting. The full bind
                // does this before it calls `setSelected`.
                mSvipIcon.setVisibility(mConfig.isEnabled() ? VISIBLE : GONE);
            } else {
                mNameTV.setTextColor(0x66000000);
                mNameTV.setMarquee(false);
                mContent.setBackgroundDrawable(null);
                mSvipIcon.setVisibility(GONE);
            }
        }
    }
}
