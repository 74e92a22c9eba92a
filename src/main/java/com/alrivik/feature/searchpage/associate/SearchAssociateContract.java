package com.alrivik.feature.searchpage.associate;

import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The suggestion panel as its presenters drive it: the list, its heading and its feedback line. */
public interface SearchAssociateContract {

    interface View {
        void setListAdapter(BaseAdapter adapter);

        /** Shows the panel after delayMillis; on top of the page's other panels when top. */
        void showSelf(boolean top, long delayMillis);

        void hideSelf(boolean anim);

        void changeTitleVisibility(int visibility);

        TextView getAssociateTitle();

        /** The list whose children are the suggestion rows. */
        ViewGroup getAssociateView();

        void showFeedback();

        void hideFeedback();
    }
}
