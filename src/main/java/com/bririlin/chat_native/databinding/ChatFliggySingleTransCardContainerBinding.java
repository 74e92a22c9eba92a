/*
 * Binds the container layout that wraps a single transport card in a FrameLayout, giving direct
 * references to the root, the card_container frame and the card_view card. inflate loads the
 * layout and hands its root to bind; bind looks up both children and throws an exception naming
 * the first id it cannot find.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrivik.chat_native.contentview.markdown.card.fliggy.widget.FliggySingleTransCard;
import com.bririlin.browser.R;

/** Binding of the layout chat_fliggy_single_trans_card_container: its views by id. */
public final class ChatFliggySingleTransCardContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardContainer;

  /**
   * Cast to the card's custom view type, so the layout must declare that type under card_view.
   */
  @NonNull
  public final FliggySingleTransCard cardView;

  private ChatFliggySingleTransCardContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardContainer, @NonNull FliggySingleTransCard cardView) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFliggySingleTransCardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFliggySingleTransCardContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root; attaching, if asked for, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_fliggy_single_trans_card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFliggySingleTransCardContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_container;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.card_view;
      FliggySingleTransCard cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Unlike cardContainer, the root is cast rather than looked up; a root that is not a
      // FrameLayout throws ClassCastException.
      return new ChatFliggySingleTransCardContainerBinding((FrameLayout) rootView, cardContainer, cardView);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
