/*
 * A search input enhancement view that rebuilds its vertical-search category row from a list of
 * strings and then restyles it. setVerticalSearchCategorys clears the container, adds one item
 * view per category and calls refreshVerticalSearch. That method walks the container's children:
 * text items get a themed text color and rounded background, and image items get a settings icon
 * with a gray tint. Colors and drawables are looked up by key through ResHelper on every refresh.
 */
package com.alrivik.feature.searchpage.inputenhance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;

import java.util.List;

public class QkEvoSearchInputEnhanceView extends SearchInputEnhanceView {
    public QkEvoSearchInputEnhanceView(Context context) {
        super(context);
    }

    @Override
    public void setVerticalSearchCategorys(List<String> categorys) {
        // A null list throws here; an empty list leaves the container empty.
        int categorysSize = categorys.size();
        // update the search categorys
        mVerticalSearchContainer.removeAllViews();
        for (int i = 0; i < categorysSize; ++i) {
            String text = categorys.get(i);
            View item = createVerticalSearchItemView(text);
            mVerticalSearchContainer.addView(item);
        }
        refreshVerticalSearch();
    }

    @Override
    protected void refreshVerticalSearch() {
        if (mVerticalSearchContainer != null) {
            int itemSize = mVerticalSearchContainer.getChildCount();
            for (int i = 0; i < itemSize; i++) {
                View item = mVerticalSearchContainer.getChildAt(i);
                // Children that are neither TextView nor ImageView are left as they are.
                if (item instanceof TextView) {
                    TextView tv = (TextView) item;
                    tv.setTextColor(ResHelper.getColor("text_black"));
                    // A new drawable is built for each item so that no two items share one
                    // background instance; 8dp is converted to pixels for it.
                    Drawable bg = new RoundRectDrawable(ResHelper.dpToPxI(8.0F), ResHelper.getColor("searchbar_traceless_bg"));
                    tv.setBackgroundDrawable(bg);
                } else if (item instanceof ImageView) {
                    ImageView iv = (ImageView) item;
                    iv.setImageDrawable(ResHelper.getDrawable("menu_setting.svg"));
                    iv.setColorFilter(ResHelper.getColor("default_maintext_gray"));
                }
            }
        }
    }
}
