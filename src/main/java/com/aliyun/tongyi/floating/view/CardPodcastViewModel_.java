/*
 * Describes one podcast card for an Epoxy list and pushes that state into a CardPodcastView built
 * in code. Builder-style setters store a title, an icon URL, a status icon number, three click
 * listeners and a single-big flag, and record in a BitSet which required values were given. addTo
 * refuses the model unless the title and icon URL were both set, buildView creates the view, and
 * bind copies the values in, either fully or only where they differ from the previously bound
 * model. unbind drops the click listeners, and equals and hashCode cover the same fields so Epoxy
 * diffing can tell when a rebind is needed. Every method first asks InstrumentAPI whether
 * $surgeonFlag handles its key, and if so hands the call and its arguments to surgeon$dispatch
 * instead of running its own body.
 */
package com.aliyun.tongyi.floating.view;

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

import org.jetbrains.annotations.Nullable;

/**
 * Model whose view is created programmatically: layout and getDefaultLayout throw, and getSpanSize
 * always asks for the full row. Setters return this, so calls chain, and each setter calls
 * onMutation before changing a field so the base EpoxyModel can check that the model may still
 * change.
 */
public class CardPodcastViewModel_ extends EpoxyModel<CardPodcastView>
    implements GeneratedModel<CardPodcastView>, CardPodcastViewModelBuilder {
  /**
   * Static hook checked at the start of every method; when InstrumentAPI.support returns true for
   * a method's key, the call goes to surgeon$dispatch and the code after the check does not run.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * Optional lifecycle listener, called from handlePostBind after the view has been bound; equals
   * and hashCode look only at whether it is set.
   */
  private OnModelBoundListener<CardPodcastViewModel_, CardPodcastView> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional listener called from unbind before the click listeners are cleared from the view.
   */
  private OnModelUnboundListener<CardPodcastViewModel_, CardPodcastView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<CardPodcastViewModel_, CardPodcastView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<CardPodcastViewModel_, CardPodcastView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Marks which attributes were assigned; the shown code only sets and reads bit 4 for the title
   * and bit 5 for the icon URL, and reset clears every bit.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(7);

  /**
   * Optional status icon value passed to setContentStatusIcon on bind; it stays 0 unless
   * contentStatusIcon is called, and reset puts it back to 0.
   */
  private int contentStatusIcon_Int = 0;

  /**
   * Listener for the card's action; it may be a WrappedEpoxyModelClickListener around a model
   * click listener or a plain View.OnClickListener, and unbind sets the view's copy back to null.
   */
  @Nullable
  private View.OnClickListener actionClickListener_OnClickListener = null;

  @Nullable
  private View.OnClickListener contentIconClickListener_OnClickListener = null;

  @Nullable
  private View.OnClickListener contentTitleClickListener_OnClickListener = null;

  /**
   * Holds the title as plain text, a string resource or a plural resource; the text is only
   * resolved against a Context in bind or getContentTitle.
   */
  private StringAttributeData contentTitle_StringAttributeData = new StringAttributeData();

  /**
   * Same kind of holder for the icon URL, resolved with the view's Context at bind time.
   */
  private StringAttributeData contentIconUrl_StringAttributeData = new StringAttributeData();

  /**
   * Passed to CardPodcastView.isSingleBig on bind; false unless set.
   */
  private boolean isSingleBig_Boolean = false;

  /**
   * Adds the model to the controller and then enforces the two required attributes. The checks run
   * after super.addTo and addWithDebugValidation, so a missing title or icon URL throws
   * IllegalStateException only once the add has been attempted.
   */
  @Override
  public void addTo(EpoxyController controller) {
    // If the hook handles this key, adding is done entirely by surgeon$dispatch and none of the
    // checks below run.
    if (InstrumentAPI.support($surgeonFlag, "-2001180312")) {
      $surgeonFlag.surgeon$dispatch("-2001180312", new Object[]{ this, controller});
      return;
    }

    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(4)) {
      throw new IllegalStateException("A value is required for setContentTitle");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(5)) {
      throw new IllegalStateException("A value is required for setContentIconUrl");
    }
  }

  /**
   * Creates the card with the parent's Context; no layout resource is inflated.
   */
  @Override
  public CardPodcastView buildView(ViewGroup parent) {
    if (InstrumentAPI.support($surgeonFlag, "1060183770")) {
      return (CardPodcastView) $surgeonFlag.surgeon$dispatch("1060183770", new Object[]{ this, parent});
    }

    CardPodcastView v = new CardPodcastView(parent.getContext());
    // The view must set its own layout params while it is constructed, because this model gives it
    // none; a view without them makes this method throw NullPointerException.
    if (v.getLayoutParams() == null) {
      throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
    }
    return v;
  }

  /**
   * Runs before bind so Epoxy can detect a model that was mutated after addTo; the message passed
   * in is what such a failure reports.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CardPodcastView object,
      final int position) {
    if (InstrumentAPI.support($surgeonFlag, "-582492045")) {
      $surgeonFlag.surgeon$dispatch("-582492045", new Object[]{ this, holder, object, Integer.valueOf(position)});
      return;
    }

    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Full bind with no previous model: every one of the seven values is pushed to the view, even
   * those still at their defaults.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "UnnecessaryLocalVariable"
  })
  public void bind(CardPodcastView object) {
    if (InstrumentAPI.support($surgeonFlag, "768782897")) {
      $surgeonFlag.surgeon$dispatch("768782897", new Object[]{ this, object});
      return;
    }

    super.bind(object);
    // Strings are resolved with the view's Context here, so a resource id given to contentTitle
    // becomes text only at bind time.
    object.setContentTitle(contentTitle_StringAttributeData.toString(object.getContext()));
    object.setContentIconClickListener(contentIconClickListener_OnClickListener);
    object.setContentIconUrl(contentIconUrl_StringAttributeData.toString(object.getContext()));
    object.setActionClickListener(actionClickListener_OnClickListener);
    object.setContentTitleClickListener(contentTitleClickListener_OnClickListener);
    object.isSingleBig(isSingleBig_Boolean);
    object.setContentStatusIcon(contentStatusIcon_Int);
  }

  /**
   * Partial bind used when Epoxy has the model that was on this view before. A previous model of
   * another class gets a full bind; otherwise each value is compared with the old model and only
   * changed ones are set. Example: old model has title "A" and status icon 0, new one has title
   * "A" and status icon 2, so only setContentStatusIcon(2) runs.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "UnnecessaryLocalVariable"
  })
  public void bind(CardPodcastView object, EpoxyModel previousModel) {
    if (InstrumentAPI.support($surgeonFlag, "-253044883")) {
      $surgeonFlag.surgeon$dispatch("-253044883", new Object[]{ this, object, previousModel});
      return;
    }

    if (!(previousModel instanceof CardPodcastViewModel_)) {
      bind(object);
      return;
    }
    CardPodcastViewModel_ that = (CardPodcastViewModel_) previousModel;
    super.bind(object);
    // Titles are compared as StringAttributeData, so the same text given once as a CharSequence
    // and once as a resource id counts as a change and is set again.
    if ((contentTitle_StringAttributeData != null ? !contentTitle_StringAttributeData.equals(that.contentTitle_StringAttributeData) : that.contentTitle_StringAttributeData != null)) {
      object.setContentTitle(contentTitle_StringAttributeData.toString(object.getContext()));
    }
    // Listeners are compared with equals, so whether a newly wrapped listener counts as changed
    // depends on that class's equals.
    if ((contentIconClickListener_OnClickListener != null ? !contentIconClickListener_OnClickListener.equals(that.contentIconClickListener_OnClickListener) : that.contentIconClickListener_OnClickListener != null)) {
      object.setContentIconClickListener(contentIconClickListener_OnClickListener);
    }
    if ((contentIconUrl_StringAttributeData != null ? !contentIconUrl_StringAttributeData.equals(that.contentIconUrl_StringAttributeData) : that.contentIconUrl_StringAttributeData != null)) {
      object.setContentIconUrl(contentIconUrl_StringAttributeData.toString(object.getContext()));
    }
    if ((actionClickListener_OnClickListener != null ? !actionClickListener_OnClickListener.equals(that.actionClickListener_OnClickListener) : that.actionClickListener_OnClickListener != null)) {
      object.setActionClickListener(actionClickListener_OnClickListener);
    }
    if ((contentTitleClickListener_OnClickListener != null ? !contentTitleClickListener_OnClickListener.equals(that.contentTitleClickListener_OnClickListener) : that.contentTitleClickListener_OnClickListener != null)) {
      object.setContentTitleClickListener(contentTitleClickListener_OnClickListener);
    }
    if (isSingleBig_Boolean != that.isSingleBig_Boolean) {
      object.isSingleBig(isSingleBig_Boolean);
    }
    if (contentStatusIcon_Int != that.contentStatusIcon_Int) {
      object.setContentStatusIcon(contentStatusIcon_Int);
    }
  }

  /**
   * Runs after bind: the bound listener gets this model, the view and the adapter position, and
   * the check that follows fails if the listener, or bind, changed the model.
   */
  @Override
  public void handlePostBind(CardPodcastView object, int position) {
    if (InstrumentAPI.support($surgeonFlag, "-1946835094")) {
      $surgeonFlag.surgeon$dispatch("-1946835094", new Object[]{ this, object, Integer.valueOf(position)});
      return;
    }

    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.<br><br>
   * Note: If you set the same listener for multiple models,
   * {@link OnModelBoundListener#onModelBound(EpoxyModel, Object, int)} will get called with each model,
   * which can be used to differentiate them.
   *
   */
  @Override
   public CardPodcastViewModel_ onBind(
      OnModelBoundListener<CardPodcastViewModel_, CardPodcastView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "210817284")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("210817284", new Object[]{ this, listener});
    }

    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Notifies the unbound listener first, then sets all three click listeners on the view to null,
   * so a recycled view holds no callbacks that came from this model.
   */
  @Override
  public void unbind(CardPodcastView object) {
    if (InstrumentAPI.support($surgeonFlag, "511402314")) {
      $surgeonFlag.surgeon$dispatch("511402314", new Object[]{ this, object});
      return;
    }

    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setActionClickListener(null);
    object.setContentIconClickListener(null);
    object.setContentTitleClickListener(null);
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.<br><br>
   * Note: If you set the same listener for multiple models,
   * {@link OnModelUnboundListener#onModelUnbound(EpoxyModel, Object)} will get called with each model,
   * which can be used to differentiate them.
   *
   */
  @Override
   public CardPodcastViewModel_ onUnbind(
      OnModelUnboundListener<CardPodcastViewModel_, CardPodcastView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "-502230730")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-502230730", new Object[]{ this, listener});
    }

    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Forwards a visibility state change to the registered listener, if any, before the base class
   * handles it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, CardPodcastView object) {
    if (InstrumentAPI.support($surgeonFlag, "270559875")) {
      $surgeonFlag.surgeon$dispatch("270559875", new Object[]{ this, Integer.valueOf(visibilityState), object});
      return;
    }

    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when the model's visibility state changes.<br><br>
   * Note: If you set the same listener for multiple models, the callback will get called with each model,
   * which can be used to differentiate them.
   *
   */
  @Override
   public CardPodcastViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CardPodcastViewModel_, CardPodcastView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "1746828923")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1746828923", new Object[]{ this, listener});
    }

    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Passes the visible percentages and pixel sizes to the registered listener first, then to the
   * base class.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CardPodcastView object) {
    if (InstrumentAPI.support($surgeonFlag, "-579711693")) {
      $surgeonFlag.surgeon$dispatch("-579711693", new Object[]{ this, Float.valueOf(percentVisibleHeight), Float.valueOf(percentVisibleWidth), Integer.valueOf(visibleHeight), Integer.valueOf(visibleWidth), object});
      return;
    }

    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when a bound model's visibility changes.<br><br>
   * Note: If you set the same listener for multiple models, the callback will get called with each model,
   * which can be used to differentiate them.
   *
   */
  @Override
   public CardPodcastViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CardPodcastViewModel_, CardPodcastView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "1757018147")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1757018147", new Object[]{ this, listener});
    }

    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Optional attribute: it sets no bit, so addTo does not require it.
   */
  @Override
  public CardPodcastViewModel_ contentStatusIcon(int contentStatusIcon) {
    if (InstrumentAPI.support($surgeonFlag, "922378897")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("922378897", new Object[]{ this, Integer.valueOf(contentStatusIcon)});
    }

    onMutation();
    this.contentStatusIcon_Int = contentStatusIcon;
    return this;
  }

  /**
   * Returns the stored value, which is 0 until set.
   */
  public int contentStatusIcon() {
    if (InstrumentAPI.support($surgeonFlag, "1274868262")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("1274868262", new Object[]{ this})).intValue();
    }

    return contentStatusIcon_Int;
  }

  /**
   * Accepts a listener that receives the model and view; a non-null one is wrapped into a
   * View.OnClickListener that the view can use, and null clears the stored listener.
   */
  @Override
  public CardPodcastViewModel_ actionClickListener(
      @Nullable OnModelClickListener<CardPodcastViewModel_, CardPodcastView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "1110168384")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1110168384", new Object[]{ this, listener});
    }

    onMutation();
    if (listener == null) {
      this.actionClickListener_OnClickListener  = null;
    } else {
      this.actionClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(listener);;
    }
    return this;
  }

  /**
   * Stores a plain View.OnClickListener as given, replacing any wrapped one set through the other
   * overload.
   */
  @Override
  public CardPodcastViewModel_ actionClickListener(
      @Nullable View.OnClickListener actionClickListener) {
    if (InstrumentAPI.support($surgeonFlag, "-714292119")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-714292119", new Object[]{ this, actionClickListener});
    }

    onMutation();
    this.actionClickListener_OnClickListener = actionClickListener;
    return this;
  }

  /**
   * Returns whichever listener was stored last, which can be the wrapper made by the
   * model-listener overload.
   */
  @Nullable 
  public View.OnClickListener actionClickListener() {
    if (InstrumentAPI.support($surgeonFlag, "1637802682")) {
      return (View.OnClickListener) $surgeonFlag.surgeon$dispatch("1637802682", new Object[]{ this});
    }

    return actionClickListener_OnClickListener;
  }

  /**
   * Wraps a model click listener for the content icon in the same way; null clears it.
   */
  @Override
  public CardPodcastViewModel_ contentIconClickListener(
      @Nullable OnModelClickListener<CardPodcastViewModel_, CardPodcastView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "176586216")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("176586216", new Object[]{ this, listener});
    }

    onMutation();
    if (listener == null) {
      this.contentIconClickListener_OnClickListener  = null;
    } else {
      this.contentIconClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(listener);;
    }
    return this;
  }

  /**
   * Stores the icon listener unwrapped.
   */
  @Override
  public CardPodcastViewModel_ contentIconClickListener(
      @Nullable View.OnClickListener contentIconClickListener) {
    if (InstrumentAPI.support($surgeonFlag, "1876362001")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1876362001", new Object[]{ this, contentIconClickListener});
    }

    onMutation();
    this.contentIconClickListener_OnClickListener = contentIconClickListener;
    return this;
  }

  /**
   * May return the wrapper rather than the listener originally passed.
   */
  @Nullable 
  public View.OnClickListener contentIconClickListener() {
    if (InstrumentAPI.support($surgeonFlag, "1630232850")) {
      return (View.OnClickListener) $surgeonFlag.surgeon$dispatch("1630232850", new Object[]{ this});
    }

    return contentIconClickListener_OnClickListener;
  }

  /**
   * Wraps a model click listener for the title; null clears it.
   */
  @Override
  public CardPodcastViewModel_ contentTitleClickListener(
      @Nullable OnModelClickListener<CardPodcastViewModel_, CardPodcastView> listener) {
    if (InstrumentAPI.support($surgeonFlag, "-58812361")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-58812361", new Object[]{ this, listener});
    }

    onMutation();
    if (listener == null) {
      this.contentTitleClickListener_OnClickListener  = null;
    } else {
      this.contentTitleClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(listener);;
    }
    return this;
  }

  /**
   * Stores the title listener unwrapped.
   */
  @Override
  public CardPodcastViewModel_ contentTitleClickListener(
      @Nullable View.OnClickListener contentTitleClickListener) {
    if (InstrumentAPI.support($surgeonFlag, "1172217056")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1172217056", new Object[]{ this, contentTitleClickListener});
    }

    onMutation();
    this.contentTitleClickListener_OnClickListener = contentTitleClickListener;
    return this;
  }

  /**
   * Returns the stored title listener, or null if none.
   */
  @Nullable 
  public View.OnClickListener contentTitleClickListener() {
    if (InstrumentAPI.support($surgeonFlag, "688089123")) {
      return (View.OnClickListener) $surgeonFlag.surgeon$dispatch("688089123", new Object[]{ this});
    }

    return contentTitleClickListener_OnClickListener;
  }

	/**
	 * Resolves the title with the given Context; resource-backed titles therefore depend on that
	 * Context's resources.
	 */
	public CharSequence getContentTitle(Context context) {
		if (InstrumentAPI.support($surgeonFlag, "1061912852")) {
			return (CharSequence) $surgeonFlag.surgeon$dispatch("1061912852", new Object[]{ this, context});
		}

		return contentTitle_StringAttributeData.toString(context);
	}

	/**
	 * Bit 4 is set before the null check, so a null argument throws IllegalArgumentException while
	 * the title already counts as assigned and the stored value stays as it was.
	 */
	@Override
	public CardPodcastViewModel_ contentTitle(@NonNull CharSequence contentTitle) {
		if (InstrumentAPI.support($surgeonFlag, "-202726311")) {
			return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-202726311", new Object[]{ this, contentTitle});
		}

		onMutation();
		assignedAttributes_epoxyGeneratedModel.set(4);
		if (contentTitle == null) {
			throw new IllegalArgumentException("contentTitle cannot be null");
		}

		this.contentTitle_StringAttributeData.setValue(contentTitle);
		return this;
	}

	/**
	 * Stores only the resource id; the text is looked up at bind time.
	 */
	@Override
	public CardPodcastViewModel_ contentTitle(@StringRes int stringRes) {
		if (InstrumentAPI.support($surgeonFlag, "1770913104")) {
			return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1770913104", new Object[]{ this, Integer.valueOf(stringRes)});
		}

		onMutation();
		assignedAttributes_epoxyGeneratedModel.set(4);
		this.contentTitle_StringAttributeData.setValue(stringRes);
		return this;
	}

	/**
	 * Stores the id with its format arguments, which are applied when the string is resolved.
	 */
	@Override
	public CardPodcastViewModel_ contentTitle(@StringRes int stringRes,
			Object... formatArgs) {
		if (InstrumentAPI.support($surgeonFlag, "550887811")) {
			return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("550887811", new Object[]{ this, Integer.valueOf(stringRes), formatArgs});
		}

		onMutation();
		assignedAttributes_epoxyGeneratedModel.set(4);
		this.contentTitle_StringAttributeData.setValue(stringRes, formatArgs);
		return this;
	}

	/**
	 * The quantity selects the plural form and the format arguments fill it in when resolved.
	 */
	@Override
	public CardPodcastViewModel_ contentTitleQuantityRes(@PluralsRes int pluralRes,
			int quantity, Object... formatArgs) {
		if (InstrumentAPI.support($surgeonFlag, "502609329")) {
			return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("502609329", new Object[]{ this, Integer.valueOf(pluralRes), Integer.valueOf(quantity), formatArgs});
		}

		onMutation();
		assignedAttributes_epoxyGeneratedModel.set(4);
		this.contentTitle_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
		return this;
	}

	/**
	 * Resolves the icon URL with the given Context.
	 */
	public CharSequence getContentIconUrl(Context context) {
		if (InstrumentAPI.support($surgeonFlag, "1069622070")) {
			return (CharSequence) $surgeonFlag.surgeon$dispatch("1069622070", new Object[]{ this, context});
		}

		return contentIconUrl_StringAttributeData.toString(context);
	}

	/**
	 * Bit 5 is set before the null check, so a null URL throws but still marks the attribute as
	 * assigned.
	 */
	@Override
	public CardPodcastViewModel_ contentIconUrl(@NonNull CharSequence contentIconUrl) {
		if (InstrumentAPI.support($surgeonFlag, "-655033733")) {
			return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-655033733", new Object[]{ this, contentIconUrl});
		}

		onMutation();
		assignedAttributes_epoxyGeneratedModel.set(5);
		if (contentIconUrl == null) {
			throw new IllegalArgumentException("contentIconUrl cannot be null");
		}

		this.contentIconUrl_StringAttributeData.setValue(contentIconUrl);
		return this;
	}

	/**
	 * Icon URL from a string resource; marks bit 5 like the other overloads.
	 */
	@Override
	public CardPodcastViewModel_ contentIconUrl(@StringRes int stringRes) {
		if (InstrumentAPI.support($surgeonFlag, "1172137326")) {
			return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1172137326", new Object[]{ this, Integer.valueOf(stringRes)});
		}

		onMutation();
		assignedAttributes_epoxyGeneratedModel.set(5);
		this.contentIconUrl_StringAttributeData.setValue(stringRes);
		return this;
	}

	/**
	 * Resource id plus format arguments, applied when the URL is resolved.
	 */
	@Override
	public CardPodcastViewModel_ contentIconUrl(@StringRes int stringRes,
			Object... formatArgs) {
		if (InstrumentAPI.support($surgeonFlag, "-801859419")) {
			return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-801859419", new Object[]{ this, Integer.valueOf(stringRes), formatArgs});
		}

		onMutation();
		assignedAttributes_epoxyGeneratedModel.set(5);
		this.contentIconUrl_StringAttributeData.setValue(stringRes, formatArgs);
		return this;
	}

	/**
	 * Plural resource form of the icon URL; the quantity picks the form.
	 */
	@Override
	public CardPodcastViewModel_ contentIconUrlQuantityRes(@PluralsRes int pluralRes,
			int quantity, Object... formatArgs) {
		if (InstrumentAPI.support($surgeonFlag, "123750867")) {
			return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("123750867", new Object[]{ this, Integer.valueOf(pluralRes), Integer.valueOf(quantity), formatArgs});
		}

		onMutation();
		assignedAttributes_epoxyGeneratedModel.set(5);
		this.contentIconUrl_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
		return this;
	}

  /**
   * Optional flag with no assigned bit; false unless set.
   */
  @Override
  public CardPodcastViewModel_ isSingleBig(boolean isSingleBig) {
    if (InstrumentAPI.support($surgeonFlag, "1549253196")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1549253196", new Object[]{ this, Boolean.valueOf(isSingleBig)});
    }

    onMutation();
    this.isSingleBig_Boolean = isSingleBig;
    return this;
  }

  /**
   * Returns the stored flag.
   */
  public boolean isSingleBig() {
    if (InstrumentAPI.support($surgeonFlag, "-1585528115")) {
      return ((Boolean) $surgeonFlag.surgeon$dispatch("-1585528115", new Object[]{ this})).booleanValue();
    }

    return isSingleBig_Boolean;
  }

  /**
   * The id overloads call the base class and only narrow the return type so chained calls keep
   * this model's setters.
   */
  @Override
  public CardPodcastViewModel_ id(long id) {
    if (InstrumentAPI.support($surgeonFlag, "1918570893")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1918570893", new Object[]{ this, Long.valueOf(id)});
    }

    super.id(id);
    return this;
  }

  @Override
  public CardPodcastViewModel_ id(@Nullable Number... ids) {
    if (InstrumentAPI.support($surgeonFlag, "1889130352")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1889130352", new Object[]{ this, ids});
    }

    super.id(ids);
    return this;
  }

  @Override
  public CardPodcastViewModel_ id(long key1, long key2) {
    if (InstrumentAPI.support($surgeonFlag, "208678521")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("208678521", new Object[]{ this, Long.valueOf(key1), Long.valueOf(key2)});
    }

    super.id(key1, key2);
    return this;
  }

  @Override
  public CardPodcastViewModel_ id(@Nullable CharSequence key) {
    if (InstrumentAPI.support($surgeonFlag, "-1575832163")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-1575832163", new Object[]{ this, key});
    }

    super.id(key);
    return this;
  }

  @Override
  public CardPodcastViewModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    if (InstrumentAPI.support($surgeonFlag, "1753394206")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1753394206", new Object[]{ this, key1, keys});
    }

    super.id(key1, keys);
    return this;
  }

  @Override
  public CardPodcastViewModel_ id(@Nullable CharSequence key, long id) {
    if (InstrumentAPI.support($surgeonFlag, "-743633815")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-743633815", new Object[]{ this, key, Long.valueOf(id)});
    }

    super.id(key, id);
    return this;
  }

  /**
   * Always throws, because the view is created in buildView and there is no layout to choose.
   */
  @Override
  public CardPodcastViewModel_ layout(@LayoutRes int layoutRes) {
    if (InstrumentAPI.support($surgeonFlag, "1003263195")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1003263195", new Object[]{ this, Integer.valueOf(layoutRes)});
    }

    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  /**
   * Stores the callback through the base class and returns this for chaining.
   */
  @Override
  public CardPodcastViewModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    if (InstrumentAPI.support($surgeonFlag, "-979489905")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-979489905", new Object[]{ this, spanSizeCallback});
    }

    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show, show(boolean) and hide change visibility through the base class and return this.
   */
  @Override
  public CardPodcastViewModel_ show() {
    if (InstrumentAPI.support($surgeonFlag, "-678999849")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-678999849", new Object[]{ this});
    }

    super.show();
    return this;
  }

  @Override
  public CardPodcastViewModel_ show(boolean show) {
    if (InstrumentAPI.support($surgeonFlag, "-1509199745")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("-1509199745", new Object[]{ this, Boolean.valueOf(show)});
    }

    super.show(show);
    return this;
  }

  @Override
  public CardPodcastViewModel_ hide() {
    if (InstrumentAPI.support($surgeonFlag, "973193778")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("973193778", new Object[]{ this});
    }

    super.hide();
    return this;
  }

  /**
   * Always takes the whole row: with a grid of 3 spans this returns 3 for every position.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    if (InstrumentAPI.support($surgeonFlag, "1392969536")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("1392969536", new Object[]{ this, Integer.valueOf(totalSpanCount), Integer.valueOf(position), Integer.valueOf(itemCount)})).intValue();
    }

    return totalSpanCount;
  }

  /**
   * Always throws, because no layout resource backs this model.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    if (InstrumentAPI.support($surgeonFlag, "-978796591")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("-978796591", new Object[]{ this})).intValue();
    }

    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returns 0 instead of a layout id, since no layout resource exists for this model.
   */
  @Override
  protected int getViewType() {
    if (InstrumentAPI.support($surgeonFlag, "657265141")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("657265141", new Object[]{ this})).intValue();
    }

    return 0;
  }

  /**
   * Puts every field back to its default and clears the assigned bits before the base class
   * resets, so title and icon URL must be set again before addTo succeeds. New StringAttributeData
   * objects are made rather than clearing the old ones.
   */
  @Override
  public CardPodcastViewModel_ reset() {
    if (InstrumentAPI.support($surgeonFlag, "1294729801")) {
      return (CardPodcastViewModel_) $surgeonFlag.surgeon$dispatch("1294729801", new Object[]{ this});
    }

    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    contentStatusIcon_Int = 0;
    actionClickListener_OnClickListener = null;
    contentIconClickListener_OnClickListener = null;
    contentTitleClickListener_OnClickListener = null;
    contentTitle_StringAttributeData = new StringAttributeData();
    contentIconUrl_StringAttributeData = new StringAttributeData();
    isSingleBig_Boolean = false;
    super.reset();
    return this;
  }

  /**
   * Used by Epoxy diffing to decide whether a model changed. The four lifecycle listeners count
   * only as set or unset, while the click listeners, strings, status icon and flag are compared by
   * value.
   */
  @Override
  public boolean equals(Object o) {
    if (InstrumentAPI.support($surgeonFlag, "819844436")) {
      return ((Boolean) $surgeonFlag.surgeon$dispatch("819844436", new Object[]{ this, o})).booleanValue();
    }

    if (o == this) {
      return true;
    }
    if (!(o instanceof CardPodcastViewModel_)) {
      return false;
    }
    // The base class's equals must also hold, so the shown fields are not the whole test.
    if (!super.equals(o)) {
      return false;
    }
    CardPodcastViewModel_ that = (CardPodcastViewModel_) o;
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
    if(contentStatusIcon_Int != that.contentStatusIcon_Int) {
      return false;
    }
    if ((actionClickListener_OnClickListener != null ? !actionClickListener_OnClickListener.equals(that.actionClickListener_OnClickListener) : that.actionClickListener_OnClickListener != null)) {
      return false;
    }
    if ((contentIconClickListener_OnClickListener != null ? !contentIconClickListener_OnClickListener.equals(that.contentIconClickListener_OnClickListener) : that.contentIconClickListener_OnClickListener != null)) {
      return false;
    }
    if ((contentTitleClickListener_OnClickListener != null ? !contentTitleClickListener_OnClickListener.equals(that.contentTitleClickListener_OnClickListener) : that.contentTitleClickListener_OnClickListener != null)) {
      return false;
    }
    if ((contentTitle_StringAttributeData != null ? !contentTitle_StringAttributeData.equals(that.contentTitle_StringAttributeData) : that.contentTitle_StringAttributeData != null)) {
      return false;
    }
    if ((contentIconUrl_StringAttributeData != null ? !contentIconUrl_StringAttributeData.equals(that.contentIconUrl_StringAttributeData) : that.contentIconUrl_StringAttributeData != null)) {
      return false;
    }
    if(isSingleBig_Boolean != that.isSingleBig_Boolean) {
      return false;
    }
    return true;
  }

  /**
   * Folds the fields in the same order and with the same rules as equals, using 31 as the
   * multiplier; a set lifecycle listener adds 1 and an unset one 0. Example: starting from a base
   * hash h, a set bound listener gives 31h + 1 after the first step.
   */
  @Override
  public int hashCode() {
    if (InstrumentAPI.support($surgeonFlag, "424079627")) {
      return ((Integer) $surgeonFlag.surgeon$dispatch("424079627", new Object[]{ this})).intValue();
    }

    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + contentStatusIcon_Int;
    result = 31 * result + (actionClickListener_OnClickListener != null ? actionClickListener_OnClickListener.hashCode() : 0);
    result = 31 * result + (contentIconClickListener_OnClickListener != null ? contentIconClickListener_OnClickListener.hashCode() : 0);
    result = 31 * result + (contentTitleClickListener_OnClickListener != null ? contentTitleClickListener_OnClickListener.hashCode() : 0);
    result = 31 * result + (contentTitle_StringAttributeData != null ? contentTitle_StringAttributeData.hashCode() : 0);
    result = 31 * result + (contentIconUrl_StringAttributeData != null ? contentIconUrl_StringAttributeData.hashCode() : 0);
    result = 31 * result + (isSingleBig_Boolean ? 1 : 0);
    return result;
  }

  /**
   * Lists the seven attributes followed by the base class's text; the four lifecycle listeners are
   * left out.
   */
  @Override
  public String toString() {
    if (InstrumentAPI.support($surgeonFlag, "757049945")) {
      return (String) $surgeonFlag.surgeon$dispatch("757049945", new Object[]{ this});
    }

    return "CardPodcastViewModel_{"
        + "contentStatusIcon_Int=" + contentStatusIcon_Int
        + ", actionClickListener_OnClickListener=" + actionClickListener_OnClickListener
        + ", contentIconClickListener_OnClickListener=" + contentIconClickListener_OnClickListener
        + ", contentTitleClickListener_OnClickListener=" + contentTitleClickListener_OnClickListener
        + ", contentTitle_StringAttributeData=" + contentTitle_StringAttributeData
        + ", contentIconUrl_StringAttributeData=" + contentIconUrl_StringAttributeData
        + ", isSingleBig_Boolean=" + isSingleBig_Boolean
        + "}"
        + super.toString();
  }
}
