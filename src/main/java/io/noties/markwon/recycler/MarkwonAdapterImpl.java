/*
 * Holds the included entries by view type, the default entry, the reducer and the current block
 * list, and drives RecyclerView from them. The view type of each position comes from its node
 * class. The entry for that type creates, binds and recycles the holder and gives the stable item
 * id. setMarkdown is the usual start, because it also stores the Markwon instance that every later
 * bind passes on; submitList alone does not set it. Any change of list or listener rebinds every
 * item.
 */
package io.noties.markwon.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.commonmark.node.Node;

import java.util.Collections;
import java.util.List;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonReducer;

/**
 * Keeps the reduced blocks itself and rebinds the whole list on each new document.
 */
public class MarkwonAdapterImpl extends MarkwonAdapter {

    private final SparseArray<MarkwonRecyclerEntry<Node, Holder>> entries;
    private final MarkwonRecyclerEntry<Node, Holder> defaultEntry;
    private final MarkwonReducer reducer;
    @Nullable
    protected final MarkwonHolderCallback callback;
    protected Markwon markwon;
    private List<Node> nodes = Collections.emptyList();
    @Nullable
    private View.OnLongClickListener onLongClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public MarkwonAdapterImpl(
            @NonNull SparseArray<MarkwonRecyclerEntry<Node, Holder>> entries,
            @NonNull MarkwonRecyclerEntry<Node, Holder> defaultEntry,
            @NonNull MarkwonReducer reducer,
            @Nullable MarkwonHolderCallback callback) {
        this.entries = entries;
        this.defaultEntry = defaultEntry;
        this.reducer = reducer;
        this.callback = callback;
        // Item ids come from the entry's id() for each node, as getItemId shows.
        setHasStableIds(true);
    }

    @Override
    public void setMarkdown(@NonNull Markwon markwon, @NonNull String markdown) {
        this.markwon = markwon;
        // Entries cache what they rendered per node; a new document has new nodes.
        for (int i = 0, size = entries.size(); i < size; i++) {
            entries.valueAt(i).clear();
        }
        defaultEntry.clear();
        // The caches are emptied before the new blocks are bound, so no holder shows a render of
        // an old node.
        submitList(reducer.reduce(markwon.parse(markdown)));
    }

    @Override
    public void submitList(@NonNull List<Node> nodes) {
        this.nodes = nodes;
        // Nothing is diffed here: every visible holder is rebound against the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public List<Node> obtainNodes() {
        return nodes;
    }

    @Override
    public void setOnItemLongClickListener(@Nullable View.OnLongClickListener listener) {
        this.onLongClickListener = listener;
        // Rebinding hands the new listener to every bound holder.
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * The view type of a node class is its key among the included entries, 0 (the default entry)
     * for a class not included.
     */
    protected int getNodeViewType(@NonNull Class<? extends Node> type) {
        final int key = type.hashCode();
        return entries.indexOfKey(key) < 0 ? 0 : key;
    }

    @NonNull
    protected MarkwonRecyclerEntry<Node, Holder> getEntry(int viewType) {
        // Type 0 never reaches the SparseArray, and a type with no entry also falls back to the
        // default entry.
        final MarkwonRecyclerEntry<Node, Holder> entry = viewType == 0 ? null : entries.get(viewType);
        return entry != null ? entry : defaultEntry;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the node's exact runtime class is looked up.
        return getNodeViewType(obtainNodes().get(position).getClass());
    }

    @Override
    public long getItemId(int position) {
        return getEntry(getItemViewType(position)).id(obtainNodes().get(position));
    }

    @Override
    public int getItemCount() {
        return obtainNodes().size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getEntry(viewType).createHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Node node = obtainNodes().get(position);
        // holder.getItemViewType() is the type the holder was created for, so the entry that made
        // the holder also binds it.
        getEntry(holder.getItemViewType()).bindHolder(markwon, holder, node);
        final View.OnLongClickListener listener = onLongClickListener;
        // An item listener, when set, takes precedence. Otherwise the plain listener, possibly
        // null, is passed on, and in the base holder a null clears any earlier listener.
        if (onItemLongClickListener != null) {
            holder.setOnItemLongClickListener(onItemLongClickListener);
        } else {
            holder.setOnItemLongClickListener(listener);
        }
        if (callback != null) {
            // The callback runs after the entry's bind and the listener, so it sees the fully
            // bound holder.
            callback.onBindViewHolder(holder, node);
        }
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        // The entry handles the recycle before the callback does.
        getEntry(holder.getItemViewType()).onViewRecycled(holder);
        if (callback != null) {
            callback.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull Holder holder) {
        if (callback != null) {
            callback.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull Holder holder) {
        if (callback != null) {
            callback.onViewDetachedFromWindow(holder);
        }
    }
}
