/*
 * Backs a RecyclerView that lists M3U8VideoItem rows, with an optional header row at position 0,
 * and supports a select mode for multi-selection. Items are keyed everywhere by the long from
 * getSize(): selectedIds holds the chosen keys and disabledIds holds the keys of items whose index
 * is 2, which cannot be selected. Callers load a list with setData, then push status, progress and
 * info updates by key, and each update mutates the matching item and redraws the whole list. User
 * actions flow from each row's ItemViewListener into the adapter, which updates selection and
 * forwards them to the single ItemViewClickListener.
 */
package com.alrivik.feature.m3u8tomp4.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uc.util.base.file.FileUtils;
import com.uc.util.base.system.DateFormatUtil;
import com.alrivik.feature.flutter.plugin.filemanager.VideoThumbHandler;
import com.alrivik.feature.m3u8tomp4.model.M3U8VideoItem;
import com.alrivik.feature.m3u8tomp4.widget.M3U8HeaderView;
import com.alrivik.feature.m3u8tomp4.widget.M3U8VideoItemView;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class M3U8VideoListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Format used in bind to turn createDate into the date label.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Header type is used only for position 0, and only while hasHeader is true; every other
     * position is an item row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final Context context;
    private List<M3U8VideoItem> items;
    private boolean hasHeader = false;
    private ItemViewClickListener itemViewClickListener;
    private boolean selectMode = false;
    /**
     * Keys come from getSize() of items; they are emptied whenever select mode changes.
     */
    private HashSet<Long> selectedIds;
    /**
     * Derived set rebuilt by updateDisabledIds from the current items, so it goes stale only if
     * items change without that rebuild.
     */
    private HashSet<Long> disabledIds;

    public M3U8VideoListViewAdapter(Context context){
        this.context = context;
        this.items = new ArrayList<>();
        this.selectedIds = new HashSet<>();
        this.disabledIds = new HashSet<>();
    }

    
    @Override
    public long getItemId(int position) {
        // Returns the adapter position itself, so with a header every item id is its list index
        // plus one.
        return position;
    }

    /**
     * Rebuilds from scratch so keys of items that left status 2 do not linger; null entries are
     * skipped.
     */
    private void updateDisabledIds() {
        disabledIds.clear();
        for (M3U8VideoItem item : items) {
            if (item == null) continue;
            // 状态为 2 的条目不可选
            if (item.index == 2) {
                disabledIds.add(item.getSize());
            }
        }
    }

    /**
     * Acts only on a real change, clearing selection so each entry into or exit from select mode
     * starts with nothing chosen.
     */
    public void setSelectMode(boolean mode) {
        if (this.selectMode != mode) {
            this.selectMode = mode;
            this.selectedIds.clear();
            updateDisabledIds();
            notifyDataSetChanged();
        }
    }

    /**
     * 获取实际的数据项数量（不包含header）
     */
    public int getItemDataCount() {
        return items.size();
    }
    
    /**
     * 获取选中的数量
     */
    public int getSelectedCount() {
        return selectedIds.size();
    }
    
    /**
     * 获取所有选中的item
     */
    public List<M3U8VideoItem> getSelectedItems() {
        List<M3U8VideoItem> selectedItems = new ArrayList<>();
        for (M3U8VideoItem item : items) {
            if (selectedIds.contains(item.getSize())) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
    
    public M3U8VideoItem getItem(int position) {
        // The header takes position 0, so data index is position minus one: with a header,
        // position 3 maps to items[2]; position 0 would ask for index -1, which a List rejects
        // with IndexOutOfBoundsException.
        return hasHeader ? items.get(position - 1) : items.get(position);
    }

    @Override
    public int getItemCount() {
        return hasHeader ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Compares counts only, not which keys: 5 items with 1 disabled and 4 selected gives true; an
     * empty list with nothing selected also gives true.
     */
    public boolean isAllSelected(){
        if (disabledIds.isEmpty()) {
            return getSelectedCount() == getItemDataCount();
        } else {
            return getSelectedCount() == (getItemDataCount() - disabledIds.size());
        }
    }
    
    /**
     * Matches the item's name field against the path, removes only the first match and stops.
     */
    public void removeItemByPath(String path) {
        if (TextUtils.isEmpty(path)) return;
        ListIterator<M3U8VideoItem> iterator = items.listIterator();
        while (iterator.hasNext()) {
            M3U8VideoItem item = iterator.next();
            if (path.equals(item.name)) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Removes every item whose key is in the set, then redraws once, even if nothing matched.
     */
    public void removeItemsByIds(Set<Long> ids) {
        if (ids == null || ids.isEmpty()) return;
        ListIterator<M3U8VideoItem> iterator = items.listIterator();
        while (iterator.hasNext()) {
            M3U8VideoItem item = iterator.next();
            if (ids.contains(item.getSize())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so a change shows only after the next refresh.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setItemViewClickListener(ItemViewClickListener listener) {
        this.itemViewClickListener = listener;
    }
    
    /**
     * 全选/取消全选
     */
    public void selectAll(boolean select) {
        // Ignored outside select mode, so selection cannot build up while rows show no checkboxes.
        if (!selectMode) return;
        
        if (select) {
            // 全选（排除已禁用的条目）
            for (M3U8VideoItem item : items) {
                // Disabled keys are skipped, so afterwards isAllSelected holds as long as
                // disabledIds matches the list.
                long id = item.getSize();
                if (!disabledIds.contains(id)) {
                    selectedIds.add(id);
                }
            }
        } else {
            // 取消全选
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public interface ItemViewClickListener {

        void onClickHeaderView();

        void onClickItem(M3U8VideoItem item);

        void onLongClickItem(M3U8VideoItem item);

        void onClickRightActionView(M3U8VideoItem item);

        void onClickDeleteSourceFile(M3U8VideoItem item);

        void onSelectedItemChanged();
    }

    /**
     * 更新指定任务的状态和错误码
     */
    public void updateItemStatus(Long tag, int status, int errorCode) {
        // Finds the first item with this key, stores status in index and the error code in flags,
        // then rebuilds the disabled set because a status of 2 disables the item.
        if (items == null || items.isEmpty()) return;
        for (M3U8VideoItem item : items) {
            // The boxed tag is unboxed for this comparison, so a null tag throws here.
            if (item.getSize() == tag) {
                item.index = status;
                item.flags = errorCode;
                break;
            }
        }
        updateDisabledIds();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof M3u8ItemViewHolder) {
            M3U8VideoItem item = getItem(position);
            Should.notNull(item);
            final long itemId = item.getSize();
            // Selection and disabled state are captured at bind time; the listener below relies on
            // these snapshots, which stay current because every change redraws and rebinds all
            // rows.
            boolean isSelected = selectedIds.contains(itemId);
            boolean isDisabled = disabledIds.contains(itemId);
            ((M3u8ItemViewHolder) holder).bind(item, selectMode, isSelected, isDisabled, new M3U8VideoItemView.ItemViewListener() {
                @Override
                public void onClickRightActionView() {
                    if (itemViewClickListener != null) {
                        itemViewClickListener.onClickRightActionView(item);
                    }
                }

                @Override
                public void onClickDeleteSourceFile() {
                    if (itemViewClickListener != null) {
                        itemViewClickListener.onClickDeleteSourceFile(item);
                    }
                }

                @Override
                public void onClickItem() {
                    if (itemViewClickListener != null) {
                        itemViewClickListener.onClickItem(item);
                    }
                }

                @Override
                public void onLongClickItem() {
                    if (isDisabled) return;
                    if (itemViewClickListener != null) {
                        itemViewClickListener.onLongClickItem(item);
                    }
                }

                @Override
                public void onSelectItem() {
                    if (isDisabled) return;
                    // Toggles from the bound snapshot: a row bound as unselected adds its key,
                    // otherwise removes it, then redraws and tells the outer listener.
                    if (!isSelected) {
                        selectedIds.add(itemId);
                    } else {
                        selectedIds.remove(itemId);
                    }
                    notifyDataSetChanged();
                    if (itemViewClickListener != null) {
                        itemViewClickListener.onSelectedItemChanged();
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).bindListener(itemViewClickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            M3U8HeaderView headerView = new M3U8HeaderView(context);
            // Full-width, content-height params are set by hand since the views are built in code
            // rather than inflated.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(headerView);
        } else {
            M3U8VideoItemView view = new M3U8VideoItemView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new M3u8ItemViewHolder(view);
        }
    }

    public static class M3u8ItemViewHolder extends RecyclerView.ViewHolder {
        private final M3U8VideoItemView itemView;
        /**
         * Remembers the key of the latest bind so thumbnail results from earlier binds of this
         * recycled holder can be dropped.
         */
        private String boundThumbKey;

        public M3u8ItemViewHolder(@NonNull M3U8VideoItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bind(M3U8VideoItem item, boolean selectMode, boolean selected, boolean disabled,
                M3U8VideoItemView.ItemViewListener listener) {
            itemView.setTitle(item.localPath);
            String time = null;
                if(item.createDate!=null){
                        time = DateFormatUtil.getSimpleDateFormat(DATE_PATTERN).format(item.createDate);
                    }
                itemView.updateSelectMode(selectMode, selected, disabled);
                itemView.setVideoInfo(time, FileUtils.getFileSizeString(item.length),item.selected);
                int thumbSize = ResHelper.dpToPx(100.0F);
                // Clears the old image first so a recycled row does not show the previous item's
                // thumbnail while the new one loads.
                itemView.setVideoThumbnail("");
                final String thumbKey = item.name;
                boundThumbKey = thumbKey;
                VideoThumbHandler.getInstance().requestThumbnail(
                        item.name,
                        thumbSize,
                        thumbSize,
                        (thumbnailPath, extra) -> {
                            // Example: bound to item A, then rebound to B before A's thumbnail
                            // returns; A's callback sees thumbKey A against boundThumbKey B and
                            // does nothing.
                            if (TextUtils.equals(thumbKey, boundThumbKey)) {
                                setThumbnail(thumbnailPath, extra);
                            }
                        }
                );
            itemView.setVideoDuration(VideoUtil.formatDuration(item.timestamp));
            itemView.setItemViewListener(listener);
            itemView.updateConvertStatus(item.index, item.flags);
            itemView.updateConvertProgress(item.status);
        }

        private void setThumbnail(String thumbnailPath, String extra) {
            // An empty result leaves the cleared, blank thumbnail in place.
            if (!TextUtils.isEmpty(thumbnailPath)) {
                itemView.setVideoThumbnail(thumbnailPath);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(M3U8HeaderView headerView) {
            super(headerView);
        }

        public void bindListener(ItemViewClickListener listener) {
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickHeaderView();
                }
            });
        }
    }

    /**
     * 更新 item 的 localPath、url 字段
     * @param tag 任务标识
     * @param name 新文件名
     * @param localPath 新本地路径
     */
    public void updateItemInfo(long tag, String name, String localPath) {
        // First match wins; name is written into localPath, which bind shows as the title, and
        // localPath into url.
        for (M3U8VideoItem item : items) {
            if (item.getSize() == tag) {
                item.localPath = name;
                item.url = localPath;
                break;
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * 设置指定item的选中状态
     */
    public void setItemSelected(long tag, boolean selected) {
        // Changes the set directly by key, without checking whether the key is in the list or
        // disabled, then redraws.
        if (selected) {
            selectedIds.add(tag);
        } else {
            selectedIds.remove(tag);
        }
        notifyDataSetChanged();
    }

    public void updateConvertProgress(Long tag, int progress) {
        if (items == null || items.isEmpty()) return;
        for (M3U8VideoItem item : items) {
            if (item.getSize() == tag) {
                // Any progress report marks the item with index 1; progress only moves forward, so
                // 40 arriving after 60 leaves 60.
                item.index = 1;
                if(progress >= item.status){
                        item.status = progress;
                    }
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setData(List<M3U8VideoItem> items) {
        Should.notNull(items);
        // The list is kept by reference, not copied, and nothing is redrawn here; selection keys
        // are kept as they were.
        this.items = items;
        updateDisabledIds();
    }
}
