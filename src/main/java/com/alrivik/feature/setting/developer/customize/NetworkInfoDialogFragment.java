/*
 * Shows a dialog with live network status and updates its text views whenever the Network utility
 * reports a new state. onCreateDialog inflates the layout, binds the views, registers a listener
 * and renders the current state right away, so the dialog is filled before any change event
 * arrives. Every state, from the listener or the first read, goes through onNetworkStateChanged,
 * which posts updateNetworkInfo to the UI thread. The listener is set through a single setter and
 * cleared with null in onDestroy.
 */
package com.alrivik.feature.setting.developer.customize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bririlin.browser.R;
import com.ucweb.common.util.network.Network;
import com.ucweb.common.util.thread.ThreadManager;

public class NetworkInfoDialogFragment extends DialogFragment {

    /**
     * These views are bound in onCreateDialog, and updateNetworkInfo uses them without a null
     * check, so it must run only after they are bound.
     */
    private TextView connectionStatusView;
    private TextView networkTypeView;
    private TextView detailedTypeView;
    private TextView accessPointView;

    /**
     * 使用此工厂方法来创建Fragment的实例。
     * @return A new instance of fragment NetworkInfoDialogFragment.
     */
    public static NetworkInfoDialogFragment newInstance() {
        return new NetworkInfoDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        
        // 获取布局填充器并解析布局
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.debug_dialog_network_info, null);
        
        // 绑定视图组件
        connectionStatusView = view.findViewById(R.id.tv_connection_status);
        networkTypeView = view.findViewById(R.id.tv_network_type);
        detailedTypeView = view.findViewById(R.id.tv_detailed_type);
        accessPointView = view.findViewById(R.id.tv_access_point);

        builder.setView(view)
               .setTitle("实时网络状态")
               .setPositiveButton("关闭", NetworkInfoDialogFragment::dismissDialog);
        // The listener is registered before the current state is read, so a change that arrives
        // between the two calls is still delivered.
        observeNetworkState();
        onNetworkStateChanged(Network.getNetworkState());
        // 创建并返回 AlertDialog 对象
        return builder.create();
    }

    /**
     * 注册网络状态变化的监听者
     */
    private void observeNetworkState() {
        Network.setNetworkStateListener(newState -> {
            onNetworkStateChanged(newState);
        });
    }

    /**
     * 网络状态更新的回调方法，切到主线程更新界面
     * @param newState 最新的网络状态
     */
    private void onNetworkStateChanged(final Network.NetworkState newState) {
        // Posting to the UI thread lets the listener call this from any thread while the views are
        // only touched on the main thread.
        ThreadManager.runOnUiThread(()->{
            updateNetworkInfo(newState);
        });
    }

    /**
     * 根据网络状态更新界面显示
     */
    private void updateNetworkInfo(Network.NetworkState state) {
        // A null state leaves the previous text unchanged.
        if (state == null) return;

        // 更新连接状态
        if (state.isConnected) {
            connectionStatusView.setText("已连接");
            connectionStatusView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        } else {
            connectionStatusView.setText("已断开");
            connectionStatusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        }

        // 更新网络类型
        networkTypeView.setText(String.format("网络类型: %s", state.networkType));
        
        // 更新详细类型
        detailedTypeView.setText(String.format("详细类型: %s", state.detailedType));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在Fragment销毁时，解除网络状态监听
        Network.setNetworkStateListener(null);
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference; the button index is ignored.
     */
    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }
}
