/*
 * Gives typed access to a layout with a LinearLayout root, a LinearLayout container and three
 * TextViews. An instance comes from inflate, which ends in bind, or from bind on an existing view.
 * bind looks up the four children in field order and reports the first one it cannot find.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binds view_permission_manager: the permission page's rows, its two on/off labels and the
 * button to the system's app settings.
 */
public final class ViewPermissionManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is declared as a TextView, not a Button as in ViewGeneralPermissionBinding, so the
   * same id has a different field type in the two bindings.
   */
  @NonNull
  public final TextView btnPermissionManage;

  @NonNull
  public final LinearLayout llPermissionRowContainer;

  /**
   * Both of these TextViews are required, so a layout that drops either one makes bind throw.
   */
  @NonNull
  public final TextView tvIndividualizationRecommend;

  @NonNull
  public final TextView tvVoiceChatGather;

  private ViewPermissionManagerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPermissionManage, @NonNull LinearLayout llPermissionRowContainer,
      @NonNull TextView tvIndividualizationRecommend, @NonNull TextView tvVoiceChatGather) {
    this.rootView = rootView;
    this.btnPermissionManage = btnPermissionManage;
    this.llPermissionRowContainer = llPermissionRowContainer;
    this.tvIndividualizationRecommend = tvIndividualizationRecommend;
    this.tvVoiceChatGather = tvVoiceChatGather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only supplies layout parameters; addView runs
    // only when asked, and then the parent must not be null.
    View root = inflater.inflate(R.layout.view_permission_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPermissionManagerBinding bind(@NonNull View rootView) {
    int id;
    // If tv_voice_chat_gather is missing, the first three lookups succeed, their results are
    // discarded, and the message names that fourth id.
    missingId: {
      id = R.id.btn_permission_manage;
      TextView btnPermissionManage = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionManage == null) {
        break missingId;
      }

      id = R.id.ll_permission_row_container;
      LinearLayout llPermissionRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionRowContainer == null) {
        break missingId;
      }

      id = R.id.tv_individualization_recommend;
      TextView tvIndividualizationRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvIndividualizationRecommend == null) {
        break missingId;
      }

      id = R.id.tv_voice_chat_gather;
      TextView tvVoiceChatGather = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceChatGather == null) {
        break missingId;
      }

      // The unchecked cast requires the bound view to be a LinearLayout.
      return new ViewPermissionManagerBinding((LinearLayout) rootView, btnPermissionManage,
          llPermissionRowContainer, tvIndividualizationRecommend, tvVoiceChatGather);
    }
    // getResourceName gives the package-qualified name for the message; an id these resources do
    // not know would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
