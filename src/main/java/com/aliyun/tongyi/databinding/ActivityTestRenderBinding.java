/*
 * Binds the activity_test_render layout, made of six named child views under a LinearLayout root.
 * bind searches for each child in a fixed order and stops at the first one absent, throwing with
 * its resource name. When all are present, it casts the root and builds the instance. The root is
 * stored twice, privately for getRoot and publicly as rootView, and both refer to the same object.
 * inflate creates the tree, optionally adds it to a parent, and then delegates to bind.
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
import com.aliyun.tongyi.widget.msgview.AnswerView;
import com.aliyun.tongyi.widget.msgview.AvatarView;

public final class ActivityTestRenderBinding implements ViewBinding {
    /**
     * This is returned by getRoot, and the public rootView field holds the same object.
     */
    @NonNull
    private final LinearLayout rootView_;

    /**
     * This is typed as AnswerView, so a different class at this id makes the assignment in bind
     * throw ClassCastException.
     */
    @NonNull
    public final AnswerView answerTest;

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

    /**
     * This is the root reached by a cast rather than by a lookup. The private copy takes an
     * underscore because two fields cannot share this name.
     */
    @NonNull
    public final LinearLayout rootView;

    private ActivityTestRenderBinding(@NonNull LinearLayout rootView_, @NonNull AnswerView answerTest,
                                      @NonNull AvatarView avatarTest, @NonNull TextView markdownAction,
                                      @NonNull EditText markdownInput, @NonNull LinearLayout markdownLayout,
                                      @NonNull TextView markdownText, @NonNull LinearLayout rootView) {
        this.rootView_ = rootView_;
        this.answerTest = answerTest;
        this.avatarTest = avatarTest;
        this.markdownAction = markdownAction;
        this.markdownInput = markdownInput;
        this.markdownLayout = markdownLayout;
        this.markdownText = markdownText;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static ActivityTestRenderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestRenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent supplies layout params while attach stays false, and the flag below decides
        // whether addView runs.
        View root = inflater.inflate(R.layout.activity_test_render, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestRenderBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out of this block with id left on that child. For example, if
        // answer_test is absent, no later lookup runs and the message names answer_test.
        missingId: {
            id = R.id.answer_test;
            AnswerView answerTest = rootView.findViewById(id);
            if (answerTest == null) {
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

            // The root is never searched for since it is the argument itself. If it is not a
            // LinearLayout, this cast throws ClassCastException.
            LinearLayout rootView1 = (LinearLayout) rootView;

            // The same root goes in twice, as rootView_ for getRoot and as rootView1 for the
            // public field.
            return new ActivityTestRenderBinding((LinearLayout) rootView, answerTest, avatarTest, markdownAction,
                    markdownInput, markdownLayout, markdownText, rootView1);
        }
        // The id left over from the break becomes a full resource name here, identifying the child
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
