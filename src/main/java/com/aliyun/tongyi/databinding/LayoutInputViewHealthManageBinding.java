/*
 * Binds the views of the layout_input_view_health_manage layout to typed final fields, so callers
 * can reach them without looking them up. Both inflate overloads end in bind. bind looks up each
 * of the twenty-three required child views by id and calls the private constructor only after all
 * of them are found, so a returned binding never holds a missing view. The first view that cannot
 * be found stops the lookups and raises a NullPointerException naming its resource. Each public
 * method first reads the static $surgeonFlag; when InstrumentAPI.support accepts it with that
 * method's key string, the method returns what iSurgeon.surgeon$dispatch returns instead of
 * running its own body.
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
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneHealthPromptListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneHealthToolsListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;
import com.aliyun.tongyi.widget.inputview.widget.FloatImageText;

public final class LayoutInputViewHealthManageBinding implements ViewBinding {
    /**
     * Shared by every instance and static method. Each method copies it into a local iSurgeon
     * once, so the support check and the dispatch call use the same reference even if the field
     * changes in between.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The inflated layout root, which getRoot returns. bind fills it by casting the view it is
     * given, so that view must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public view field below is final and is set once by the constructor. Its value comes
     * from a lookup in bind that has already been checked for null, so callers may use these
     * fields without null checks.
     */
    @NonNull
    public final RelativeLayout allBut;

    @NonNull
    public final ImageView arrowRight;

    @NonNull
    public final FloatImageText bmiMsg;

    @NonNull
    public final LinearLayout focusToolsContainer;

    @NonNull
    public final ImageView healthArrowRight;

    @NonNull
    public final ImageView healthBmiIcon;

    @NonNull
    public final TextView healthGuideDesc;

    @NonNull
    public final ImageView healthGuideIcon;

    @NonNull
    public final TextView healthGuideTitle;

    @NonNull
    public final RelativeLayout healthInitLayout;

    @NonNull
    public final ImageView healthManageIcon;

    @NonNull
    public final LinearLayout healthMsgTitleLayout;

    @NonNull
    public final RelativeLayout healthToolInitLayout;

    @NonNull
    public final RelativeLayout healthToolTitle;

    @NonNull
    public final TextView htTv;

    @NonNull
    public final LinearLayout itemsLayout;

    @NonNull
    public final TextView myFilesAll;

    @NonNull
    public final TextView myFilesTv;

    @NonNull
    public final ImageView peoAvatar;

    @NonNull
    public final InputViewSceneHealthPromptListView promptList;

    @NonNull
    public final RelativeLayout recordMealLayout;

    @NonNull
    public final InputViewSceneTitle titleGenre;

    @NonNull
    public final InputViewSceneHealthToolsListView toolsList;

    /**
     * Private, so bind is the only way a binding is created. It stores each argument in the field
     * of the same name and does no checks of its own.
     */
    private LayoutInputViewHealthManageBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout allBut, @NonNull ImageView arrowRight,
            @NonNull FloatImageText bmiMsg, @NonNull LinearLayout focusToolsContainer,
            @NonNull ImageView healthArrowRight, @NonNull ImageView healthBmiIcon,
            @NonNull TextView healthGuideDesc, @NonNull ImageView healthGuideIcon,
            @NonNull TextView healthGuideTitle, @NonNull RelativeLayout healthInitLayout,
            @NonNull ImageView healthManageIcon, @NonNull LinearLayout healthMsgTitleLayout,
            @NonNull RelativeLayout healthToolInitLayout, @NonNull RelativeLayout healthToolTitle,
            @NonNull TextView htTv, @NonNull LinearLayout itemsLayout, @NonNull TextView myFilesAll,
            @NonNull TextView myFilesTv, @NonNull ImageView peoAvatar,
            @NonNull InputViewSceneHealthPromptListView promptList,
            @NonNull RelativeLayout recordMealLayout, @NonNull InputViewSceneTitle titleGenre,
            @NonNull InputViewSceneHealthToolsListView toolsList) {
        this.rootView = rootView;
        this.allBut = allBut;
        this.arrowRight = arrowRight;
        this.bmiMsg = bmiMsg;
        this.focusToolsContainer = focusToolsContainer;
        this.healthArrowRight = healthArrowRight;
        this.healthBmiIcon = healthBmiIcon;
        this.healthGuideDesc = healthGuideDesc;
        this.healthGuideIcon = healthGuideIcon;
        this.healthGuideTitle = healthGuideTitle;
        this.healthInitLayout = healthInitLayout;
        this.healthManageIcon = healthManageIcon;
        this.healthMsgTitleLayout = healthMsgTitleLayout;
        this.healthToolInitLayout = healthToolInitLayout;
        this.healthToolTitle = healthToolTitle;
        this.htTv = htTv;
        this.itemsLayout = itemsLayout;
        this.myFilesAll = myFilesAll;
        this.myFilesTv = myFilesTv;
        this.peoAvatar = peoAvatar;
        this.promptList = promptList;
        this.recordMealLayout = recordMealLayout;
        this.titleGenre = titleGenre;
        this.toolsList = toolsList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook accepts this key, the dispatched result is cast to LinearLayout and
        // returned in place of rootView. The binding itself is passed as the only argument.
        if (InstrumentAPI.support(iSurgeon, "-521699372")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-521699372", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutInputViewHealthManageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1761251424")) {
            return (LayoutInputViewHealthManageBinding) iSurgeon.surgeon$dispatch("-1761251424", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewHealthManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-969207757")) {
            return (LayoutInputViewHealthManageBinding) iSurgeon.surgeon$dispatch("-969207757", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToRoot false even when attaching, so parent only supplies layout
        // params here. The view is added by the explicit addView below, and bind always receives
        // the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.layout_input_view_health_manage, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewHealthManageBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-137983046")) {
            return (LayoutInputViewHealthManageBinding) iSurgeon.surgeon$dispatch("-137983046", new Object[]{rootView});
        }
        // id starts at the first view to be looked up and is moved forward just before each
        // lookup, so after any break it holds the id of the view that was not found.
        int id = R.id.all_but;
        // Leaves the block with id set to the first view that is missing.
        missingView:
        {
            // Lookups run in a fixed order and stop at the first null. Later views are not
            // searched, so only one missing id is reported even if several are absent. For
            // example, if all_but and arrow_right are present but bmi_msg is absent, the third
            // check breaks out with id equal to R.id.bmi_msg. A found view of the wrong class
            // would throw ClassCastException at its cast instead.
            RelativeLayout allBut = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.all_but);
            if (allBut == null) {
                break missingView;
            }
            id = R.id.arrow_right;
            ImageView arrowRight = (ImageView) ViewBindings.findChildViewById(rootView, R.id.arrow_right);
            if (arrowRight == null) {
                break missingView;
            }
            id = R.id.bmi_msg;
            FloatImageText bmiMsg = (FloatImageText) ViewBindings.findChildViewById(rootView, R.id.bmi_msg);
            if (bmiMsg == null) {
                break missingView;
            }
            id = R.id.focus_tools_container;
            LinearLayout focusToolsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.focus_tools_container);
            if (focusToolsContainer == null) {
                break missingView;
            }
            id = R.id.health_arrow_right;
            ImageView healthArrowRight = (ImageView) ViewBindings.findChildViewById(rootView, R.id.health_arrow_right);
            if (healthArrowRight == null) {
                break missingView;
            }
            id = R.id.health_bmi_icon;
            ImageView healthBmiIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.health_bmi_icon);
            if (healthBmiIcon == null) {
                break missingView;
            }
            id = R.id.health_guide_desc;
            TextView healthGuideDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.health_guide_desc);
            if (healthGuideDesc == null) {
                break missingView;
            }
            id = R.id.health_guide_icon;
            ImageView healthGuideIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.health_guide_icon);
            if (healthGuideIcon == null) {
                break missingView;
            }
            id = R.id.health_guide_title;
            TextView healthGuideTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.health_guide_title);
            if (healthGuideTitle == null) {
                break missingView;
            }
            id = R.id.health_init_layout;
            RelativeLayout healthInitLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.health_init_layout);
            if (healthInitLayout == null) {
                break missingView;
            }
            id = R.id.health_manage_icon;
            ImageView healthManageIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.health_manage_icon);
            if (healthManageIcon == null) {
                break missingView;
            }
            id = R.id.health_msg_title_layout;
            LinearLayout healthMsgTitleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.health_msg_title_layout);
            if (healthMsgTitleLayout == null) {
                break missingView;
            }
            id = R.id.health_tool_init_layout;
            RelativeLayout healthToolInitLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.health_tool_init_layout);
            if (healthToolInitLayout == null) {
                break missingView;
            }
            id = R.id.health_tool_title;
            RelativeLayout healthToolTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.health_tool_title);
            if (healthToolTitle == null) {
                break missingView;
            }
            id = R.id.ht_tv;
            TextView htTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.ht_tv);
            if (htTv == null) {
                break missingView;
            }
            id = R.id.items_layout;
            LinearLayout itemsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.items_layout);
            if (itemsLayout == null) {
                break missingView;
            }
            id = R.id.my_files_all;
            TextView myFilesAll = (TextView) ViewBindings.findChildViewById(rootView, R.id.my_files_all);
            if (myFilesAll == null) {
                break missingView;
            }
            id = R.id.my_files_tv;
            TextView myFilesTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.my_files_tv);
            if (myFilesTv == null) {
                break missingView;
            }
            id = R.id.peo_avatar;
            ImageView peoAvatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.peo_avatar);
            if (peoAvatar == null) {
                break missingView;
            }
            id = R.id.prompt_list;
            InputViewSceneHealthPromptListView promptList = (InputViewSceneHealthPromptListView) ViewBindings.findChildViewById(rootView, R.id.prompt_list);
            if (promptList == null) {
                break missingView;
            }
            id = R.id.record_meal_layout;
            RelativeLayout recordMealLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.record_meal_layout);
            if (recordMealLayout == null) {
                break missingView;
            }
            id = R.id.title_genre;
            InputViewSceneTitle titleGenre = (InputViewSceneTitle) ViewBindings.findChildViewById(rootView, R.id.title_genre);
            if (titleGenre == null) {
                break missingView;
            }
            id = R.id.tools_list;
            InputViewSceneHealthToolsListView toolsList = (InputViewSceneHealthToolsListView) ViewBindings.findChildViewById(rootView, R.id.tools_list);
            if (toolsList == null) {
                break missingView;
            }
            // Reached only when all twenty-three lookups succeed. The root cast throws
            // ClassCastException if the view passed in is not a LinearLayout.
            return new LayoutInputViewHealthManageBinding((LinearLayout) rootView, allBut, arrowRight, bmiMsg, focusToolsContainer, healthArrowRight, healthBmiIcon, healthGuideDesc, healthGuideIcon, healthGuideTitle, healthInitLayout, healthManageIcon, healthMsgTitleLayout, healthToolInitLayout, healthToolTitle, htTv, itemsLayout, myFilesAll, myFilesTv, peoAvatar, promptList, recordMealLayout, titleGenre, toolsList);
        }
        // Reached only through a break. getResourceName turns the saved int id into its full
        // resource name, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, so callers of inflate or bind never receive a
        // partly bound result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
