/*
 * Shows a list of ConflictAccount entries as RecyclerView rows, each with a user name, the phone
 * number value in the masked-id view, and a status text. onCreateViewHolder inflates the row
 * layout, and the view holder looks up its three text views once. onBindViewHolder then fills and
 * colors those views from the account at the bound position.
 */
package com.alrivik.feature.personal.bind.conflict.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.feature.personal.bind.conflict.ConflictAccount;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class ThirdPartyAccountAdapter extends RecyclerView.Adapter<ThirdPartyAccountAdapter.AccountViewHolder> {

    /**
     * The list is kept as given and may be null, in which case getItemCount reports zero and no
     * row is ever bound from it.
     */
    private List<ConflictAccount> accounts;

    public ThirdPartyAccountAdapter(List<ConflictAccount> accounts) {
        this.accounts = accounts;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        ConflictAccount account = accounts.get(position);
        holder.nameText.setText(account.getUserName());  // 设置昵称
        holder.maskedIdText.setText(account.getPhoneNumber());// 设置已屏蔽的账号
        holder.statusText.setText(account.getStatusText());  // 设置绑定状态

        // 设置颜色
        holder.nameText.setTextColor(ResHelper.getColor("Default_Black100"));
        // Colors are looked up through ResHelper on every bind, so a row reflects whatever those
        // names resolve to at bind time.
        holder.maskedIdText.setTextColor(ResHelper.getColor("Default_Black100"));
        holder.statusText.setTextColor(ResHelper.getColor("Text_Grey2"));
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params apply, but attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_bind_conflict_item_third_party_account, parent, false));
    }

    @Override
    public int getItemCount() {
        return accounts != null ? accounts.size() : 0;
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView maskedIdText;
        TextView statusText;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            maskedIdText = itemView.findViewById(R.id.tv_masked_id);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }
}
