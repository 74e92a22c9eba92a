/*
 * Gives typed access to the views of the item_session_overview layout: two icons and two text
 * views under a LinearLayout root. Both inflate overloads build the layout and pass it to bind,
 * which looks up goto_session and overview_tip, casts the root, then looks up session_overview and
 * type_icon, throwing on the first failure. The root is exposed twice, through getRoot and through
 * the public root field, so callers can reach it either way.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ItemSessionOverviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView gotoSession;

    @NonNull
    public final TextView overviewTip;

    /**
     * The same LinearLayout as rootView; the name matches a field, not a separate child view.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView sessionOverview;

    @NonNull
    public final ImageView typeIcon;

    private ItemSessionOverviewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView gotoSession,
            @NonNull TextView overviewTip,
            @NonNull LinearLayout root,
            @NonNull TextView sessionOverview,
            @NonNull ImageView typeIcon) {
        this.rootView = rootView;
        this.gotoSession = gotoSession;
        this.overviewTip = overviewTip;
        this.root = root;
        this.sessionOverview = sessionOverview;
        this.typeIcon = typeIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSessionOverviewBinding bind(@NonNull View rootView) {
        int id = R.id.goto_session;
        ImageView gotoSession = rootView.findViewById(id);
        if (gotoSession == null) {
            // The message carries the full resource name of the missing ID, so a layout lacking
            // goto_session reports that ID and skips all later steps.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.overview_tip;
        TextView overviewTip = rootView.findViewById(id);
        if (overviewTip == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        // The cast sits between lookups, so a non-LinearLayout root still passes the first two
        // checks and then fails with ClassCastException before the last two.
        LinearLayout root = (LinearLayout) rootView;

        id = R.id.session_overview;
        TextView sessionOverview = rootView.findViewById(id);
        if (sessionOverview == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.type_icon;
        ImageView typeIcon = rootView.findViewById(id);
        // type_icon is checked last, so it is reported only when the other three views and the
        // root type are all as expected.
        if (typeIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        return new ItemSessionOverviewBinding((LinearLayout) rootView, gotoSession, overviewTip, root,
                sessionOverview, typeIcon);
    }

    @NonNull
    public static ItemSessionOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSessionOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This local root is the inflated View and is unrelated to the root field; it becomes that
        // field only after bind casts it.
        View root = inflater.inflate(R.layout.item_session_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
