/*
 * Binds a list of ratio configs to item views that each show a title and an icon, and keeps track
 * of one selected row. Each bind sets the label and loads the icon from the config's hint URL
 * through Glide. When the hint is empty it uses a tinted local drawable instead. It then styles
 * two fixed-size frames whose look depends on a boolean setting and on whether the row is
 * selected. A click moves the selection, refreshes the old and new rows, and reports the position
 * to the caller's listener. The icon's tag holds the URL so that a late image load only lands on a
 * holder still showing that URL.
 */
package com.talvovex.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seltarel.utils.ResTools;
import com.bririlin.browser.R;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {

    /**
     * The caller's list is stored as given, not copied, so item count and binding always read its
     * current contents.
     */
    private List<AIStudioSimpleRatioConfig> configs;
    /**
     * Index of the highlighted row; it starts at 0, so the first item is selected until a click
     * moves it.
     */
    private int selectedPosition = 0;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RatioAdapter(List<AIStudioSimpleRatioConfig> configs, OnItemClickListener listener) {
        this.configs = configs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ai_studio_item_ratio, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RatioViewHolder holder, int position) {
        AIStudioSimpleRatioConfig config = configs.get(position);
        holder.label.setText(config.getTitle());
        String url = config.getHint();
        // Tagging the view with its URL lets the load callback check that this recycled holder has
        // not been rebound to another item in the meantime.
        holder.icon.setTag(url);
        if (TextUtils.isEmpty(url)) {
            holder.icon.setImageDrawable(ResHelper.getTintedDrawable("as_ex_item_rect.png", "Icon_Black"));
            // Clears any tinted icon that an earlier load left as the background of this recycled
            // view.
            holder.icon.setBackground(null);
        } else {
            // This is a preload with no view target, so the listener applies the result itself.
            // Returning true from onResourceReady marks the result as handled. A failed load
            // returns false and leaves the icon as it was.
            Glide.with(holder.itemView.getContext()).asDrawable()
                    .load(url).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Apply the loaded icon on the UI thread
                            ThreadManager.post(2, () -> {
                                // Drops the result if scrolling has recycled the holder for a
                                // different URL since the load started.
                                if (url.equals(holder.icon.getTag())) {
                                    applyIcon(holder, resource);
                                }
                            });
                            return true;
                        }
                    }).placeholder(ResHelper.getDrawable("as_ex_item_rect.png")).preload();
        }

        FrameLayout background = holder.itemView.findViewById(R.id.item_background);
        FrameLayout innerBg = holder.itemView.findViewById(R.id.item_inner_bg);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) innerBg.getLayoutParams();
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) background.getLayoutParams();

        // The inner frame is a fixed 52dp square inside the 60dp outer frame that is sized below.
        setSize(params1, ResTools.dpToPxI(52), ResTools.dpToPxI(52));
        // When this setting is true the inner frame is filled with OnPage_Bg_Grey, otherwise with
        // Icon_White. Both get a 1dp stroke of Line at 70% alpha and 11dp corners.
        if (SettingModel.getInstance().getBoolean("setting_night_mode_default_close", false)) {
            innerBg.setBackground(ResHelper.createRoundRectDrawable(ResHelper.applyAlpha(0.7f, ResHelper.getColor("Line")),
                    ResHelper.dpToPxI(1),
                    ResHelper.getColor("OnPage_Bg_Grey"),
                    ResHelper.dpToPx(11)));
        } else {
            innerBg.setBackground(ResHelper.createRoundRectDrawable(ResHelper.applyAlpha(0.7f, ResHelper.getColor("Line")),
                    ResHelper.dpToPxI(1),
                    ResHelper.getColor("Icon_White"),
                    ResHelper.dpToPx(11)));
        }


        // The selected row gets a 2dp Icon_Black border with 14dp corners and no top margin. Other
        // rows get no background and a 1dp top margin. The size is 60dp either way.
        if (position == selectedPosition) {
            setSize(params2, ResTools.dpToPxI(60), ResTools.dpToPxI(60));
            params2.topMargin = 0;
            background.setBackground(ResHelper.createRoundRectDrawable(
                    ResHelper.getColor("Icon_Black"),
                    ResHelper.dpToPxI(2),
                    ResHelper.getColor("Icon_White"),
                    ResHelper.dpToPx(14)));
        } else {
            setSize(params2, ResTools.dpToPxI(60), ResTools.dpToPxI(60));
            params2.topMargin = ResTools.dpToPxI(1);
            background.setBackground(null);
        }
        // Setting the params again makes the view pick up the changed size and margin.
        background.setLayoutParams(params2);
        holder.label.setTextColor(ResHelper.getColor("Icon_Black"));

        // The lambda keeps the position from this bind. Both the old and the new row are notified
        // so each rebinds with its own frame. Clicking the row that is already selected notifies
        // it twice.
        holder.itemView.setOnClickListener(view -> {
            int lastPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastPosition);
            notifyItemChanged(selectedPosition);
            listener.onItemClick(position);
        });
    }

    /**
     * The loaded drawable, tinted Icon_Black, becomes the view's background rather than its image.
     */
    private static void applyIcon(RatioViewHolder holder, final Drawable resource) {
        holder.icon.setBackground(ResHelper.tintDrawable(resource, ResHelper.getColor("Icon_Black")));
    }

    private void setSize(FrameLayout.LayoutParams params, int w, int h) {
        params.width = w;
        params.height = h;
    }

    @Override
    public int getItemCount() {
        return configs.size();
    }

    /**
     * Looks up the icon and label views once for each inflated item layout.
     */
    static class RatioViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public RatioViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ratio_icon);
            label = itemView.findViewById(R.id.ratio_label);
        }
    }
}
