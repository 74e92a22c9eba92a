/*
 * Shows icon background names in a RecyclerView grid and tracks which one is selected. Each item
 * view carries its holder as a tag, and the adapter itself is the click listener, so onClick reads
 * the bound name from that tag. Names containing NEW_CS_BG are drawn from app resources and any
 * other name is loaded with Glide. A click on the NEW_CS_BG_5 entry is reported as an add request
 * and leaves the selection unchanged, while a click on any other entry selects it and rebinds
 * every item to move the marker.
 */
package com.alrivik.feature.navigation.edit.custom;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;

import java.util.List;

public class IconBgAdapter extends RecyclerView.Adapter<IconBgAdapter.IconViewHolder> implements View.OnClickListener {
    private List<String> iconBgList;
    private String selectedIconBg;
    private OnItemClickListener listener;

    public IconBgAdapter(List<String> iconBgList) {
        this.iconBgList = iconBgList;
        // The first entry starts out selected, so the list must not be empty or get(0) throws.
        selectedIconBg = iconBgList.get(0);
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_bg_item, parent, false);
        IconViewHolder itemViewHolder = new IconViewHolder(itemView);
        // onClick relies on this tag to find the holder, and through it the name, behind a clicked
        // view.
        itemView.setTag(itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        String bgName = iconBgList.get(position);
        if (bgName != null && bgName.contains(IconBgData.NEW_CS_BG)) {
            int imgSize = 15 * 32;
            Drawable drawable = ResHelper.getDrawableWithSize(bgName, imgSize);
            holder.iconImage.setImageDrawable(drawable);
        } else {
            GlideApp.with(ContextManager.getContext()).load(bgName).into((holder.iconImage));
        }
        // The marker is set to visible or invisible on every bind, so a recycled view does not
        // keep the mark from the item it showed before.
        boolean show = bgName.equals(selectedIconBg);
        holder.selectImage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            holder.selectImage.setImageDrawable(ResHelper.getDrawable("icon_bg_selected.svg"));
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(ResHelper.getColor("default_icon_mask_bg_color"));
            holder.selectImage.setBackgroundDrawable(drawable);
        }
        holder.itemView.setOnClickListener(this);
        // The name is stored on the holder here so that onClick can read it later.
        holder.bgName = bgName;
    }

    @Override
    public int getItemCount() {
        return iconBgList.size();
    }

    @Override
    public void onClick(View v) {
        IconViewHolder iconViewHolder = (IconViewHolder) v.getTag();
        if (TextUtils.equals(iconViewHolder.bgName, IconBgData.NEW_CS_BG_5)) {
            if (listener != null) {
                listener.onAddClick();
            }
        } else {
            selectedIconBg = iconViewHolder.bgName;
            // Rebinding every item clears the old marker and draws the new one.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(selectedIconBg);
            }
        }
    }

    public void setIconBgList(List<String> iconBgList) {
        // The selection is not reset here; if the selected name is not in the new list, no item
        // shows the marker.
        this.iconBgList = iconBgList;
        notifyDataSetChanged();
    }

    public void setSelectedIconBg(String selectedIconBg) {
        // No views are refreshed here, so a caller that changes the selection on a visible list
        // must also call notifyDataSetChanged.
        this.selectedIconBg = selectedIconBg;
    }


    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        ImageView selectImage;
        View itemView;
        String bgName;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImage = itemView.findViewById(R.id.icon_image);
            selectImage = itemView.findViewById(R.id.select_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String iconBgName);

        void onAddClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
