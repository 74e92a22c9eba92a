/*
 * Binds the fragment_voice_list_official layout, a LinearLayout root holding a card and a
 * RecyclerView, to typed fields. The inflate methods create the root and pass it to bind, which
 * requires both children and throws naming whichever is missing first. Every method can be taken
 * over by the static $surgeonFlag dispatcher when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class FragmentVoiceListOfficialBinding implements ViewBinding {
    /**
     * When InstrumentAPI.support accepts it for a method's key, that method's arguments go to
     * surgeon$dispatch as an Object array and the cast result is returned without running the
     * normal body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView officialList;

    @NonNull
    public final RecyclerView recyclerOfficial;

    private FragmentVoiceListOfficialBinding(@NonNull LinearLayout linearLayout, @NonNull CardView cardView, @NonNull RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.officialList = cardView;
        this.recyclerOfficial = recyclerView;
    }

    @NonNull
    public static FragmentVoiceListOfficialBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-740731388")) {
            return (FragmentVoiceListOfficialBinding) iSurgeon.surgeon$dispatch("-740731388", new Object[]{rootView});
        }
        int i = R.id.officialList;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, R.id.officialList);
        if (cardView != null) {
            i = R.id.recyclerOfficial;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerOfficial);
            if (recyclerView != null) {
                return new FragmentVoiceListOfficialBinding((LinearLayout) rootView, cardView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentVoiceListOfficialBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Shorthand with no parent, so no container layout parameters are applied and nothing is
        // attached.
        return InstrumentAPI.support(iSurgeon, "82159872") ? (FragmentVoiceListOfficialBinding) iSurgeon.surgeon$dispatch("82159872", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1885705553") ? (LinearLayout) iSurgeon.surgeon$dispatch("-1885705553", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static FragmentVoiceListOfficialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-472545027")) {
            return (FragmentVoiceListOfficialBinding) iSurgeon.surgeon$dispatch("-472545027", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // parent contributes only layout parameters here; attaching happens in the explicit
        // addView, which needs a non-null parent when attachToParent is true.
        View inflate = inflater.inflate(R.layout.fragment_voice_list_official, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        // Runs after any attach, so a missing child throws with the view already added to parent.
        return bind(inflate);
    }
}
