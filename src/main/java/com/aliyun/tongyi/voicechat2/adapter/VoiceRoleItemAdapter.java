/*
 * Shows a list of VoiceRoleItem entries in a RecyclerView. Items whose type is 0 become title
 * rows, and all other items become clickable role rows. setData must supply the list before the
 * RecyclerView queries the adapter. Role-row clicks go to an OnItemClickListener with the row's
 * current position. The selected and previous positions are only stored here for callers such as
 * the popup, and binding never reads them.
 */
package com.aliyun.tongyi.voicechat2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.voicechat.R;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleItem;
import com.aliyun.tongyi.voicechat2.viewholder.VoiceRoleItemViewHolder;
import com.aliyun.tongyi.voicechat2.viewholder.VoiceRoleTitleViewHolder;

import java.util.List;

public class VoiceRoleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  private List<VoiceRoleItem> data;
  /**
   * -1 means no selection; this equals RecyclerView.NO_POSITION, which CustomPopWindow.show
   * compares against.
   */
  private int selectedPosition = -1;
  private int previousSelectedPosition = -1;

  /**
   * Keeps a reference to the caller's list rather than a copy, and keeps the context that role-row
   * holders receive. notifyDataSetChanged then rebinds every row.
   */
  public void setData(Context context, List<VoiceRoleItem> data) {
    this.data = data;
    this.mContext = context;
    notifyDataSetChanged();
  }

  public VoiceRoleItemAdapter() {
  }

  @Override
  public int getItemViewType(int position) {
    // The item's own type picks the row layout: 0 gives a title row, and any other value gives a
    // role row.
    return data.get(position).getType();
  }


  /**
   * 点击事件接口
   */
  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  private OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }


  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The inflater uses the parent's context, while role holders get the mContext passed to
    // setData.
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // 类型 0 为标题
    if (viewType == 0) {
      // 标题 ViewHolder
      View titleView = inflater.inflate(R.layout.item_voice_head_role, parent, false);
      return new VoiceRoleTitleViewHolder(titleView);
    } else {
      View itemView = inflater.inflate(R.layout.item_voice_role, parent, false);
      return new VoiceRoleItemViewHolder(mContext, itemView);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof VoiceRoleTitleViewHolder) {
      ((VoiceRoleTitleViewHolder) holder).initData(data.get(position));
    } else if (holder instanceof VoiceRoleItemViewHolder) {
      VoiceRoleItemViewHolder itemViewHolder = (VoiceRoleItemViewHolder) holder;
      itemViewHolder.initData(data.get(position));
      // Only the last row hides its split1 divider. The else branch is needed because a recycled
      // holder may still be GONE from an earlier last position. With 5 items, only position 4
      // hides it.
      if(position == data.size()-1){
        itemViewHolder.split1.setVisibility(View.GONE);
      }else{
        itemViewHolder.split1.setVisibility(View.VISIBLE);
      }
      // 视图的点击事件
      itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          /**
           * 回调如果不为空，调用回调方法
           */
          if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, holder.getLayoutPosition());
          }
        }
      });
    }
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public int getPreviousSelectedPosition() {
    return previousSelectedPosition;
  }

  public void setPreviousSelectedPosition(int previousSelectedPosition) {
    this.previousSelectedPosition = previousSelectedPosition;
  }

  @Override
  public int getItemCount() {
    // Throws if setData has not supplied a list yet, so setData must run before the adapter is
    // attached.
    return data.size();
  }
}
