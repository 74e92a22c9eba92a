/*
 * Wraps the code-block item layout, which has a HorizontalScrollView root holding one required
 * CustomTextView. Both inflate overloads inflate the layout and pass the root to bind. bind looks
 * up the child by id and throws if it is absent, so every returned binding has both views
 * non-null.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerDeepResearchCodeBlockBinding implements ViewBinding {
    @NonNull
    private final HorizontalScrollView rootView;

    @NonNull
    public final CustomTextView codeTextViewId;

    private RecyclerDeepResearchCodeBlockBinding(@NonNull HorizontalScrollView rootView,
                                                 @NonNull CustomTextView codeTextViewId) {
        this.rootView = rootView;
        this.codeTextViewId = codeTextViewId;
    }

    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerDeepResearchCodeBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerDeepResearchCodeBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached and attached afterwards, so parent only supplies
        // layout params and the returned root is the inflated view. A true flag with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.recycler_deep_research_code_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerDeepResearchCodeBlockBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block and leaves id naming the missing view, so the
        // code after the block can report it.
        missingId:
        {
            id = R.id.code_text_view_id;
            CustomTextView codeTextViewId = ViewBindings.findChildViewById(rootView, id);
            if (codeTextViewId == null) {
                break missingId;
            }

            // Throws ClassCastException if the view passed to bind is not a HorizontalScrollView.
            return new RecyclerDeepResearchCodeBlockBinding((HorizontalScrollView) rootView, codeTextViewId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
