/*
 * Binds suggestion items to rows of a search suggestion list. getView builds a TokenAssociateView
 * for token-sourced items. Every other item gets a reused or new AssociateItemView, which passes
 * through a fixed sequence of handlers: title highlighting, the URL line, the TYPE_SGS_QUERY
 * rewrite, the icon, then the hot tag. The order matters because later handlers can override the
 * isSearch flag, URL visibility and texts set by earlier ones. Clicks, copies and prefetch events
 * from item views, plus text and parameter changes, are forwarded to an AssociateItemCallback that
 * is created lazily as a PaaItemCallback.
 */
package com.alrivik.feature.searchpage.associate.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alrivik.feature.searchpage.associate.AssociateItemView;
import com.alrivik.feature.searchpage.associate.TokenAssociateView;
import com.alrivik.feature.searchpage.associate.callback.AssociateItemCallback;
import com.alrivik.feature.searchpage.associate.callback.PaaItemCallback;
import com.alrivik.feature.searchpage.data.cloudassociate.CloudAssociateItem;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionSourceItem;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.os.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class AssociateAdapter extends BaseAdapter implements AssociateItemView.OnClickCallback {
    /**
     * Only assigned inside getCallback, on first use.
     */
    private AssociateItemCallback mAssociateItemCallback;
    /**
     * Stays null until addData or setDatas. getCount and getItem treat null as empty, but getView
     * reads it directly.
     */
    private List<SuggestionItem> mDatas;
    protected SuggestionParam mSuggestionParam;
    /**
     * Starts empty and is replaced by setCurrentText, which also forwards the new text to the
     * callback.
     */
    protected String mCurrentText = "";

    /**
     * Icon categories returned by getIconType; handleAssociateIcon maps each to a local drawable.
     */
    private static final int ICON_TYPE_UNKNOWN = 0;
    private static final int ICON_TYPE_HISTORY = 1;
    private static final int ICON_TYPE_SEARCH = 2;
    private static final int ICON_TYPE_WEB = 3;

    /**
     * Checks run in priority order: a "search" bizType, then a URL-like item, then bookmark,
     * history or input-history sources. Anything else is unknown and gets the plain search
     * drawable. Example: a history entry whose title parses as a URL gets the web icon, not the
     * clock, because the URL check runs first.
     */
    private int getIconType(SuggestionItem suggestionItem, AssociateItemView view) {
        if (suggestionItem == null || view == null) {
            return ICON_TYPE_UNKNOWN;
        }
        if ("search".equals(suggestionItem.bizType)) {
            return ICON_TYPE_SEARCH;
        }
        if (isUrlType(suggestionItem)) {
            return ICON_TYPE_WEB;
        }
        SuggestionSourceItem.SourceType sourceType = suggestionItem.sourceType;
        if (sourceType == SuggestionSourceItem.SourceType.SOURCE_TYPE_BOOKMARK
                || sourceType == SuggestionSourceItem.SourceType.SOURCE_TYPE_HISTORY
                || sourceType == SuggestionSourceItem.SourceType.SOURCE_TYPE_INPUT_HISTORY) {
            return ICON_TYPE_HISTORY;
        }
        return ICON_TYPE_UNKNOWN;
    }

    /**
     * Reuses convertView only when it is already an AssociateItemView. The click callback is
     * registered once at creation and survives recycling. isSearch, the URL text and the copy
     * button are reset first so a recycled row carries nothing from its previous item.
     */
    @NonNull
    private AssociateItemView getAssociateItemView(View convertView, ViewGroup parent, SuggestionItem suggestionItem) {
        Context context = parent.getContext();
        AssociateItemView itemView;
        if (convertView instanceof AssociateItemView) {
            itemView = (AssociateItemView) convertView;
        } else {
            itemView = new AssociateItemView(context);
            itemView.setCallback(this);
        }
        itemView.setIsSearch(true);
        itemView.getAssociateUrl().setText("");
        itemView.setData(suggestionItem);
        if (itemView.getCopyBtn() != null) {
            itemView.getCopyBtn().setVisibility(View.VISIBLE);
        }
        // handleUrlStyle and handleAiProModeSug must follow handleAssociateTitle, since they
        // re-show or re-hide the URL line and change isSearch after it.
        handleAssociateTitle(suggestionItem, itemView);
        handleUrlStyle(itemView, suggestionItem);
        handleAiProModeSug(suggestionItem, itemView);
        handleAssociateIcon(suggestionItem, itemView);
        handleAssociateHotTag(suggestionItem, itemView);
        // Fires on every bind, so a row scrolled back into view is reported again.
        SearchUTStatHelper.onAssociateItemShow(suggestionItem, suggestionItem.title, itemView.isSearch());
        return itemView;
    }

    private void handleAssociateHotTag(SuggestionItem suggestionItem, AssociateItemView itemView) {
        Object object = suggestionItem.cloudItem;
        // Only a CloudAssociateItem flagged hot shows the tag. Any other cloudItem, including
        // null, hides it so a recycled row drops a stale tag.
        if (object instanceof CloudAssociateItem && ((CloudAssociateItem) object).isHot()) {
            itemView.getSugTag().setVisibility(View.VISIBLE);
            itemView.getSugTag().setText("热");
        } else {
            itemView.getSugTag().setVisibility(View.GONE);
        }
    }

    /**
     * Picks the local drawable first; it is used directly or serves as the fallback for a remote
     * icon.
     */
    private void handleAssociateIcon(SuggestionItem suggestionItem, AssociateItemView itemView) {
        Drawable drawable;
        int type = getIconType(suggestionItem, itemView);
        switch (type) {
            case ICON_TYPE_HISTORY:
                drawable = itemView.getClockDrawable();
                break;
            case ICON_TYPE_SEARCH:
                drawable = itemView.getPaaDrawable();
                break;
            case ICON_TYPE_WEB:
                drawable = itemView.getUrlDrawable();
                break;
            default:
                drawable = itemView.getSearchDrawable();
                break;
        }

        // With no valid icon URL, the local drawable still goes through Glide. This replaces any
        // remote request still pending on the recycled ImageView.
        if (TextUtils.isEmpty(suggestionItem.icon) || !URLUtil.isValidUrl(suggestionItem.icon)) {
            Glide.with(ApplicationContext.getContext())
                    .load(drawable)
                    .into(itemView.getSearchBtnImageView());
            return;
        }
        // The local icon is shown dimmed while the remote icon loads or when it fails
        Drawable fallbackDrawable = drawable;
        Glide.with(ApplicationContext.getContext())
                .asDrawable()
                .load(suggestionItem.icon)
                .into(new DrawableImageViewTarget(itemView.getSearchBtnImageView()) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // While loading, the fallback is shown at half opacity rather than leaving
                        // the previous row's icon.
                        itemView.setSearchBtnDrawableAsAlpha(fallbackDrawable, 0.5f);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        itemView.setSearchBtnDrawableAsAlpha(fallbackDrawable, 0.5f);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A loaded remote icon is shown at full opacity; a null resource falls
                        // back to the dimmed local drawable.
                        if (resource != null) {
                            itemView.setSearchBtnDrawableAsAlpha(resource, 1);
                        } else {
                            itemView.setSearchBtnDrawableAsAlpha(fallbackDrawable, 0.5f);
                        }
                    }
                });
    }

    /**
     * Styles the text outside the match gray and bold, leaving the matched part in the default
     * style. Example: title "cheap flights" (13 chars), titleMatchStart 6, titleMatchLen 7. That
     * gives spans 0..6 for "cheap " and 13..13, which is empty, so only the prefix is styled.
     */
    private void handleAssociateTitle(SuggestionItem suggestionItem, AssociateItemView itemView) {
        if (suggestionItem == null) {
            return;
        }
        if (itemView == null) {
            return;
        }
        // Defaults the row to a search row with the URL line hidden; handleUrlStyle re-shows it
        // when there is a URL to display.
        itemView.setIsSearch(true);
        itemView.getAssociateUrl().setVisibility(View.GONE);

        if (suggestionItem.titleMatchStart != -1) {
            SpannableString word = new SpannableString(suggestionItem.title);
            word.setSpan(new ForegroundColorSpan(ResHelper.getColor("default_maintext_gray")), 0, suggestionItem.titleMatchStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new StyleSpan(Typeface.BOLD), 0, suggestionItem.titleMatchStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new ForegroundColorSpan(ResHelper.getColor("default_maintext_gray")),
                    suggestionItem.titleMatchStart + suggestionItem.titleMatchLen, suggestionItem.title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new StyleSpan(Typeface.BOLD), suggestionItem.titleMatchStart + suggestionItem.titleMatchLen, suggestionItem.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemView.getAssociateText().setText(word);
        } else {
            itemView.getAssociateText().setText(suggestionItem.title);
        }
    }

    private void handleUrlStyle(AssociateItemView itemView, SuggestionItem suggestionItem) {
        if (itemView == null) {
            return;
        }
        if (suggestionItem == null) {
            return;
        }
        String url = "";
        boolean isWebPage = false;
        // TITLE_AND_URL must be tested first because isUrlType also returns true for it. That
        // branch shows the item's url field with highlighting. Other URL-like titles show the
        // title itself as the URL line and skip highlighting via isWebPage.
        if (suggestionItem.type == SuggestionItem.Type.TITLE_AND_URL) {
            isWebPage = false;
            url = suggestionItem.url;
        } else if (isUrlType(suggestionItem)) {
            isWebPage = true;
            url = suggestionItem.title;
        }
        // Plain queries stop here, keeping the hidden URL line and isSearch true from
        // handleAssociateTitle.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        itemView.getAssociateUrl().setVisibility(View.VISIBLE);
        itemView.setIsSearch(false);

        // Unlike the title, here the matched range itself is made bold and gray. Example:
        // urlMatchStart 4 and urlMatchLen 3 style characters 4 to 6.
        if (suggestionItem.urlMatchStart == -1 || isWebPage) {
            itemView.getAssociateUrl().setText(url);
        } else {
            SpannableString word = new SpannableString(url);
            word.setSpan(new StyleSpan(Typeface.BOLD), suggestionItem.urlMatchStart, suggestionItem.urlMatchStart + suggestionItem.urlMatchLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new ForegroundColorSpan(ResHelper.getColor("default_maintext_gray")), suggestionItem.urlMatchStart, suggestionItem.urlMatchStart + suggestionItem.urlMatchLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemView.getAssociateUrl().setText(word);
        }
    }

    /**
     * True for TITLE_AND_URL items and for any title that URLUtil classifies as URL input.
     */
    private boolean isUrlType(SuggestionItem suggestionItem) {
        if (suggestionItem == null) {
            return false;
        }
        if (suggestionItem.type == SuggestionItem.Type.TITLE_AND_URL) {
            return true;
        } else {
            return URLUtil.getInputType(suggestionItem.title) == URLUtil.InputType.URL;
        }
    }

    /**
     * Dereferences the item without a null check, unlike the other helpers.
     */
    private boolean isTokenType(SuggestionItem suggestionItem) {
        return suggestionItem.sourceType == SuggestionSourceItem.SourceType.SOURCE_TYPE_TOKEN;
    }

    /**
     * Creates the list on first add. As with any BaseAdapter, the list view sees the change only
     * after notifyDataSetChanged.
     */
    public void addData(SuggestionItem suggestionItem) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(suggestionItem);
    }

    /**
     * Empties the list in place. If the list came from setDatas, the caller's list is emptied too.
     */
    public void clearData() {
        if (mDatas == null) {
            return;
        }
        mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id identifies a row only until the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionItem suggestionItem = mDatas.get(position);

        // getViewTypeCount is not overridden, so convertView may be the other row type. Both
        // builders check the type and create a new view when it does not match.
        if (isTokenType(suggestionItem)) {
            return getTokenItemView(convertView, parent, suggestionItem);
        }
        return getAssociateItemView(convertView, parent, suggestionItem);
    }

    @NonNull
    private View getTokenItemView(View convertView, ViewGroup parent, SuggestionItem suggestionItem) {
        View itemView;
        if (convertView == null || !(convertView instanceof TokenAssociateView)) {
            itemView = new TokenAssociateView(parent.getContext());
        } else {
            itemView = convertView;
        }
        ((TokenAssociateView) itemView).setData(suggestionItem);
        return itemView;
    }

    /**
     * Stores the text and immediately notifies the callback, creating the default callback if
     * needed.
     */
    public void setCurrentText(String currentText) {
        mCurrentText = currentText;
        getCallback().onTextChanged(currentText);
    }

    public void setSuggestionParam(SuggestionParam suggestionParam) {
        mSuggestionParam = suggestionParam;
        getCallback().onParamChanged(suggestionParam);
    }

    /**
     * Keeps the given list by reference, so later addData and clearData calls modify the caller's
     * list.
     */
    public void setDatas(List<SuggestionItem> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * These three overrides receive events from AssociateItemView rows and pass them unchanged to
     * the callback.
     */
    @Override
    public void onClickCopyBtn(CharSequence keyword, CharSequence url) {
        getCallback().onCopy(keyword, url);
    }

    @Override
    public void onClickItem(CharSequence keyword, CharSequence query, boolean isSearch, SuggestionItem data) {
        getCallback().onClick(keyword, query, isSearch, data);
    }

    @Override
    public void onHandlePrefetch(CharSequence keyword, CharSequence query, boolean isSearch, SuggestionItem data) {
        getCallback().onPrefetch(keyword, query, isSearch, data);
    }

    /**
     * Lazily creates a PaaItemCallback, so every forwarding method above always has a callback to
     * call.
     */
    private AssociateItemCallback getCallback() {
        if (mAssociateItemCallback == null) {
            mAssociateItemCallback = new PaaItemCallback();
        }
        return mAssociateItemCallback;
    }

    /**
     * Applies only to TYPE_SGS_QUERY items. It re-applies the same title highlighting as
     * handleAssociateTitle. isSearch then depends on whether the item's url parses as a URL, and
     * the copy button is hidden.
     */
    private void handleAiProModeSug(SuggestionItem suggestionItem, AssociateItemView itemView) {
        if (suggestionItem == null) {
            return;
        }
        if (itemView == null) {
            return;
        }

        if(suggestionItem.type!= SuggestionItem.Type.TYPE_SGS_QUERY){
            return;
        }

        if (suggestionItem.titleMatchStart != -1) {
            SpannableString word = new SpannableString(suggestionItem.title);
            word.setSpan(new ForegroundColorSpan(ResHelper.getColor("default_maintext_gray")), 0, suggestionItem.titleMatchStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new StyleSpan(Typeface.BOLD), 0, suggestionItem.titleMatchStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new ForegroundColorSpan(ResHelper.getColor("default_maintext_gray")),
                    suggestionItem.titleMatchStart + suggestionItem.titleMatchLen, suggestionItem.title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new StyleSpan(Typeface.BOLD), suggestionItem.titleMatchStart + suggestionItem.titleMatchLen, suggestionItem.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemView.getAssociateText().setText(word);
        } else {
            itemView.getAssociateText().setText(suggestionItem.title);
        }
        if (URLUtil.getInputType(suggestionItem.url) == URLUtil.InputType.URL) {
            itemView.setIsSearch(false);
        } else {
            itemView.setIsSearch(true);
        }
        if (itemView.getCopyBtn() != null) {
            itemView.getCopyBtn().setVisibility(View.GONE);
        }
        // The url is written into the URL view even though that view is kept hidden for this item
        // type.
        TextView urlTextView = itemView.getAssociateUrl();
        if (urlTextView != null) {
            urlTextView.setVisibility(View.GONE);
            urlTextView.setText(suggestionItem.url);
        }
    }
}
