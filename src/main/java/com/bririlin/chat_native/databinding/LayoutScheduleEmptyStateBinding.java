/*
 * Wraps the empty state layout's root LinearLayout and looks up no child views, so bind only casts
 * the root it is given.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririlin.browser.R;

/** Binds R.layout.layout_schedule_empty_state: the empty state of a list (its root, holding its text). */
public final class LayoutScheduleEmptyStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LayoutScheduleEmptyStateBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutScheduleEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind gets the layout root; attachToParent true needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_schedule_empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutScheduleEmptyStateBinding bind(@NonNull View rootView) {
        // With no id lookups there is no missing-view error; a root that is not a LinearLayout
        // throws ClassCastException.
        return new LayoutScheduleEmptyStateBinding((LinearLayout) rootView);
    }
}
