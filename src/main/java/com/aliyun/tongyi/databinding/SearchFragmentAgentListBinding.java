/*
 * Gives typed access to a layout made of a FrameLayout root holding one RecyclerView. inflate
 * builds the view tree and passes it to bind, which fails fast with a NullPointerException naming
 * the id when the list view is absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Holds the views of R.layout.search_fragment_agent_list that the code binds.
 */
public final class SearchFragmentAgentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvAgents;

  private SearchFragmentAgentListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvAgents) {
    this.rootView = rootView;
    this.rvAgents = rvAgents;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentAgentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the parent only supplies layout parameters;
    // addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.search_fragment_agent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentAgentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child; a null result means the id was not found under the root,
      // which leads to the exception below.
      id = R.id.rv_agents;
      RecyclerView rvAgents = ViewBindings.findChildViewById(rootView, id);
      if (rvAgents == null) {
        break missingId;
      }

      // The unchecked cast requires the root to be a FrameLayout.
      return new SearchFragmentAgentListBinding((FrameLayout) rootView, rvAgents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
