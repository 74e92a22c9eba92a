/*
 * Binds a list footer, rooted in a LinearLayout, that holds three ViewStubs for an end state, a
 * loading state and a network-error state. inflate builds the footer layout and hands its root to
 * bind. bind looks up each stub by ID and, when all three are found, builds the binding through
 * the private constructor; the first stub not found makes it throw with that ID's resource name.
 * As in every other public method, the static $surgeonFlag hook can take over through
 * surgeon$dispatch when InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutHorizontalRecyclerviewFooterBinding implements ViewBinding {
    /**
     * Static hook shared by all methods, read into a local before use so the check and the
     * dispatch agree.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;
    /**
     * A ViewStub removes itself from the hierarchy once inflated, so after that this field and the
     * other stub fields point to detached stubs, not to the inflated content.
     */
    @NonNull
    public final ViewStub endViewstub;
    /**
     * Holds the same object as rootView, so getRoot and loadingView reach one view.
     */
    @NonNull
    public final LinearLayout loadingView;
    @NonNull
    public final ViewStub loadingViewstub;
    @NonNull
    public final ViewStub networkErrorViewstub;

    private LayoutHorizontalRecyclerviewFooterBinding(@NonNull LinearLayout rootView, @NonNull ViewStub endViewstub, @NonNull LinearLayout loadingView, @NonNull ViewStub loadingViewstub, @NonNull ViewStub networkErrorViewstub) {
        this.rootView = rootView;
        this.endViewstub = endViewstub;
        this.loadingView = loadingView;
        this.loadingViewstub = loadingViewstub;
        this.networkErrorViewstub = networkErrorViewstub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the stored root unless an accepting hook handles the call with this binding as
        // its argument.
        if (!InstrumentAPI.support(surgeon, "1715700141")) return rootView;
        return (LinearLayout) surgeon.surgeon$dispatch("1715700141", new Object[]{this});
    }

    @NonNull
    public static LayoutHorizontalRecyclerviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2061451974")) {
            // Uses a null parent without attaching, leaving the footer detached.
            return inflate(inflater, null, false);
        }
        return (LayoutHorizontalRecyclerviewFooterBinding) surgeon.surgeon$dispatch("2061451974", new Object[]{inflater});
    }

    @NonNull
    public static LayoutHorizontalRecyclerviewFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1343283163")) {
            // attachToRoot is false so bind receives the footer root itself; attaching, when
            // asked, is done by addView below.
            View root = inflater.inflate(R.layout.layout_horizontal_recyclerview_footer, parent, false);
            // A true flag needs a non-null parent, or addView throws NullPointerException.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutHorizontalRecyclerviewFooterBinding) surgeon.surgeon$dispatch("-1343283163", new Object[]{inflater, parent, attachToParent});
    }

    @NonNull
    public static LayoutHorizontalRecyclerviewFooterBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-694781570")) {
            // i ends up holding the first missing ID, checked in the order end_viewstub,
            // loading_viewstub, network_error_viewstub.
            int i;
            missingId:
            {
                ViewStub endViewstub = (ViewStub) ViewBindings.findChildViewById(rootView, R.id.end_viewstub);
                if (endViewstub == null) {
                    i = R.id.end_viewstub;
                    break missingId;
                }
                // The root layout itself serves as the loading view.
                LinearLayout loadingView = (LinearLayout) rootView;
                ViewStub loadingViewstub = (ViewStub) ViewBindings.findChildViewById(rootView, R.id.loading_viewstub);
                // Unlike the first lookup, the last two are nested ifs: finding the loading stub
                // leads to the error-stub check, and each miss sets i and falls out of the block
                // to the throw.
                if (loadingViewstub != null) {
                    ViewStub networkErrorViewstub = (ViewStub) ViewBindings.findChildViewById(rootView, R.id.network_error_viewstub);
                    if (networkErrorViewstub != null) {
                        // Reached only when all three stubs were found; the root cast needs the
                        // footer root to be a LinearLayout.
                        return new LayoutHorizontalRecyclerviewFooterBinding((LinearLayout) rootView, endViewstub, loadingView, loadingViewstub, networkErrorViewstub);
                    }
                    i = R.id.network_error_viewstub;
                } else {
                    i = R.id.loading_viewstub;
                }
            }
            // Converts the recorded ID into its resource name for the exception message.
            String missingId = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return (LayoutHorizontalRecyclerviewFooterBinding) surgeon.surgeon$dispatch("-694781570", new Object[]{rootView});
    }
}
