/*
 * Binds the fragment_ty_voice_chat layout, a FrameLayout root holding an input view and a
 * horizontal upload-file list, to typed fields. Both inflate methods end in bind, which checks the
 * two required children in order and throws naming the first one missing. Each method can be taken
 * over by the static $surgeonFlag dispatcher when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;

public final class FragmentTyVoiceChatBinding implements ViewBinding {
    /**
     * When InstrumentAPI.support accepts it for a method's key, the call goes to surgeon$dispatch
     * with the arguments in an Object array, and the cast result is returned instead of the normal
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TYInputViewV2 inputView;

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TYInterceptHorizonRecyclerView rvUploadFile;

    /**
     * bind passes the layout root as both the first and the third argument, so rootView and root
     * are the same FrameLayout.
     */
    private FragmentTyVoiceChatBinding(@NonNull FrameLayout frameLayout, @NonNull TYInputViewV2 tYInputViewV2, @NonNull FrameLayout frameLayout2, @NonNull TYInterceptHorizonRecyclerView tYInterceptHorizonRecyclerView) {
        this.rootView = frameLayout;
        this.inputView = tYInputViewV2;
        this.root = frameLayout2;
        this.rvUploadFile = tYInterceptHorizonRecyclerView;
    }

    @NonNull
    public static FragmentTyVoiceChatBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1173514392")) {
            return (FragmentTyVoiceChatBinding) iSurgeon.surgeon$dispatch("1173514392", new Object[]{rootView});
        }
        int i = R.id.input_view;
        TYInputViewV2 tYInputViewV2 = (TYInputViewV2) ViewBindings.findChildViewById(rootView, R.id.input_view);
        if (tYInputViewV2 != null) {
            FrameLayout frameLayout = (FrameLayout) rootView;
            i = R.id.rv_upload_file;
            TYInterceptHorizonRecyclerView tYInterceptHorizonRecyclerView = (TYInterceptHorizonRecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_upload_file);
            if (tYInterceptHorizonRecyclerView != null) {
                return new FragmentTyVoiceChatBinding(frameLayout, tYInputViewV2, frameLayout, tYInterceptHorizonRecyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentTyVoiceChatBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Inflates with no parent, so no layout parameters come from a container and nothing is
        // attached.
        return InstrumentAPI.support(iSurgeon, "-311468672") ? (FragmentTyVoiceChatBinding) iSurgeon.surgeon$dispatch("-311468672", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "970343851") ? (FrameLayout) iSurgeon.surgeon$dispatch("970343851", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static FragmentTyVoiceChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-989758767")) {
            return (FragmentTyVoiceChatBinding) iSurgeon.surgeon$dispatch("-989758767", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The parent only supplies layout parameters here; attaching happens in the explicit
        // addView, which needs a non-null parent when attachToParent is true.
        View inflate = inflater.inflate(R.layout.fragment_ty_voice_chat, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        // Runs after any attach, so a missing child throws while the view is already in parent.
        return bind(inflate);
    }
}
