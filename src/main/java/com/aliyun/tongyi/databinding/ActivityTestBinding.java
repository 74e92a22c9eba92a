/*
 * Binds the activity_test layout, made of eight named child views under a LinearLayout root that
 * is exposed twice. bind looks up the children in a fixed order and throws with the resource name
 * of the first one absent. Only after all of them are found does it cast the root and build the
 * instance. The root is kept privately for getRoot and also published as the public field
 * rootView, and both refer to the same object. inflate builds a fresh tree, attaches it to a
 * parent if asked, and then binds it.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.recommend.NewsView;
import com.aliyun.tongyi.widget.edittext.LatticeEditText;
import com.aliyun.tongyi.widget.msgview.AvatarView;
import com.aliyun.tongyi.widget.pluginview.referlink.TYReferLinkView;

public final class ActivityTestBinding implements ViewBinding {
    /**
     * getRoot returns this. It is the same instance as the public rootView field.
     */
    @NonNull
    private final LinearLayout rootView_;

    /**
     * This is typed as the custom LatticeEditText, so the view at this id must be of that class,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LatticeEditText aliuserLoginSmsCodeView;

    @NonNull
    public final AvatarView avatarTest;

    @NonNull
    public final TextView markdownAction;

    @NonNull
    public final EditText markdownInput;

    @NonNull
    public final LinearLayout markdownLayout;

    @NonNull
    public final TextView markdownText;

    @NonNull
    public final NewsView newsTest;

    @NonNull
    public final TYReferLinkView referLinkTest;

    /**
     * This is the layout root itself, filled by casting rather than by a findViewById search. The
     * private root field is named rootView_ because two fields cannot share this name.
     */
    @NonNull
    public final LinearLayout rootView;

    private ActivityTestBinding(@NonNull LinearLayout rootView_,
                                @NonNull LatticeEditText aliuserLoginSmsCodeView, @NonNull AvatarView avatarTest,
                                @NonNull TextView markdownAction, @NonNull EditText markdownInput,
                                @NonNull LinearLayout markdownLayout, @NonNull TextView markdownText,
                                @NonNull NewsView newsTest, @NonNull TYReferLinkView referLinkTest,
                                @NonNull LinearLayout rootView) {
        this.rootView_ = rootView_;
        this.aliuserLoginSmsCodeView = aliuserLoginSmsCodeView;
        this.avatarTest = avatarTest;
        this.markdownAction = markdownAction;
        this.markdownInput = markdownInput;
        this.markdownLayout = markdownLayout;
        this.markdownText = markdownText;
        this.newsTest = newsTest;
        this.referLinkTest = referLinkTest;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the new root has no container-derived layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passing the parent with attach set to false lets LayoutInflater derive layout params
        // from it while attaching stays under the flag below.
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        // attachToParent set to true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View rootView) {
        int id;
        // Any missing child breaks out of this block with id still naming it. For example, if
        // markdown_input and news_test are both absent, the message names only markdown_input,
        // since it is checked first.
        missingId: {
            id = R.id.aliuser_login_sms_code_view;
            LatticeEditText aliuserLoginSmsCodeView = rootView.findViewById(id);
            if (aliuserLoginSmsCodeView == null) {
                break missingId;
            }

            id = R.id.avatar_test;
            AvatarView avatarTest = rootView.findViewById(id);
            if (avatarTest == null) {
                break missingId;
            }

            id = R.id.markdown_action;
            TextView markdownAction = rootView.findViewById(id);
            if (markdownAction == null) {
                break missingId;
            }

            id = R.id.markdown_input;
            EditText markdownInput = rootView.findViewById(id);
            if (markdownInput == null) {
                break missingId;
            }

            id = R.id.markdown_layout;
            LinearLayout markdownLayout = rootView.findViewById(id);
            if (markdownLayout == null) {
                break missingId;
            }

            id = R.id.markdown_text;
            TextView markdownText = rootView.findViewById(id);
            if (markdownText == null) {
                break missingId;
            }

            id = R.id.news_test;
            NewsView newsTest = rootView.findViewById(id);
            if (newsTest == null) {
                break missingId;
            }

            id = R.id.refer_link_test;
            TYReferLinkView referLinkTest = rootView.findViewById(id);
            if (referLinkTest == null) {
                break missingId;
            }

            // The root needs no presence check because it is the argument itself. A root that is
            // not a LinearLayout throws ClassCastException here, after all eight children were
            // found.
            LinearLayout rootView1 = (LinearLayout) rootView;

            // The root is passed twice, once for getRoot and once as rootView1 for the public
            // rootView field.
            return new ActivityTestBinding((LinearLayout) rootView, aliuserLoginSmsCodeView, avatarTest,
                    markdownAction, markdownInput, markdownLayout, markdownText, newsTest, referLinkTest,
                    rootView1);
        }
        // id still holds the last id tried, and getResourceName expands it into the full resource
        // name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
