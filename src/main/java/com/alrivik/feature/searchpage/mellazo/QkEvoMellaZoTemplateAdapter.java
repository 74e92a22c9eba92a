/*
 * Binds a list of template records to image cards, sizes each card to its picture's aspect ratio,
 * and reports clicks to one listener. setTemplates or addUserTemplate fill the list, and
 * onBindViewHolder applies margins and hands each record to ContentViewHolder.bindData. bindData
 * sets the labels, logs an exposure event and resets the card to a 2:3 shape. It then calls
 * loadUrl, whose Glide preload measures the picture and passes the new width to loadDrawable,
 * which draws it. Every async callback checks the holder's boundData first, so results for a
 * record no longer bound are dropped.
 */
package com.alrivik.feature.searchpage.mellazo;

import android.graphics.Color;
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bririlin.browser.R;
import com.uc.util.base.net.URLUtil;
import com.alrivik.ui.widget.rounded.RoundedFrameLayout;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper;
import com.alrivik.feature.mellazo2.tools.MellaZoUtil;
import com.alrivik.feature.searchpage.AnimatableImageView;
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateCmsModel;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoMellaZoTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Payload value that means the layout params are already right; a bind carrying it only
     * rebinds data and the click listener.
     */
    private static final int defaultTag = 1;

    private static final int itemWidthPx = ResHelper.dpToPx(88.0f);
    /**
     * 9dp radius shared by the rounded icon frame and the mask background drawable.
     */
    private static final int cornerRadius = ResHelper.dpToPx(9.0f);
    /**
     * Held by reference: setTemplates stores the caller's list as is, so addUserTemplate inserts
     * into and removes from that same list.
     */
    private List<MellaZoTemplateData> templates = new ArrayList<>();
    private int itemHeight;
    /**
     * Starts at 0 and changes only when a card is clicked.
     */
    private int selectedPosition = 0;
    private onItemSelectChangeListener listener;
    /**
     * Passed on every bind to the exposure stat call, which receives it as its first argument.
     */
    public boolean statEnabled = false;

    public QkEvoMellaZoTemplateAdapter() {
        // Ids come from getItemId, which returns the position, so an id follows the slot rather
        // than the record.
        setHasStableIds(true);
    }

    /**
     * Does nothing for a null template or an empty image. Example: the list is [U(user-added), A,
     * B] and X has a new id. X is flagged user-added and U is dropped from the head, giving [X, A,
     * B]. If X instead shares A's id and A has an empty linkUrl, A is removed and X takes A's flag
     * (false). U is still dropped, giving [X, B].
     */
    public void addUserTemplate(MellaZoTemplateData userTemplate) {
        if (userTemplate != null && StringUtils.isNotEmpty(userTemplate.image)) {
            MellaZoTemplateData userTemplateInList = null;
            for (MellaZoTemplateData template : templates) {
                // Only entries with an empty linkUrl can match, and a null templateId on the new
                // template never matches, so that template is handled as new.
                if (template != null && StringUtils.isEmpty(template.linkUrl) && userTemplate.templateId != null && userTemplate.templateId.equals(template.templateId)) {
                    userTemplateInList = template;
                    break;
                }
            }
            if (userTemplateInList != null) {
                templates.remove(userTemplateInList);
                // A template already in the list keeps the user-added flag of the entry it replaces.
                userTemplate.addByUser = userTemplateInList.addByUser;
            } else {
                // A template not already in the list is flagged as user-added.
                userTemplate.addByUser = true;
            }

            // only one user-added item is kept at the head of the list
            MellaZoTemplateData firstItem = templates.isEmpty() ? null : templates.get(0);
            if (firstItem != null && firstItem.addByUser) {
                templates.remove(0);
            }

            templates.add(0, userTemplate);
            notifyDataSetChanged();
        }
    }

    public MellaZoTemplateData getItem(int position) {
        // Returns null when the position is at or past the end of the list, so callers must handle
        // a null record.
        return templates != null && templates.size() > position ? templates.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return templates != null ? templates.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Hook that does nothing here. It is run through iconView.post after a bound image is set on
     * the card, so an override runs once the current callback has returned.
     */
    protected void onItemShown() {
    }

    /**
     * Must be set before binding. The default of 0 gives zero-height cards and a zero placeholder
     * width.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOnItemSelectChangeListener(onItemSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying the adapter; the caller must trigger a refresh.
     */
    public void setTemplates(List<MellaZoTemplateData> templates) {
        this.templates = templates;
    }

    // binding is done in the payload overload
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; the parent is passed so the inflated view gets layout
        // params.
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_pic_feature_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NotNull List payloads) {
        final ContentViewHolder contentHolder = (ContentViewHolder) holder;
        // Yields null past the end of the list; bindData then returns at once and leaves the
        // holder's previous position and record in place.
        final MellaZoTemplateData data = templates.size() > position ? templates.get(position) : null;
        // a defaultTag payload keeps the current layout params
        if (payloads.isEmpty() || (int) payloads.get(0) != defaultTag) {
            ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, itemHeight);
            // Example with three items: position 0 gets 20dp left and 8dp right, position 1 gets 0
            // and 8dp, position 2 gets 0 and 20dp. A single item gets 20dp on both sides.
            lp.leftMargin = position == 0 ? ResHelper.dpToPx(20.0f) : 0;
            lp.rightMargin = position != templates.size() - 1 ? ResHelper.dpToPx(8.0f) : ResHelper.dpToPx(20.0f);
            contentHolder.rootView.setLayoutParams(lp);
        }

        contentHolder.bindData(position, data, itemHeight);
        // A new listener replaces the old one on every bind, so the click reads the holder's
        // current state, not the state captured here.
        contentHolder.rootView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Uses the position stored by bindData, so the click reports the most recent bind
                // of this holder.
                selectedPosition = contentHolder.position;
                if (listener != null) {
                    listener.onItemSelectChange(getItem(selectedPosition), selectedPosition);
                }
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // Because ids equal positions, inserting at the head in addUserTemplate gives every
        // shifted record a new id.
        return position;
    }

    public interface onItemSelectChangeListener {
        void onItemSelectChange(MellaZoTemplateData template, int position);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public RoundedFrameLayout iconLayout;
        public AnimatableImageView iconView;
        public LinearLayout moreLayout;
        public ImageView maskView;
        public ImageView moreIconView;
        public TextView moreTextView;
        /**
         * Written by bindData and read by the click listener set in onBindViewHolder.
         */
        public int position;
        /**
         * Record most recently bound. Glide callbacks compare against it to drop images that
         * arrive after the holder was rebound to another record.
         */
        private MellaZoTemplateData boundData;

        public ContentViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleView = rootView.findViewById(R.id.title_textView);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(ResHelper.getColorWithAlpha("White_Constant", 1.0f));

            iconLayout = rootView.findViewById(R.id.icon_imageLayout);
            iconLayout.setRadius(cornerRadius);

            iconView = rootView.findViewById(R.id.icon_imageView);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iconView.setBackgroundColor(ResHelper.getColor("OnPage_Bg_Grey1"));

            maskView = rootView.findViewById(R.id.mask_imageView);
            // The mask uses two layers: this background drawable and a gradient image. Binding
            // shows only the gradient, and starting a loadDrawable request shows only the
            // background.
            GradientDrawable d = MellaZoHelper.createMaskDrawable(cornerRadius);
            d.setCornerRadius(0f);
            maskView.setBackground(d);

            // Three evenly spaced colors leave the top half clear and fade into the end color over
            // the bottom half.
            int[] colors = {Color.TRANSPARENT, Color.TRANSPARENT
                    , ResHelper.getColor("search_page_ai_pic_template_mask_end")};
            GradientDrawable maskDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            maskDrawable.setShape(GradientDrawable.RECTANGLE);
            maskDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            maskView.setImageDrawable(maskDrawable);


            moreLayout = rootView.findViewById(R.id.more_layout);
            moreIconView = rootView.findViewById(R.id.more_imageView);
            moreIconView.setImageDrawable(ResHelper.getDrawable("search_page_ai_pic_template_tag_more_icon.png"));
            moreTextView = rootView.findViewById(R.id.more_textView);
            moreTextView.setTextColor(ResHelper.getColor("White_Constant"));
        }

        /**
         * Preloads the picture only to learn its intrinsic size, then asks loadDrawable to draw it
         * at the derived width. Note the order of the parameters: height comes before width.
         */
        private void loadUrl(String imagePath, MellaZoTemplateData picTemplateData, int viewHeight, int viewWidth, final ValueCallback<Boolean> loadCallback) {
            // With the application context, the request is tied to the application's lifecycle
            // rather than to a screen's.
            RequestBuilder<Drawable> builder = Glide.with(ContextManager.getApplicationContext())
                    .load(imagePath)
                    .priority(Priority.IMMEDIATE);
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A "more" card whose picture fails falls back to the bundled more image, but
                    // only if this holder still shows that record.
                    if (picTemplateData.isMoreItem && picTemplateData == boundData) {
                        loadDrawable(null, ResHelper.getDrawable("search_page_ai_pic_template_more.png"), viewWidth, viewHeight, null);
                    }
                    // The callback hears of every failure, stale or not. bindData's callback
                    // ignores the value and goes on to the remote load.
                    if (loadCallback != null) {
                        loadCallback.onReceiveValue(false);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A stale result returns before the callback is invoked, so no remote
                    // follow-up starts for a rebound holder.
                    if (picTemplateData != boundData) {
                        return false;
                    }
                    int realViewWidth = viewWidth;
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootView.getLayoutParams();

                    // match the item width to the image's aspect ratio
                    if (resource != null) {
                        int iconWidth = resource.getIntrinsicWidth();
                        int iconHeight = resource.getIntrinsicHeight();
                        if (iconWidth > 0 && iconHeight > 0) {
                            // Example: a 600x900 picture with viewHeight 300 gives scale 0.667 and
                            // width 200; a 1200x600 picture gives width 600.
                            double widthScale = ((double) iconWidth) / iconHeight;
                            realViewWidth = (int) (viewHeight * widthScale);
                            // Layout params are set again only when the width actually changes.
                            if (lp.width != realViewWidth) {
                                lp.width = realViewWidth;
                                lp.height = viewHeight;
                                rootView.setLayoutParams(lp);
                            }
                        }
                    }
                    // Draws at the adjusted width, or at the 2:3 width when the picture reports no
                    // usable size.
                    loadDrawable(imagePath, null, realViewWidth, viewHeight, loadCallback);
                    return false;
                }
            }).preload();
        }

        /**
         * Loads a ready Drawable if one is given, otherwise the url, into a target sized by
         * override. The record is captured now, so a later rebind makes the result be ignored.
         */
        private void loadDrawable(String url, Drawable model, int viewWidth, int viewHeight, ValueCallback<Boolean> loadCallback) {
            final MellaZoTemplateData requestData = boundData;
            RequestBuilder<Drawable> builder = Glide.with(ContextManager.getApplicationContext())
                    .load(model != null ? model : url)
                    .priority(Priority.IMMEDIATE);
            builder.override(viewWidth, viewHeight).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (requestData != boundData) {
                        return;
                    }
                    // Animated images are stopped so the card shows a still frame.
                    if (resource instanceof Animatable) {
                        ((Animatable) resource).stop();
                    }
                    iconView.setImageDrawable(resource);
                    iconView.post(new Runnable() {
                        @Override
                        public void run() {
                            onItemShown();
                        }
                    });

                    // Reached only when the image was actually set on the card, so a true value
                    // means it is displayed.
                    if (loadCallback != null) {
                        loadCallback.onReceiveValue(true);
                    }
                }
            });
            // The mask switches to its loaded state as soon as the request is issued, not when the
            // image arrives.
            maskView.getBackground().setAlpha(255);
            maskView.getDrawable().setAlpha(0);
        }

        /**
         * Ignores a null record. Otherwise it stores the position and record first, because the
         * labels, the click handling and every async check rely on them.
         */
        public void bindData(int position, MellaZoTemplateData picTemplateData, int itemHeight) {
            if (picTemplateData == null) {
                return;
            }
            this.position = position;
            this.boundData = picTemplateData;

            if (picTemplateData.isMoreItem) {
                moreLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } else if (!StringUtils.isNotEmpty(picTemplateData.linkUrl) && picTemplateData.imageExtData == null || MellaZoUtil.isMakeSameLink(picTemplateData.linkUrl)) {
                moreLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("做同款");
            } else {
                moreLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }

            if (!picTemplateData.isMoreItem) {
                // The exposure index comes from indexOf, which returns the first equal record in
                // the list and can differ from the bound position.
                boolean isOperation = StringUtils.isNotEmpty(picTemplateData.linkUrl) || picTemplateData.imageExtData != null;
                MellaZoPanelStatHelper.statTemplateExposure(statEnabled, picTemplateData.templateId, isOperation ? "operation" : "template"
                        , templates.indexOf(picTemplateData), "ai_pic");
            }

            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            // Placeholder shape of 2:3; for example, itemHeight 300 or 301 both give width 200
            // through integer division.
            int width = itemHeight * 2 / 3;
            lp.width = width;
            lp.height = itemHeight;
            rootView.setLayoutParams(lp);

            // Clears the previous record's image so a recycled card doesn't show it while the new
            // one loads.
            iconView.setImageDrawable(null);
            maskView.getBackground().setAlpha(0);
            maskView.getDrawable().setAlpha(255);
            if (StringUtils.isNotEmpty(picTemplateData.localIconPath)) {
                // A bundled icon is drawn directly, with no preload, so the card keeps its 2:3
                // width.
                loadDrawable(null, ResHelper.getDrawable(picTemplateData.localIconPath), width, itemHeight, null);
            } else {
                String localPath = null;
                if (StringUtils.isNotEmpty(picTemplateData.templateImagePath)) {
                    localPath = MellaZoTemplateCmsModel.getInstance().getImagePackSavePath() + File.separator + picTemplateData.templateImagePath;
                }

                String remotePath = null;
                // A network URL in image becomes the remote source. Otherwise, when no pack path
                // was found, image is read as a file name under the resource directory.
                if (URLUtil.isNetworkUrl(picTemplateData.image)) {
                    remotePath = picTemplateData.image;
                } else if (StringUtils.isEmpty(localPath) && StringUtils.isNotEmpty(picTemplateData.image)) {
                    localPath = MellaZoCmsModel.getInstance().getResourceDir() + File.separator + picTemplateData.image;
                }

                // load the local image first, then the remote one if there is any
                if (StringUtils.isNotEmpty(localPath)) {
                    final String finalRemotePath = remotePath;
                    // The callback runs after the local load succeeds or fails, so the remote
                    // image is tried either way unless the holder has been rebound.
                    loadUrl(localPath, picTemplateData, itemHeight, width, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            if (StringUtils.isNotEmpty(finalRemotePath)) {
                                loadUrl(finalRemotePath, picTemplateData, itemHeight, width, null);
                            }
                        }
                    });
                } else if (StringUtils.isNotEmpty(remotePath)) {
                    loadUrl(remotePath, picTemplateData, itemHeight, width, null);
                }
            }
        }
    }
}
