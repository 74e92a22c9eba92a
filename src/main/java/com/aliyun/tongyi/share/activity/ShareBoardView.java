/*
 * Embeds a share board that inflates view_share_board, lays supported targets out in rows of three
 * and, when an icon is tapped, starts a web-link share through the UMeng ShareAction API. The
 * share is built from the stored share config. setShareInfo must run first: it stores the params
 * and the ShareResultListener that the click handlers and share callbacks read later. The close
 * view and the share results, errors and cancels are reported only through that listener.
 */
package com.aliyun.tongyi.share.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.tongyi.module.service.callback.ShareResultListener;
import com.aliyun.tongyi.module.service.entity.SharePlatform;
import com.aliyun.tongyi.module.service.entity.ShareServiceParams;
import com.aliyun.tongyi.share.R;
import com.aliyun.tongyi.share.util.ShareMediaMapper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareBoardView extends LinearLayout {
    private LinearLayout shareLayout;
    private View close;

    /**
     * Set by setShareInfo; each click handler reads module.share from it at tap time.
     */
    private ShareServiceParams shareParams;

    /**
     * 58dp in pixels, used for every icon's width and height; at density 3 this is 174.
     */
    private int iconSize;

    /**
     * Stays null when the view is built from XML with a context that is not an Activity.
     */
    private Activity activity;

    private ShareResultListener listener;

    /**
     * Sets activity, which openShare hands to ShareAction. Views built from XML take it from their
     * context when that context is an Activity.
     */
    public ShareBoardView(Activity context) {
        super(context);
        // Assigned before initView, whose fallback only fills activity while it is still null.
        activity = context;
        initView(context);
    }

    public ShareBoardView(Context context, AttributeSet attributeSet, int styleId) {
        super(context, attributeSet, styleId);
        initView(context);
    }

    public ShareBoardView(Context context, AttributeSet attributeSet) {
        // Passes 0 as the default style attribute.
        super(context, attributeSet, 0);
        initView(context);
    }

    private void initView(Context context) {
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_share_board, this);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        close = findViewById(R.id.share_board_close);
        // The unit is DIP, so the pixel size depends on the screen density.
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getContext().getResources().getDisplayMetrics());

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes null as the platform because no share was attempted.
                    listener.onCancel(null);
                }
            }
        });
    }

    /**
     * Invalid params change nothing: old icons, shareParams and listener all stay. Otherwise the
     * rows are rebuilt from the targets accepted by isValid.
     */
    public void setShareInfo(ShareServiceParams params, ShareResultListener listener) {
        if (params != null && params.module != null && params.module.share != null && params.module.share.targets != null && params.module.share.targets.size() != 0) {
            shareParams = params;
            this.listener = listener;
            shareLayout.removeAllViews();
            List<String> data = new ArrayList();
            Iterator iterator = params.module.share.targets.iterator();

            // icons are laid out in rows of three
            while (iterator.hasNext()) {
                String target = (String) iterator.next();
                // Rejected targets do not take a place in a row. For example, wechat, qq, weibo,
                // ding, alipay give rows [wechat, weibo, ding] and [alipay].
                if (this.isValid(target)) {
                    data.add(target);
                }

                // Checked after every element, so a row never holds more than three icons.
                if (data.size() == 3) {
                    this.addShareIcons(data);
                    data.clear();
                }
            }

            // Flushes the last row of one or two icons.
            if (data.size() > 0) {
                this.addShareIcons(data);
            }

        }
    }

    private boolean isValid(String target) {
        // Accepts five names; QQ and QZONE are left out here, unlike the dialog.
        return ShareServiceParams.SHARE_DING.equalsIgnoreCase(target) || ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(target) || ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(target) || ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(target) || ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(target);
    }

    /**
     * Builds one horizontal row (orientation 0) with an icon-over-label container for each target
     * and appends it to shareLayout. The outer loop runs once, since return follows the inner
     * loop. The caller may clear data afterwards because each click handler keeps its own target
     * string.
     */
    private void addShareIcons(List<String> data) {

        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(0);
        Iterator i = data.iterator();

        while (true) {
            while (i.hasNext()) {
                final String target = (String) i.next();
                ImageView iconView = new ImageView(this.getContext());
                TextView textView = new TextView(this.getContext());
                textView.setTextColor(Color.parseColor("#ADADAD"));
                textView.setTextSize(2, 12.0F);
                if (ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(target)) {
                    iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_wechat);
                    textView.setText(this.getContext().getString(R.string.wechat));
                } else if (ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(target)) {
                    iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_wxcircle);
                    textView.setText(this.getContext().getString(R.string.wxcircle));
                } else if (ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(target)) {
                    iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_sina);
                    textView.setText(this.getContext().getString(R.string.weibo));
                } else if (ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(target)) {
                    iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_alipay);
                    textView.setText(this.getContext().getString(R.string.alipay));
                } else if (ShareServiceParams.SHARE_DING.equalsIgnoreCase(target)) {
                    iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_ding);
                    textView.setText(this.getContext().getString(R.string.ding));
                }

                LinearLayout container = new LinearLayout(this.getContext());
                container.setOrientation(1);
                LayoutParams iconParams = new LayoutParams(this.iconSize, this.iconSize);
                iconParams.gravity = 1;
                iconParams.bottomMargin = 20;
                container.addView(iconView, iconParams);
                LayoutParams textParams = new LayoutParams(-2, -2);
                textParams.gravity = 1;
                container.addView(textView, textParams);
                LayoutParams containerParams = new LayoutParams(-2, -2);
                // Each icon gets 25dp on both sides, so adjacent icons sit 50dp apart.
                containerParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, this.getContext().getResources().getDisplayMetrics());
                containerParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, this.getContext().getResources().getDisplayMetrics());
                layout.addView(container, containerParams);
                container.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Reads shareParams at tap time, so a later setShareInfo with valid params
                        // changes what older rows share.
                        openShare(shareParams.module.share, target);
                    }
                });
            }

            LayoutParams params = new LayoutParams(-2, -2);
            shareLayout.addView(layout, params);
            return;
        }
    }

    /**
     * Does nothing without share or its config. Any exception while building or starting the share
     * is reported to the listener through onError with a null platform.
     */
    private void openShare(ShareServiceParams.Share share, String target) {
        try {
            if (share != null && share.config != null) {
                String url = null;
                Uri uri = Uri.parse(share.config.url);
                // links without a scheme get an http prefix
                if (!TextUtils.isEmpty(share.config.url) && uri.getScheme() == null) {
                    String prefix = share.config.url.startsWith("/") ? "http:" : "http://";
                    url = prefix + share.config.url;
                } else {
                    url = share.config.url;
                }

                // The normalized link becomes the shared web page, with the config's title,
                // content as description, and imageUrl as the thumbnail.
                UMWeb web = new UMWeb(url);
                web.setTitle(share.config.title);
                web.setDescription(share.config.content);
                UMImage image = new UMImage(this.getContext(), share.config.imageUrl);
                web.setThumb(image);
                ShareAction shareAction = new ShareAction(this.activity);
                shareAction.withMedia(web);
                // ShareMediaMapper turns the target name into the platform. Each callback turns
                // the UMeng media back into a SharePlatform through its string name before calling
                // the listener.
                shareAction.setPlatform(ShareMediaMapper.toPlatform(target)).setCallback(new UMShareListener() {
                    public void onStart(SHARE_MEDIA media) {
                    }

                    public void onResult(SHARE_MEDIA media) {
                        if (listener != null) {
                            listener.onResult(SharePlatform.parse(media.toString()));
                        }

                    }

                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                        if (listener != null) {
                            listener.onError(SharePlatform.parse(media.toString()), throwable);
                        }

                    }

                    public void onCancel(SHARE_MEDIA media) {
                        if (listener != null) {
                            listener.onCancel(SharePlatform.parse(media.toString()));
                        }

                    }
                }).share();
            }
        } catch (Exception ignored) {
            if (listener != null) {
                listener.onError(null, ignored);
            }
        }

    }
}
