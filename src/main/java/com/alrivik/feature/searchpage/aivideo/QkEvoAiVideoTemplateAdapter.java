/*
 * Shows a horizontal row of AI video template cards in a RecyclerView, loading each card's static
 * preview and then its dynamic image through Glide. addTemplate moves a template to the front and
 * replaces a user-added entry at index 0. setTemplates swaps in a whole list without any refresh.
 * Each holder keeps the data it was last bound to, and Glide callbacks for older data are dropped.
 * loadSizedImage preloads an image to read its aspect ratio and resize the card, then loadImage
 * shows it and notifies onFirstImageReady.
 */
package com.alrivik.feature.searchpage.aivideo;

import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bririlin.browser.R;
import com.alrivik.ui.widget.rounded.RoundedFrameLayout;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper;
import com.alrivik.feature.mellazo2.tools.MellaZoUtil;
import com.alrivik.feature.searchpage.AnimatableImageView;
import com.alrivik.feature.searchpage.mellazo.MellaZoHelper;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateCmsModel;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData;
import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoAiVideoTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When the first payload equals this value, the payload bind keeps the existing layout params
     * and only rebinds the data.
     */
    private static final int PAYLOAD_SELECTED = 1;
    private static final int DEFAULT_SIZE = ResHelper.dpToPxI(88.0f);
    /**
     * Corner radius for the icon frame, also passed to the mask drawable helper.
     */
    private static final int ICON_RADIUS = ResHelper.dpToPxI(9.0f);

    private List<AiVideoTemplateData> templates = new ArrayList<>();
    private int itemHeight;

    /**
     * Index of the last clicked card; 0 until a click happens.
     */
    private int selectedPosition = 0;
    /**
     * Passed straight to the exposure stat call made for each non-"more" card bind.
     */
    public boolean isStatEnabled = false;

    public interface onItemSelectChangeListener {
        void onItemSelectChange(AiVideoTemplateData template, int position);
    }
    private onItemSelectChangeListener listener;

    public QkEvoAiVideoTemplateAdapter() {
        // Ids are the positions themselves (see getItemId), so a stable id follows the slot, not
        // the template in it.
        setHasStableIds(true);
    }

    /**
     * Rejects null templates and any template lacking either a static or a dynamic image.
     */
    public void addTemplate(AiVideoTemplateData template) {
        boolean isIllegal = template == null ||
                !StringUtils.isNotEmpty(template.staticImage) ||
                !StringUtils.isNotEmpty(template.dynamicImage);
        if (isIllegal) {
            return;
        }
        // Matches by templateId, but only against entries whose linkUrl is empty.
        AiVideoTemplateData founded = null;
        for (AiVideoTemplateData t : templates) {
            if (t != null && StringUtils.isEmpty(t.linkUrl)) {
                if (template.templateId.equals(t.templateId)) {
                    founded = t;
                    break;
                }
            }
        }
        // For example, with [U(user-added), A, B] and A added again: the old A is removed, giving
        // [U, B]. The new A is not flagged as user-added. U at index 0 is removed, leaving [B],
        // and inserting gives [A, B].
        if (founded != null) {
            templates.remove(founded);
        } else {
            // 列表中没有同一模板时，标记为用户加入
            template.addByUser = true;
        }
        // 如果第一条是用户加入的，就替换，保持一条
        AiVideoTemplateData templateData = templates.isEmpty() ? null : templates.get(0);
        if (templateData != null && templateData.addByUser) {
            templates.remove(0);
        }
        // 放在第一条
        templates.add(0, template);
        // Inserting and removing at the front shifts every position, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    /**
     * Returns null for positions at or past the end.
     */
    public AiVideoTemplateData getItem(int position) {
        if (templates != null && templates.size() > position) {
            return templates.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (templates != null) {
            return templates.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Hook for subclasses, posted after every image loadImage places. It can run twice per card:
     * once for the static image and once for the dynamic one.
     */
    protected void onFirstImageReady() {}

    /**
     * Must be set before binding; it is the card height used for the layout params and the width
     * math in bindData.
     */
    public void setItemHeight(int size) {
        itemHeight = size;
    }

    public void setOnItemSelectChangeListener(onItemSelectChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View printerLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_pic_feature_item, parent, false);
        return new ContentViewHolder(printerLayout);
    }

    /**
     * Left empty because all binding happens in the payload overload below, which RecyclerView
     * calls in place of this one.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NotNull List payloads) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        AiVideoTemplateData template = null;
        if (templates.size() > position) {
            template = templates.get(position);
        }
        // A full bind rebuilds the params: 20dp before the first card, 8dp after each card but the
        // last, and 20dp after the last.
        if (payloads.isEmpty() || (Integer) payloads.get(0) != PAYLOAD_SELECTED) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, itemHeight);
            layoutParams.leftMargin = position == 0 ? ResHelper.dpToPxI(20.0f) : 0;
            layoutParams.rightMargin = position != templates.size() - 1 ? ResHelper.dpToPxI(8.0f) : ResHelper.dpToPxI(20.0f);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        // bindData then overwrites the width with its own per-type default.
        viewHolder.bindData(position, template, itemHeight);
        // The handler reads the holder's position when clicked, so it follows the index from the
        // latest bind.
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                selectedPosition = viewHolder.position;
                if (listener != null) {
                    listener.onItemSelectChange(getItem(selectedPosition), selectedPosition);
                }
            }
        });
    }

    /**
     * Stores the caller's list reference, which addTemplate later mutates in place; the caller
     * must trigger any refresh.
     */
    public void setTemplates(List<AiVideoTemplateData> templates) {
        this.templates = templates;
    }

    /**
     * Holds one card's views plus the position and data from its latest bind.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public RoundedFrameLayout iconLayout;
        public AnimatableImageView iconView;
        public ImageView maskView;
        public LinearLayout moreLayout;
        public ImageView moreIconView;
        public TextView moreTextView;
        public TextView titleView;
        public int position;
        /**
         * Compared against the data captured by each image request, so late Glide results for a
         * recycled holder are ignored.
         */
        private AiVideoTemplateData boundData;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.title_textView);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(ResHelper.getColorWithAlpha("White_Constant", 1.0f));
            iconLayout = itemView.findViewById(R.id.icon_imageLayout);
            iconLayout.setRadius(ICON_RADIUS);
            iconView = itemView.findViewById(R.id.icon_imageView);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iconView.setBackgroundColor(ResHelper.getColor("OnPage_Bg_Grey1"));

            maskView = itemView.findViewById(R.id.mask_imageView);
            // Mask background comes from the shared helper with its corners flattened to square.
            GradientDrawable maskDrawable = MellaZoHelper.createMaskDrawable(ICON_RADIUS);
            maskDrawable.setCornerRadius(0);
            maskView.setBackground(maskDrawable);
            // The three evenly spaced stops keep the top half transparent and fade the bottom half
            // to the end color.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0, ResHelper.getColor("search_page_ai_pic_template_mask_end")});
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            maskView.setImageDrawable(drawable);

            moreLayout = itemView.findViewById(R.id.more_layout);
            moreIconView = itemView.findViewById(R.id.more_imageView);
            moreIconView.setImageDrawable(ResHelper.getDrawable("search_page_ai_pic_template_tag_more_icon.png"));
            moreTextView = itemView.findViewById(R.id.more_textView);
            moreTextView.setTextColor(ResHelper.getColor("White_Constant"));
        }

        /**
         * A supplied drawable takes priority over the URL.
         */
        private void loadImage(String modelUrl, Drawable sourceDrawable, int width, int height, ValueCallback<Boolean> callback) {
            Object model = modelUrl;
            if (sourceDrawable != null) {
                model = sourceDrawable;
            }
            final AiVideoTemplateData requestData = boundData;
            RequestBuilder<Drawable> builder = Glide.with(ContextManager.getApplicationContext())
                    .load(model)
                    .override(width, height);
            builder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                    // The holder was rebound while loading, so this image belongs to another card.
                    if (requestData != boundData) {
                        return;
                    }
                    // Animated drawables are placed stopped, so they show a still frame.
                    if (resource instanceof Animatable) {
                        ((Animatable)resource).stop();
                    }
                    iconView.setImageDrawable(resource);
                    iconView.post(new Runnable() {
                        @Override
                        public void run() {
                            onFirstImageReady();
                        }
                    });
                    if (callback != null) {
                        callback.onReceiveValue(true);
                    }
                }
            });
            // Flips the mask state bindData set: the opaque background shows and the gradient
            // hides as soon as a request starts, before the image arrives.
            maskView.getBackground().setAlpha(255);
            maskView.getDrawable().setAlpha(0);
        }

        /**
         * Returns without touching any view when data is null.
         */
        public void bindData(int position, AiVideoTemplateData data, int height) {
            if (data == null) {
                return;
            }
            this.position = position;
            this.boundData = data;
            // Three label states: the "more" card shows its more layout; a non-empty link that
            // fails isMakeSameLink hides both labels; anything else shows the fixed title text.
            if (data.isMoreItem) {
                moreLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } else if (StringUtils.isNotEmpty(data.linkUrl) && !MellaZoUtil.isMakeSameLink(data.linkUrl)) {
                moreLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("做同款");
            }
            if (!data.isMoreItem) {
                // The source is reported as "operation" when a link is set and "template"
                // otherwise, with the index looked up by identity in the list.
                MellaZoPanelStatHelper.statTemplateExposure(isStatEnabled, data.templateId, StringUtils.isNotEmpty(data.linkUrl) ? "operation" : "template", templates.indexOf(data), "ai_video");
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Integer division runs after the multiply. With height 300, a "more" card is 200 wide
            // and other cards are 400 wide.
            int defaultWidth = data.isMoreItem ? height * 2 / 3 : height * 4 / 3;
            layoutParams.width = defaultWidth;
            layoutParams.height = height;
            itemView.setLayoutParams(layoutParams);
            // Clears the previous image so a recycled card does not show stale content while
            // loading.
            iconView.setImageDrawable(null);
            maskView.getBackground().setAlpha(0);
            maskView.getDrawable().setAlpha(255);
            // A local icon path wins and is loaded once, with no follow-up dynamic image.
            if (StringUtils.isNotEmpty(data.localIconPath)) {
                loadImage("", ResHelper.getDrawable(data.localIconPath), defaultWidth, height, null);
            } else {
                String path1 = "";
                // Static source, in order: image pack path plus staticImagePath, then staticImage
                // as a network URL, then staticImage under the image dir.
                if(StringUtils.isNotEmpty(data.staticImagePath)) {
                    path1 = AiVideoTemplateCmsModel.getInstance().getImagePackSavePath() + File.separator + data.staticImagePath;
                } else if (URLUtil.isNetworkUrl(data.staticImage)) {
                    path1 = data.staticImage;
                } else {
                    path1 = AiVideoCmsModel.getInstance().getImageDir() + File.separator + data.staticImage;
                }
                String path2 = "";
                // The dynamic image resolves to its network URL or to a file under the image dir.
                if (StringUtils.isNotEmpty(data.dynamicImage)) {
                    if (URLUtil.isNetworkUrl(data.dynamicImage)) {
                        path2 = data.dynamicImage;
                    } else {
                        path2 = AiVideoCmsModel.getInstance().getImageDir() + File.separator + data.dynamicImage;
                    }
                }
                if (StringUtils.isNotEmpty(path1)) {
                    String finalPath2 = path2;
                    // 静态图加载完成后再加载动图
                    loadSizedImage(path1, data, height, defaultWidth, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            if (StringUtils.isNotEmpty(finalPath2)) {
                                loadSizedImage(finalPath2, data, height, defaultWidth, null);
                            }
                        }
                    });
                } else if (StringUtils.isNotEmpty(path2)) {
                    loadSizedImage(path2, data, height, defaultWidth, null);
                }
            }
        }

        /**
         * The preload only measures the image without displaying it. The width sits in a one-slot
         * array so the anonymous listener can update it.
         */
        public void loadSizedImage(String modelUrl, AiVideoTemplateData data, int height, int defaultWidth, ValueCallback<Boolean> callback) {
            final int[] width = {defaultWidth};
            Glide.with(ContextManager.getApplicationContext())
                    .load(modelUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A "more" card still bound to this data falls back to the bundled
                            // more image.
                            if (data.isMoreItem && data == boundData) {
                                loadImage("", ResHelper.getDrawable("search_page_ai_pic_template_more.png"), defaultWidth, height, null);
                            }
                            if (callback != null) {
                                callback.onReceiveValue(false);
                            }
                            // Returning false leaves Glide's default failure handling in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (data != boundData) {
                                return false;
                            }
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                            // Matches the card width to the image's aspect ratio at fixed height.
                            // For example, at height 300 a 600x400 image gives ratio 1.5 and width
                            // 450. Zero or missing sizes keep defaultWidth.
                            if (resource != null && resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
                                double radio = resource.getIntrinsicWidth() * 1.0d / resource.getIntrinsicHeight();
                                width[0] = (int) (height * radio);
                                layoutParams.width = width[0];
                                layoutParams.height = height;
                                itemView.setLayoutParams(layoutParams);
                            }
                            // A second request displays the image at the measured width and passes
                            // on the chained callback.
                            loadImage(modelUrl, null, width[0], height, callback);
                            return false;
                        }
                    }).preload();
        }
    }
}
