/*
 * Builds a share panel from a list of target platform names and starts a Umeng share when one of
 * them is tapped. setShareInfo stores the params and listener, keeps only the five supported
 * targets and lays them out in rows of up to three through addShareIcons. Each cell's click
 * handler calls openShare, which turns the share config into a UMWeb and hands it to ShareAction.
 * Share outcomes and taps on the close view all go to the same ShareResultListener, which is only
 * set by setShareInfo, so nothing is reported before that call.
 */
package com.aliyun.tongyi.share.module.share.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.tongyi.share.R;
import com.aliyun.tongyi.share.api.SharePlatform;
import com.aliyun.tongyi.share.api.ShareResultListener;
import com.aliyun.tongyi.share.api.ShareServiceParams;
import com.aliyun.tongyi.share.module.share.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareBoardView extends LinearLayout {

    private View close;
    /**
     * Icon width and height in pixels: 58dp converted once in initView with the fraction dropped,
     * e.g. 174 at density 3.0.
     */
    private int iconSize;
    /**
     * Params from the last accepted setShareInfo call; click handlers read its module.share at tap
     * time, not when the row was built.
     */
    private ShareServiceParams shareParams;
    /**
     * Receives close taps and share outcomes; every use checks it for null, so before setShareInfo
     * those events are dropped.
     */
    private ShareResultListener listener;
    private LinearLayout shareLayout;
    /**
     * Passed to ShareAction; stays null when the view was built with a Context that is not an
     * Activity.
     */
    private Activity activity;

    /**
     * Keeps the Activity that openShare passes to ShareAction. Views built from XML take it from
     * their context when that context is an Activity.
     */
    public ShareBoardView(Activity context) {
        super(context);
        this.activity = context;
        initView(context);
    }

    public ShareBoardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public ShareBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context){
        // The Activity constructor assigns the field before calling here, so this branch only
        // fills it for the XML constructors.
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        LayoutInflater.from(context).inflate(R.layout.view_share_board, this);
        shareLayout = findViewById(R.id.share_layout);
        close = findViewById(R.id.share_board_close);
        this.iconSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (float) 58, getContext().getResources().getDisplayMetrics());
        // Closing reports a cancel with a null platform, since no platform was chosen.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onCancel(null);
                }
            }
        });
    }

    /**
     * Ignores the call entirely when there are no targets, keeping the previous rows, params and
     * listener. Otherwise rebuilds the rows from scratch: for targets [wechat, x, weibo, ding,
     * alipay] the unknown x is dropped and the rows become wechat, weibo, ding, then alipay.
     */
    public void setShareInfo(ShareServiceParams params, ShareResultListener listener){
        if(params == null || params.module == null || params.module.share == null
                || params.module.share.targets == null || params.module.share.targets.size() == 0) {
            return ;
        }
        this.shareParams = params;
        this.listener = listener;
        // Clearing first keeps repeated calls from stacking rows.
        shareLayout.removeAllViews();
        List<String> icons = new ArrayList<String>();
        for (String target : params.module.share.targets) {
            if(isValid(target)){
                icons.add(target);
            }
            // The check runs after every target, but the size only grows for valid ones, so an
            // invalid target never flushes a short row.
            if(icons.size() == 3){ // 一行最多三个
                addShareIcons(icons);
                // Reusing the list works because addShareIcons has already read it and each click
                // handler captures the platform string, not the list.
                icons.clear();
            }
        }
        // Flushes the last, partly filled row; with no valid targets at all, no row is added.
        if (icons.size() > 0){
            addShareIcons(icons);
        }
    }

    /**
     * Matching ignores case, so "WeChat" passes; addShareIcons checks the same five constants, so
     * every accepted name gets an icon and a title.
     */
    private boolean isValid(String platform){
        return ShareServiceParams.SHARE_DING.equalsIgnoreCase(platform)
                || ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(platform)
                || ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(platform)
                || ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(platform)
                || ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(platform);
    }

    /**
     * Builds one horizontal row; each platform becomes a vertical cell of icon over label, with
     * 25dp on each side.
     */
    private void addShareIcons(List<String> icons) {
        LinearLayout rowicons = new LinearLayout(getContext());
        rowicons.setOrientation(LinearLayout.HORIZONTAL);
        for (String platform : icons) {
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            title.setTextColor(Color.parseColor("#ADADAD"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if(ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(platform)){
                icon.setImageResource(R.drawable.ic_umeng_socialize_dark_wechat);
                title.setText(getContext().getString(R.string.wechat));
            }else if(ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(platform)){
                icon.setImageResource(R.drawable.ic_umeng_socialize_dark_wxcircle);
                title.setText(getContext().getString(R.string.wxcircle));
            }else if(ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(platform)){
                icon.setImageResource(R.drawable.ic_umeng_socialize_dark_sina);
                title.setText(getContext().getString(R.string.weibo));
            }else if(ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(platform)){
                icon.setImageResource(R.drawable.ic_umeng_socialize_dark_alipay);
                title.setText(getContext().getString(R.string.alipay));
            }else if(ShareServiceParams.SHARE_DING.equalsIgnoreCase(platform)){
                icon.setImageResource(R.drawable.ic_umeng_socialize_dark_ding);
                title.setText(getContext().getString(R.string.ding));
            }
            LinearLayout iconLayout = new LinearLayout(getContext());
            iconLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Raw pixels, unlike the dp-based icon size and side margins.
            iconParams.bottomMargin = 20;
            iconLayout.addView(icon, iconParams);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconLayout.addView(title, titleParams);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25, getContext().getResources().getDisplayMetrics());
            layoutParams.rightMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25, getContext().getResources().getDisplayMetrics());
            rowicons.addView(iconLayout, layoutParams);

            // platform is fixed per cell, while the share content is looked up from shareParams
            // when the cell is tapped.
            iconLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShare(shareParams.module.share, platform);
                }
            });
        }
        LinearLayout.LayoutParams iconslayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareLayout.addView(rowicons, iconslayoutparams);
    }

    /**
     * Does nothing when share or its config is null. Any exception while building or starting the
     * share is reported to the listener through onError with a null platform.
     */
    private void openShare(final ShareServiceParams.Share share, String platform) {
        if(share == null){
            return ;
        }
        try {
            if(share.config == null){
                return ;
            }
            // uri only serves to test for a scheme; the string itself is what gets patched.
            Uri uri = Uri.parse(share.config.url);
            String url = share.config.url;
            // 没有 scheme 的链接补上 http
            if(!TextUtils.isEmpty(url) &&  uri.getScheme() == null){
                String scheme = url.startsWith("/") ? "http:" : "http://";
                url = scheme + url;
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(share.config.title);//标题
            web.setDescription(share.config.content); //描述
            web.setThumb(new UMImage(getContext(), share.config.imageUrl));

            // ShareUtils maps the platform name to a Umeng SHARE_MEDIA; the outcome arrives later
            // through the callback below.
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(ShareUtils.newPlatformToUmeng(platform))
                    .setCallback(new UMShareListener() {
                        // Start events are not forwarded to the listener.
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // The listener is read when the callback fires, so a later
                            // setShareInfo redirects results of a share already in progress.
                            if(listener != null) {
                                // The Umeng platform goes back to the listener as the
                                // SharePlatform parsed from its toString.
                                listener.onResult(SharePlatform.parse(share_media.toString()));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            if(listener != null) {
                                listener.onError(SharePlatform.parse(share_media.toString()), throwable);
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if(listener != null) {
                                listener.onCancel(SharePlatform.parse(share_media.toString()));
                            }
                        }
                    })
                    .share();

        } catch (Exception e) {
            if(listener != null) {
                listener.onError(null, e);
            }
        }
    }

}
