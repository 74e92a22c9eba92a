/*
 * Epoxy model that holds the display state for one CardAIVideoView and copies it onto that view
 * when a RecyclerView binds it. The state is a cover status, a title, three click handlers and a
 * single-big flag. Chained setters record each value and call onMutation first, and the cover
 * status and title also set bits that addTo checks before the model may join a controller. Binding
 * either pushes every attribute or, when the previous model was the same class, only the ones that
 * differ. equals and hashCode compare the same attributes, so Epoxy's diffing sees any change that
 * would alter the view. Each method first asks the static ISurgeon hook whether it handles that
 * method's key and, if so, returns whatever the hook's dispatch gives instead of running its own
 * body.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardAIVideoViewModel_ extends EpoxyModel<CardAIVideoView> implements GeneratedModel<CardAIVideoView>, CardAIVideoViewModelBuilder {
    /**
     * Static, so one hook serves every instance. Each method passes it with a fixed key to
     * InstrumentAPI.support and, when that returns true, forwards the receiver and arguments to
     * surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The next four lifecycle listeners are compared only for presence in equals and hashCode,
     * never by identity. Swapping one non-null listener for another therefore does not make two
     * models differ.
     */
    private OnModelBoundListener<CardAIVideoViewModel_, CardAIVideoView> onModelBoundListener;
    private OnModelUnboundListener<CardAIVideoViewModel_, CardAIVideoView> onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<CardAIVideoViewModel_, CardAIVideoView> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<CardAIVideoViewModel_, CardAIVideoView> onModelVisibilityChangedListener;
    /**
     * Tracks required attributes by index. Bit 0 is set by the coverStatus setter and bit 4 by
     * each contentTitle variant, addTo reads both, and reset clears them.
     */
    private final BitSet assignedAttributes = new BitSet(6);
    /**
     * Required for addTo and rejected when null by its setter. It stays null until that setter
     * runs, and reset makes it null again.
     */
    @NotNull(
            exception = Exception.class,
            value = ""
    )
    private CardAIBaseView.CoverStatus coverStatus;
    @Nullable("")
    private View.OnClickListener actionClickListener = null;
    @Nullable("")
    private View.OnClickListener contentIconClickListener = null;
    @Nullable("")
    private View.OnClickListener contentTitleClickListener = null;
    /**
     * Stores either literal text or a string or plurals resource with its format arguments. It is
     * turned into text only at bind time with the view's Context, so resource lookups follow that
     * Context's configuration.
     */
    private StringAttributeData contentTitle = new StringAttributeData();
    /**
     * Defaults to false and, unlike the title and cover status, needs no value before addTo.
     */
    private boolean isSingleBig = false;

    public CardAIVideoViewModel_() {
    }

    /**
     * The base addTo and the debug-validation add run first, then the required-attribute check.
     * The title is checked before the cover status, so a model missing both fails with the
     * setContentTitle message.
     */
    public void addTo(EpoxyController controller) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1409346953")) {
            surgeon.surgeon$dispatch("-1409346953", new Object[]{this, controller});
        } else {
            super.addTo(controller);
            this.addWithDebugValidation(controller);
            if (!this.assignedAttributes.get(4)) {
                throw new IllegalStateException("A value is required for setContentTitle");
            } else if (!this.assignedAttributes.get(0)) {
                throw new IllegalStateException("A value is required for setCoverStatus");
            }
        }
    }

    /**
     * Creates the view in code from the parent's Context with no layout inflation. The null check
     * means CardAIVideoView must assign its own layout params in its constructor, or every build
     * fails.
     */
    public CardAIVideoView buildView(ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1722369082")) {
            return (CardAIVideoView)surgeon.surgeon$dispatch("1722369082", new Object[]{this, parent});
        } else {
            CardAIVideoView view = new CardAIVideoView(parent.getContext());
            // Size.MANUAL: the view has to set its own layout params
            if (view.getLayoutParams() == null) {
                throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
            }
            return view;
        }
    }

    /**
     * Runs before bind and passes the message the base class reports if this model's state differs
     * from the state captured when it was added.
     */
    public void handlePreBind(EpoxyViewHolder holder, CardAIVideoView object, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "292316177")) {
            surgeon.surgeon$dispatch("292316177", new Object[]{this, holder, object, position});
        } else {
            this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
        }
    }

    /**
     * Pushes all six attributes unconditionally. It serves first binds and the diffing overload
     * when the previous model is a different class. The title is resolved here with the view's own
     * Context.
     */
    public void bind(CardAIVideoView object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1669632977")) {
            surgeon.surgeon$dispatch("1669632977", new Object[]{this, object});
        } else {
            super.bind(object);
            object.setContentTitle(this.contentTitle.toString(object.getContext()));
            object.setContentIconClickListener(this.contentIconClickListener);
            object.setCoverStatus(this.coverStatus);
            object.setActionClickListener(this.actionClickListener);
            object.setContentTitleClickListener(this.contentTitleClickListener);
            object.isSingleBig(this.isSingleBig);
        }
    }

    /**
     * Updates only the attributes whose value differs from previousModel, so an unchanged title is
     * not re-resolved and unchanged listeners are not reassigned. Each attribute uses the same
     * null-aware comparison as equals.
     */
    public void bind(CardAIVideoView object, EpoxyModel previousModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1281631795")) {
            surgeon.surgeon$dispatch("-1281631795", new Object[]{this, object, previousModel});
        } else if (!(previousModel instanceof CardAIVideoViewModel_)) {
            this.bind(object);
        } else {
            CardAIVideoViewModel_ that = (CardAIVideoViewModel_)previousModel;
            // super.bind still runs on the partial path, so base-class bind behaviour is the same
            // on both paths.
            super.bind(object);
            StringAttributeData title = this.contentTitle;
            // Resolves the title again only when the stored value differs. A switch from text to a
            // resource, or to a different format argument, counts as a change.
            if (title != null) {
                if (!title.equals(that.contentTitle)) {
                    object.setContentTitle(this.contentTitle.toString(object.getContext()));
                }
            } else if (that.contentTitle != null) {
                object.setContentTitle(this.contentTitle.toString(object.getContext()));
            }

            View.OnClickListener listener = this.contentIconClickListener;
            if (listener != null) {
                if (!listener.equals(that.contentIconClickListener)) {
                    object.setContentIconClickListener(this.contentIconClickListener);
                }
            } else if (that.contentIconClickListener != null) {
                object.setContentIconClickListener(this.contentIconClickListener);
            }

            CardAIBaseView.CoverStatus status = this.coverStatus;
            if (status != null) {
                if (!status.equals(that.coverStatus)) {
                    object.setCoverStatus(this.coverStatus);
                }
            } else if (that.coverStatus != null) {
                object.setCoverStatus(this.coverStatus);
            }

            listener = this.actionClickListener;
            if (listener != null) {
                if (!listener.equals(that.actionClickListener)) {
                    object.setActionClickListener(this.actionClickListener);
                }
            } else if (that.actionClickListener != null) {
                object.setActionClickListener(this.actionClickListener);
            }

            listener = this.contentTitleClickListener;
            if (listener != null) {
                if (!listener.equals(that.contentTitleClickListener)) {
                    object.setContentTitleClickListener(this.contentTitleClickListener);
                }
            } else if (that.contentTitleClickListener != null) {
                object.setContentTitleClickListener(this.contentTitleClickListener);
            }

            // Example: the previous model had true and this one has false, so isSingleBig(false)
            // is called; if both are false, the view is left untouched.
            boolean singleBig = this.isSingleBig;
            if (singleBig != that.isSingleBig) {
                object.isSingleBig(singleBig);
            }
        }

    }

    /**
     * Calls the bound listener before validating. A change made to the model inside bind or inside
     * that listener is therefore reported as a change during the bind call.
     */
    public void handlePostBind(CardAIVideoView object, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-325642102")) {
            surgeon.surgeon$dispatch("-325642102", new Object[]{this, object, position});
        } else {
            OnModelBoundListener<CardAIVideoViewModel_, CardAIVideoView> listener = this.onModelBoundListener;
            if (listener != null) {
                listener.onModelBound(this, object, position);
            }

            this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        }
    }

    /**
     * Setting a listener goes through onMutation like any attribute. Setting one where there was
     * none changes equals and hashCode because presence is compared.
     */
    public CardAIVideoViewModel_ onBind(OnModelBoundListener<CardAIVideoViewModel_, CardAIVideoView> onModelBoundListener_) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-502378524")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-502378524", new Object[]{this, onModelBoundListener_});
        } else {
            this.onMutation();
            this.onModelBoundListener = onModelBoundListener_;
            return this;
        }
    }

    /**
     * The base unbind runs first, then the user listener, and only then are the view's click
     * handlers cleared. A listener therefore still sees the handlers this model set.
     */
    public void unbind(CardAIVideoView object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-80753878")) {
            surgeon.surgeon$dispatch("-80753878", new Object[]{this, object});
        } else {
            super.unbind(object);
            OnModelUnboundListener<CardAIVideoViewModel_, CardAIVideoView> listener = this.onModelUnboundListener;
            if (listener != null) {
                listener.onModelUnbound(this, object);
            }

            // Only the three click handlers are cleared; the title, cover status and flag stay on
            // the view until the next bind overwrites them.
            object.setActionClickListener(null);
            object.setContentIconClickListener(null);
            object.setContentTitleClickListener(null);
        }
    }

    public CardAIVideoViewModel_ onUnbind(OnModelUnboundListener<CardAIVideoViewModel_, CardAIVideoView> onModelUnboundListener_) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2061160298")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-2061160298", new Object[]{this, onModelUnboundListener_});
        } else {
            this.onMutation();
            this.onModelUnboundListener = onModelUnboundListener_;
            return this;
        }
    }

    /**
     * The model's own listener is notified before the base implementation.
     */
    public void onVisibilityStateChanged(int visibilityState, CardAIVideoView object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "720448997")) {
            surgeon.surgeon$dispatch("720448997", new Object[]{this, visibilityState, object});
        } else {
            OnModelVisibilityStateChangedListener<CardAIVideoViewModel_, CardAIVideoView> listener = this.onModelVisibilityStateChangedListener;
            if (listener != null) {
                listener.onVisibilityStateChanged(this, object, visibilityState);
            }

            super.onVisibilityStateChanged(visibilityState, object);
        }
    }

    /**
     * Stores the state listener, which is compared only for presence in equals and hashCode.
     */
    public CardAIVideoViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CardAIVideoViewModel_, CardAIVideoView> onModelVisibilityStateChangedListener_) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "469981661")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("469981661", new Object[]{this, onModelVisibilityStateChangedListener_});
        } else {
            this.onMutation();
            this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener_;
            return this;
        }
    }

    /**
     * Forwards the visible percentages and pixel sizes unchanged to the listener, then to the base
     * class.
     */
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, CardAIVideoView object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1881997525")) {
            surgeon.surgeon$dispatch("1881997525", new Object[]{this, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object});
        } else {
            OnModelVisibilityChangedListener<CardAIVideoViewModel_, CardAIVideoView> listener = this.onModelVisibilityChangedListener;
            if (listener != null) {
                listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
            }

            super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
        }
    }

    /**
     * Stores the visibility listener, which is compared only for presence in equals and hashCode.
     */
    public CardAIVideoViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<CardAIVideoViewModel_, CardAIVideoView> onModelVisibilityChangedListener_) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1577073467")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-1577073467", new Object[]{this, onModelVisibilityChangedListener_});
        } else {
            this.onMutation();
            this.onModelVisibilityChangedListener = onModelVisibilityChangedListener_;
            return this;
        }
    }

    /**
     * Null is rejected before any state changes, so a failed call leaves bit 0 clear and addTo
     * still fails.
     */
    public CardAIVideoViewModel_ coverStatus(@NotNull(
            exception = Exception.class,
            value = ""
    ) CardAIBaseView.CoverStatus coverStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "599324492")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("599324492", new Object[]{this, coverStatus});
        } else if (coverStatus == null) {
            throw new IllegalArgumentException("coverStatus cannot be null");
        } else {
            this.assignedAttributes.set(0);
            this.onMutation();
            this.coverStatus = coverStatus;
            return this;
        }
    }

    @NotNull(
            exception = Exception.class,
            value = ""
    )
    public CardAIBaseView.CoverStatus coverStatus() {
        // Returns the stored value, which is null before the setter runs or after reset.
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-278733482") ? (CardAIBaseView.CoverStatus)surgeon.surgeon$dispatch("-278733482", new Object[]{this}) : this.coverStatus;
    }

    /**
     * Wraps the model-aware listener in a WrappedEpoxyModelClickListener so it can be stored as a
     * plain View.OnClickListener, and null clears it. Each call creates a new wrapper.
     */
    public CardAIVideoViewModel_ actionClickListener(@Nullable("") OnModelClickListener<CardAIVideoViewModel_, CardAIVideoView> actionClickListener_) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2048381282")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("2048381282", new Object[]{this, actionClickListener_});
        } else {
            this.onMutation();
            if (actionClickListener_ == null) {
                this.actionClickListener = null;
            } else {
                this.actionClickListener = new WrappedEpoxyModelClickListener<>(actionClickListener_);
            }

            return this;
        }
    }

    /**
     * Stores the plain listener as given, and null clears it. Whatever is stored here is compared
     * by equals in both equality and partial binding.
     */
    public CardAIVideoViewModel_ actionClickListener(@Nullable("") View.OnClickListener actionClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "775115531")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("775115531", new Object[]{this, actionClickListener});
        } else {
            this.onMutation();
            this.actionClickListener = actionClickListener;
            return this;
        }
    }

    /**
     * Returns the stored handler, which may be the wrapper built by the model-aware overload
     * rather than the listener that was passed in.
     */
    @Nullable("")
    public View.OnClickListener actionClickListener() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1868891529") ? (View.OnClickListener)surgeon.surgeon$dispatch("1868891529", new Object[]{this}) : this.actionClickListener;
    }

    /**
     * Same wrapping rule as the action listener: the model-aware listener is stored as a wrapper,
     * and null clears it.
     */
    public CardAIVideoViewModel_ contentIconClickListener(@Nullable("") OnModelClickListener<CardAIVideoViewModel_, CardAIVideoView> contentIconClickListener_) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-278096120")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-278096120", new Object[]{this, contentIconClickListener_});
        } else {
            this.onMutation();
            if (contentIconClickListener_ == null) {
                this.contentIconClickListener = null;
            } else {
                this.contentIconClickListener = new WrappedEpoxyModelClickListener<>(contentIconClickListener_);
            }

            return this;
        }
    }

    /**
     * Stores the icon handler directly; null removes it from the view at the next bind.
     */
    public CardAIVideoViewModel_ contentIconClickListener(@Nullable("") View.OnClickListener contentIconClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1080613809")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("1080613809", new Object[]{this, contentIconClickListener});
        } else {
            this.onMutation();
            this.contentIconClickListener = contentIconClickListener;
            return this;
        }
    }

    /**
     * Returns the stored icon handler, possibly a wrapper, or null.
     */
    @Nullable("")
    public View.OnClickListener contentIconClickListener() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1696966563") ? (View.OnClickListener)surgeon.surgeon$dispatch("1696966563", new Object[]{this}) : this.contentIconClickListener;
    }

    /**
     * Same wrapping rule for the title handler; null clears it.
     */
    public CardAIVideoViewModel_ contentTitleClickListener(@Nullable("") OnModelClickListener<CardAIVideoViewModel_, CardAIVideoView> contentTitleClickListener_) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1084639847")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-1084639847", new Object[]{this, contentTitleClickListener_});
        } else {
            this.onMutation();
            if (contentTitleClickListener_ == null) {
                this.contentTitleClickListener = null;
            } else {
                this.contentTitleClickListener = new WrappedEpoxyModelClickListener<>(contentTitleClickListener_);
            }

            return this;
        }
    }

    /**
     * Stores the title handler directly; null removes it from the view at the next bind.
     */
    public CardAIVideoViewModel_ contentTitleClickListener(@Nullable("") View.OnClickListener contentTitleClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1836717374")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-1836717374", new Object[]{this, contentTitleClickListener});
        } else {
            this.onMutation();
            this.contentTitleClickListener = contentTitleClickListener;
            return this;
        }
    }

    /**
     * Returns the stored title handler, possibly a wrapper, or null.
     */
    @Nullable("")
    public View.OnClickListener contentTitleClickListener() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-1538133070") ? (View.OnClickListener)surgeon.surgeon$dispatch("-1538133070", new Object[]{this}) : this.contentTitleClickListener;
    }

    /**
     * Resolves the stored title on every call with the given Context rather than caching text. For
     * a resource the result therefore depends on that Context.
     */
    public CharSequence getContentTitle(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "305900835") ? (CharSequence)surgeon.surgeon$dispatch("305900835", new Object[]{this, context}) : this.contentTitle.toString(context);
    }

    /**
     * Sets bit 4 and replaces any resource form stored earlier with literal text.
     */
    public CardAIVideoViewModel_ contentTitle(@NonNull CharSequence contentTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1881385669")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-1881385669", new Object[]{this, contentTitle});
        } else {
            this.onMutation();
            this.assignedAttributes.set(4);
            if (contentTitle == null) {
                throw new IllegalArgumentException("contentTitle cannot be null");
            } else {
                this.contentTitle.setValue(contentTitle);
                return this;
            }
        }
    }

    /**
     * Stores only the resource id and looks it up at bind time, so the text follows the view's
     * Context.
     */
    public CardAIVideoViewModel_ contentTitle(@StringRes int stringRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1824094256")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("1824094256", new Object[]{this, stringRes});
        } else {
            this.onMutation();
            this.assignedAttributes.set(4);
            this.contentTitle.setValue(stringRes);
            return this;
        }
    }

    /**
     * The format arguments are kept with the id and applied at bind time. Example: an id whose
     * string has one placeholder plus the argument 3 resolves to that string with 3 inserted.
     */
    public CardAIVideoViewModel_ contentTitle(@StringRes int stringRes, Object... formatArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1008106779")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-1008106779", new Object[]{this, stringRes, formatArgs});
        } else {
            this.onMutation();
            this.assignedAttributes.set(4);
            this.contentTitle.setValue(stringRes, formatArgs);
            return this;
        }
    }

    /**
     * Stores a plurals id, a quantity and format arguments. Example: quantity 1 and quantity 5 can
     * select different plural forms from the same resource when the title is resolved.
     */
    public CardAIVideoViewModel_ contentTitleQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1304937875")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("1304937875", new Object[]{this, pluralRes, quantity, formatArgs});
        } else {
            this.onMutation();
            this.assignedAttributes.set(4);
            this.contentTitle.setValue(pluralRes, quantity, formatArgs);
            return this;
        }
    }

    /**
     * Optional flag that is compared in equals and, when it changes, pushed to the view by the
     * diffing bind.
     */
    public CardAIVideoViewModel_ isSingleBig(boolean isSingleBig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "852282926")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("852282926", new Object[]{this, isSingleBig});
        } else {
            this.onMutation();
            this.isSingleBig = isSingleBig;
            return this;
        }
    }

    /**
     * Returns the stored flag, false unless set.
     */
    public boolean isSingleBig() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "468600924") ? (Boolean)surgeon.surgeon$dispatch("468600924", new Object[]{this}) : this.isSingleBig;
    }

    /**
     * The id overloads pass their keys to the base class and return this model typed for chaining;
     * none of them marks an attribute bit.
     */
    public CardAIVideoViewModel_ id(long id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-754769107")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-754769107", new Object[]{this, id});
        } else {
            super.id(id);
            return this;
        }
    }

    /**
     * Passes the numbers to the base id method unchanged, null included.
     */
    public CardAIVideoViewModel_ id(@androidx.annotation.Nullable Number... ids) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1783409840")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-1783409840", new Object[]{this, ids});
        } else {
            super.id(ids);
            return this;
        }
    }

    /**
     * Passes both long keys to the base id method.
     */
    public CardAIVideoViewModel_ id(long key1, long key2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-876059813")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-876059813", new Object[]{this, key1, key2});
        } else {
            super.id(key1, key2);
            return this;
        }
    }

    /**
     * Passes the text key to the base id method.
     */
    public CardAIVideoViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1609185215")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("1609185215", new Object[]{this, key});
        } else {
            super.id(key);
            return this;
        }
    }

    /**
     * Passes the first key and the remaining keys to the base id method.
     */
    public CardAIVideoViewModel_ id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... otherKeys) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-122731586")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-122731586", new Object[]{this, key1, otherKeys});
        } else {
            super.id(key1, otherKeys);
            return this;
        }
    }

    /**
     * Passes the text key and the long key to the base id method.
     */
    public CardAIVideoViewModel_ id(@androidx.annotation.Nullable CharSequence key, long secondaryKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-607919863")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-607919863", new Object[]{this, key, secondaryKey});
        } else {
            super.id(key, secondaryKey);
            return this;
        }
    }

    /**
     * Throws unless the hook handles this key, because the view is built in buildView and no
     * layout resource is inflated.
     */
    public CardAIVideoViewModel_ layout(@LayoutRes int layoutRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-654022917")) {
            throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
        } else {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-654022917", new Object[]{this, layoutRes});
        }
    }

    /**
     * Stores the callback in the base class. The getSpanSize below returns a fixed value unless
     * the hook handles it.
     */
    public CardAIVideoViewModel_ spanSizeOverride(@androidx.annotation.Nullable SpanSizeOverrideCallback spanSizeOverride) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-18614223")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-18614223", new Object[]{this, spanSizeOverride});
        } else {
            super.spanSizeOverride(spanSizeOverride);
            return this;
        }
    }

    /**
     * Returns the full span count, so the card takes a whole row. Example: in a 2-column grid this
     * returns 2 for any position and item count.
     */
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1257136977") ? ((Integer)surgeon.surgeon$dispatch("1257136977", new Object[]{this, totalSpanCount, position, itemCount})).intValue() : totalSpanCount;
    }

    /**
     * Throws unless the hook handles this key, since buildView creates the view in code rather
     * than from a layout.
     */
    @LayoutRes
    protected int getDefaultLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1630100386")) {
            throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
        } else {
            return ((Integer)surgeon.surgeon$dispatch("1630100386", new Object[]{this})).intValue();
        }
    }

    /**
     * The show and hide variants change the base visibility state and return this model for
     * chaining.
     */
    public CardAIVideoViewModel_ show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1763738183")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-1763738183", new Object[]{this});
        } else {
            super.show();
            return this;
        }
    }

    /**
     * Passes the flag to the base show method.
     */
    public CardAIVideoViewModel_ show(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-591926689")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-591926689", new Object[]{this, show});
        } else {
            super.show(show);
            return this;
        }
    }

    /**
     * Passes the call to the base hide method.
     */
    public CardAIVideoViewModel_ hide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-111544556")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-111544556", new Object[]{this});
        } else {
            super.hide();
            return this;
        }
    }

    /**
     * Returns every field to its declared starting value, including a fresh title object and
     * cleared attribute bits. After this, addTo fails again until the title and cover status are
     * set.
     */
    public CardAIVideoViewModel_ reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2082964439")) {
            return (CardAIVideoViewModel_)surgeon.surgeon$dispatch("-2082964439", new Object[]{this});
        } else {
            this.onModelBoundListener = null;
            this.onModelUnboundListener = null;
            this.onModelVisibilityStateChangedListener = null;
            this.onModelVisibilityChangedListener = null;
            this.assignedAttributes.clear();
            this.coverStatus = null;
            this.actionClickListener = null;
            this.contentIconClickListener = null;
            this.contentTitleClickListener = null;
            this.contentTitle = new StringAttributeData();
            this.isSingleBig = false;
            // The base reset runs after this class's fields are cleared.
            super.reset();
            return this;
        }
    }

    /**
     * Compares the base state, the presence of the four lifecycle listeners, then cover status,
     * the three click handlers, title and flag. These are the attributes the diffing bind
     * compares, so equal models need no view update.
     */
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-948826075")) {
            return (Boolean)surgeon.surgeon$dispatch("-948826075", new Object[]{this, o});
        } else if (o == this) {
            return true;
        } else if (!(o instanceof CardAIVideoViewModel_)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            CardAIVideoViewModel_ that = (CardAIVideoViewModel_)o;
            // Only whether each listener is set matters here, not which instance, so equality and
            // hashCode stay consistent for listeners that do not override equals.
            if ((this.onModelBoundListener == null) != (that.onModelBoundListener == null)) {
                return false;
            } else if ((this.onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
                return false;
            } else if ((this.onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
                return false;
            } else if ((this.onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
                return false;
            } else {
                // Each null-aware check treats two nulls as equal and a null against a non-null
                // value as different.
                CardAIBaseView.CoverStatus status = this.coverStatus;
                if (status != null) {
                    if (!status.equals(that.coverStatus)) {
                        return false;
                    }
                } else if (that.coverStatus != null) {
                    return false;
                }

                // Click handlers are compared with their own equals, so two different lambda
                // instances usually make the models differ.
                View.OnClickListener listener = this.actionClickListener;
                if (listener != null) {
                    if (!listener.equals(that.actionClickListener)) {
                        return false;
                    }
                } else if (that.actionClickListener != null) {
                    return false;
                }

                listener = this.contentIconClickListener;
                if (listener != null) {
                    if (!listener.equals(that.contentIconClickListener)) {
                        return false;
                    }
                } else if (that.contentIconClickListener != null) {
                    return false;
                }

                listener = this.contentTitleClickListener;
                if (listener != null) {
                    if (!listener.equals(that.contentTitleClickListener)) {
                        return false;
                    }
                } else if (that.contentTitleClickListener != null) {
                    return false;
                }

                // Compares the title's stored form; text and a resource that would resolve to the
                // same string can still compare unequal.
                StringAttributeData title = this.contentTitle;
                if (title != null) {
                    if (!title.equals(that.contentTitle)) {
                        return false;
                    }
                } else if (that.contentTitle != null) {
                    return false;
                }

                // The flag is the last difference checked.
                return this.isSingleBig == that.isSingleBig;
            }
        }
    }

    /**
     * Folds the same attributes as equals in the same order, using the 31-multiplier pattern so
     * equal models hash equally.
     */
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-123408932")) {
            return (Integer)surgeon.surgeon$dispatch("-123408932", new Object[]{this});
        } else {
            int hashCode = super.hashCode();
            // Listener presence adds 1 and absence adds 0. Example: with base hash h and only the
            // bound listener set, the first four steps give 31*(31*(31*(31*h+1)+0)+0)+0.
            hashCode = 31 * hashCode + (this.onModelBoundListener != null ? 1 : 0);
            hashCode = 31 * hashCode + (this.onModelUnboundListener != null ? 1 : 0);
            hashCode = 31 * hashCode + (this.onModelVisibilityStateChangedListener != null ? 1 : 0);
            hashCode = 31 * hashCode + (this.onModelVisibilityChangedListener != null ? 1 : 0);
            CardAIBaseView.CoverStatus status = this.coverStatus;
            hashCode = 31 * hashCode + (status != null ? status.hashCode() : 0);
            View.OnClickListener listener = this.actionClickListener;
            hashCode = 31 * hashCode + (listener != null ? listener.hashCode() : 0);
            listener = this.contentIconClickListener;
            hashCode = 31 * hashCode + (listener != null ? listener.hashCode() : 0);
            listener = this.contentTitleClickListener;
            hashCode = 31 * hashCode + (listener != null ? listener.hashCode() : 0);
            StringAttributeData title = this.contentTitle;
            hashCode = 31 * hashCode + (title != null ? title.hashCode() : 0);
            // The flag contributes 1 for true and 0 for false.
            hashCode = 31 * hashCode + (this.isSingleBig ? 1 : 0);
            return hashCode;
        }
    }

    /**
     * Lists this model's attributes and then appends the base class's string. The lifecycle
     * listeners are not included.
     */
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1762838952")) {
            return (String)surgeon.surgeon$dispatch("1762838952", new Object[]{this});
        } else {
            return "CardAIVideoViewModel_{coverStatus_CoverStatus=" + this.coverStatus + ", actionClickListener_OnClickListener=" + this.actionClickListener + ", contentIconClickListener_OnClickListener=" + this.contentIconClickListener + ", contentTitleClickListener_OnClickListener=" + this.contentTitleClickListener + ", contentTitle_StringAttributeData=" + this.contentTitle + ", isSingleBig_Boolean=" + this.isSingleBig + "}" + super.toString();
        }
    }

    /**
     * Returns 0 rather than a layout id, since getDefaultLayout throws for this view unless the
     * hook handles it.
     */
    protected int getViewType() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-1583573116") ? ((Integer)surgeon.surgeon$dispatch("-1583573116", new Object[]{this})).intValue() : 0;
    }
}
