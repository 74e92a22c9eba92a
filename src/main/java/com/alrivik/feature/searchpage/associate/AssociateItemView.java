/*
 * Builds one suggestion row in code and reports its touches to a single OnClickCallback. A caller
 * fills the row in steps: setData and setIsSearch decide what a tap reports, and the getters and
 * setSearchBtnDrawableAsAlpha fill in the word, address line, tag and icon. A press first asks for
 * a prefetch. A tap on the row then asks for a click, and a tap on the copy button asks for a
 * copy, each passing the address line's shown text as the query. Until both a callback and data
 * are set, no callback is made.
 */
package com.alrivik.feature.searchpage.associate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;

/**
 * One suggestion row: its kind's icon, the word (with the address under it for a web page), a hot
 * tag and the button that copies the word into the search bar. A tap hands the row to the
 * callback: searched when isSearch, else the address line is opened.
 */
public class AssociateItemView extends LinearLayout {

    /**
     * Receives the row's title and the address line's text, which is empty when no address was
     * ever set.
     */
    public interface OnClickCallback {
        void onClickCopyBtn(CharSequence keyword, CharSequence url);

        void onClickItem(CharSequence keyword, CharSequence query, boolean isSearch, SuggestionItem data);

        /**
         * Called on each press, before any click that the press may become.
         */
        void onHandlePrefetch(CharSequence keyword, CharSequence query, boolean isSearch, SuggestionItem data);
    }

    private final ImageView searchBtn;
    private final TextView associateText;
    private final TextView associateUrl;
    private final TextView sugTag;
    private final ImageView copyBtn;
    private OnClickCallback callback;
    private SuggestionItem data;
    /**
     * True until set, so a row that never gets setIsSearch counts as a search.
     */
    private boolean isSearch = true;

    public AssociateItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ResHelper.getDimensionPixelSize(R.dimen.search_associate_item_height));
        int padding = ResHelper.dpToPxI(16f);
        setPadding(padding, 0, padding, 0);

        int iconSize = ResHelper.dpToPxI(20f);
        searchBtn = new ImageView(context);
        addView(searchBtn, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the texts all the space the icon, tag and copy button leave,
        // so a long word is cut short instead of pushing the button off the row.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textsParams.leftMargin = ResHelper.dpToPxI(12f);
        addView(texts, textsParams);
        associateText = new TextView(context);
        associateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        associateText.setSingleLine(true);
        associateText.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(associateText);
        associateUrl = new TextView(context);
        associateUrl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        associateUrl.setSingleLine(true);
        // Cutting in the middle keeps both the host and the end of a long address.
        associateUrl.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        associateUrl.setVisibility(GONE);
        texts.addView(associateUrl);

        sugTag = new TextView(context);
        sugTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        sugTag.setVisibility(GONE);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.leftMargin = ResHelper.dpToPxI(6f);
        addView(sugTag, tagParams);

        copyBtn = new ImageView(context);
        copyBtn.setImageDrawable(ResHelper.getDrawable("ic_copy"));
        LayoutParams copyParams = new LayoutParams(iconSize, iconSize);
        copyParams.leftMargin = ResHelper.dpToPxI(12f);
        addView(copyBtn, copyParams);

        // The colours are applied once, here; nothing in this class calls it again.
        onThemeChanged();
        copyBtn.setOnClickListener(v -> {
            if (callback != null && data != null) {
                // The word comes from data.title, not from associateText, so whatever is shown or
                // styled in the text view does not reach the callback.
                callback.onClickCopyBtn(data.title, associateUrl.getText());
            }
        });
        setOnClickListener(v -> {
            if (callback != null && data != null) {
                callback.onClickItem(data.title, associateUrl.getText(), isSearch, data);
            }
        });
    }

    private void onThemeChanged() {
        associateText.setTextColor(ResHelper.getColor("text_black"));
        associateUrl.setTextColor(ResHelper.getColor("text_grey2"));
        sugTag.setTextColor(ResHelper.getColor("default_background_white"));
        sugTag.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(4f), ResHelper.getColor("search_associate_hot_tag")));
        int tagPadding = ResHelper.dpToPxI(3f);
        sugTag.setPadding(tagPadding, 0, tagPadding, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN passes through here for any press in the row, including one on the copy
        // button. A prefetch is therefore asked on every press, even when the tap turns out to be
        // a copy or is cancelled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && callback != null && data != null) {
            callback.onHandlePrefetch(data.title, associateUrl.getText(), isSearch, data);
        }
        // Returning the default result lets the children keep receiving touches, so the copy
        // button still gets its clicks.
        return super.onInterceptTouchEvent(ev);
    }

    public void setCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    public void setData(SuggestionItem data) {
        this.data = data;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public TextView getAssociateText() {
        return associateText;
    }

    public TextView getAssociateUrl() {
        return associateUrl;
    }

    public TextView getSugTag() {
        return sugTag;
    }

    public View getCopyBtn() {
        return copyBtn;
    }

    public ImageView getSearchBtnImageView() {
        return searchBtn;
    }

    public void setSearchBtnDrawableAsAlpha(Drawable drawable, float alpha) {
        searchBtn.setImageDrawable(drawable);
        // The alpha applies to the whole icon view and stays until the next call.
        searchBtn.setAlpha(alpha);
    }

    /**
     * These getters only fetch a drawable; the caller sets it on the icon through
     * setSearchBtnDrawableAsAlpha.
     */
    public Drawable getClockDrawable() {
        return ResHelper.getDrawable("ic_history");
    }

    public Drawable getPaaDrawable() {
        return ResHelper.getDrawable("ic_search_deep");
    }

    public Drawable getUrlDrawable() {
        return ResHelper.getDrawable("ic_link");
    }

    public Drawable getSearchDrawable() {
        return ResHelper.getDrawable("search_icon");
    }
}
