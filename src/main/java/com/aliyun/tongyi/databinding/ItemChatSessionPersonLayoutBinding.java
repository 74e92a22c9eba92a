/*
 * Binds the item_chat_session_person_layout views: an outer LinearLayout root, an inner
 * LinearLayout inner_person_background, and the session_person_text TextView. inflate builds the
 * view tree and passes it to bind. bind finds the two children by ID and throws
 * NullPointerException naming the first one missing. Each public method first checks $surgeonFlag
 * through InstrumentAPI.support and returns the surgeon$dispatch result when the key is supported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemChatSessionPersonLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A nested LinearLayout distinct from rootView; bind finds it by its own ID.
     */
    @NonNull
    public final LinearLayout innerPersonBackground;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView sessionPersonText;

    private ItemChatSessionPersonLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.innerPersonBackground = linearLayout2;
        this.sessionPersonText = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-656116016") ? (LinearLayout) iSurgeon.surgeon$dispatch("-656116016", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemChatSessionPersonLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with no parent and no attachment, so the root is returned detached.
        return InstrumentAPI.support(iSurgeon, "-941984736") ? (ItemChatSessionPersonLayoutBinding) iSurgeon.surgeon$dispatch("-941984736", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChatSessionPersonLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1326368709")) {
            return (ItemChatSessionPersonLayoutBinding) iSurgeon.surgeon$dispatch("-1326368709", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflated without attaching so the item root is returned; viewGroup, when given, only
        // supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.item_chat_session_person_layout, viewGroup, false);
        // When z is true, viewGroup must be non-null for addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemChatSessionPersonLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "209696450")) {
            return (ItemChatSessionPersonLayoutBinding) iSurgeon.surgeon$dispatch("209696450", new Object[]{view});
        }
        // i tracks the ID under lookup. If inner_person_background is found but
        // session_person_text is not, the message names session_person_text.
        int i = R.id.inner_person_background;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.session_person_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // The first argument is the outer view cast to LinearLayout, and the second is the
                // inner layout found by ID.
                return new ItemChatSessionPersonLayoutBinding((LinearLayout) view, linearLayout, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
