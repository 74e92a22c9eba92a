/*
 * Binds the podcast sequence generation settings layout to typed fields. The inflate overloads
 * build the view tree from the layout resource and pass its root to bind. bind looks up each
 * required child by id and constructs the binding only when every one is found; otherwise it
 * throws naming the first missing id. Callers place getRoot on screen and reach the cancel and
 * confirm labels, the series content editor, two button lists and two title views through the
 * public final fields. Each public method first asks the shared static ISurgeon hook whether it
 * handles that method's key, and if so returns the hook's result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYEditText;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;
import com.aliyun.tongyi.widget.inputview.scene.view.base.PodcastSettingButtonListView;

public final class ViewPodcastSequenceGenerateSettingBinding implements ViewBinding {
  /**
   * Static hook shared by all instances and consulted by key at the top of each public method;
   * when it reports no support for a key, that method falls through to its normal body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBut;

  @NonNull
  public final TYEditText etSeriesContent;

  @NonNull
  public final InputViewSceneTitle podcastSetTitle;

  @NonNull
  public final PodcastSettingButtonListView requireButtonList;

  @NonNull
  public final PodcastSettingButtonListView requireButtonTimesList;

  /**
   * Same object as rootView: bind fills it by casting the root rather than looking up a child, so
   * it can never be missing.
   */
  @NonNull
  public final RelativeLayout settingContainer;

  @NonNull
  public final TextView sureBut;

  @NonNull
  public final TextView tvPodcastGenThemeTitle;

  @NonNull
  public final InputViewSceneTitle tvPodcastGenTimes;

  private ViewPodcastSequenceGenerateSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelBut, @NonNull TYEditText etSeriesContent,
      @NonNull InputViewSceneTitle podcastSetTitle,
      @NonNull PodcastSettingButtonListView requireButtonList,
      @NonNull PodcastSettingButtonListView requireButtonTimesList,
      @NonNull RelativeLayout settingContainer, @NonNull TextView sureBut,
      @NonNull TextView tvPodcastGenThemeTitle, @NonNull InputViewSceneTitle tvPodcastGenTimes) {
    this.rootView = rootView;
    this.cancelBut = cancelBut;
    this.etSeriesContent = etSeriesContent;
    this.podcastSetTitle = podcastSetTitle;
    this.requireButtonList = requireButtonList;
    this.requireButtonTimesList = requireButtonTimesList;
    this.settingContainer = settingContainer;
    this.sureBut = sureBut;
    this.tvPodcastGenThemeTitle = tvPodcastGenThemeTitle;
    this.tvPodcastGenTimes = tvPodcastGenTimes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // When the hook supports this key, its result is cast to RelativeLayout and returned;
    // otherwise this is the root that bind received.
    if (InstrumentAPI.support($surgeonFlag, "-105293352")) {
      return (RelativeLayout) $surgeonFlag.surgeon$dispatch("-105293352", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewPodcastSequenceGenerateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1607772770")) {
      return (ViewPodcastSequenceGenerateSettingBinding) $surgeonFlag.surgeon$dispatch("1607772770", new Object[]{inflater});
    }
    // Passes no parent and no attach, so the root gets no layout params from a parent and the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPodcastSequenceGenerateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-167073819")) {
      return (ViewPodcastSequenceGenerateSettingBinding) $surgeonFlag.surgeon$dispatch("-167073819", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, which is what bind expects; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_podcast_sequence_generate_setting, parent, false);
    // Attaching is done here rather than by the inflater, so parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPodcastSequenceGenerateSettingBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "442836670")) {
      return (ViewPodcastSequenceGenerateSettingBinding) $surgeonFlag.surgeon$dispatch("442836670", new Object[]{rootView});
    }
    int id;
    // Each step stores its id before searching, so a break leaves id on the first missing view in
    // this order; for example, with cancel_but present but et_series_content absent, the exception
    // names et_series_content and no later lookups run.
    missingId: {
      id = R.id.cancel_but;
      TextView cancelBut = ViewBindings.findChildViewById(rootView, id);
      if (cancelBut == null) {
        break missingId;
      }

      id = R.id.et_series_content;
      TYEditText etSeriesContent = ViewBindings.findChildViewById(rootView, id);
      if (etSeriesContent == null) {
        break missingId;
      }

      id = R.id.podcast_set_title;
      InputViewSceneTitle podcastSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastSetTitle == null) {
        break missingId;
      }

      id = R.id.require_button_list;
      PodcastSettingButtonListView requireButtonList = ViewBindings.findChildViewById(rootView, id);
      if (requireButtonList == null) {
        break missingId;
      }

      id = R.id.require_button_times_list;
      PodcastSettingButtonListView requireButtonTimesList = ViewBindings.findChildViewById(rootView, id);
      if (requireButtonTimesList == null) {
        break missingId;
      }

      // Has no failure path of its own; a root that is not a RelativeLayout fails here with
      // ClassCastException instead of a missing-id error.
      RelativeLayout settingContainer = (RelativeLayout) rootView;

      id = R.id.sure_but;
      TextView sureBut = ViewBindings.findChildViewById(rootView, id);
      if (sureBut == null) {
        break missingId;
      }

      id = R.id.tv_podcast_gen_theme_title;
      TextView tvPodcastGenThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastGenThemeTitle == null) {
        break missingId;
      }

      id = R.id.tv_podcast_gen_times;
      InputViewSceneTitle tvPodcastGenTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastGenTimes == null) {
        break missingId;
      }

      // Reached only when all eight looked-up children were found; the root is passed twice, as
      // rootView and as settingContainer.
      return new ViewPodcastSequenceGenerateSettingBinding((RelativeLayout) rootView, cancelBut,
          etSeriesContent, podcastSetTitle, requireButtonList, requireButtonTimesList,
          settingContainer, sureBut, tvPodcastGenThemeTitle, tvPodcastGenTimes);
    }
    // Resolves the last assigned id to its full resource name for the message, and reports the
    // missing view as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
