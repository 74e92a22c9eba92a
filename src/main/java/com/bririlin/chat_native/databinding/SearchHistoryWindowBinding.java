/*
 * Gives typed access to the search_history_window layout: an EditText, two ImageViews, a
 * RecyclerView, an inner LinearLayout and a TextView, all under a root LinearLayout. The inflate
 * overloads build the view tree and pass its root to bind. bind resolves each child by ID, casts
 * the root, and calls the private constructor. getRoot and all static entry points first let the
 * $surgeonFlag hook take the call when InstrumentAPI.support accepts that method's key. The root
 * is exposed both through getRoot and as the container field.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchHistoryWindowBinding implements ViewBinding {
    /**
     * Static hook read at the top of getRoot, both inflate overloads and bind. A supported key
     * routes the call to surgeon$dispatch with the method's arguments packed into an Object array.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final ImageView deleteIcon;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final LinearLayout searchBar;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;

    static {
        // Runs once at class initialization, passing a fixed numeric id to ReportUtil.
        ReportUtil.addClassCallTime(1775699171);
    }

    /**
     * Parameter order differs from field order. The sixth argument is searchBar and the seventh is
     * container, and bind fills the first and seventh with the same root object.
     */
    private SearchHistoryWindowBinding(@NonNull LinearLayout linearLayout, @NonNull EditText editText, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull RecyclerView recyclerView2, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.searchInput = editText;
        this.deleteIcon = imageView;
        this.searchIcon = imageView2;
        this.recyclerView = recyclerView2;
        this.searchBar = linearLayout2;
        this.container = linearLayout3;
        this.cancelText = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static SearchHistoryWindowBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SearchHistoryWindowBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Delegates with no parent and no attaching, so the caller must place the returned root in
        // a hierarchy.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SearchHistoryWindowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SearchHistoryWindowBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflates with attachToRoot false so the returned View is always the layout root. The
        // optional parent is used only for layout params.
        View inflate = layoutInflater.inflate(R.layout.search_history_window, viewGroup, false);
        // When z is true, viewGroup must be non-null, because addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static SearchHistoryWindowBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (SearchHistoryWindowBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Lookups run et_search, iv_delete, iv_search_small, recycler_view, search_bar_container,
        // then tv_search_cancel. i tracks the current ID for the error message.
        int i = R.id.et_search;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
        if (editText != null) {
            i = R.id.iv_delete;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                // searchIcon is bound from R.id.iv_search_small, and deleteIcon from
                // R.id.iv_delete.
                i = R.id.iv_search_small;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.recycler_view;
                    RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, i);
                    if (recyclerView2 != null) {
                        i = R.id.search_bar_container;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            // The root cast sits before the tv_search_cancel lookup. A
                            // non-LinearLayout root throws ClassCastException even if the cancel
                            // view is also missing.
                            LinearLayout linearLayout2 = (LinearLayout) view;
                            i = R.id.tv_search_cancel;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                // linearLayout2 is the root and fills both the rootView and
                                // container positions.
                                return new SearchHistoryWindowBinding(linearLayout2, editText, imageView, imageView2, recyclerView2, linearLayout, linearLayout2, textView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of the
        // ID still held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
