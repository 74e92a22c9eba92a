/*
 * Gives a RecyclerView an endlessly repeating list of recommendation strings, each shown in one
 * TextView. getItemCount reports Integer.MAX_VALUE for any non-empty list, and onBindViewHolder
 * wraps each position back into the list, so scrolling cycles through the strings. setData
 * replaces the list and refreshes every item.
 */
package com.aliyun.tongyi.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;

import java.util.List;

public class VoiceRecommendAdapter extends RecyclerView.Adapter<VoiceRecommendAdapter.VoiceRecommendViewHolder> {

    private List<String> data;

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VoiceRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoiceRecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_voice_chat_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceRecommendViewHolder holder, int position) {
        //轮播到Integer.MaxValue 无限次下，position % data.size(),防止下标越界
        String content = data.get(position % data.size());
        holder.tvRecommend.setText(content);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items, so onBindViewHolder is never asked for a position
        // that would need a modulo by zero. For a list of three strings, position 7 shows index 1.
        return data == null || data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public static class VoiceRecommendViewHolder extends RecyclerView.ViewHolder {

        private TextView tvRecommend;

        public VoiceRecommendViewHolder(View itemView) {
            super(itemView);
            tvRecommend = itemView.findViewById(R.id.tv_recommend);
        }
    }

}
