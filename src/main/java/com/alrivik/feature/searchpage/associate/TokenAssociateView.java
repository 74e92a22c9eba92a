/*
 * Builds in code one rounded card for a single suggestion item: an icon on a grey tile at the
 * left, a bold title over a smaller subtitle in the middle, and a trailing image at the right
 * edge. The constructor creates the hierarchy and then applies theme colours through
 * onThemeChanged, which can be called again to recolour. setData binds an item's title, subtitle
 * and icon, the icon loaded by Glide. A click on the card uses the item last passed to setData to
 * send a load-url message, a hide-keyboard message and a click statistic.
 */
package com.alrivik.feature.searchpage.associate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririlin.browser.R;
import com.uc.util.base.string.StringUtils;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class TokenAssociateView extends FrameLayout {

    /**
     * Item last bound by setData; while it is null a click does nothing.
     */
    private SuggestionItem mSuggestionItem;

    private RelativeLayout mRelativeLayout;
    private ImageView mEnterView;
    private ImageView mIconView;
    private FrameLayout mIconLayout;
    private TextView mSubTitleView;
    private TextView mTitleView;

    public TokenAssociateView(@NonNull Context context) {
        super(context);
        initView();
        onThemeChanged();
    }

    private void initView() {

        // The 20dp value serves both as the card's side margins and as the icon tile's left
        // margin.
        int horizontalPadding = ResHelper.convertDpToPixel(20);

        mRelativeLayout = new RelativeLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResHelper.convertDpToPixel(100)
        );
        params.leftMargin = horizontalPadding;
        params.rightMargin = horizontalPadding;
        // The card is 100dp high and fills the width minus 20dp on each side; the 20dp bottom
        // margin separates stacked cards.
        params.bottomMargin = ResHelper.convertDpToPixel(20);

        addView(mRelativeLayout, params);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ResHelper.convertDpToPixel(60),
                ResHelper.convertDpToPixel(60)
        );
        mIconLayout = new FrameLayout(getContext());
        // Generated IDs are needed because the text column is placed with LEFT_OF and RIGHT_OF
        // rules that refer to these views.
        mIconLayout.setId(View.generateViewId());

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = horizontalPadding;

        mRelativeLayout.addView(mIconLayout, layoutParams);

        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(
                ResHelper.convertDpToPixel(36),
                ResHelper.convertDpToPixel(36)
        );
        mIconView = new ImageView(getContext());
        mIconView.setId(View.generateViewId());
        mIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon is a sibling of the tile, not its child; its 32dp margin is the tile's 20dp
        // plus 12dp, which centres a 36dp icon in the 60dp tile, since (60 - 36) / 2 = 12.
        iconParam.leftMargin = ResHelper.convertDpToPixel(32);

        mRelativeLayout.addView(mIconView, iconParam);

        RelativeLayout.LayoutParams tokenEnter = new RelativeLayout.LayoutParams(
                ResHelper.convertDpToPixel(24),
                ResHelper.convertDpToPixel(24)
        );
        mEnterView = new ImageView(getContext());
        mEnterView.setId(View.generateViewId());
        tokenEnter.addRule(RelativeLayout.CENTER_VERTICAL);
        // The trailing image is pinned to the right edge, 16dp in from the card's border.
        tokenEnter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tokenEnter.leftMargin = ResHelper.convertDpToPixel(7);
        tokenEnter.rightMargin = ResHelper.convertDpToPixel(16);

        mRelativeLayout.addView(mEnterView, tokenEnter);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        // Bounding the column between the tile and the trailing image keeps long text inside that
        // space, where the single-line ellipsis cuts it.
        layoutParams1.addRule(RelativeLayout.LEFT_OF, mEnterView.getId());
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, mIconLayout.getId());
        layoutParams1.leftMargin = ResHelper.convertDpToPixel(16);

        mRelativeLayout.addView(layout, layoutParams1);


        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT

        );
        mTitleView = new TextView(getContext());
        // The size is given in pixels after dp conversion, so the user's font scale setting does
        // not change it.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(14));
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setSingleLine(true);

        layout.addView(mTitleView, layoutParams2);


        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT

        );
        mSubTitleView = new TextView(getContext());
        mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(10));
        mSubTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitleView.setSingleLine(true);
        layoutParams3.topMargin = ResHelper.convertDpToPixel(6);

        layout.addView(mSubTitleView, layoutParams3);

        // The listener sits on the inner card, so the margins around it do not react to taps.
        mRelativeLayout.setOnClickListener(v -> {
            if (mSuggestionItem != null) {
                UrlLoadParam loadParam = new UrlLoadParam();
                loadParam.url = mSuggestionItem.url;
                loadParam.fromSuggestion = true;
                // The page load is requested first, then the keyboard is hidden, then the click
                // statistic is recorded.
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
                MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_SEARCH_PAGE_HIDE_KEYBROAD);
                SearchUTStatHelper.statTokenSuggestionClick(mSuggestionItem);
            }
        });


    }

    public void onThemeChanged() {
        // Drawables and colours are fetched again on each call, so a theme change takes effect
        // when this is called.
        mRelativeLayout.setBackground(ResHelper.getRoundRectDrawable(ResHelper.convertDpToPixel(16), ResHelper.getColor("onpage_bg_white")));
        mIconLayout.setBackground(ResHelper.getRoundRectDrawable(ResHelper.convertDpToPixel(12), ResHelper.getColor("button_grey")));
        mTitleView.setTextColor(ResHelper.getColor("text_black"));
        mSubTitleView.setTextColor(ResHelper.getColor("text_grey2"));
        mEnterView.setImageDrawable(ResHelper.getDrawable("open_sub_setting.svg"));
    }

    public void setData(SuggestionItem item) {
        mSuggestionItem = item;
        // A null item clears the click target but leaves the previous texts and icon on screen.
        if (mSuggestionItem == null) {
            return;
        }
        mTitleView.setText(mSuggestionItem.title);

        // When sugMode equals "token" the subtitle shows a fixed prompt text instead of the item's
        // url.
        String newText = StringUtils.equals("token", item.sugMode) ? "点击打开口令识别内容" : item.url;
        mSubTitleView.setText(newText);

        // Loading uses the application context, keeps the memory cache on and caches the decoded
        // resource on disk; the same folder drawable serves as placeholder and as error image.
        GlideApp.with(ContextManager.getApplicationContext())
                .load(item.icon)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.utoken_folder_icon)
                .error(R.drawable.utoken_folder_icon)
                .into(mIconView);
    }

}
