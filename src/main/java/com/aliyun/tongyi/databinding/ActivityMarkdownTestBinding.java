/*
 * Binds the activity_markdown_test layout, whose root is a LinearLayout, to typed references for
 * its button2 Button and text TextView. Both inflate overloads end in bind, which looks up each
 * child by ID and throws a NullPointerException naming the first one it cannot find. Every public
 * method first offers the call to $surgeonFlag through InstrumentAPI.support and, when accepted,
 * returns the dispatched result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * <p>This class implements {@link ViewBinding} for the layout file
 * {@code R.layout.activity_markdown_test}.
 *
 * @see View
 */
public final class ActivityMarkdownTestBinding implements ViewBinding {


  private static transient ISurgeon $surgeonFlag;
  /** The root view of this binding. */
  @NonNull
  private final LinearLayout rootView;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/button2} view. */
  @NonNull
  public final Button button2;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/text} view. */
  @NonNull
  public final TextView text;

  private ActivityMarkdownTestBinding(@NonNull LinearLayout rootView, @NonNull Button button2,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.button2 = button2;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {

    // The dispatched result is cast to LinearLayout, so whatever handles this key must return the
    // root type.
    if (InstrumentAPI.support($surgeonFlag,"177202730")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("177202730",new Object[]{ this });
    }else {

      return rootView;
    }
  }

  @NonNull
  public static ActivityMarkdownTestBinding inflate(@NonNull LayoutInflater inflater) {

    if (InstrumentAPI.support($surgeonFlag,"-644287604")) {
      return (ActivityMarkdownTestBinding) $surgeonFlag.surgeon$dispatch("-644287604",new Object[]{ inflater });
    }else {

      // Delegates with a null parent and no attaching, so the view is not added anywhere and no
      // parent layout params are applied.
      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static ActivityMarkdownTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    if (InstrumentAPI.support($surgeonFlag,"-1127709243")) {
      return (ActivityMarkdownTestBinding) $surgeonFlag.surgeon$dispatch("-1127709243",new Object[]{ inflater, parent, attachToParent });
    }else {

      // Inflation never attaches by itself; attaching is done by addView below. With
      // attachToParent true, parent must be non-null or addView fails.
      View root = inflater.inflate(R.layout.activity_markdown_test, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static ActivityMarkdownTestBinding bind(@NonNull View rootView) {

    if (InstrumentAPI.support($surgeonFlag,"2052617374")) {
      return (ActivityMarkdownTestBinding) $surgeonFlag.surgeon$dispatch("2052617374",new Object[]{ rootView });
    }else {

      int id;
      // Each lookup sets id before searching, so a break out of this labeled block leaves id
      // holding the ID that was not found.
      missingId: {
        id = R.id.button2;
        Button button2 = ViewBindings.findChildViewById(rootView, id);
        if (button2 == null) {
          break missingId;
        }

        id = R.id.text;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text == null) {
          break missingId;
        }

        // The cast requires the given root to be a LinearLayout; any other view type throws
        // ClassCastException.
        return new ActivityMarkdownTestBinding((LinearLayout) rootView, button2, text);
      }
      // getResourceName turns the numeric ID into its resource name for the message; for example,
      // a missing text view reports the name behind R.id.text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
