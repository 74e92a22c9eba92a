/*
 * A RecyclerView laid out by a GridLayoutManager that shows a list of item models, each of which
 * picks its own layout through its ViewType. The constructor wires up the manager and the nested
 * CloudAdapter. startLoad then pulls the list from the IConfigItemModelData and hands it to the
 * adapter, which stores the items in a SparseArray keyed by position and maps each tag to its key.
 * Tag lookups and removals go through that map, and onThemeChanged reaches the view holders that
 * the adapter recorded while binding.
 */
package com.alrivik.ui.abstractlistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.ui.abstractlistview.config.IConfigItemModelData;
import com.alrivik.ui.abstractlistview.config.ViewType;
import com.ucweb.common.util.Should;

import java.util.ArrayList;
import java.util.HashMap;

public class AbsAdapterItemView<T extends IObtainItemData> extends RecyclerView {
    /**
     * 垂直
     */
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * 水平
     */
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    /**
     * item 配置数据
     */
    private IConfigItemModelData mIConfigItemModelData;

    /**
     * Cloud 布局Adapter
     */
    private CloudAdapter mCloudAdapter;

    /**
     * 布局类型
     */
    private GridLayoutManager mGridLayoutManager;

    /**
     * 每行item的个数
     */
    private int mSpanCount = 1;

    /**
     * Cloud 布局初始化
     *
     * @param context
     */
    public AbsAdapterItemView(Context context, IConfigItemModelData configItemViewHolder) {
        super(context);
        // A config is required because startLoad reads the list from it, so a null config fails
        // here rather than later.
        if (configItemViewHolder == null) {
            throw new RuntimeException("please impl IConfigItemViewHolder interface");
        }
        mIConfigItemModelData = configItemViewHolder;
        mCloudAdapter = new CloudAdapter(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The grid starts with one column, since mSpanCount is 1, until setSpanCount is called.
        mGridLayoutManager = new GridLayoutManager(getContext(), mSpanCount);
        setLayoutManager(mGridLayoutManager);
        setAdapter(mCloudAdapter);

    }

    /**
     * 开始加载数据
     */
    public void startLoad() {
        // Each call replaces the whole list; a null list from the config leaves the current items
        // in place, but the adapter is still notified.
        setData(mIConfigItemModelData.getConfig());
    }

    /**
     * 刷新数据
     *
     * @param models
     */
    private void setData(ArrayList<T> models) {
        mCloudAdapter.setItems(models);
        mCloudAdapter.notifyDataSetChanged();
    }

    /**
     * 按tag返回数据
     *
     * @param tag
     * @return
     */
    public T getData(String tag) {
        // This is an unchecked cast of the adapter's item, and it returns null when the tag was
        // never mapped.
        return (T) mCloudAdapter.getItemByTag(tag);
    }

    /**
     * 设置每行item的个数
     *
     * @param spanCount
     */
    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        // A fresh manager is built with the default vertical orientation, so setOrientation must
        // be called after this, and getGridLayoutManager returns the new instance.
        mGridLayoutManager = new GridLayoutManager(getContext(), mSpanCount);
        setLayoutManager(mGridLayoutManager);
    }

    /**
     * 返回布局管理器
     */
    public GridLayoutManager getGridLayoutManager() {
        return mGridLayoutManager;
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged() {
        mCloudAdapter.notifyDataSetChanged();
    }

    /**
     * 换肤
     */
    public void onThemeChanged() {
        final SparseArray<CloudItemViewHolder> mViewHolders = mCloudAdapter.getViewHolders();
        for (int i = 0; i < mViewHolders.size(); i++) {
            // Only holders recorded in onBindViewHolder are reached, one for each stored position
            // key.
            mViewHolders.valueAt(i).onThemeChanged();
        }
    }

    /**
     * 根据tag删除Item
     *
     * @param tag
     */
    public void remove(String tag) {
        mCloudAdapter.removeItem(tag);
    }

    /**
     * 设置排列方向
     *
     * @param orientation
     */
    public void setOrientation(int orientation) {
        // This acts on the current manager only; a later setSpanCount replaces it.
        mGridLayoutManager.setOrientation(orientation);
    }

    /**
     * Cloud Adapter
     */
    public static class CloudAdapter<T extends IObtainItemData> extends RecyclerView.Adapter<CloudItemViewHolder> {
        private Context context;
        private SparseArray<T> items;
        private SparseArray<CloudItemViewHolder> viewHolders;
        private HashMap<String, Integer> indexByTag = new HashMap<String, Integer>();

        public CloudAdapter(Context context) {
            this.context = context;
            items = new SparseArray<T>();
            viewHolders = new SparseArray<CloudItemViewHolder>();
        }

        public T getItemByTag(String tag) {
            Integer index = indexByTag.get(tag);
            return index != null ? items.get(index) : null;
        }

        public SparseArray<CloudItemViewHolder> getViewHolders() {
            return viewHolders;
        }

        @Override
        public void onBindViewHolder(final CloudItemViewHolder holder, final int position) {
            // valueAt takes the position-th entry in key order, so it still lines up after a key
            // is removed; for keys 0, 2 and 3, position 1 yields the item stored at key 2.
            T item = items.valueAt(position);
            holder.bindData(item, position); //holder 赋值

            holder.onThemeChanged(); //换肤

            // This runs after the holder is filled and themed, so the item can adjust the final
            // view.
            item.updateView(position, item, holder);

            // The holder is stored under this position, replacing any holder bound there earlier.
            viewHolders.put(position, holder);
        }


        @Override
        public CloudItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewType type = ViewType.valueOf(viewType);
            // viewType is the ordinal from getItemViewType, turned back into a ViewType to get its
            // layout; inflation uses no parent.
            View view = LayoutInflater.from(context).inflate(type.getLayoutId(), null);
            return ViewType.configViewHolder(type, view);
        }


        public void removeItem(String tag) {
            Integer index = indexByTag.get(tag);
            // Only the item is removed; its tag stays in indexByTag and the other keys keep their
            // values, so the list closes the gap through valueAt order.
            if (index != null && index >= 0 && items != null) {
                items.remove(index);
                notifyDataSetChanged();
            }
        }

        /**
         * 设置数据源
         *
         * @param abstractItemModes
         */
        public void setItems(ArrayList<AbstractItemMode> abstractItemModes) {
            if (abstractItemModes == null) {
                return;
            }

            // Keys restart at 0 on every call; earlier items and tags are cleared first.
            items.clear();
            indexByTag.clear();
            int position = 0;
            for (AbstractItemMode abstractItemMode : abstractItemModes) {
                // With a duplicate tag the first position stays mapped, yet the later item is
                // still added; for tags a, b, a the keys are 0, 1, 2 and a maps to 0, so key 2 is
                // shown but can't be found by tag.
                if (indexByTag.containsKey(abstractItemMode.getTag())) {
                    Should.check(true);
                } else {
                    indexByTag.put(abstractItemMode.getTag(), position);
                }

                items.put(position, (T) abstractItemMode);
                position++;
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return items.valueAt(position).viewType().ordinal();
        }
    }


}
