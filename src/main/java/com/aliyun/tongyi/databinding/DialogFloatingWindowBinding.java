/*
 * Binds the views of R.layout.dialog_floating_window, whose root is a CardView, into typed public
 * fields. inflate builds the tree and hands it to bind. bind looks up eight child ids in a fixed
 * order and constructs the binding only when all eight are present; otherwise it throws, naming
 * the first absent id. Each public method first offers its call to the surgeon hook and runs its
 * own body only when the hook leaves that key alone.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogFloatingWindowBinding implements ViewBinding {
    /**
     * Static hook shared by all instances and checked at the start of getRoot, both inflate
     * overloads and bind.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView floatingCloseIv;
    @NonNull
    public final RelativeLayout floatingContentRv;
    /**
     * Typed as a plain View, so bind stores whatever view carries this id without a cast.
     */
    @NonNull
    public final View floatingDivideLine;
    @NonNull
    public final RecyclerView floatingOriginalRv;
    @NonNull
    public final ImageView floatingStretchIv;
    @NonNull
    public final RecyclerView floatingTranslateRv;
    /**
     * Private root, returned by getRoot. bind fills it by casting the view it was given to
     * CardView.
     */
    @NonNull
    private final CardView rootView;
    @NonNull
    public final LinearLayout translateLayout;
    @NonNull
    public final Switch translateSwitch;

    /**
     * Private so that instances are built only by bind after every lookup has succeeded. The
     * constructor stores the references without checking them.
     */
    private DialogFloatingWindowBinding(@NonNull CardView rootView, @NonNull ImageView floatingCloseIv, @NonNull RelativeLayout floatingContentRv, @NonNull View floatingDivideLine, @NonNull RecyclerView floatingOriginalRv, @NonNull ImageView floatingStretchIv, @NonNull RecyclerView floatingTranslateRv, @NonNull LinearLayout translateLayout, @NonNull Switch translateSwitch) {
        this.rootView = rootView;
        this.floatingCloseIv = floatingCloseIv;
        this.floatingContentRv = floatingContentRv;
        this.floatingDivideLine = floatingDivideLine;
        this.floatingOriginalRv = floatingOriginalRv;
        this.floatingStretchIv = floatingStretchIv;
        this.floatingTranslateRv = floatingTranslateRv;
        this.translateLayout = translateLayout;
        this.translateSwitch = translateSwitch;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook handles this key, the call is forwarded with the receiver in an Object
        // array, and that result is returned instead of the stored root.
        if (InstrumentAPI.support(iSurgeon, "1915420394")) {
            return (CardView) iSurgeon.surgeon$dispatch("1915420394", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-412943256")) {
            return (DialogFloatingWindowBinding) iSurgeon.surgeon$dispatch("-412943256", new Object[]{inflater});
        }
        // Delegates with a null parent and no attachment, so the root's layout params are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFloatingWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "978600197")) {
            return (DialogFloatingWindowBinding) iSurgeon.surgeon$dispatch("978600197", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToRoot false so that the returned view is always the inflated root.
        // When attachToParent is true, the next line attaches it by hand and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_floating_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFloatingWindowBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-390091426")) {
            return (DialogFloatingWindowBinding) iSurgeon.surgeon$dispatch("-390091426", new Object[]{rootView});
        }
        // i is set to each id just before that id is looked up. A null result therefore leaves i
        // naming the missing view. For example, if both the close icon and the content container
        // are found but floating_divide_line is not, the exception reports floating_divide_line.
        int i = R.id.floating_close_iv;
        ImageView floatingCloseIv = (ImageView) ViewBindings.findChildViewById(rootView, R.id.floating_close_iv);
        if (floatingCloseIv != null) {
            i = R.id.floating_content_rv;
            RelativeLayout floatingContentRv = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.floating_content_rv);
            if (floatingContentRv != null) {
                i = R.id.floating_divide_line;
                // No cast here, because the field type is View.
                View floatingDivideLine = ViewBindings.findChildViewById(rootView, R.id.floating_divide_line);
                if (floatingDivideLine != null) {
                    i = R.id.floating_original_rv;
                    RecyclerView floatingOriginalRv = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.floating_original_rv);
                    if (floatingOriginalRv != null) {
                        i = R.id.floating_stretch_iv;
                        ImageView floatingStretchIv = (ImageView) ViewBindings.findChildViewById(rootView, R.id.floating_stretch_iv);
                        if (floatingStretchIv != null) {
                            i = R.id.floating_translate_rv;
                            RecyclerView floatingTranslateRv = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.floating_translate_rv);
                            if (floatingTranslateRv != null) {
                                i = R.id.translate_layout;
                                LinearLayout translateLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.translate_layout);
                                if (translateLayout != null) {
                                    i = R.id.translate_switch;
                                    Switch translateSwitch = (Switch) ViewBindings.findChildViewById(rootView, R.id.translate_switch);
                                    if (translateSwitch != null) {
                                        // Reached only after all eight lookups succeed. The root
                                        // is cast to CardView here, so a root of another class
                                        // fails with ClassCastException at this point.
                                        return new DialogFloatingWindowBinding((CardView) rootView, floatingCloseIv, floatingContentRv, floatingDivideLine, floatingOriginalRv, floatingStretchIv, floatingTranslateRv, translateLayout, translateSwitch);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown when any lookup returned null. The message carries the resource name of the id
        // still held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
