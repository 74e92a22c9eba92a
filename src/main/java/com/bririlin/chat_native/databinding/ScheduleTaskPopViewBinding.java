/*
 * Gives typed access to the schedule_task_pop_view layout, whose root is a CardView holding a
 * LinearLayout, an ImageView and a TextView found by ID. The inflate overloads build the tree and
 * pass its root to bind, which resolves the three children before calling the private constructor.
 * getRoot and every static entry point first offer the call to the $surgeonFlag hook under its own
 * key. The root CardView is stored twice, as rootView and as card.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ScheduleTaskPopViewBinding implements ViewBinding {
    /**
     * Static hook checked first by getRoot, the inflate overloads and bind. When support accepts a
     * method's key, that method returns the dispatch result instead of doing its own work.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final CardView card;
    @NonNull
    public final ImageView deleteIv;
    @NonNull
    public final LinearLayout deleteLl;
    @NonNull
    public final TextView deleteTv;
    @NonNull
    private final CardView rootView;

    static {
        // Runs once at class initialization and passes a fixed numeric id to ReportUtil.
        ReportUtil.addClassCallTime(1782820297);
    }

    /**
     * The first and last arguments receive the same CardView from bind. That is why card and
     * rootView are always identical unless some other caller passes different views.
     */
    private ScheduleTaskPopViewBinding(@NonNull CardView cardView, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull CardView cardView2) {
        this.rootView = cardView;
        this.deleteIv = imageView;
        this.deleteLl = linearLayout;
        this.deleteTv = textView;
        this.card = cardView2;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CardView) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ScheduleTaskPopViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ScheduleTaskPopViewBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Delegates with a null parent and z false, so nothing is attached and no parent layout
        // params are produced.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ScheduleTaskPopViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ScheduleTaskPopViewBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflates without attaching, then adds the view itself when z is true. That path requires
        // a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.schedule_task_pop_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ScheduleTaskPopViewBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ScheduleTaskPopViewBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Lookups run in the order delete_iv, delete_ll, delete_tv. i keeps the last ID tried, so
        // the exception names the one that failed; for example, R.id.delete_ll if the icon is
        // found but the row is not.
        int i = R.id.delete_iv;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.delete_ll;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = R.id.delete_tv;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    // The root is cast only after all three children are found. A root that is not
                    // a CardView throws ClassCastException only when the children are present.
                    CardView cardView = (CardView) view;
                    return new ScheduleTaskPopViewBinding(cardView, imageView, linearLayout, textView, cardView);
                }
            }
        }
        // Reached only after a null lookup. The ID in i is turned into its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
