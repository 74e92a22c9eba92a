/*
 * fill lays out one key per category in list order, then always adds one last key for the category
 * setting. The key argument is unused.
 */
package com.alrivik.feature.inputenhance.state;

import android.widget.LinearLayout;

import com.alrivik.feature.inputenhance.InputEnhanceView;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical search categories (setVerticalSearchCategorys), then the entry to their setting.
 */
public class VerticalSearchState extends AbstractState {
    private final List<String> mCategories = new ArrayList<>();

    public VerticalSearchState(InputEnhanceView host) {
        super(host);
    }

    /**
     * Replaces the stored categories; null leaves the list empty.
     */
    public void setCategories(List<String> categories) {
        mCategories.clear();
        if (categories != null) {
            mCategories.addAll(categories);
        }
    }

    @Override
    public void fill(LinearLayout row, int key) {
        for (String category : mCategories) {
            row.addView(mHost.createItem(category, v -> {
                if (mHost.getCallback() != null) {
                    mHost.getCallback().onClickSearchItem(category);
                }
            }));
        }
        // The setting's label comes from the row's context on each fill; with no categories the
        // row holds only this key.
        String setting = row.getContext().getString(R.string.input_enhance_vertical_search_setting);
        row.addView(mHost.createItem(setting, v -> {
            // The callback is read at tap time; with none set, the tap is ignored.
            if (mHost.getCallback() != null) {
                mHost.getCallback().onClickVerticalSearchSetting();
            }
        }));
    }
}
