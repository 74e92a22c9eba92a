package com.alrivik.feature.searchpage.associate;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.ui.resource.ResHelper;

/**
 * The search page's suggestion panel: holds the suggestion list that the associate presenter shows
 * under the search bar while text is typed, with the PAA list's heading above it and the feedback
 * line under it. Its showing and hiding go to the page's model (associate visible).
 */
public class SearchAssociateWrapperView extends FrameLayout implements SearchAssociateContract.View {

    private final TextView titleView;
    private final ListView listView;
    private final TextView feedbackView;
    private Runnable pendingShow;

    public SearchAssociateWrapperView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = ResHelper.dpToPxI(16f);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(ResHelper.getColor("text_grey2"));
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        titleView.setVisibility(GONE);
        content.addView(titleView);

        listView = new ListView(context);
        listView.setDivider(null);
        // The presenters hand the rows reversed, the best last, and trim the first ones when the
        // list is cut at its top: the list stacks from its bottom, where the best row stays in sight.
        listView.setStackFromBottom(true);
        content.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        feedbackView = new TextView(context);
        feedbackView.setText(R.string.search_associate_feedback);
        feedbackView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        feedbackView.setTextColor(ResHelper.getColor("text_grey2"));
        feedbackView.setPadding(padding, padding / 2, padding, padding / 2);
        feedbackView.setVisibility(GONE);
        content.addView(feedbackView);
        setBackgroundColor(ResHelper.getColor("default_background_white"));
    }

    @Override
    public void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void showSelf(boolean top, long delayMillis) {
        removeCallbacks(pendingShow);
        pendingShow = () -> {
            setVisibility(VISIBLE);
            if (top) {
                bringToFront();
            }
            SearchPageModel.INSTANCE.setAssociateVisible(true);
        };
        postDelayed(pendingShow, delayMillis);
    }

    /** A show still waiting for its delay is dropped. */
    @Override
    public void hideSelf(boolean anim) {
        removeCallbacks(pendingShow);
        setVisibility(GONE);
        SearchPageModel.INSTANCE.setAssociateVisible(false);
    }

    @Override
    public void changeTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    @Override
    public TextView getAssociateTitle() {
        return titleView;
    }

    @Override
    public ViewGroup getAssociateView() {
        return listView;
    }

    @Override
    public void showFeedback() {
        feedbackView.setVisibility(VISIBLE);
    }

    @Override
    public void hideFeedback() {
        feedbackView.setVisibility(GONE);
    }
}
