/*
 * Wraps an inflated chat_markdown_anim_debug_dialog layout whose ScrollView root holds 21
 * EditTexts, each exposed as a public final field. inflate builds the tree and passes its root to
 * bind. bind looks up every EditText by id in a fixed order and either builds one instance holding
 * them all or throws for the first id it cannot find. Each method first asks InstrumentAPI whether
 * $surgeonFlag supports its key, "1" to "4". If it does, the method returns the surgeon$dispatch
 * result for that key and its arguments instead of running its body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatMarkdownAnimDebugDialogBinding implements ViewBinding {
  /**
   * Checked at the start of every method; a key reported as supported sends that call to
   * surgeon$dispatch.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ScrollView root;

  /**
   * Each EditText field holds the view found under the id with the matching snake_case name, for
   * example animDelayAlpha under anim_delay_alpha. The binding keeps only the references and
   * neither reads nor writes their text.
   */
  @NonNull
  public final EditText animDelayAlpha;

  @NonNull
  public final EditText enableAnim;

  @NonNull
  public final EditText enableMergeText;

  @NonNull
  public final EditText enableMergeTextOnTyping;

  @NonNull
  public final EditText groupItemCount;

  @NonNull
  public final EditText maxAnimTime;

  @NonNull
  public final EditText maxWaveDelay;

  @NonNull
  public final EditText mdLimitHeight;

  @NonNull
  public final EditText mdPerfAdaptiveDebounce;

  @NonNull
  public final EditText mdPerfAnimMode;

  @NonNull
  public final EditText mdPerfIncrementalNode;

  @NonNull
  public final EditText mdPerfNodeSpannedCache;

  @NonNull
  public final EditText mdPerfSpanReuse;

  @NonNull
  public final EditText mdPerfTableIncremental;

  @NonNull
  public final EditText mdThreeZoneAccelMaxMs;

  @NonNull
  public final EditText mdThreeZoneAccelMultiplier;

  @NonNull
  public final EditText mdThreeZoneFadeWidth;

  @NonNull
  public final EditText mdThreeZoneMaxRevealSpeed;

  @NonNull
  public final EditText mdThreeZoneMinRevealSpeed;

  @NonNull
  public final EditText minAnimTime;

  @NonNull
  public final EditText minWaveDelay;

  static {
    // Runs once at class load and passes a fixed number to ReportUtil.addClassCallTime.
    ReportUtil.addClassCallTime(148738262);
  }

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The 21 EditText
   * arguments share one type and are matched by position alone, so swapping two in the call from
   * bind still compiles but binds the wrong fields.
   */
  private ChatMarkdownAnimDebugDialogBinding(@NonNull ScrollView root,
      @NonNull EditText animDelayAlpha, @NonNull EditText enableAnim,
      @NonNull EditText enableMergeText, @NonNull EditText enableMergeTextOnTyping,
      @NonNull EditText groupItemCount, @NonNull EditText maxAnimTime,
      @NonNull EditText maxWaveDelay, @NonNull EditText mdLimitHeight,
      @NonNull EditText mdPerfAdaptiveDebounce, @NonNull EditText mdPerfAnimMode,
      @NonNull EditText mdPerfIncrementalNode, @NonNull EditText mdPerfNodeSpannedCache,
      @NonNull EditText mdPerfSpanReuse, @NonNull EditText mdPerfTableIncremental,
      @NonNull EditText mdThreeZoneAccelMaxMs, @NonNull EditText mdThreeZoneAccelMultiplier,
      @NonNull EditText mdThreeZoneFadeWidth, @NonNull EditText mdThreeZoneMaxRevealSpeed,
      @NonNull EditText mdThreeZoneMinRevealSpeed, @NonNull EditText minAnimTime,
      @NonNull EditText minWaveDelay) {
    this.root = root;
    this.animDelayAlpha = animDelayAlpha;
    this.enableAnim = enableAnim;
    this.enableMergeText = enableMergeText;
    this.enableMergeTextOnTyping = enableMergeTextOnTyping;
    this.groupItemCount = groupItemCount;
    this.maxAnimTime = maxAnimTime;
    this.maxWaveDelay = maxWaveDelay;
    this.mdLimitHeight = mdLimitHeight;
    this.mdPerfAdaptiveDebounce = mdPerfAdaptiveDebounce;
    this.mdPerfAnimMode = mdPerfAnimMode;
    this.mdPerfIncrementalNode = mdPerfIncrementalNode;
    this.mdPerfNodeSpannedCache = mdPerfNodeSpannedCache;
    this.mdPerfSpanReuse = mdPerfSpanReuse;
    this.mdPerfTableIncremental = mdPerfTableIncremental;
    this.mdThreeZoneAccelMaxMs = mdThreeZoneAccelMaxMs;
    this.mdThreeZoneAccelMultiplier = mdThreeZoneAccelMultiplier;
    this.mdThreeZoneFadeWidth = mdThreeZoneFadeWidth;
    this.mdThreeZoneMaxRevealSpeed = mdThreeZoneMaxRevealSpeed;
    this.mdThreeZoneMinRevealSpeed = mdThreeZoneMinRevealSpeed;
    this.minAnimTime = minAnimTime;
    this.minWaveDelay = minWaveDelay;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      return (ScrollView)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static ChatMarkdownAnimDebugDialogBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatMarkdownAnimDebugDialogBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Delegates with a null parent and no attaching, so the caller receives a detached ScrollView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMarkdownAnimDebugDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatMarkdownAnimDebugDialogBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is false so that the returned view is the layout root itself, which bind casts
    // to ScrollView; a non-null parent only contributes layout parameters here.
    View root = inflater.inflate(R.layout.chat_markdown_anim_debug_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView is called on
      // null and throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMarkdownAnimDebugDialogBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatMarkdownAnimDebugDialogBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // id always holds the id of the latest lookup. When a break leaves the block, it therefore
    // still names the view that was not found, and the code after the block turns it into the
    // error message.
    int id;
    // Every lookup breaks out of this labeled block on null. Only when all 21 succeed does control
    // reach the return inside it; reaching the end of the block always means a view is missing.
    missingId: {
      // Lookups run in this order and stop at the first null. Ids after the missing one are never
      // searched.
      id = R.id.anim_delay_alpha;
      EditText animDelayAlpha = ViewBindings.findChildViewById(rootView, id);
      if (animDelayAlpha == null) {
        break missingId;
      }

      // Worked case: if anim_delay_alpha is found but enable_anim is not, id is R.id.enable_anim
      // at the break. The exception then carries the full resource name of enable_anim, and the
      // remaining 19 ids are not looked up.
      id = R.id.enable_anim;
      EditText enableAnim = ViewBindings.findChildViewById(rootView, id);
      if (enableAnim == null) {
        break missingId;
      }

      id = R.id.enable_merge_text;
      EditText enableMergeText = ViewBindings.findChildViewById(rootView, id);
      if (enableMergeText == null) {
        break missingId;
      }

      id = R.id.enable_merge_text_on_typing;
      EditText enableMergeTextOnTyping = ViewBindings.findChildViewById(rootView, id);
      if (enableMergeTextOnTyping == null) {
        break missingId;
      }

      id = R.id.group_item_count;
      EditText groupItemCount = ViewBindings.findChildViewById(rootView, id);
      if (groupItemCount == null) {
        break missingId;
      }

      id = R.id.max_anim_time;
      EditText maxAnimTime = ViewBindings.findChildViewById(rootView, id);
      if (maxAnimTime == null) {
        break missingId;
      }

      id = R.id.max_wave_delay;
      EditText maxWaveDelay = ViewBindings.findChildViewById(rootView, id);
      if (maxWaveDelay == null) {
        break missingId;
      }

      id = R.id.md_limit_height;
      EditText mdLimitHeight = ViewBindings.findChildViewById(rootView, id);
      if (mdLimitHeight == null) {
        break missingId;
      }

      // findChildViewById infers each result's type from the local variable. A view with the right
      // id but a different class is not caught here and fails with ClassCastException instead.
      id = R.id.md_perf_adaptive_debounce;
      EditText mdPerfAdaptiveDebounce = ViewBindings.findChildViewById(rootView, id);
      if (mdPerfAdaptiveDebounce == null) {
        break missingId;
      }

      id = R.id.md_perf_anim_mode;
      EditText mdPerfAnimMode = ViewBindings.findChildViewById(rootView, id);
      if (mdPerfAnimMode == null) {
        break missingId;
      }

      id = R.id.md_perf_incremental_node;
      EditText mdPerfIncrementalNode = ViewBindings.findChildViewById(rootView, id);
      if (mdPerfIncrementalNode == null) {
        break missingId;
      }

      id = R.id.md_perf_node_spanned_cache;
      EditText mdPerfNodeSpannedCache = ViewBindings.findChildViewById(rootView, id);
      if (mdPerfNodeSpannedCache == null) {
        break missingId;
      }

      id = R.id.md_perf_span_reuse;
      EditText mdPerfSpanReuse = ViewBindings.findChildViewById(rootView, id);
      if (mdPerfSpanReuse == null) {
        break missingId;
      }

      id = R.id.md_perf_table_incremental;
      EditText mdPerfTableIncremental = ViewBindings.findChildViewById(rootView, id);
      if (mdPerfTableIncremental == null) {
        break missingId;
      }

      // A new field needs its own lookup and null check in this chain, a matching constructor
      // parameter and assignment, and a matching argument in the return.
      id = R.id.md_three_zone_accel_max_ms;
      EditText mdThreeZoneAccelMaxMs = ViewBindings.findChildViewById(rootView, id);
      if (mdThreeZoneAccelMaxMs == null) {
        break missingId;
      }

      id = R.id.md_three_zone_accel_multiplier;
      EditText mdThreeZoneAccelMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (mdThreeZoneAccelMultiplier == null) {
        break missingId;
      }

      id = R.id.md_three_zone_fade_width;
      EditText mdThreeZoneFadeWidth = ViewBindings.findChildViewById(rootView, id);
      if (mdThreeZoneFadeWidth == null) {
        break missingId;
      }

      id = R.id.md_three_zone_max_reveal_speed;
      EditText mdThreeZoneMaxRevealSpeed = ViewBindings.findChildViewById(rootView, id);
      if (mdThreeZoneMaxRevealSpeed == null) {
        break missingId;
      }

      id = R.id.md_three_zone_min_reveal_speed;
      EditText mdThreeZoneMinRevealSpeed = ViewBindings.findChildViewById(rootView, id);
      if (mdThreeZoneMinRevealSpeed == null) {
        break missingId;
      }

      id = R.id.min_anim_time;
      EditText minAnimTime = ViewBindings.findChildViewById(rootView, id);
      if (minAnimTime == null) {
        break missingId;
      }

      // The last lookup; once it passes, every local passed to the constructor is known to be
      // non-null.
      id = R.id.min_wave_delay;
      EditText minWaveDelay = ViewBindings.findChildViewById(rootView, id);
      if (minWaveDelay == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. The arguments follow the
      // constructor's parameter order exactly.
      return new ChatMarkdownAnimDebugDialogBinding((ScrollView) rootView, animDelayAlpha,
          enableAnim, enableMergeText, enableMergeTextOnTyping, groupItemCount, maxAnimTime,
          maxWaveDelay, mdLimitHeight, mdPerfAdaptiveDebounce, mdPerfAnimMode,
          mdPerfIncrementalNode, mdPerfNodeSpannedCache, mdPerfSpanReuse, mdPerfTableIncremental,
          mdThreeZoneAccelMaxMs, mdThreeZoneAccelMultiplier, mdThreeZoneFadeWidth,
          mdThreeZoneMaxRevealSpeed, mdThreeZoneMinRevealSpeed, minAnimTime, minWaveDelay);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
