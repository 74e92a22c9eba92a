/*
 * Binds a section header row in the voice-role list by showing the item's type name, not its
 * title, in the row's single text view.
 */
package com.aliyun.tongyi.voicechat2.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.voicechat.R;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleItem;

public class VoiceRoleTitleViewHolder extends RecyclerView.ViewHolder {

    private TextView actionTv;

    public VoiceRoleTitleViewHolder(View itemView) {
        super(itemView);
        actionTv = itemView.findViewById(R.id.actionTv);
    }

    public void initData(VoiceRoleItem data) {
        actionTv.setText(data.getTypeName());
    }

}
