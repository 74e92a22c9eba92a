/*
 * Describes one full-width loading card in an Epoxy list. The model holds an optional click
 * listener and a single-big flag, builds a CardLoadingView in code, and copies those two values
 * onto the view when bound. Setters go through onMutation and return the model for chaining. The
 * controller calls addTo, then handlePreBind, bind and handlePostBind, and later unbind, while
 * visibility callbacks are passed on to optional listeners. Before its own logic, every method
 * asks InstrumentAPI whether the static ISurgeon supports that method's key and, if so, hands its
 * arguments to surgeon$dispatch.
 */
package com.aliyun.tongyi.floating.view;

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

public class CardLoadingViewModel_ extends EpoxyModel<CardLoadingView>
    implements GeneratedModel<CardLoadingView>, CardLoadingViewModelBuilder {
  // Hotfix hook; when a patch supports a method, the call is dispatched to it.
  private static transient ISurgeon $surgeonFlag;
  /**
   * Optional callbacks set through onBind, onUnbind and the two onVisibility setters; equals and
   * hashCode only look at whether each one is set, not at which instance it is.
   */
  private OnModelBoundListener<CardLoadingViewModel_, CardLoadingView> onModelBoundListener;
  private OnModelUnboundListener<CardLoadingViewModel_, CardLoadingView> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<CardLoadingViewModel_, CardLoadingView> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<CardLoadingViewModel_, CardLoadingView> onModelVisibilityChangedListener;
  /**
   * Listener pushed onto the view at bind time. The OnModelClickListener setter stores it wrapped,
   * the View.OnClickListener setter stores it as given, and null means the view gets no listener.
   */
  @Nullable
  private View.OnClickListener actionClickListener = null;
  /**
   * Flag passed to CardLoadingView.isSingleBig when bound; false is both its start value and what
   * reset restores.
   */
  private boolean isSingleBig = false;

  @Override
  public void addTo(EpoxyController controller) {
    // The static hook is read once into a local, so the support check and the dispatch call use
    // the same reference even if the field is reassigned in between.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "116780448")) {
      surgeon.surgeon$dispatch("116780448", new Object[]{this, controller});
      return;
    }
    // The base addTo puts the model into the controller, and addWithDebugValidation lets the base
    // class remember the model's state at that moment, which the later
    // validateStateHasNotChangedSinceAdded calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public CardLoadingView buildView(ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1033282010")) {
      return (CardLoadingView) surgeon.surgeon$dispatch("1033282010", new Object[]{this, parent});
    }
    // The view is created in code with no parent layout, so its constructor must set layout params
    // itself; if it does not, the model fails here with NullPointerException.
    CardLoadingView cardLoadingView = new CardLoadingView(parent.getContext());
    if (cardLoadingView.getLayoutParams() == null) {
      throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
    }
    return cardLoadingView;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, CardLoadingView object, int position) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "966055139")) {
      surgeon.surgeon$dispatch("966055139", new Object[]{this, holder, object, position});
      return;
    }
    // Fails if any value that feeds hashCode changed after addTo, because the view would then be
    // bound from state the controller never diffed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(CardLoadingView object) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1258870991")) {
      surgeon.surgeon$dispatch("-1258870991", new Object[]{this, object});
      return;
    }
    // A full bind writes both values every time, so a recycled view that still carries another
    // model's listener or flag is overwritten.
    super.bind(object);
    object.setActionClickListener(actionClickListener);
    object.isSingleBig(isSingleBig);
  }

  @Override
  public void bind(CardLoadingView object, EpoxyModel previousModel) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-692682131")) {
      surgeon.surgeon$dispatch("-692682131", new Object[]{this, object, previousModel});
      return;
    }
    // A partial bind only applies when the previous model is of this class; any other previous
    // model falls back to the full bind.
    if (!(previousModel instanceof CardLoadingViewModel_)) {
      bind(object);
      return;
    }
    CardLoadingViewModel_ that = (CardLoadingViewModel_) previousModel;
    super.bind(object);
    // Compares listeners null-safely: both null counts as unchanged, one null as changed, and
    // otherwise equals decides.
    if (actionClickListener != null
        ? !actionClickListener.equals(that.actionClickListener)
        : that.actionClickListener != null) {
      object.setActionClickListener(actionClickListener);
    }
    // The flag is sent only when it differs, so the view must keep the value from its previous
    // bind. For example, previous true and current true sends nothing, while previous true and
    // current false sends isSingleBig(false).
    if (isSingleBig != that.isSingleBig) {
      object.isSingleBig(isSingleBig);
    }
  }

  @Override
  public void handlePostBind(CardLoadingView object, int position) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1102477418")) {
      surgeon.surgeon$dispatch("1102477418", new Object[]{this, object, position});
      return;
    }
    // The bound listener runs before the second state check, so a listener that edits the model
    // during the bind call also causes that check to fail.
    if(onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CardLoadingViewModel_ onBind(
      OnModelBoundListener<CardLoadingViewModel_, CardLoadingView> onModelBoundListener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-553418748")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-553418748", new Object[]{this, onModelBoundListener});
    }
    // onMutation runs before the field changes so the base class can reject edits to a model that
    // has already been added to a controller.
    onMutation();
    this.onModelBoundListener = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(CardLoadingView object) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "725100618")) {
      surgeon.surgeon$dispatch("725100618", new Object[]{this, object});
      return;
    }
    // The unbound callback runs while the view still holds the click listener. The listener is
    // cleared afterwards, so a recycled view stops invoking this model's listener.
    super.unbind(object);
    if(onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    object.setActionClickListener(null);
  }

  @Override
  public CardLoadingViewModel_ onUnbind(
      OnModelUnboundListener<CardLoadingViewModel_, CardLoadingView> onModelUnboundListener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1497916470")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("1497916470", new Object[]{this, onModelUnboundListener});
    }
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CardLoadingView object) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1266192877")) {
      surgeon.surgeon$dispatch("-1266192877", new Object[]{this, visibilityState, object});
      return;
    }
    // The model's own listener is told first, then the base class handles the state change.
    if(onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CardLoadingViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CardLoadingViewModel_, CardLoadingView> onModelVisibilityStateChangedListener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1995194891")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("1995194891", new Object[]{this, onModelVisibilityStateChangedListener});
    }
    onMutation();
    this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CardLoadingView object) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "130474691")) {
      surgeon.surgeon$dispatch("130474691", new Object[]{this, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object});
      return;
    }
    // Same order as the state callback: listener first, then the base handling with the same four
    // measurements.
    if(onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CardLoadingViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CardLoadingViewModel_, CardLoadingView> onModelVisibilityChangedListener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1854564941")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-1854564941", new Object[]{this, onModelVisibilityChangedListener});
    }
    onMutation();
    this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public CardLoadingViewModel_ actionClickListener(
      @Nullable OnModelClickListener<CardLoadingViewModel_, CardLoadingView> actionClickListener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1896784688")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-1896784688", new Object[]{this, actionClickListener});
    }
    onMutation();
    // Null clears the listener. Otherwise the OnModelClickListener is wrapped as a
    // View.OnClickListener so it fits the same field and the same view setter.
    if (actionClickListener == null) {
      this.actionClickListener= null;
    } else {
      this.actionClickListener= new WrappedEpoxyModelClickListener<>(actionClickListener);
    }
    return this;
  }

  @Override
  public CardLoadingViewModel_ actionClickListener(@Nullable View.OnClickListener actionClickListener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-445713927")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-445713927", new Object[]{this, actionClickListener});
    }
    onMutation();
    // Stored as given without wrapping; equals and the partial bind compare this exact object.
    this.actionClickListener = actionClickListener;
    return this;
  }

  @Nullable
  public View.OnClickListener actionClickListener() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2078582002")) {
      return (View.OnClickListener) surgeon.surgeon$dispatch("2078582002", new Object[]{this});
    }
    return actionClickListener;
  }

  @Override
  public CardLoadingViewModel_ isSingleBig(boolean isSingleBig) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-88514084")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-88514084", new Object[]{this, isSingleBig});
    }
    onMutation();
    this.isSingleBig = isSingleBig;
    return this;
  }

  public boolean isSingleBig() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "425609989")) {
      return (Boolean) surgeon.surgeon$dispatch("425609989", new Object[]{this});
    }
    return isSingleBig;
  }

  /**
   * Each id overload delegates to the base class and returns this class, so chained builder calls
   * keep the concrete model type.
   */
  @Override
  public CardLoadingViewModel_ id(long id) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "943523469")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("943523469", new Object[]{this, id});
    }
    super.id(id);
    return this;
  }

  @Override
  public CardLoadingViewModel_ id(@Nullable Number... ids) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-816599440")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-816599440", new Object[]{this, ids});
    }
    super.id(ids);
    return this;
  }

  @Override
  public CardLoadingViewModel_ id(long key1, long key2) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1506075127")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-1506075127", new Object[]{this, key1, key2});
    }
    super.id(key1, key2);
    return this;
  }

  @Override
  public CardLoadingViewModel_ id(@Nullable CharSequence key) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-13279443")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-13279443", new Object[]{this, key});
    }
    super.id(key);
    return this;
  }

  @Override
  public CardLoadingViewModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1591365918")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("1591365918", new Object[]{this, key1, keys});
    }
    super.id(key1, keys);
    return this;
  }

  @Override
  public CardLoadingViewModel_ id(@Nullable CharSequence key, long secondaryKey) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1102194327")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-1102194327", new Object[]{this, key, secondaryKey});
    }
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public CardLoadingViewModel_ layout(@LayoutRes int layoutRes) {
    ISurgeon surgeon = $surgeonFlag;
    // Unless a dispatch target exists, asking for a layout resource always throws, because
    // buildView creates the view in code instead of inflating a layout.
    if (!InstrumentAPI.support(surgeon, "828419547")) {
      throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }
    return (CardLoadingViewModel_) surgeon.surgeon$dispatch("828419547", new Object[]{this, layoutRes});
  }

  @Override
  public CardLoadingViewModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-296105697")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-296105697", new Object[]{this, spanSizeCallback});
    }
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CardLoadingViewModel_ show() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1901213799")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("1901213799", new Object[]{this});
    }
    super.show();
    return this;
  }

  @Override
  public CardLoadingViewModel_ show(boolean show) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-385042561")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-385042561", new Object[]{this, show});
    }
    super.show(show);
    return this;
  }

  @Override
  public CardLoadingViewModel_ hide() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-741559870")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-741559870", new Object[]{this});
    }
    super.hide();
    return this;
  }

  @LayoutRes
  @Override
  protected int getDefaultLayout() {
    ISurgeon surgeon = $surgeonFlag;
    // Same rule as layout: with no dispatch target there is no default layout id to return, so the
    // call throws.
    if (!InstrumentAPI.support(surgeon, "-741500263")) {
      throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }
    return (Integer) surgeon.surgeon$dispatch("-741500263", new Object[]{this});
  }

  @Override
  public CardLoadingViewModel_ reset() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1876080311")) {
      return (CardLoadingViewModel_) surgeon.surgeon$dispatch("-1876080311", new Object[]{this});
    }
    // Clears the four callbacks, the click listener and the flag back to their field defaults,
    // then lets the base class reset its own state.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    actionClickListener= null;
    isSingleBig = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-151033828")) {
      return (Boolean) surgeon.surgeon$dispatch("-151033828", new Object[]{this, o});
    }
    // Callbacks count only as set or unset, so two models with different bound listeners compare
    // equal. The click listener is compared with equals because the view actually uses it.
    if (o == this) return true;
    if (!(o instanceof CardLoadingViewModel_)) return false;
    if (!super.equals(o)) return false;
    CardLoadingViewModel_ that = (CardLoadingViewModel_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (actionClickListener != null
        ? !actionClickListener.equals(that.actionClickListener)
        : that.actionClickListener != null) {
      return false;
    }
    if (isSingleBig != that.isSingleBig) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "725029843")) {
      return (Integer) surgeon.surgeon$dispatch("725029843", new Object[]{this});
    }
    // Mirrors equals term by term. For example, with base hash h and only the bound listener set,
    // the result is 31^5 × (31h + 1), wrapping on int overflow. Any value changed after addTo
    // shifts this hash, which is what the state checks detect.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (actionClickListener != null ? actionClickListener.hashCode() : 0);
    result = 31 * result + (isSingleBig ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "724594833")) {
      return (String) surgeon.surgeon$dispatch("724594833", new Object[]{this});
    }
    // Prints only the click listener and the flag, followed by the base description.
    return "CardLoadingViewModel_{"
        + "actionClickListener_OnClickListener=" + actionClickListener
        + ", isSingleBig_Boolean=" + isSingleBig
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "414446600")) {
      return (Integer) surgeon.surgeon$dispatch("414446600", new Object[]{this, totalSpanCount, position, itemCount});
    }
    // The card always fills the whole row; in a grid of 3 spans it takes 3, whatever its position
    // or the item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1626564051")) {
      return (Integer) surgeon.surgeon$dispatch("-1626564051", new Object[]{this});
    }
    // Every instance reports view type 0 unless a dispatch target supplies another value.
    return 0;
  }
}
