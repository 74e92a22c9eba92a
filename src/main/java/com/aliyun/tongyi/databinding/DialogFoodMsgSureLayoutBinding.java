/*
 * Binds the views of R.layout.dialog_food_msg_sure_layout, a tree rooted in a LinearLayout that
 * includes three custom view types from the camerax widget package. inflate creates the tree and
 * hands it to bind. bind looks up fourteen child ids in a fixed order, tracking the current id so
 * that the first missing one can be named in the exception. The root appears twice: as the private
 * rootView returned by getRoot and as the public rootLayout, which are the same LinearLayout. Each
 * public method first offers its call to the surgeon hook.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.widget.FoodMsgRuleView;
import com.aliyun.tongyi.camerax.widget.MealTimeLineBreakLayout;
import com.aliyun.tongyi.camerax.widget.PeopleNumLineBreakLayout;

public final class DialogFoodMsgSureLayoutBinding implements ViewBinding {
    /**
     * Static hook shared by all instances and checked at the start of getRoot, both inflate
     * overloads and bind.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    @NonNull
    public final TextView afterMeal;
    @NonNull
    public final TextView beforeMeal;
    @NonNull
    public final TextView cancelBut;
    @NonNull
    public final TextView foodLevelDesc;
    @NonNull
    public final ImageView foodLevelIcon;
    @NonNull
    public final TextView foodLevelTitle;
    @NonNull
    public final TextView mealTimeHint;
    /**
     * Its type is a custom view class, so bind's cast fails with ClassCastException if the layout
     * puts a view of another class under meal_time_list.
     */
    @NonNull
    public final MealTimeLineBreakLayout mealTimeList;
    @NonNull
    public final PeopleNumLineBreakLayout peoNumList;
    /**
     * The same object as rootView, not a child. bind casts the root once and passes that reference
     * for both constructor arguments, so no rootLayout id is looked up.
     */
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Returned by getRoot. It is the same object as rootLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FoodMsgRuleView ruleView;
    @NonNull
    public final TextView rvHint;
    @NonNull
    public final RelativeLayout suggestLayout;
    @NonNull
    public final TextView sureBut;
    @NonNull
    public final TextView tipTv;

    /**
     * Private so that instances come only from bind after all fourteen children are found. The
     * root arrives twice, as rootView and as rootLayout, and is stored under both names.
     */
    private DialogFoodMsgSureLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView afterMeal, @NonNull TextView beforeMeal, @NonNull TextView cancelBut, @NonNull TextView foodLevelDesc, @NonNull ImageView foodLevelIcon, @NonNull TextView foodLevelTitle, @NonNull TextView mealTimeHint, @NonNull MealTimeLineBreakLayout mealTimeList, @NonNull PeopleNumLineBreakLayout peoNumList, @NonNull LinearLayout rootLayout, @NonNull FoodMsgRuleView ruleView, @NonNull TextView rvHint, @NonNull RelativeLayout suggestLayout, @NonNull TextView sureBut, @NonNull TextView tipTv) {
        this.rootView = rootView;
        this.afterMeal = afterMeal;
        this.beforeMeal = beforeMeal;
        this.cancelBut = cancelBut;
        this.foodLevelDesc = foodLevelDesc;
        this.foodLevelIcon = foodLevelIcon;
        this.foodLevelTitle = foodLevelTitle;
        this.mealTimeHint = mealTimeHint;
        this.mealTimeList = mealTimeList;
        this.peoNumList = peoNumList;
        this.rootLayout = rootLayout;
        this.ruleView = ruleView;
        this.rvHint = rvHint;
        this.suggestLayout = suggestLayout;
        this.sureBut = sureBut;
        this.tipTv = tipTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook handles this key, the call goes to surgeon$dispatch with the receiver in
        // an Object array, and the root field is not read.
        if (InstrumentAPI.support(iSurgeon, "345217152")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("345217152", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogFoodMsgSureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-700965344")) {
            return (DialogFoodMsgSureLayoutBinding) iSurgeon.surgeon$dispatch("-700965344", new Object[]{inflater});
        }
        // Delegates with a null parent and no attachment, so the root's layout params are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFoodMsgSureLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1531990619")) {
            return (DialogFoodMsgSureLayoutBinding) iSurgeon.surgeon$dispatch("1531990619", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToRoot false so that the returned view is the layout's own root. The
        // manual addView that follows requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_food_msg_sure_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFoodMsgSureLayoutBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-575477662")) {
            return (DialogFoodMsgSureLayoutBinding) iSurgeon.surgeon$dispatch("-575477662", new Object[]{rootView});
        }
        // Before each lookup, i is set to the id being sought. A null result falls through every
        // nested if, and the throw at the end names that id. For example, if peo_num_list is found
        // but rule_view is not, i holds R.id.rule_view when the exception is built.
        int i = R.id.after_meal;
        TextView afterMeal = (TextView) ViewBindings.findChildViewById(rootView, R.id.after_meal);
        if (afterMeal != null) {
            i = R.id.before_meal;
            TextView beforeMeal = (TextView) ViewBindings.findChildViewById(rootView, R.id.before_meal);
            if (beforeMeal != null) {
                i = R.id.cancel_but;
                TextView cancelBut = (TextView) ViewBindings.findChildViewById(rootView, R.id.cancel_but);
                if (cancelBut != null) {
                    i = R.id.food_level_desc;
                    TextView foodLevelDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.food_level_desc);
                    if (foodLevelDesc != null) {
                        i = R.id.food_level_icon;
                        ImageView foodLevelIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.food_level_icon);
                        if (foodLevelIcon != null) {
                            i = R.id.food_level_title;
                            TextView foodLevelTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.food_level_title);
                            if (foodLevelTitle != null) {
                                i = R.id.meal_time_hint;
                                TextView mealTimeHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.meal_time_hint);
                                if (mealTimeHint != null) {
                                    i = R.id.meal_time_list;
                                    MealTimeLineBreakLayout mealTimeList = (MealTimeLineBreakLayout) ViewBindings.findChildViewById(rootView, R.id.meal_time_list);
                                    if (mealTimeList != null) {
                                        i = R.id.peo_num_list;
                                        PeopleNumLineBreakLayout peoNumList = (PeopleNumLineBreakLayout) ViewBindings.findChildViewById(rootView, R.id.peo_num_list);
                                        if (peoNumList != null) {
                                            // The root is cast once here, after nine lookups have
                                            // succeeded and before rule_view is sought. A root
                                            // that is not a LinearLayout therefore throws
                                            // ClassCastException at this point. i is not changed,
                                            // because nothing is looked up for the root.
                                            LinearLayout rootLayout = (LinearLayout) rootView;
                                            i = R.id.rule_view;
                                            // Cast to the custom FoodMsgRuleView type, so the view
                                            // under rule_view must be of that class or a subclass.
                                            FoodMsgRuleView ruleView = (FoodMsgRuleView) ViewBindings.findChildViewById(rootView, R.id.rule_view);
                                            if (ruleView != null) {
                                                i = R.id.rv_hint;
                                                TextView rvHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.rv_hint);
                                                if (rvHint != null) {
                                                    i = R.id.suggest_layout;
                                                    RelativeLayout suggestLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.suggest_layout);
                                                    if (suggestLayout != null) {
                                                        i = R.id.sure_but;
                                                        TextView sureBut = (TextView) ViewBindings.findChildViewById(rootView, R.id.sure_but);
                                                        if (sureBut != null) {
                                                            i = R.id.tip_tv;
                                                            TextView tipTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.tip_tv);
                                                            if (tipTv != null) {
                                                                // Reached only when all fourteen lookups returned a
                                                                // view. rootLayout is passed in both the rootView
                                                                // position and the rootLayout position.
                                                                return new DialogFoodMsgSureLayoutBinding(rootLayout, afterMeal, beforeMeal, cancelBut, foodLevelDesc, foodLevelIcon, foodLevelTitle, mealTimeHint, mealTimeList, peoNumList, rootLayout, ruleView, rvHint, suggestLayout, sureBut, tipTv);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName turns the id left in i into its
        // name for the message, and the views found so far are dropped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
