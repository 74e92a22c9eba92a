package io.noties.markwon.recycler;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.commonmark.node.Node;

import java.util.List;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonReducer;

/**
 * A RecyclerView adapter that shows a markdown document as a list: the reducer splits the parsed
 * document into blocks and each block is rendered by the entry included for its node class (the
 * default entry for any other class).
 */
public abstract class MarkwonAdapter extends RecyclerView.Adapter<MarkwonAdapter.Holder> {

    @SuppressWarnings("unchecked")
    @NonNull
    public static Builder builder(@NonNull MarkwonRecyclerEntry<? extends Node, ? extends Holder> defaultEntry) {
        return new BuilderImpl((MarkwonRecyclerEntry<Node, Holder>) (MarkwonRecyclerEntry<?, ?>) defaultEntry);
    }

    public interface Builder {

        @NonNull
        <N extends Node> Builder include(@NonNull Class<N> node, @NonNull MarkwonRecyclerEntry<? super N, ? extends Holder> entry);

        @NonNull
        Builder reducer(@NonNull MarkwonReducer reducer);

        @NonNull
        Builder callback(@NonNull MarkwonHolderCallback callback);

        @NonNull
        Builder useDiffer(boolean useDiffer);

        @NonNull
        MarkwonAdapter build();
    }

    /**
     * Parses the markdown, reduces it to blocks and shows them.
     */
    public abstract void setMarkdown(@NonNull Markwon markwon, @NonNull String markdown);

    /**
     * The blocks shown, in adapter order.
     */
    @NonNull
    public abstract List<Node> obtainNodes();

    public abstract void submitList(@NonNull List<Node> nodes);

    /**
     * A long click on an item's view goes to the listener.
     */
    public abstract void setOnItemLongClickListener(@Nullable View.OnLongClickListener listener);

    /**
     * A long click on an item's view goes to the listener with the entry type and parameters of
     * the item's holder.
     */
    public abstract void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener);

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
        }

        @NonNull
        protected <V extends View> V requireView(@IdRes int id) {
            final V view = itemView.findViewById(id);
            if (view == null) {
                throw new NullPointerException("No view with id: " + id);
            }
            return view;
        }

        /**
         * A long click on the item view goes to the listener, with the holder's class as the entry
         * type. Holders whose long click needs another view or parameters override this.
         */
        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            itemView.setOnLongClickListener(listener == null ? null
                    : v -> listener.onLongClick(v, getClass().getSimpleName(), null));
        }

        /**
         * A plain long-click listener, handed on as an item listener that ignores the entry type
         * and parameters.
         */
        public void setOnItemLongClickListener(View.OnLongClickListener listener) {
            setOnItemLongClickListener(listener == null ? (OnItemLongClickListener) null
                    : (OnItemLongClickListener) (v, entryType, param) -> listener.onLongClick(v));
        }
    }
}
