/*
 * Holds the display data for one AgentItemView row in an Epoxy list and pushes it onto that view.
 * Callers chain the builder setters (image, title, flags, click listeners, id), then add the model
 * to an EpoxyController. addTo rejects the model unless both title and image were set, which a
 * BitSet tracks. Epoxy then calls buildView to create the view in code, then handlePreBind, then
 * bind (a full bind or a diff against the previous model), then handlePostBind, and later unbind.
 * equals and hashCode cover every display field so Epoxy can tell which rows changed, and each
 * setter calls onMutation first so changes made after adding can be caught.
 */
package com.aliyun.tongyi.personal.models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelLongClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends EpoxyModel typed to AgentItemView and implements the builder interface, so every setter
 * returns this concrete type and calls can be chained.
 */
public class AgentItemViewModel_
    extends EpoxyModel<AgentItemView>
    implements GeneratedModel<AgentItemView>, AgentItemViewModelBuilder {
  /**
   * Each method reads this static hook first. When InstrumentAPI.support accepts it for that
   * method's key, the call is forwarded to surgeon$dispatch with this and the arguments, and the
   * method's own body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Optional lifecycle callbacks. equals and hashCode look only at whether each one is set, not at
   * which instance it is.
   */
  private OnModelBoundListener<AgentItemViewModel_, AgentItemView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AgentItemViewModel_, AgentItemView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AgentItemViewModel_, AgentItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AgentItemViewModel_, AgentItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 is set once image is assigned and bit 6 once any title overload is called. addTo reads
   * both bits, and reset clears them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(7);
  /**
   * Has no initial value and stays null until image() is called, which addTo enforces through bit
   * 0.
   */
  private @NotNull("") String image_String;
  private boolean isRecommend_Boolean = false;
  private boolean isPinTop_Boolean = false;
  private boolean isSelected_Boolean = false;
  /**
   * Holds either a plain listener or a WrappedEpoxyModelClickListener around a model-aware one.
   * Both setter overloads write here, so the last call wins.
   */
  private @Nullable("") View.OnClickListener onItemClickListener_OnClickListener = null;
  private @Nullable("") View.OnLongClickListener onItemLongClickListener_OnLongClickListener = null;
  /**
   * Stores the title as literal text, a string resource, or a plurals resource with arguments. It
   * becomes text only when a Context is supplied, at bind time or in getTitle.
   */
  private StringAttributeData title_StringAttributeData = new StringAttributeData();

  /**
   * Registers with the controller, then fails with IllegalStateException if title or image was
   * never set. For example, a model given only title("A") passes the bit 6 check and then throws
   * "A value is required for setImage". addWithDebugValidation sets up the add-time state that
   * later validateStateHasNotChangedSinceAdded calls compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "670309975")) {surgeon.surgeon$dispatch("670309975",new Object[]{this,controller});return;};}
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(6)) {
      throw new IllegalStateException("A value is required for setTitle");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setImage");
    }
  }

  /**
   * Creates the view in code from the parent's context, with margin-capable layout params: width
   * matches the parent and height wraps the content. No layout resource is involved, which is why
   * layout() and getDefaultLayout throw.
   */
  @Override
  public AgentItemView buildView(ViewGroup parent) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1946567558")) {return (AgentItemView) surgeon.surgeon$dispatch("-1946567558",new Object[]{this,parent});};}
    AgentItemView v = new AgentItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Runs before bind and throws, with the message given here, if the model was mutated after
   * addTo.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AgentItemView object,
      final int position) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "628995985")) {surgeon.surgeon$dispatch("628995985",new Object[]{this,holder,object,Integer.valueOf(position)});return;};}
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Full bind: pushes all seven display values onto the view. The title is resolved through the
   * view's own context.
   */
  @Override
  public void bind(AgentItemView object) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "434111505")) {surgeon.surgeon$dispatch("434111505",new Object[]{this,object});return;};}
    super.bind(object);
    object.onItemClickListener(onItemClickListener_OnClickListener);
    object.isRecommend(isRecommend_Boolean);
    object.isSelected(isSelected_Boolean);
    object.setTitle(title_StringAttributeData.toString(object.getContext()));
    object.isPinTop(isPinTop_Boolean);
    object.onItemLongClickListener(onItemLongClickListener_OnLongClickListener);
    object.setImage(image_String);
  }

  /**
   * Partial rebind used when a view is reused for an updated model. Each display value is sent
   * only if it differs from previousModel's. For example, if the previous isSelected was false and
   * this one is true, with everything else equal, only object.isSelected(true) runs. A previous
   * model of another class gets a full bind instead.
   */
  @Override
  public void bind(AgentItemView object, EpoxyModel previousModel) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1969312141")) {surgeon.surgeon$dispatch("1969312141",new Object[]{this,object,previousModel});return;};}
    if (!(previousModel instanceof AgentItemViewModel_)) {
      bind(object);
      return;
    }
    AgentItemViewModel_ that = (AgentItemViewModel_) previousModel;
    super.bind(object);
    // Null-safe comparison: the listener is pushed when exactly one side is null, or when both are
    // set and not equal.
    if (onItemClickListener_OnClickListener != null ? !onItemClickListener_OnClickListener.equals(that.onItemClickListener_OnClickListener) : that.onItemClickListener_OnClickListener != null) {
      object.onItemClickListener(onItemClickListener_OnClickListener);
    }
    if (isRecommend_Boolean != that.isRecommend_Boolean) {
      object.isRecommend(isRecommend_Boolean);
    }
    if (isSelected_Boolean != that.isSelected_Boolean) {
      object.isSelected(isSelected_Boolean);
    }
    // Compares the stored attribute data rather than the resolved text, so a Context is needed
    // only when the title actually changed.
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      object.setTitle(title_StringAttributeData.toString(object.getContext()));
    }
    if (isPinTop_Boolean != that.isPinTop_Boolean) {
      object.isPinTop(isPinTop_Boolean);
    }
    if (onItemLongClickListener_OnLongClickListener != null ? !onItemLongClickListener_OnLongClickListener.equals(that.onItemLongClickListener_OnLongClickListener) : that.onItemLongClickListener_OnLongClickListener != null) {
      object.onItemLongClickListener(onItemLongClickListener_OnLongClickListener);
    }
    if (image_String != null ? !image_String.equals(that.image_String) : that.image_String != null) {
      object.setImage(image_String);
    }
  }

  /**
   * Calls the onBind listener after the view is populated, then validates again. A listener that
   * changes this model during the bind is therefore reported.
   */
  @Override
  public void handlePostBind(final AgentItemView object, int position) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1215957066")) {surgeon.surgeon$dispatch("1215957066",new Object[]{this,object,Integer.valueOf(position)});return;};}
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Stores the callback that handlePostBind invokes. onMutation runs first, as in every setter, so
   * changes made after the model was added can be flagged.
   */
  @Override
  public AgentItemViewModel_ onBind(
      OnModelBoundListener<AgentItemViewModel_, AgentItemView> listener) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1543555108")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("1543555108",new Object[]{this,listener});};}
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * After the base unbind and the optional unbound callback, detaches both click listeners from
   * the view so a recycled view does not keep this model's handlers.
   */
  @Override
  public void unbind(AgentItemView object) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1947614358")) {surgeon.surgeon$dispatch("-1947614358",new Object[]{this,object});return;};}
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.onItemClickListener(null);
    object.onItemLongClickListener(null);
  }

  /**
   * Sets the callback that unbind invokes with this model and the view.
   */
  @Override
  public AgentItemViewModel_ onUnbind(
      OnModelUnboundListener<AgentItemViewModel_, AgentItemView> listener) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-914966314")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-914966314",new Object[]{this,listener});};}
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Notifies the optional listener first, then runs the base handling, for each visibility state
   * change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, final AgentItemView object) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-281918875")) {surgeon.surgeon$dispatch("-281918875",new Object[]{this,Integer.valueOf(visibilityState),object});return;};}
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Setter for that listener. Passing null removes it, which also changes the result of equals and
   * hashCode.
   */
  @Override
  public AgentItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AgentItemViewModel_, AgentItemView> listener) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1027559005")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("1027559005",new Object[]{this,listener});};}
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Forwards the visible percentages and pixel sizes to the optional listener, then to the base
   * implementation.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final AgentItemView object) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1649828523")) {surgeon.surgeon$dispatch("-1649828523",new Object[]{this,Float.valueOf(percentVisibleHeight),Float.valueOf(percentVisibleWidth),Integer.valueOf(visibleHeight),Integer.valueOf(visibleWidth),object});return;};}
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Registers the listener that onVisibilityChanged invokes.
   */
  @Override
  public AgentItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AgentItemViewModel_, AgentItemView> listener) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1389191493")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("1389191493",new Object[]{this,listener});};}
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Rejects null with IllegalArgumentException before touching any state, so the required bit 0 is
   * set only for a real value.
   */
  @Override
  public AgentItemViewModel_ image(@NotNull("") String image) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-126955673")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-126955673",new Object[]{this,image});};}
    if (image == null) {
      throw new IllegalArgumentException("image cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.image_String = image;
    return this;
  }

  /**
   * Returns null if image was never set, or after reset.
   */
  @NotNull("")
  public String image() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "397345269")) {return (String) surgeon.surgeon$dispatch("397345269",new Object[]{this});};}
    return image_String;
  }

  /**
   * Optional flag, false by default and after reset. No bit is recorded because the flag is not
   * required.
   */
  @Override
  public AgentItemViewModel_ isRecommend(boolean isRecommend) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1567797970")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("1567797970",new Object[]{this,Boolean.valueOf(isRecommend)});};}
    onMutation();
    this.isRecommend_Boolean = isRecommend;
    return this;
  }

  /**
   * Reads the stored flag; the view receives it only during bind.
   */
  public boolean isRecommend() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "535481496")) {return (Boolean) surgeon.surgeon$dispatch("535481496",new Object[]{this});};}
    return isRecommend_Boolean;
  }

  /**
   * Optional flag defaulting to false; bind forwards it through object.isPinTop.
   */
  @Override
  public AgentItemViewModel_ isPinTop(boolean isPinTop) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-776424916")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-776424916",new Object[]{this,Boolean.valueOf(isPinTop)});};}
    onMutation();
    this.isPinTop_Boolean = isPinTop;
    return this;
  }

  public boolean isPinTop() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1776788094")) {return (Boolean) surgeon.surgeon$dispatch("1776788094",new Object[]{this});};}
    return isPinTop_Boolean;
  }

  /**
   * Optional flag defaulting to false. It takes part in equals, so changing it makes Epoxy treat
   * the row as updated.
   */
  @Override
  public AgentItemViewModel_ isSelected(boolean isSelected) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-164938041")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-164938041",new Object[]{this,Boolean.valueOf(isSelected)});};}
    onMutation();
    this.isSelected_Boolean = isSelected;
    return this;
  }

  public boolean isSelected() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-923091901")) {return (Boolean) surgeon.surgeon$dispatch("-923091901",new Object[]{this});};}
    return isSelected_Boolean;
  }

  /**
   * Adapts a model-aware click listener into a View.OnClickListener by wrapping it. Null clears
   * the listener instead of being wrapped.
   */
  @Override
  public AgentItemViewModel_ onItemClickListener(
      @Nullable("") OnModelClickListener<AgentItemViewModel_, AgentItemView> onItemClickListener) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-893760506")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-893760506",new Object[]{this,onItemClickListener});};}
    onMutation();
    if (onItemClickListener == null) {
      this.onItemClickListener_OnClickListener = null;
    } else {
      this.onItemClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(onItemClickListener);
    }
    return this;
  }

  /**
   * Stores a plain View.OnClickListener as given, replacing any wrapped one set earlier.
   */
  @Override
  public AgentItemViewModel_ onItemClickListener(
      @Nullable("") View.OnClickListener onItemClickListener) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-176713809")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-176713809",new Object[]{this,onItemClickListener});};}
    onMutation();
    this.onItemClickListener_OnClickListener = onItemClickListener;
    return this;
  }

  /**
   * Returns whichever listener form was set last, which may be a WrappedEpoxyModelClickListener.
   */
  @Nullable("")
  public View.OnClickListener onItemClickListener() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-525979195")) {return (View.OnClickListener) surgeon.surgeon$dispatch("-525979195",new Object[]{this});};}
    return onItemClickListener_OnClickListener;
  }

  /**
   * Same wrapping as the click variant, reusing WrappedEpoxyModelClickListener for the long-click
   * form. Null clears it.
   */
  @Override
  public AgentItemViewModel_ onItemLongClickListener(
      @Nullable("") OnModelLongClickListener<AgentItemViewModel_, AgentItemView> onItemLongClickListener) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-704018426")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-704018426",new Object[]{this,onItemLongClickListener});};}
    onMutation();
    if (onItemLongClickListener == null) {
      this.onItemLongClickListener_OnLongClickListener = null;
    } else {
      this.onItemLongClickListener_OnLongClickListener = new WrappedEpoxyModelClickListener<>(onItemLongClickListener);
    }
    return this;
  }

  /**
   * Stores the plain long-click listener as given, replacing any wrapped one.
   */
  @Override
  public AgentItemViewModel_ onItemLongClickListener(
      @Nullable("") View.OnLongClickListener onItemLongClickListener) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1656774353")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-1656774353",new Object[]{this,onItemLongClickListener});};}
    onMutation();
    this.onItemLongClickListener_OnLongClickListener = onItemLongClickListener;
    return this;
  }

  @Nullable("")
  public View.OnLongClickListener onItemLongClickListener() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "753163389")) {return (View.OnLongClickListener) surgeon.surgeon$dispatch("753163389",new Object[]{this});};}
    return onItemLongClickListener_OnLongClickListener;
  }

  /**
   * Resolves the title with the caller's Context; bind resolves it the same way with the view's
   * context.
   */
  public CharSequence getTitle(Context context) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1463161068")) {return (CharSequence) surgeon.surgeon$dispatch("-1463161068",new Object[]{this,context});};}
    return title_StringAttributeData.toString(context);
  }

  /**
   * Literal text form; a null title is rejected with IllegalArgumentException.
   */
  @Override
  public AgentItemViewModel_ title(@NonNull CharSequence title) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "276125476")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("276125476",new Object[]{this,title});};}
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(6);
    if (title == null) {
      throw new IllegalArgumentException("title cannot be null");
    }
    title_StringAttributeData.setValue(title);
    return this;
  }

  /**
   * String resource form. The id becomes text only at bind time, so no Context is needed here.
   */
  @Override
  public AgentItemViewModel_ title(@StringRes int stringRes) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1407890727")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("1407890727",new Object[]{this,Integer.valueOf(stringRes)});};}
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(6);
    title_StringAttributeData.setValue(stringRes);
    return this;
  }

  /**
   * String resource with format arguments, which are applied when the title is resolved.
   */
  @Override
  public AgentItemViewModel_ title(@StringRes int stringRes, Object... formatArgs) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1691569842")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-1691569842",new Object[]{this,Integer.valueOf(stringRes),formatArgs});};}
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(6);
    title_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  /**
   * Plurals resource form: quantity selects the plural variant, and formatArgs fill it in when the
   * title is resolved.
   */
  @Override
  public AgentItemViewModel_ titleQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "2007707260")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("2007707260",new Object[]{this,Integer.valueOf(pluralRes),Integer.valueOf(quantity),formatArgs});};}
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(6);
    title_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  /**
   * Delegates to the base id logic and returns this type, so builder chains keep access to this
   * model's setters.
   */
  @Override
  public AgentItemViewModel_ id(long id) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "296514413")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("296514413",new Object[]{this,Long.valueOf(id)});};}
    super.id(id);
    return this;
  }

  /**
   * Varargs form; the base class combines the numbers into one model id.
   */
  @Override
  public AgentItemViewModel_ id(@androidx.annotation.Nullable Number... ids) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "314796944")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("314796944",new Object[]{this,ids});};}
    super.id(ids);
    return this;
  }

  /**
   * Two-part numeric key that the base class combines into one id.
   */
  @Override
  public AgentItemViewModel_ id(long key1, long key2) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-365918245")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-365918245",new Object[]{this,Long.valueOf(key1),Long.valueOf(key2)});};}
    super.id(key1, key2);
    return this;
  }

  /**
   * Id taken from a text key, for rows identified by a string.
   */
  @Override
  public AgentItemViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1676180417")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-1676180417",new Object[]{this,key});};}
    super.id(key);
    return this;
  }

  /**
   * A text key plus further text parts, all combined by the base class.
   */
  @Override
  public AgentItemViewModel_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... keys2) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1806521342")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("1806521342",new Object[]{this,key1,keys2});};}
    super.id(key1, keys2);
    return this;
  }

  /**
   * A text key paired with a number.
   */
  @Override
  public AgentItemViewModel_ id(@androidx.annotation.Nullable CharSequence key,
      long key2) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1389915831")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-1389915831",new Object[]{this,key,Long.valueOf(key2)});};}
    super.id(key, key2);
    return this;
  }

  /**
   * Always throws, because the view is built in buildView rather than inflated.
   */
  @Override
  public AgentItemViewModel_ layout(@LayoutRes int layoutRes) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "2061551419")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("2061551419",new Object[]{this,Integer.valueOf(layoutRes)});};}
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  /**
   * Passes the callback to the base model and returns this type for chaining.
   */
  @Override
  public AgentItemViewModel_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1347316559")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-1347316559",new Object[]{this,spanSizeCallback});};}
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The visibility toggles delegate to the base model and return this type for chaining.
   */
  @Override
  public AgentItemViewModel_ show() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1253596615")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-1253596615",new Object[]{this});};}
    super.show();
    return this;
  }

  /**
   * show(false) hides the row, the same as hide().
   */
  @Override
  public AgentItemViewModel_ show(boolean show) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "322683551")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("322683551",new Object[]{this,Boolean.valueOf(show)});};}
    super.show(show);
    return this;
  }

  @Override
  public AgentItemViewModel_ hide() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "398597012")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("398597012",new Object[]{this});};}
    super.hide();
    return this;
  }

  /**
   * Throws UnsupportedOperationException, because this model has no layout resource to report.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "893135810")) {return (Integer) surgeon.surgeon$dispatch("893135810",new Object[]{this});};}
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returns every field to its initial value, clears the assigned bits and starts a fresh
   * StringAttributeData. Title and image must therefore be set again before the next addTo.
   */
  @Override
  public AgentItemViewModel_ reset() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1168354199")) {return (AgentItemViewModel_) surgeon.surgeon$dispatch("-1168354199",new Object[]{this});};}
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    image_String = null;
    isRecommend_Boolean = false;
    isPinTop_Boolean = false;
    isSelected_Boolean = false;
    onItemClickListener_OnClickListener = null;
    onItemLongClickListener_OnLongClickListener = null;
    title_StringAttributeData = new StringAttributeData();
    super.reset();
    return this;
  }

  /**
   * Compares base attributes first, then each field. The four lifecycle listeners match when both
   * are set or both are null, whatever the instances; the click listeners and the title use their
   * own equals. For example, two models with the same data and different non-null onBind listeners
   * are equal.
   */
  @Override
  public boolean equals(Object o) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1941782459")) {return (Boolean) surgeon.surgeon$dispatch("-1941782459",new Object[]{this,o});};}
    if (o == this) return true;
    if (!(o instanceof AgentItemViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AgentItemViewModel_ that = (AgentItemViewModel_) o;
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
    if (image_String != null ? !image_String.equals(that.image_String) : that.image_String != null) {
      return false;
    }
    if (isRecommend_Boolean != that.isRecommend_Boolean) {
      return false;
    }
    if (isPinTop_Boolean != that.isPinTop_Boolean) {
      return false;
    }
    if (isSelected_Boolean != that.isSelected_Boolean) {
      return false;
    }
    if (onItemClickListener_OnClickListener != null ? !onItemClickListener_OnClickListener.equals(that.onItemClickListener_OnClickListener) : that.onItemClickListener_OnClickListener != null) {
      return false;
    }
    if (onItemLongClickListener_OnLongClickListener != null ? !onItemLongClickListener_OnLongClickListener.equals(that.onItemLongClickListener_OnLongClickListener) : that.onItemLongClickListener_OnLongClickListener != null) {
      return false;
    }
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      return false;
    }
    return true;
  }

  /**
   * Uses the same fields as equals, with the usual multiplier of 31. Each lifecycle listener adds
   * 1 when set and 0 when not, which matches equals. For example, setting only isPinTop to true
   * changes that step's term from 0 to 1.
   */
  @Override
  public int hashCode() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-803611140")) {return (Integer) surgeon.surgeon$dispatch("-803611140",new Object[]{this});};}
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (image_String != null ? image_String.hashCode() : 0);
    result = 31 * result + (isRecommend_Boolean ? 1 : 0);
    result = 31 * result + (isPinTop_Boolean ? 1 : 0);
    result = 31 * result + (isSelected_Boolean ? 1 : 0);
    result = 31 * result + (onItemClickListener_OnClickListener != null ? onItemClickListener_OnClickListener.hashCode() : 0);
    result = 31 * result + (onItemLongClickListener_OnLongClickListener != null ? onItemLongClickListener_OnLongClickListener.hashCode() : 0);
    result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
    return result;
  }

  /**
   * Lists the display fields, then appends the base model's text. The lifecycle listeners are left
   * out.
   */
  @Override
  public String toString() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "1045962120")) {return (String) surgeon.surgeon$dispatch("1045962120",new Object[]{this});};}
    return "AgentItemViewModel_{"
        + "image_String=" + image_String
        + ", isRecommend_Boolean=" + isRecommend_Boolean
        + ", isPinTop_Boolean=" + isPinTop_Boolean
        + ", isSelected_Boolean=" + isSelected_Boolean
        + ", onItemClickListener_OnClickListener=" + onItemClickListener_OnClickListener
        + ", onItemLongClickListener_OnLongClickListener=" + onItemLongClickListener_OnLongClickListener
        + ", title_StringAttributeData=" + title_StringAttributeData
        + "}"
        + super.toString();
  }

  /**
   * Always takes the whole row: in a grid of 3 spans it returns 3, regardless of position or
   * itemCount.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "800504689")) {return (Integer) surgeon.surgeon$dispatch("800504689",new Object[]{this,Integer.valueOf(totalSpanCount),Integer.valueOf(position),Integer.valueOf(itemCount)});};}
    return totalSpanCount;
  }

  /**
   * Returns 0 instead of a layout id, because this model has no layout resource.
   */
  @Override
  protected int getViewType() {
    { ISurgeon surgeon = $surgeonFlag; if (InstrumentAPI.support(surgeon, "-1831849116")) {return (Integer) surgeon.surgeon$dispatch("-1831849116",new Object[]{this});};}
    return 0;
  }
}
