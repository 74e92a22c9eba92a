/*
 * Shows a top-anchored dialog with two wheel pickers filled from the same list of WheelBean items,
 * passed in through fragment arguments along with a starting name for each wheel. A caller
 * instance's showDialog builds a fresh instance, links it back through owner and shows it, and
 * dismissing the shown instance clears the isShowing flag on both. Whenever one wheel settles on
 * an item, refreshContent moves the other wheel off that item if their names match, and the label
 * under each wheel shows its current item's short name. The confirm button dismisses the dialog
 * and hands both wheels to the hosting context, which must implement ClickCallBack.
 */
package com.aliyun.tongyi.camerax.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper;
import com.aliyun.tongyi.camerax.bean.WheelBean;
import com.aliyun.tongyi.camerax.wheelview.contract.OnWheelChangedListener;
import com.aliyun.tongyi.camerax.wheelview.widget.WheelView;

import java.io.Serializable;
import java.util.List;

public class TopDialogFragment extends DialogFragment {
    private static final String TAG = TopDialogFragment.class.getName();
    private WheelView wheelView;
    private WheelView wheelViewSec;
    private ClickCallBack clickCallBack;
    /**
     * After a wheel settles, only one of firstWheel and secondWheel is set, and it names the wheel
     * that refreshContent may move, which is the one the user did not scroll. Both start false, so
     * refreshContent changes nothing before the first selection.
     */
    private boolean firstWheel = false;
    private boolean secondWheel = false;
    /**
     * Guards showDialog against stacking dialogs; it is set on the calling instance and cleared
     * again from onDismiss through owner.
     */
    private boolean isShowing = false;
    /**
     * The instance whose showDialog created this one; it stays null on the calling instance
     * itself.
     */
    private TopDialogFragment owner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DialogFullScreen style is applied here, while the window's position and size are set
        // later in onStart.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    public static TopDialogFragment getInstance(List<WheelBean> list, String selectName, String selectName2) {
        TopDialogFragment fragment = new TopDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selectName", selectName);
        bundle.putString("selectName2", selectName2);
        // The cast needs the list's runtime class to implement Serializable, otherwise a
        // ClassCastException is thrown here.
        bundle.putSerializable("dateList", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so layout params are applied here: pinned to the
        // top, full width, content height, a 0.6 dim behind it and a status bar color from bg_1.
        Window window = requireDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            params.dimAmount = 0.6f;
            params.windowAnimations = R.style.TopDialogAnimation;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(requireContext().getColor(R.color.bg_1));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wheel_view, container, false);
        initView(view);
        return view;
    }

    /**
     * Each call builds a new fragment carrying the list and both names, so the instance this is
     * called on only tracks isShowing and never uses its own arguments for this dialog.
     */
    public void showDialog(FragmentManager fragmentManager, List<WheelBean> list, String selectName, String selectName2) {
        if (!isShowing) {
            TopDialogFragment dialogFragment = getInstance(list, selectName, selectName2);
            dialogFragment.owner = this;
            // TAG is the class name, so at most one dialog from this class is added to the manager
            // at a time; if one is already present the new instance is dropped, though isShowing
            // is still set.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                dialogFragment.show(fragmentManager, TAG);
            }
            isShowing = true;
        }
    }

    /**
     * 绑定上下文
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host context becomes the confirm receiver; a host that does not implement
            // ClickCallBack makes attaching fail with a ClassCastException naming the context.
            clickCallBack = (ClickCallBack) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement ClickCallBack");
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the owner's flag too lets the same calling instance open the dialog again after
        // this one closes.
        isShowing = false;
        if (owner != null) {
            owner.isShowing = false;
        }
    }

    private void initView(View view) {
        wheelView = view.findViewById(R.id.wheel_first);
        final TextView tv_translate_first = view.findViewById(R.id.tv_translate_first);
        wheelViewSec = view.findViewById(R.id.wheel_second);
        final TextView tv_translate_second = view.findViewById(R.id.tv_translate_second);
        BehaviorWrapper.setOnClickListener(view.findViewById(R.id.btn_ok), v -> {
            if (clickCallBack != null) {
                // The dialog is dismissed before the callback runs, and the callback gets the
                // wheel views themselves, so it reads their selection after dismissal.
                requireDialog().dismiss();
                clickCallBack.clickConfirm(wheelView, wheelViewSec);
            }
        });
        if (getArguments() != null) {
            // Without arguments the wheels get no data and the labels stay unset. Both wheels
            // share one list, and selectName and selectName2 choose each wheel's starting item by
            // name.
            List<WheelBean> list = (List<WheelBean>) getArguments().getSerializable("dateList");
            wheelViewSec.setData(list);
            wheelView.setData(list);
            wheelView.setDefaultValue(getArguments().getString("selectName"));
            wheelViewSec.setDefaultValue(getArguments().getString("selectName2"));
            // Each current item is cast to WheelBean to read the short name shown under its wheel.
            tv_translate_first.setText(((WheelBean) wheelView.getCurrentItem()).getShortName());
            wheelView.setSelected(true);
            tv_translate_second.setText(((WheelBean) wheelViewSec.getCurrentItem()).getShortName());
            wheelViewSec.setSelected(true);
        }
        wheelView.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView wheelView, int oldValue) {

            }

            @Override
            public void onWheelSelected(WheelView wheelView, int position) {
                new StringBuilder().append("onWheelSelected: ").append(wheelView.getCurrentItem());
                // The first wheel moved, so only the second wheel is flagged for adjustment.
                firstWheel = false;
                secondWheel = true;
                // Passes the first wheel's new name and position and the second wheel's current
                // name and position; the labels are refreshed only after any adjustment.
                refreshContent(((WheelBean) wheelView.getCurrentItem()).getName(), position, ((WheelBean) wheelViewSec.getCurrentItem()).getName(), wheelViewSec.getCurrentPosition());
                tv_translate_first.setText(((WheelBean) wheelView.getCurrentItem()).getShortName());
                tv_translate_second.setText(((WheelBean) wheelViewSec.getCurrentItem()).getShortName());
            }

            @Override
            public void onWheelScrollStateChanged(WheelView wheelView, int scrollState) {

            }

            @Override
            public void onWheelLoopFinished(WheelView wheelView) {

            }
        });
        wheelViewSec.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView wheelView, int oldValue) {

            }

            @Override
            public void onWheelSelected(WheelView wheelViewSec, int position) {
                new StringBuilder().append("onWheelSelected: ").append(wheelViewSec.getCurrentItem());
                // Mirrors the first listener: the second wheel moved, so only the first wheel may
                // be adjusted.
                firstWheel = true;
                secondWheel = false;
                refreshContent(((WheelBean) wheelView.getCurrentItem()).getName(), wheelView.getCurrentPosition(), ((WheelBean) wheelViewSec.getCurrentItem()).getName(), position);
                tv_translate_first.setText(((WheelBean) wheelView.getCurrentItem()).getShortName());
                tv_translate_second.setText(((WheelBean) wheelViewSec.getCurrentItem()).getShortName());
            }

            @Override
            public void onWheelScrollStateChanged(WheelView wheelView, int scrollState) {

            }

            @Override
            public void onWheelLoopFinished(WheelView wheelView) {

            }
        });
    }

    // 数据是否重复刷新
    public void refreshContent(String itemValue1, int position, String itemValue2, int position2) {
        // Keeps the two wheels on different names: the flagged wheel steps one item away when its
        // name equals the other's, otherwise it is re-set to its own position. Example with five
        // items: a flagged first wheel at position 2 with a matching name moves to 3, at position
        // 4 (the last index) it moves back to 3, and at 0 it moves to 1.
        if (firstWheel) {
            if (itemValue1.equals(itemValue2)) {
                if (position == (wheelView.getData().size() - 1)) {
                    wheelView.setDefaultPosition(position - 1);
                    wheelView.setSelected(true);
                } else if (position == 0) {
                    wheelView.setDefaultPosition(position + 1);
                    wheelView.setSelected(true);
                } else {
                    wheelView.setDefaultPosition(position + 1);
                    wheelView.setSelected(true);
                }
            } else {
                // The names differ, so the wheel is re-set to its own position and reselected
                // without moving.
                wheelView.setDefaultPosition(position);
                wheelView.setSelected(true);
            }
        }

        // The same rules apply to the second wheel, using position2 and its own data size.
        if (secondWheel) {
            if (itemValue1.equals(itemValue2)) {
                if (position2 == (wheelViewSec.getData().size() - 1)) {
                    wheelViewSec.setDefaultPosition(position2 - 1);
                    wheelViewSec.setSelected(true);
                } else if (position2 == 0) {
                    wheelViewSec.setDefaultPosition(position2 + 1);
                    wheelViewSec.setSelected(true);
                } else {
                    wheelViewSec.setDefaultPosition(position2 + 1);
                    wheelViewSec.setSelected(true);
                }
            } else {
                wheelViewSec.setDefaultPosition(position2);
                wheelViewSec.setSelected(true);
            }
        }
    }

    /**
     * Implemented by the hosting context; clickConfirm receives the first wheel, then the second
     * wheel.
     */
    public interface ClickCallBack {
        void clickConfirm(WheelView selectString, WheelView time);
    }
}
