package com.alrivik.feature.compass.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.uc.compass.export.view.BaseWebLoadingView;

/**
 * The browser's loading view over a compass page: a spinner in its middle and, when asked for, a
 * loading bar along its top edge; shown while the page loads.
 */
public class WebLoadingView extends BaseWebLoadingView {
    public WebLoadingView(Context context, boolean showBar) {
        super(context);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (showBar) {
            ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(true);
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        setVisibility(View.GONE);
    }

    @Override
    public void startLoading() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        setVisibility(View.GONE);
    }
}
