/*
 * Shows recent-website rows in a RecyclerView. setItems stores the list and rebinds, and
 * onBindViewHolder fills each row's title, domain and colours, starts its icon load and stores the
 * row's item as the row view's tag. One adapter instance is the click and long-click listener of
 * every row: it reads the tag back, finds the item's index with indexOf and passes both to the
 * Listener given to setListener. Icons come from the navigation icon cache or from an asynchronous
 * web icon request, whose callback is kept on the ImageView tag so that late results for a
 * recycled view are dropped.
 */
package com.alrivik.feature.recent.website;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.services.webicon.IWebIconLoader;
import com.alrivik.services.webicon.WebIconService;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

/**
 * 最近访问详情页Adapter
 */
public class RecentWebsiteDetailAdapter extends RecyclerView.Adapter<RecentWebsiteDetailAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private static transient ISurgeon $surgeonFlag;
    private Context context;
    /**
     * Held by reference and not copied; while it is null, getItemCount reports an empty list.
     */
    private List<RecentWebsiteItem> items;
    private Listener listener;
    /**
     * Created lazily by getDefaultIcon and then shared by every row that has no icon of its own.
     */
    private Drawable defaultIcon;

    static {
        ReportUtil.addClassCallTime(275223853);
    }

    public RecentWebsiteDetailAdapter(Context context) {
        this.context = context;
    }

    private Drawable getDefaultIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Drawable) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Built on first use only; later calls return the same drawable instance.
        if (defaultIcon == null) {
            defaultIcon = ResHelper.getTintedDrawable("recent_website_icon.png", "icon_black");
        }
        return defaultIcon;
    }

    private void loadIcon(ImageView ivIcon, final String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, ivIcon, url});
            return;
        }
        // Sources are tried in order: an empty URL gets the default icon at once, a cached icon is
        // applied at once, and only otherwise is an asynchronous request made.
        if (TextUtils.isEmpty(url)) {
            setIconDrawable(ivIcon, getDefaultIcon());
            return;
        }
        Drawable drawable = NaviIconManager.getInstance().getCachedIcon(url);
        if (drawable != null) {
            setIconDrawable(ivIcon, drawable);
            return;
        }

        // Each bind creates a callback for the bound URL. The callback is stored as the view's
        // tag and replaces the one from any earlier bind of that view.
        {
            ivIcon.setTag(new IWebIconLoader.WebIconCallback() {
                private static transient ISurgeon $surgeonFlag;

                private void applyIcon(Object ref, String iconUrl, String targetUrl, Bitmap icon) {
                    // ref is the ImageView passed to getIconAsync; any other object is ignored.
                    if (ref instanceof ImageView) {
                        ImageView imageView = (ImageView) ref;
                        // The icon is applied only when iconUrl equals targetUrl and this callback
                        // is still the view's tag. A null bitmap falls back to the default icon.
                        if (TextUtils.equals(iconUrl, targetUrl) && imageView.getTag() == this) {
                            if (icon == null) {
                                setIconDrawable(imageView, getDefaultIcon());
                            } else {
                                // The bitmap is wrapped in a BitmapDrawable and passed through
                                // ResHelper.transformDrawable before it is shown.
                                setIconDrawable(imageView, ResHelper.transformDrawable(new BitmapDrawable(icon)));
                            }
                        }
                    }
                }

                @Override
                public void onReceiveValue(String iconUrl, Bitmap icon, Object ref) {
                    ISurgeon innerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(innerSurgeon, "1")) {
                        innerSurgeon.surgeon$dispatch("1", new Object[]{this, iconUrl, icon, ref});
                        return;
                    }
                    // The view is only touched on the UI thread. url is the URL captured at bind
                    // time, which applyIcon compares with the URL the loader reports. Example: a
                    // view bound to URL A and then rebound to URL B gets a new tag, so when A's
                    // result arrives getTag() returns B's callback and A's icon is not applied.
                    ThreadManager.runOnUiThread(() -> applyIcon(ref, iconUrl, url, icon));
                }
            });
        }
        // Reads back the callback just stored, so the request and the tag hold the same object and
        // the identity check in applyIcon can match.
        IWebIconLoader.WebIconCallback callback = (IWebIconLoader.WebIconCallback) ivIcon.getTag();
        // ivIcon is passed as ref so the callback knows which view to update.
        WebIconService.getInstance().getIconLoader().getIconAsync(context, url, callback, ivIcon);
    }

    private void setIconDrawable(ImageView imageView, Drawable iconDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, imageView, iconDrawable});
            return;
        }
        // A null view or drawable is ignored, and the view keeps whatever image it already shows.
        if (imageView != null && iconDrawable != null) {
            imageView.setImageDrawable(iconDrawable);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }
        RecentWebsiteItem item = items.get(position);
        // Colours are set on every bind rather than once per holder, so refresh() after a theme
        // change recolours the visible rows.
        ViewHolder.getTitleView(holder).setTextColor(ResHelper.getColor("text_black"));
        ViewHolder.getSubTitleView(holder).setTextColor(ResHelper.getColor("text_grey2"));
        // Rounded background with a 16dp corner radius, converted to pixels.
        ViewHolder.getLeftIconZone(holder).setBackground(ResHelper.createRoundRectDrawable(ResHelper.dpToPxI(16.0F), ResHelper.getColor("onpage_bg_grey")));
        ViewHolder.getBottomLine(holder).setBackgroundColor(ResHelper.getColor("line_grey4"));

        ViewHolder.getTitleView(holder).setText(item.getTitle());
        ViewHolder.getSubTitleView(holder).setText(item.getDomain());
        loadIcon(ViewHolder.getLeftIcon(holder), item.getItemUrl());

        // Set on every bind because holders are recycled; onClick and onLongClick read the row's
        // item from this tag.
        holder.itemView.setTag(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView attaches the view itself.
        View itemView = inflater.inflate(R.layout.layout_recent_website_detail_item, parent, false);
        // The adapter is the listener for every row, so the tag set in onBindViewHolder is what
        // tells the rows apart.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return new ViewHolder(itemView);
    }

    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Rebinds every row, which also re-applies the colours and restarts the icon loads.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return items != null ? items.size() : 0;
    }

    @SuppressWarnings("unchecked")
    public List<RecentWebsiteItem> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List<RecentWebsiteItem>) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Returns the adapter's own list reference, not a copy.
        return items;
    }

    public void setItems(List<RecentWebsiteItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, items});
            return;
        }
        this.items = items;
        // Always a full rebind; no per-item change notifications are sent.
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, view});
            return;
        }
        // Clicks do nothing while no listener is set. indexOf returns the first element equal to
        // the tagged item, so with equal items at positions 2 and 5 a tap on row 5 reports index
        // 2, and an item not in the list gives -1.
        if (listener != null) {
            RecentWebsiteItem tag = (RecentWebsiteItem) view.getTag();
            int index = items.indexOf(tag);
            listener.onItemClick(tag, index);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, view});
        }
        if (listener != null) {
            // Same lookup as onClick: the listener gets the item and its first matching index.
            RecentWebsiteItem tag = (RecentWebsiteItem) view.getTag();
            int index = items.indexOf(tag);
            listener.onItemLongClick(tag, index);
        }
        // Returning true consumes the long click, so no click follows when the finger lifts.
        return true;
    }

    public interface Listener {
        void onItemClick(RecentWebsiteItem item, int index);

        void onItemLongClick(RecentWebsiteItem item, int index);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private ImageView leftIconView;
        private View leftIconZone;
        private View bottomLine;

        static {
            ReportUtil.addClassCallTime(1839742558);
        }

        /**
         * Static accessors let the adapter read the holder's private view fields.
         */
        static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        static TextView getSubTitleView(ViewHolder holder) {
            return holder.subTitleView;
        }

        static ImageView getLeftIcon(ViewHolder holder) {
            return holder.leftIconView;
        }

        static View getLeftIconZone(ViewHolder holder) {
            return holder.leftIconZone;
        }

        static View getBottomLine(ViewHolder holder) {
            return holder.bottomLine;
        }

        /**
         * Each child view is looked up once per holder here, so binding needs no findViewById
         * calls.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            leftIconView = itemView.findViewById(R.id.iv_left_icon);
            leftIconZone = itemView.findViewById(R.id.left_icon_zone);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
