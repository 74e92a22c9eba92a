/*
 * Binds the food-analysis card layout, a LinearLayout root holding one required RecyclerView.
 * inflate builds the tree from the layout resource and passes it to bind. bind finds the list by
 * ID and throws when it is missing. getRoot returns the root. Each public method first offers its
 * call to the $surgeonFlag hook under its own key string.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutPhotoFoodAnalyzeCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under R.id.rv_food_list, whose ID name differs from this field's name.
     */
    @NonNull
    public final RecyclerView rvFoodList;

    private LayoutPhotoFoodAnalyzeCardBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvFoodList) {
        this.rootView = rootView;
        this.rvFoodList = rvFoodList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        Object[] tmp = new Object[]{this};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        // If support accepts the hook for this key, the hook's result is returned cast to
        // LinearLayout.
        if (InstrumentAPI.support(surgeon$$self$$,"-830941372")) {
            return (LinearLayout) surgeon$$self$$.surgeon$dispatch("-830941372",tmp);
        }
        return rootView;
    }

    @NonNull
    public static LayoutPhotoFoodAnalyzeCardBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] tmp = new Object[]{inflater};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"-243862184")) {
            return (LayoutPhotoFoodAnalyzeCardBinding) surgeon$$self$$.surgeon$dispatch("-243862184",tmp);
        }
        // Passes a null parent and false, so no layout params come from a parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPhotoFoodAnalyzeCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] tmp = new Object[]{inflater,parent,attachToParent};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"643484485")) {
            return (LayoutPhotoFoodAnalyzeCardBinding) surgeon$$self$$.surgeon$dispatch("643484485",tmp);
        }
        // The inflater gets parent only to build layout params; attachment is decided on the next
        // line.
        View root = inflater.inflate(R.layout.layout_photo_food_analyze_card, parent, false);
        // Calling with true and a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPhotoFoodAnalyzeCardBinding bind(@NonNull View rootView) {
        Object[] tmp = new Object[]{rootView};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"-1159112994")) {
            return (LayoutPhotoFoodAnalyzeCardBinding) surgeon$$self$$.surgeon$dispatch("-1159112994",tmp);
        }
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // With a single lookup, a break always leaves id as R.id.rv_food_list, and the exception
        // names that resource.
        missingId: {
            id = R.id.rv_food_list;
            RecyclerView rvFoodList = ViewBindings.findChildViewById(rootView, id);
            if (rvFoodList == null) {
                break missingId;
            }

            // Needs a LinearLayout at the layout's top; any other root type throws
            // ClassCastException.
            return new LayoutPhotoFoodAnalyzeCardBinding((LinearLayout) rootView, rvFoodList);
        }
        // The resource name rather than the raw integer goes into the message so the missing view
        // can be found in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
