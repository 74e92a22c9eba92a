/*
 * Models one reference row of an Epoxy list. A builder-style model collects a title, content, link
 * content, link tag, a link icon triple and an optional root click handler, then pushes them onto
 * a ReferenceItemView that is created in code rather than inflated. Each setter records its value
 * and calls onMutation. The setters for the five required values also mark a bit in a bit set, and
 * addTo refuses to add the model until all five bits are set. Binding either writes every value
 * or, given a previous model of this class, writes only the values that differ. Every method first
 * offers the call to the static surgeon handler and skips its own body when that handler accepts
 * it.
 */
package com.aliyun.tongyi.messagelist.reference.view;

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
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.BitSet;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The builder interface lets callers chain setters, and each setter returns this model typed as
 * ReferenceItemViewModel_. Equality and hash code cover the stored values, so Epoxy can tell
 * whether a rebuilt row changed.
 */
public class ReferenceItemViewModel_ extends EpoxyModel<ReferenceItemView> implements GeneratedModel<ReferenceItemView>, ReferenceItemViewModelBuilder {
  /**
   * Called from handlePostBind after the view has been filled. Set through onBind and cleared by
   * reset.
   */
  private OnModelBoundListener<ReferenceItemViewModel_, ReferenceItemView> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Called from unbind before the root click listener is cleared on the view.
   */
  private OnModelUnboundListener<ReferenceItemViewModel_, ReferenceItemView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ReferenceItemViewModel_, ReferenceItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ReferenceItemViewModel_, ReferenceItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Marks which required values have been given: bit 0 linkIcon, 2 title, 3 content, 4
   * linkContent, 5 linkTag. The rootClickListener setters mark no bit, so that value is optional.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(6);

  /**
   * Holds an icon description as a triple of two integers and a string. It is handed to the view
   * as one object, and it is null until linkIcon is called or after reset.
   */
  @NotNull(
      exception = Exception.class
  )
  private Triple<Integer, Integer, String> linkIcon_Triple;

  /**
   * Handler for taps on the row root. It is either a plain listener or a wrapper around a model
   * click listener, and it may stay null.
   */
  @Nullable(
      value = ""
  )
  private View.OnClickListener rootClickListener_OnClickListener = null;

  /**
   * Holds the title text: a literal char sequence, a string resource with optional format
   * arguments, or a plural resource. It is resolved against a Context only when read.
   */
  private StringAttributeData title_StringAttributeData = new StringAttributeData();

  private StringAttributeData content_StringAttributeData = new StringAttributeData();

  private StringAttributeData linkContent_StringAttributeData = new StringAttributeData();

  private StringAttributeData linkTag_StringAttributeData = new StringAttributeData();

  /**
   * Adds the model to the controller, then checks the required bits in a fixed order and throws
   * for the first one that is missing. For example, a model given only a title and content fails
   * with the setLinkTag message, because content is checked first and passes. The checks run after
   * the model is already added, so a failure surfaces while the controller is building its models.
   */
  @Override
  public void addTo(EpoxyController controller) {
    // The same guard starts every method. When the handler reports support for this method's key,
    // the call is forwarded with this and the arguments, and the body below is skipped.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1997673328")) {
      surgeon.surgeon$dispatch("1997673328",new Object[]{this,controller});
      return;
    }

    super.addTo(controller);
    // Lets Epoxy record this model's state for its debug checks that the model is not changed
    // after being added.
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(3)) {
      throw new IllegalStateException("A value is required for setContent");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(5)) {
      throw new IllegalStateException("A value is required for setLinkTag");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(4)) {
      throw new IllegalStateException("A value is required for setLinkContent");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setTitle");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setLinkIcon");
    }
  }

  /**
   * Builds the view in code from the parent's context. The view must set its own layout params in
   * its constructor, because this manual-size model throws if the params are still null.
   */
  @Override
  public ReferenceItemView buildView(ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-212989067")) {
      return (ReferenceItemView)surgeon.surgeon$dispatch("-212989067",new Object[]{this,parent});
    }

    ReferenceItemView v = new ReferenceItemView(parent.getContext());
    if (v.getLayoutParams() == null) {
      throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
    }
    return v;
  }

  /**
   * Runs before binding and compares the model with the state recorded by addTo, so a setter
   * called after adding is reported here with the given position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ReferenceItemView object, final int position) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "906062234")) {
      surgeon.surgeon$dispatch("906062234",new Object[]{this,holder,object,position});
      return;
    }

    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Full bind: resolves each text against the view's context and writes all six values. The root
   * click listener is passed even when null, which replaces any handler left on a recycled view.
   */
  @Override
  public void bind(ReferenceItemView object) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2108344248")) {
      surgeon.surgeon$dispatch("2108344248",new Object[]{this,object});
      return;
    }

    super.bind(object);
    object.setContent(content_StringAttributeData.toString(object.getContext()));
    object.setLinkTag(linkTag_StringAttributeData.toString(object.getContext()));
    object.setLinkContent(linkContent_StringAttributeData.toString(object.getContext()));
    object.setTitle(title_StringAttributeData.toString(object.getContext()));
    object.setRootClickListener(rootClickListener_OnClickListener);
    object.setLinkIcon(linkIcon_Triple);
  }

  /**
   * Diffing bind. If the previous model is a different class, it falls back to the full bind.
   * Otherwise only fields that are not equal to the previous model's are written. For example, two
   * models that differ only in title result in a single setTitle call. A listener compares equal
   * only if its own equals says so, so a fresh listener object is written again.
   */
  @Override
  public void bind(ReferenceItemView object, EpoxyModel previousModel) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1429562182")) {
      surgeon.surgeon$dispatch("1429562182",new Object[]{this,object,previousModel});
      return;
    }

    if (!(previousModel instanceof ReferenceItemViewModel_)) {
      bind(object);
      return;
    }
    ReferenceItemViewModel_ that = (ReferenceItemViewModel_) previousModel;
    super.bind(object);
    // The null branches cannot be reached in practice, because the text holders start non-null and
    // reset replaces them with new ones. The same null-safe comparison pattern is used for every
    // field.
    if ((content_StringAttributeData != null ? !content_StringAttributeData.equals(that.content_StringAttributeData) : that.content_StringAttributeData != null)) {
      object.setContent(content_StringAttributeData.toString(object.getContext()));
    }
    if ((linkTag_StringAttributeData != null ? !linkTag_StringAttributeData.equals(that.linkTag_StringAttributeData) : that.linkTag_StringAttributeData != null)) {
      object.setLinkTag(linkTag_StringAttributeData.toString(object.getContext()));
    }
    if ((linkContent_StringAttributeData != null ? !linkContent_StringAttributeData.equals(that.linkContent_StringAttributeData) : that.linkContent_StringAttributeData != null)) {
      object.setLinkContent(linkContent_StringAttributeData.toString(object.getContext()));
    }
    if ((title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null)) {
      object.setTitle(title_StringAttributeData.toString(object.getContext()));
    }
    if ((rootClickListener_OnClickListener != null ? !rootClickListener_OnClickListener.equals(that.rootClickListener_OnClickListener) : that.rootClickListener_OnClickListener != null)) {
      object.setRootClickListener(rootClickListener_OnClickListener);
    }
    if ((linkIcon_Triple != null ? !linkIcon_Triple.equals(that.linkIcon_Triple) : that.linkIcon_Triple != null)) {
      object.setLinkIcon(linkIcon_Triple);
    }
  }

  /**
   * Runs after the view is filled. The bound listener sees the filled view, and then a second
   * state check catches setters that the listener or bind called on this model.
   */
  @Override
  public void handlePostBind(final ReferenceItemView object, int position) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1992845101")) {
      surgeon.surgeon$dispatch("-1992845101",new Object[]{this,object,position});
      return;
    }

    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Stores the bound listener. onMutation runs first so that Epoxy can flag a change to a model
   * that has already been added. Only whether a listener is present counts toward equals and
   * hashCode.
   */
  @Override
  public ReferenceItemViewModel_ onBind(
      OnModelBoundListener<ReferenceItemViewModel_, ReferenceItemView> listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "921512735")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("921512735",new Object[]{this,listener});
    }

    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Runs the unbound listener, then passes null to the view's root click setter, so the recycled
   * view is not left with this model's handler.
   */
  @Override
  public void unbind(ReferenceItemView object) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1933834881")) {
      surgeon.surgeon$dispatch("-1933834881",new Object[]{this,object});
      return;
    }

    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setRootClickListener(null);
  }

  @Override
  public ReferenceItemViewModel_ onUnbind(
      OnModelUnboundListener<ReferenceItemViewModel_, ReferenceItemView> listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "156861613")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("156861613",new Object[]{this,listener});
    }

    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Forwards the visibility state to the listener before the base class handles it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ReferenceItemView object) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1216300598")) {
      surgeon.surgeon$dispatch("1216300598",new Object[]{this,visibilityState,object});
      return;
    }

    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ReferenceItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReferenceItemViewModel_, ReferenceItemView> listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1233755096")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1233755096",new Object[]{this,listener});
    }

    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Forwards visible percentages and pixel sizes to the listener, then to the base class, keeping
   * the same order as the state callback.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ReferenceItemView object) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2045513606")) {
      surgeon.surgeon$dispatch("2045513606",new Object[]{this,percentVisibleHeight,percentVisibleWidth,visibleHeight,visibleWidth,object});
      return;
    }

    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ReferenceItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ReferenceItemViewModel_, ReferenceItemView> listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1452312368")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1452312368",new Object[]{this,listener});
    }

    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Rejects null with IllegalArgumentException before touching state. Only an accepted value sets
   * bit 0 and is stored.
   */
  @Override
  public ReferenceItemViewModel_ linkIcon(@NotNull(
      exception = Exception.class
  ) Triple<Integer, Integer, String> linkIcon) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1584138835")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-1584138835",new Object[]{this,linkIcon});
    }

    if (linkIcon == null) {
      throw new IllegalArgumentException("linkIcon cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.linkIcon_Triple = linkIcon;
    return this;
  }

  /**
   * Returns the stored triple, which is still null before linkIcon is called or after reset.
   */
  @NotNull(
      exception = Exception.class
  )
  public Triple<Integer, Integer, String> linkIcon() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-468682371")) {
      return (Triple<Integer, Integer, String>)surgeon.surgeon$dispatch("-468682371",new Object[]{this});
    }

    return linkIcon_Triple;
  }

  /**
   * Wraps a model-aware click listener so that the view receives a plain View.OnClickListener.
   * Null clears the handler. No required bit is set, because this value is optional.
   */
  @Override
  public ReferenceItemViewModel_ rootClickListener(
      @Nullable(
          value = ""
      ) OnModelClickListener<ReferenceItemViewModel_, ReferenceItemView> rootClickListener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1459148191")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1459148191",new Object[]{this,rootClickListener});
    }

    onMutation();
    if (rootClickListener == null) {
      this.rootClickListener_OnClickListener = null;
    } else {
      this.rootClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(rootClickListener);
    }
    return this;
  }

  /**
   * Stores a plain listener as given, and null clears it.
   */
  @Override
  public ReferenceItemViewModel_ rootClickListener(
      @Nullable(
          value = ""
      ) View.OnClickListener rootClickListener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1560082602")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-1560082602",new Object[]{this,rootClickListener});
    }

    onMutation();
    this.rootClickListener_OnClickListener = rootClickListener;
    return this;
  }

  @Nullable(
      value = ""
  )
  public View.OnClickListener rootClickListener() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1826610962")) {
      return (View.OnClickListener)surgeon.surgeon$dispatch("-1826610962",new Object[]{this});
    }

    return rootClickListener_OnClickListener;
  }

  /**
   * Resolves the title in whichever form it was set: literal, string resource with arguments, or
   * plural with quantity. The result uses the given context's resources.
   */
  public CharSequence getTitle(final Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1493979365")) {
      return (CharSequence)surgeon.surgeon$dispatch("-1493979365",new Object[]{this,context});
    }

    return title_StringAttributeData.toString(context);
  }

  /**
   * Marks bit 2 before the null check, so the bit is already set when a null title is rejected.
   */
  @Override
  public ReferenceItemViewModel_ title(@NonNull CharSequence title) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2110117345")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-2110117345",new Object[]{this,title});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    if (title == null) {
      throw new IllegalArgumentException("title cannot be null");
    }
    title_StringAttributeData.setValue(title);
    return this;
  }

  /**
   * Stores only the resource id. The text is looked up from the view's context at bind time, so it
   * follows that context's resources.
   */
  @Override
  public ReferenceItemViewModel_ title(@StringRes int stringRes) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "888797966")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("888797966",new Object[]{this,stringRes});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    title_StringAttributeData.setValue(stringRes);
    return this;
  }

  /**
   * Keeps the format arguments with the id. They are applied when the text is resolved, not when
   * it is stored.
   */
  @Override
  public ReferenceItemViewModel_ title(@StringRes int stringRes, Object... formatArgs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1504621109")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1504621109",new Object[]{this,stringRes,formatArgs});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    title_StringAttributeData.setValue(stringRes,  formatArgs);
    return this;
  }

  /**
   * Stores a plural resource, quantity and arguments. The quantity chooses the plural form at
   * resolve time, and the arguments fill the placeholders.
   */
  @Override
  public ReferenceItemViewModel_ titleQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "337871047")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("337871047",new Object[]{this,pluralRes,quantity,formatArgs});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    title_StringAttributeData.setValue(pluralRes, quantity,  formatArgs);
    return this;
  }

  /**
   * Resolves the content text against the given context. It works the same way as getTitle,
   * whichever setter form was used.
   */
  public CharSequence getContent(final Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1513263014")) {
      return (CharSequence)surgeon.surgeon$dispatch("-1513263014",new Object[]{this,context});
    }

    return content_StringAttributeData.toString(context);
  }

  /**
   * Marks bit 3, which addTo checks first among the required values, before rejecting a null
   * content.
   */
  @Override
  public ReferenceItemViewModel_ content(@NonNull CharSequence content) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-967146816")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-967146816",new Object[]{this,content});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    if (content == null) {
      throw new IllegalArgumentException("content cannot be null");
    }
    content_StringAttributeData.setValue(content);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ content(@StringRes int stringRes) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1677294707")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-1677294707",new Object[]{this,stringRes});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    content_StringAttributeData.setValue(stringRes);
    return this;
  }

  /**
   * Format arguments are stored with the resource id and applied when the view is bound.
   */
  @Override
  public ReferenceItemViewModel_ content(@StringRes int stringRes, Object... formatArgs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2108783786")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-2108783786",new Object[]{this,stringRes,formatArgs});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    content_StringAttributeData.setValue(stringRes,  formatArgs);
    return this;
  }

  /**
   * The quantity picks the plural form of the content when it is resolved.
   */
  @Override
  public ReferenceItemViewModel_ contentQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-42620824")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-42620824",new Object[]{this,pluralRes,quantity,formatArgs});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(3);
    content_StringAttributeData.setValue(pluralRes, quantity,  formatArgs);
    return this;
  }

  /**
   * Resolves the link content against the given context, following whichever setter form stored
   * it.
   */
  public CharSequence getLinkContent(final Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1423247860")) {
      return (CharSequence)surgeon.surgeon$dispatch("1423247860",new Object[]{this,context});
    }

    return linkContent_StringAttributeData.toString(context);
  }

  /**
   * Marks bit 4, then rejects null. Every other form of this setter marks the same bit.
   */
  @Override
  public ReferenceItemViewModel_ linkContent(@NonNull CharSequence linkContent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-930194842")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-930194842",new Object[]{this,linkContent});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(4);
    if (linkContent == null) {
      throw new IllegalArgumentException("linkContent cannot be null");
    }
    linkContent_StringAttributeData.setValue(linkContent);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ linkContent(@StringRes int stringRes) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1126773081")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-1126773081",new Object[]{this,stringRes});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(4);
    linkContent_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ linkContent(@StringRes int stringRes, Object... formatArgs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2143034876")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("2143034876",new Object[]{this,stringRes,formatArgs});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(4);
    linkContent_StringAttributeData.setValue(stringRes,  formatArgs);
    return this;
  }

  /**
   * The plural form of link content, with the quantity and arguments kept until bind.
   */
  @Override
  public ReferenceItemViewModel_ linkContentQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1170048498")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-1170048498",new Object[]{this,pluralRes,quantity,formatArgs});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(4);
    linkContent_StringAttributeData.setValue(pluralRes, quantity,  formatArgs);
    return this;
  }

  /**
   * Resolves the link tag against the given context.
   */
  public CharSequence getLinkTag(final Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "149276723")) {
      return (CharSequence)surgeon.surgeon$dispatch("149276723",new Object[]{this,context});
    }

    return linkTag_StringAttributeData.toString(context);
  }

  /**
   * Marks bit 5, the second value that addTo requires, and rejects null with
   * IllegalArgumentException.
   */
  @Override
  public ReferenceItemViewModel_ linkTag(@NonNull CharSequence linkTag) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1639618439")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1639618439",new Object[]{this,linkTag});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(5);
    if (linkTag == null) {
      throw new IllegalArgumentException("linkTag cannot be null");
    }
    linkTag_StringAttributeData.setValue(linkTag);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ linkTag(@StringRes int stringRes) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-599883098")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-599883098",new Object[]{this,stringRes});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(5);
    linkTag_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ linkTag(@StringRes int stringRes, Object... formatArgs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "604902301")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("604902301",new Object[]{this,stringRes,formatArgs});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(5);
    linkTag_StringAttributeData.setValue(stringRes,  formatArgs);
    return this;
  }

  /**
   * Stores a plural link tag, which is resolved with its quantity and arguments at bind time.
   */
  @Override
  public ReferenceItemViewModel_ linkTagQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-759953873")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-759953873",new Object[]{this,pluralRes,quantity,formatArgs});
    }

    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(5);
    linkTag_StringAttributeData.setValue(pluralRes, quantity,  formatArgs);
    return this;
  }

  /**
   * Each id overload passes its keys to the base model and returns this model typed for chaining.
   * The id decides which row Epoxy matches across rebuilds.
   */
  @Override
  public ReferenceItemViewModel_ id(long id) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-410329738")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-410329738",new Object[]{this,id});
    }

    super.id(id);
    return this;
  }

  /**
   * Several numbers are combined by the base model into one id.
   */
  @Override
  public ReferenceItemViewModel_ id(@androidx.annotation.Nullable Number... ids) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1777231667")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1777231667",new Object[]{this,ids});
    }

    super.id(ids);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ id(long key1, long key2) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1673935898")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1673935898",new Object[]{this,key1,key2});
    }

    super.id(key1, key2);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2044276106")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-2044276106",new Object[]{this,key});
    }

    super.id(key);
    return this;
  }

  /**
   * A primary key plus extra keys are passed together to the base model to form one id.
   */
  @Override
  public ReferenceItemViewModel_ id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... keys) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2086919877")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("2086919877",new Object[]{this,key,keys});
    }

    super.id(key, keys);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ id(@androidx.annotation.Nullable CharSequence key, long secondaryKey) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1733761254")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-1733761254",new Object[]{this,key,secondaryKey});
    }

    super.id(key, secondaryKey);
    return this;
  }

  /**
   * Always throws, because the view is built in buildView and never inflated from a layout.
   */
  @Override
  public ReferenceItemViewModel_ layout(@LayoutRes int layoutRes) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1993365608")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1993365608",new Object[]{this,layoutRes});
    }

    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  /**
   * Passes the callback to the base model. Whether that callback or getSpanSize decides the span
   * is left to the base model.
   */
  @Override
  public ReferenceItemViewModel_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1307151940")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("1307151940",new Object[]{this,spanSizeCallback});
    }

    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The show and hide variants change only the base model's visibility flag and return this model.
   */
  @Override
  public ReferenceItemViewModel_ show() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-874030596")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("-874030596",new Object[]{this});
    }

    super.show();
    return this;
  }

  @Override
  public ReferenceItemViewModel_ show(boolean show) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "799317572")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("799317572",new Object[]{this,show});
    }

    super.show(show);
    return this;
  }

  @Override
  public ReferenceItemViewModel_ hide() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "115711809")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("115711809",new Object[]{this});
    }

    super.hide();
    return this;
  }

  /**
   * Always throws for the same reason as layout, since no layout resource exists for this view.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2058109239")) {
      return (Integer)surgeon.surgeon$dispatch("-2058109239",new Object[]{this});
    }

    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returns the model to its unset state: listeners cleared, all required bits cleared, and fresh
   * empty text holders. After reset, addTo throws again until all five required values are set.
   */
  @Override
  public ReferenceItemViewModel_ reset() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4783930")) {
      return (ReferenceItemViewModel_)surgeon.surgeon$dispatch("4783930",new Object[]{this});
    }

    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.linkIcon_Triple = null;
    this.rootClickListener_OnClickListener = null;
    this.title_StringAttributeData = new StringAttributeData();
    this.content_StringAttributeData = new StringAttributeData();
    this.linkContent_StringAttributeData = new StringAttributeData();
    this.linkTag_StringAttributeData = new StringAttributeData();
    super.reset();
    return this;
  }

  /**
   * Two models are equal when every stored value is equal. The four callback listeners are
   * compared only by presence, so two models that each have some bound listener are equal even if
   * the listeners differ.
   */
  @Override
  public boolean equals(Object o) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "787897420")) {
      return (Boolean)surgeon.surgeon$dispatch("787897420",new Object[]{this,o});
    }

    // Same instance, or another class, settles the result before any field is read.
    if (o == this) {
      return true;
    }
    if (!(o instanceof ReferenceItemViewModel_)) {
      return false;
    }
    // The base model compares its own state, such as the id, and a difference there ends the
    // check.
    if (!super.equals(o)) {
      return false;
    }
    ReferenceItemViewModel_ that = (ReferenceItemViewModel_) o;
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
    if ((linkIcon_Triple != null ? !linkIcon_Triple.equals(that.linkIcon_Triple) : that.linkIcon_Triple != null)) {
      return false;
    }
    if ((rootClickListener_OnClickListener != null ? !rootClickListener_OnClickListener.equals(that.rootClickListener_OnClickListener) : that.rootClickListener_OnClickListener != null)) {
      return false;
    }
    if ((title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null)) {
      return false;
    }
    if ((content_StringAttributeData != null ? !content_StringAttributeData.equals(that.content_StringAttributeData) : that.content_StringAttributeData != null)) {
      return false;
    }
    if ((linkContent_StringAttributeData != null ? !linkContent_StringAttributeData.equals(that.linkContent_StringAttributeData) : that.linkContent_StringAttributeData != null)) {
      return false;
    }
    if ((linkTag_StringAttributeData != null ? !linkTag_StringAttributeData.equals(that.linkTag_StringAttributeData) : that.linkTag_StringAttributeData != null)) {
      return false;
    }
    return true;
  }

  /**
   * Built the same way as equals, so equal models hash alike. Each listener adds 1 when present
   * and 0 when absent. For example, starting from a base hash of 1 with only the bound listener
   * set, the first two steps give 31*1+1 = 32 and then 31*32+0 = 992.
   */
  @Override
  public int hashCode() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1334024189")) {
      return (Integer)surgeon.surgeon$dispatch("-1334024189",new Object[]{this});
    }

    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Value fields contribute their own hash codes, or 0 when null, in the same order that equals
    // checks them.
    result = 31 * result + (linkIcon_Triple != null ? linkIcon_Triple.hashCode() : 0);
    result = 31 * result + (rootClickListener_OnClickListener != null ? rootClickListener_OnClickListener.hashCode() : 0);
    result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
    result = 31 * result + (content_StringAttributeData != null ? content_StringAttributeData.hashCode() : 0);
    result = 31 * result + (linkContent_StringAttributeData != null ? linkContent_StringAttributeData.hashCode() : 0);
    result = 31 * result + (linkTag_StringAttributeData != null ? linkTag_StringAttributeData.hashCode() : 0);
    return result;
  }

  /**
   * Lists the value fields, then appends the base model's text. The listeners are left out.
   */
  @Override
  public String toString() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-233307551")) {
      return (String)surgeon.surgeon$dispatch("-233307551",new Object[]{this});
    }

    return "ReferenceItemViewModel_{" +
        "linkIcon_Triple=" + linkIcon_Triple +
        ", rootClickListener_OnClickListener=" + rootClickListener_OnClickListener +
        ", title_StringAttributeData=" + title_StringAttributeData +
        ", content_StringAttributeData=" + content_StringAttributeData +
        ", linkContent_StringAttributeData=" + linkContent_StringAttributeData +
        ", linkTag_StringAttributeData=" + linkTag_StringAttributeData +
        "}" + super.toString();
  }

  /**
   * Returns the full span count, so the row always fills its line. With 3 spans, it takes all 3.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1289053240")) {
      return (Integer)surgeon.surgeon$dispatch("1289053240",new Object[]{this,totalSpanCount,position,itemCount});
    }

    return totalSpanCount;
  }

  /**
   * Returns 0, because no layout id exists to use as the view type for this programmatically built
   * view.
   */
  @Override
  protected int getViewType() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2112657405")) {
      return (Integer)surgeon.surgeon$dispatch("2112657405",new Object[]{this});
    }

    return 0;
  }

  /**
   * Static handler that the guard at the top of every method checks. Because it is shared by all
   * instances, one handler covers every model of this class.
   */
  private static transient ISurgeon $surgeonFlag;
}
