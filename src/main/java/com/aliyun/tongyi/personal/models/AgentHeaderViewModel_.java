/*
 * Implements the builder as an Epoxy model that creates an AgentHeaderView in code and passes it
 * one property, the action click listener, when bound. Setters call onMutation before changing a
 * field and return this so they chain. After the controller adds the model, Epoxy drives
 * handlePreBind, bind, handlePostBind, the visibility callbacks and finally unbind. equals and
 * hashCode drive Epoxy's diffing: lifecycle listeners count only by whether they are set, while
 * the click listener counts by its own equals. Every method first asks InstrumentAPI whether its
 * string id is supported for $surgeonFlag; if so, it hands this and its arguments to
 * surgeon$dispatch and returns that result instead of running the body below.
 */
package com.aliyun.tongyi.personal.models;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

public class AgentHeaderViewModel_ extends EpoxyModel<AgentHeaderView> implements GeneratedModel<AgentHeaderView>, AgentHeaderViewModelBuilder {
  /**
   * Static, so shared by all instances. The check at the top of each method consults it, and the
   * ids it supports decide whether that method's own body runs at all.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The four lifecycle callbacks are set through onBind, onUnbind and the two onVisibility
   * setters. Only their presence counts in equals and hashCode, so replacing one non-null listener
   * with another does not mark the model as changed.
   */
  private OnModelBoundListener<AgentHeaderViewModel_, AgentHeaderView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AgentHeaderViewModel_, AgentHeaderView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AgentHeaderViewModel_, AgentHeaderView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AgentHeaderViewModel_, AgentHeaderView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Handed to the view on bind and cleared on unbind. It is compared with equals, so a listener
   * object that does not override equals compares by identity, and supplying a fresh instance on
   * each build makes the model unequal to its predecessor.
   */
  @Nullable("")
  private android.view.View.OnClickListener onActionClickListener_OnClickListener = null;


  /**
   * super.addTo puts the model into the controller. addWithDebugValidation then lets Epoxy record
   * the model's state, so the later validateStateHasNotChangedSinceAdded checks can spot setters
   * called after adding.
   */
  @Override
  public void addTo(EpoxyController controller) {
    if (InstrumentAPI.support($surgeonFlag, "-58271279")) {
      $surgeonFlag.surgeon$dispatch("-58271279", new Object[]{this,controller});
      return;
    }

    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * No layout resource backs this model because buildView constructs the view. Unless the dispatch
   * supplies a value, asking for a layout throws.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    if (InstrumentAPI.support($surgeonFlag, "310661512")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("310661512", new Object[]{this})).intValue();
    }

    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * With no layout to supply an id, the view type is the fixed value 0.
   */
  @Override
  protected int getViewType() {
    if (InstrumentAPI.support($surgeonFlag, "-1068693026")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("-1068693026", new Object[]{this})).intValue();
    }

    return 0;
  }

  /**
   * Builds the header in code from the parent's context, full width and wrap-content height.
   * MarginLayoutParams leaves room for the host list to set margins.
   */
  @Override
  public AgentHeaderView buildView(ViewGroup parent) {
    if (InstrumentAPI.support($surgeonFlag, "-1617898502")) {
      return (AgentHeaderView)$surgeonFlag.surgeon$dispatch("-1617898502", new Object[]{this,parent});
    }

    AgentHeaderView v = new AgentHeaderView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Takes the whole row in a grid: with 4 total spans it returns 4, whatever the position or item
   * count. A callback passed to spanSizeOverride takes precedence when Epoxy asks for the span.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    if (InstrumentAPI.support($surgeonFlag, "-1573283145")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("-1573283145", new Object[]{this,totalSpanCount,position,itemCount})).intValue();
    }

    return totalSpanCount;
  }

  /**
   * Runs before bind and fails if the model's state changed after it was added to the controller.
   * Such a change would leave the diff Epoxy already computed out of date.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AgentHeaderView object, final int position) {
    if (InstrumentAPI.support($surgeonFlag, "-2103888379")) {
      $surgeonFlag.surgeon$dispatch("-2103888379", new Object[]{this,holder,object,Integer.valueOf(position)});
      return;
    }

    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Full bind: pushes the current click listener onto the view, including null, so a previous
   * listener on a recycled view is replaced.
   */
  @Override
  public void bind(AgentHeaderView object) {
    if (InstrumentAPI.support($surgeonFlag, "-192216431")) {
      $surgeonFlag.surgeon$dispatch("-192216431", new Object[]{this,object});
      return;
    }

    super.bind(object);
    object.onActionClickListener(onActionClickListener_OnClickListener);
  }

  /**
   * Rebind used when an updated model replaces an older one on the same view. If the old model is
   * another class, everything is bound afresh. Otherwise the listener is pushed only when it
   * differs from the old one.
   */
  @Override
  public void bind(AgentHeaderView object, EpoxyModel previousModel) {
    if (InstrumentAPI.support($surgeonFlag, "2073355021")) {
      $surgeonFlag.surgeon$dispatch("2073355021", new Object[]{this,object,previousModel});
      return;
    }

    if (!(previousModel instanceof AgentHeaderViewModel_)) {
      bind(object);
      return;
    }
    AgentHeaderViewModel_ that = (AgentHeaderViewModel_) previousModel;
    super.bind(object);
    // Null-aware inequality. A non-null listener is compared with equals; a null one differs only
    // if the old one was non-null. Example: old null and new non-null triggers a call, but both
    // null skips it.
    if (onActionClickListener_OnClickListener != null
        ? !onActionClickListener_OnClickListener.equals(that.onActionClickListener_OnClickListener)
        : that.onActionClickListener_OnClickListener != null) {
      object.onActionClickListener(onActionClickListener_OnClickListener);
    }
  }

  /**
   * The bound listener runs after bind has finished. The second validation then catches a listener
   * or bind step that mutated the model.
   */
  @Override
  public void handlePostBind(final AgentHeaderView object, int position) {
    if (InstrumentAPI.support($surgeonFlag, "101936202")) {
      $surgeonFlag.surgeon$dispatch("101936202", new Object[]{this,object,Integer.valueOf(position)});
      return;
    }

    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation runs before the field changes so Epoxy can reject or notice edits to a model that
   * has already been added; the same order holds in every setter below.
   */
  @Override
  public AgentHeaderViewModel_ onBind(
      OnModelBoundListener<AgentHeaderViewModel_, AgentHeaderView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "1182494884")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("1182494884", new Object[]{this,listener});
    }

    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * After the unbound listener runs, the view's action listener is set to null so a recycled view
   * keeps no reference to this model's callback.
   */
  @Override
  public void unbind(AgentHeaderView object) {
    if (InstrumentAPI.support($surgeonFlag, "555637034")) {
      $surgeonFlag.surgeon$dispatch("555637034", new Object[]{this,object});
      return;
    }

    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.onActionClickListener(null);
  }

  @Override
  public AgentHeaderViewModel_ onUnbind(
      OnModelUnboundListener<AgentHeaderViewModel_, AgentHeaderView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "2094165974")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("2094165974", new Object[]{this,listener});
    }

    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Our listener receives the new visibility state before the base class processes it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, AgentHeaderView object) {
    if (InstrumentAPI.support($surgeonFlag, "-2146747087")) {
      $surgeonFlag.surgeon$dispatch("-2146747087", new Object[]{this,Integer.valueOf(visibilityState),object});
      return;
    }

    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AgentHeaderViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AgentHeaderViewModel_, AgentHeaderView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "938587753")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("938587753", new Object[]{this,listener});
    }

    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Forwards the visible percentages and full view size to the listener, then lets the base class
   * process the same values.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalViewHeight, int totalViewWidth, AgentHeaderView object) {
    if (InstrumentAPI.support($surgeonFlag, "471799201")) {
      $surgeonFlag.surgeon$dispatch("471799201", new Object[]{this,Float.valueOf(percentVisibleHeight),Float.valueOf(percentVisibleWidth),Integer.valueOf(totalViewHeight),Integer.valueOf(totalViewWidth),object});
      return;
    }

    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
  }

  @Override
  public AgentHeaderViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AgentHeaderViewModel_, AgentHeaderView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "-1279291695")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-1279291695", new Object[]{this,listener});
    }

    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Wraps the model-aware listener so it fits the single View.OnClickListener field. Null clears
   * the field instead of wrapping null. Each call creates a new wrapper, and equality of the model
   * then depends on that wrapper's equals.
   */
  @Override
  public AgentHeaderViewModel_ onActionClickListener(
      @Nullable("") OnModelClickListener<AgentHeaderViewModel_, AgentHeaderView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "-356006065")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-356006065", new Object[]{this,listener});
    }

    onMutation();
    if (listener == null) {
      this.onActionClickListener_OnClickListener = null;
    } else {
      this.onActionClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  /**
   * Stores the plain listener unchanged; passing null removes any click handling on the next bind.
   */
  @Override
  public AgentHeaderViewModel_ onActionClickListener(
      @Nullable("") android.view.View.OnClickListener onActionClickListener) {
    if (InstrumentAPI.support($surgeonFlag, "-324673992")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-324673992", new Object[]{this,onActionClickListener});
    }

    onMutation();
    this.onActionClickListener_OnClickListener = onActionClickListener;
    return this;
  }

  /**
   * Returns whatever was stored by either setter, which may be a wrapper around a model-aware
   * listener rather than the object passed in.
   */
  @Nullable("")
  public android.view.View.OnClickListener onActionClickListener() {
    if (InstrumentAPI.support($surgeonFlag, "1552492962")) {
      return (android.view.View.OnClickListener)$surgeonFlag.surgeon$dispatch("1552492962", new Object[]{this});
    }

    return onActionClickListener_OnClickListener;
  }

  /**
   * Clears every listener before super.reset, so a reused model starts with no callbacks and
   * compares like a freshly created one.
   */
  @Override
  public AgentHeaderViewModel_ reset() {
    if (InstrumentAPI.support($surgeonFlag, "616169897")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("616169897", new Object[]{this});
    }

    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    onActionClickListener_OnClickListener = null;
    super.reset();
    return this;
  }

  /**
   * Each id overload delegates to EpoxyModel and only narrows the return type, so a chain can
   * continue with this class's own setters.
   */
  @Override
  public AgentHeaderViewModel_ id(long id) {
    if (InstrumentAPI.support($surgeonFlag, "-1432148435")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-1432148435", new Object[]{this,Long.valueOf(id)});
    }

    super.id(id);
    return this;
  }

  @Override
  public AgentHeaderViewModel_ id(@androidx.annotation.Nullable Number... otherIds) {
    if (InstrumentAPI.support($surgeonFlag, "-2076920048")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-2076920048", new Object[]{this,otherIds});
    }

    super.id(otherIds);
    return this;
  }

  @Override
  public AgentHeaderViewModel_ id(long id1, long id2) {
    if (InstrumentAPI.support($surgeonFlag, "-1000165017")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-1000165017", new Object[]{this,Long.valueOf(id1),Long.valueOf(id2)});
    }

    super.id(id1, id2);
    return this;
  }

  @Override
  public AgentHeaderViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
    if (InstrumentAPI.support($surgeonFlag, "210873419")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("210873419", new Object[]{this,key});
    }

    super.id(key);
    return this;
  }

  @Override
  public AgentHeaderViewModel_ id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... key2) {
    if (InstrumentAPI.support($surgeonFlag, "879069822")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("879069822", new Object[]{this,key1,key2});
    }

    super.id(key1, key2);
    return this;
  }

  @Override
  public AgentHeaderViewModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
    if (InstrumentAPI.support($surgeonFlag, "-1606095095")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-1606095095", new Object[]{this,key,Long.valueOf(id)});
    }

    super.id(key, id);
    return this;
  }

  /**
   * Always throws unless dispatched, because the view is built in code and there is no layout to
   * choose.
   */
  @Override
  public AgentHeaderViewModel_ layout(@LayoutRes int layoutRes) {
    if (InstrumentAPI.support($surgeonFlag, "169603451")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("169603451", new Object[]{this,Integer.valueOf(layoutRes)});
    }

    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  /**
   * Once a non-null callback is set here, its answer replaces getSpanSize's full-row result when
   * the grid asks how wide this item is.
   */
  @Override
  public AgentHeaderViewModel_ spanSizeOverride(@androidx.annotation.Nullable SpanSizeOverrideCallback spanSizeOverride) {
    if (InstrumentAPI.support($surgeonFlag, "1751422781")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("1751422781", new Object[]{this,spanSizeOverride});
    }

    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * show, show(boolean) and hide delegate to EpoxyModel's shown flag and return this class so the
   * chain keeps its type.
   */
  @Override
  public AgentHeaderViewModel_ show() {
    if (InstrumentAPI.support($surgeonFlag, "639413317")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("639413317", new Object[]{this});
    }

    super.show();
    return this;
  }

  @Override
  public AgentHeaderViewModel_ show(boolean show) {
    if (InstrumentAPI.support($surgeonFlag, "-1015629217")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-1015629217", new Object[]{this,Boolean.valueOf(show)});
    }

    super.show(show);
    return this;
  }

  @Override
  public AgentHeaderViewModel_ hide() {
    if (InstrumentAPI.support($surgeonFlag, "-740410656")) {
      return (AgentHeaderViewModel_)$surgeonFlag.surgeon$dispatch("-740410656", new Object[]{this});
    }

    super.hide();
    return this;
  }

  /**
   * Used by Epoxy's diff to decide whether a row needs rebinding. super.equals covers the base
   * fields, lifecycle listeners count only by presence, and the click listener counts by equals.
   * Example: two models whose onBind listeners are different non-null objects, with equal click
   * listeners, compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (InstrumentAPI.support($surgeonFlag, "847495179")) {
      return ((Boolean) $surgeonFlag.surgeon$dispatch("847495179", new Object[]{this,o})).booleanValue();
    }

    if (this == o) return true;
    if (!(o instanceof AgentHeaderViewModel_)) return false;
    if (!super.equals(o)) return false;
    AgentHeaderViewModel_ that = (AgentHeaderViewModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (onActionClickListener_OnClickListener != null
        ? !onActionClickListener_OnClickListener.equals(that.onActionClickListener_OnClickListener)
        : that.onActionClickListener_OnClickListener != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals so equal models hash equally. Each lifecycle listener adds 1 if set and 0 if
   * not, and the click listener adds its own hash, with each step multiplying by 31. Example: base
   * hash h with only onBind set and no click listener gives 31^5·h + 31^4, wrapping on int
   * overflow.
   */
  @Override
  public int hashCode() {
    if (InstrumentAPI.support($surgeonFlag, "-1729156670")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("-1729156670", new Object[]{this})).intValue();
    }

    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onActionClickListener_OnClickListener != null ? onActionClickListener_OnClickListener.hashCode() : 0);
    return result;
  }

  /**
   * Prints only the click listener in this class's part, then appends the base model's own
   * description.
   */
  @Override
  public String toString() {
    if (InstrumentAPI.support($surgeonFlag, "1614222978")) {
      return (String)$surgeonFlag.surgeon$dispatch("1614222978", new Object[]{this});
    }

    return "AgentHeaderViewModel_{"
        + "onActionClickListener_OnClickListener=" + onActionClickListener_OnClickListener
        + "}"
        + super.toString();
  }
}
