/*
 * Describes one podcast content row in an Epoxy list: the model holds the values for an
 * AiPodcastContentView, builds that view in code and pushes the values into it when bound. Callers
 * chain the setters, which record each required field in a bit set, and then add the model to an
 * EpoxyController. addTo throws unless the cover URL, title, state, channel name and host name
 * were all given. Binding either writes every value or, given the previously bound model, writes
 * only the values that differ, and equals and hashCode define that sameness for diffing. Every
 * method first offers its call to the dispatch hook held in $surgeonFlag and runs its own body
 * only when the hook declines.
 */
package com.aliyun.tongyi.hybridfeed.vh.view;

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

/**
 * Implements both the Epoxy model and its builder interface, so each setter returns this concrete
 * type and calls can be chained without casts.
 */
public class AiPodcastContentViewModel_ extends EpoxyModel<AiPodcastContentView> implements GeneratedModel<AiPodcastContentView>, AiPodcastContentViewModelBuilder {
    // Patch hook: when it supports a method's key, the call is dispatched to it instead of running the body.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Records which attributes were set on purpose: bit 1 for state, 4 for title, 5 for cover URL,
     * 6 for channel name and 7 for host name. addTo reads these bits and reset clears them all.
     */
    private final BitSet assignedAttributes = new BitSet(8);
    /**
     * Optional lifecycle callbacks set through onBind, onUnbind and the two onVisibility setters.
     * equals and hashCode look only at whether each one is null, not at which listener it is.
     */
    private OnModelBoundListener<AiPodcastContentViewModel_, AiPodcastContentView> onModelBoundListener;
    private OnModelUnboundListener<AiPodcastContentViewModel_, AiPodcastContentView> onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<AiPodcastContentViewModel_, AiPodcastContentView> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<AiPodcastContentViewModel_, AiPodcastContentView> onModelVisibilityChangedListener;
    /**
     * addTo does not require this attribute, so a model added without it binds a duration of 0.
     */
    private long duration = 0L;
    /**
     * Starts as null, but state(...) rejects null and is the only place that sets bit 1. Any model
     * that passes addTo therefore holds a non-null state, and reset puts it back to null.
     */
    @NotNull(exception = Exception.class, value = "")
    private AiPodcastState state_AiPodcastState = null;
    /**
     * Both clickListener overloads write this one field, so the overload called last wins. Null
     * leaves the view with no listener.
     */
    @Nullable("")
    private View.OnClickListener clickListener_OnClickListener = null;
    /**
     * Follows the same rule as the click listener: both actionClickListener overloads replace this
     * single field.
     */
    @Nullable("")
    private View.OnClickListener actionClickListener_OnClickListener = null;
    /**
     * Each text holder keeps either a literal sequence or a resource id with optional format or
     * plural arguments. It becomes text only when it is given a Context, at bind time or in a
     * getter. reset replaces these holders with new ones instead of clearing them.
     */
    private StringAttributeData contentTitle_StringAttributeData = new StringAttributeData();
    private StringAttributeData coverUrl_StringAttributeData = new StringAttributeData();
    private StringAttributeData contentChannelName_StringAttributeData = new StringAttributeData();
    private StringAttributeData contentHostName_StringAttributeData = new StringAttributeData();

    @Override
    public void addTo(EpoxyController epoxyController) {
        // When the hook takes this call, none of the required-attribute checks below run.
        if (InstrumentAPI.support($surgeonFlag, "-783468141")) {
            $surgeonFlag.surgeon$dispatch("-783468141", new Object[]{this, epoxyController});
            return;
        }
        // The model is registered with the controller before any required-field check, so a
        // missing value shows up as an exception from addTo after the add has already happened.
        super.addTo(epoxyController);
        // Records the model's state at add time. handlePreBind and handlePostBind later compare
        // the model against this record to catch changes made after the add.
        addWithDebugValidation(epoxyController);
        // The checks run in a fixed order: cover URL, title, state, channel name, host name. Only
        // the first missing one is reported. For example, a model with only the title and host
        // name set fails with the cover URL message, even though state and channel name are also
        // missing.
        if (!assignedAttributes.get(5)) {
            throw new IllegalStateException("A value is required for setCoverUrl");
        }
        if (!assignedAttributes.get(4)) {
            throw new IllegalStateException("A value is required for setContentTitle");
        }
        if (!assignedAttributes.get(1)) {
            throw new IllegalStateException("A value is required for setState");
        }
        if (!assignedAttributes.get(6)) {
            throw new IllegalStateException("A value is required for setContentChannelName");
        }
        if (!assignedAttributes.get(7)) {
            throw new IllegalStateException("A value is required for setContentHostName");
        }
    }

    @Override
    public AiPodcastContentView buildView(ViewGroup parent) {
        if (InstrumentAPI.support($surgeonFlag, "-1668816423")) {
            return (AiPodcastContentView) $surgeonFlag.surgeon$dispatch("-1668816423", new Object[]{this, parent});
        }
        // The view is built in code from the parent's context and no layout resource is inflated.
        // This is why layout() and getDefaultLayout throw.
        AiPodcastContentView view = new AiPodcastContentView(parent.getContext());
        // The row fills the parent's width and its
        // height follows its content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, final AiPodcastContentView view, final int position) {
        if (InstrumentAPI.support($surgeonFlag, "-1688371318")) {
            $surgeonFlag.surgeon$dispatch("-1688371318", new Object[]{this, epoxyViewHolder, view, Integer.valueOf(position)});
            return;
        }
        // Fails if the model's state differs from what addTo recorded, which catches setters
        // called after the model was handed to the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(AiPodcastContentView object) {
        if (InstrumentAPI.support($surgeonFlag, "812165680")) {
            $surgeonFlag.surgeon$dispatch("812165680", new Object[]{this, object});
            return;
        }
        // The base bind runs first, then all eight values are written without any comparison. Text
        // attributes are resolved against the view's own context, so resource ids and plurals
        // follow that view's configuration.
        super.bind(object);
        object.setDuration(duration);
        object.setCoverUrl(coverUrl_StringAttributeData.toString(object.getContext()));
        object.setContentTitle(contentTitle_StringAttributeData.toString(object.getContext()));
        object.setClickListener(clickListener_OnClickListener);
        object.setActionClickListener(actionClickListener_OnClickListener);
        object.setState(state_AiPodcastState);
        object.setContentChannelName(contentChannelName_StringAttributeData.toString(object.getContext()));
        object.setContentHostName(contentHostName_StringAttributeData.toString(object.getContext()));
    }

    /**
     * Partial rebind for a view that already shows an earlier model: only the values that compare
     * unequal to the previous model's values are pushed to the view.
     */
    @Override
    public void bind(AiPodcastContentView object, EpoxyModel previousModel) {
        if (InstrumentAPI.support($surgeonFlag, "1477129166")) {
            $surgeonFlag.surgeon$dispatch("1477129166", new Object[]{this, object, previousModel});
            return;
        }
        // A previous model of another type offers nothing to compare, so the view gets a full
        // bind.
        if (!(previousModel instanceof AiPodcastContentViewModel_)) {
            bind(object);
            return;
        }
        AiPodcastContentViewModel_ that = (AiPodcastContentViewModel_) previousModel;
        super.bind(object);
        // Example: a previous duration of 120 and a new duration of 120 skip setDuration. If only
        // the title changed, setContentTitle is the only text setter called.
        if (this.duration != that.duration) {
            object.setDuration(duration);
        }
        // The null-aware test treats two null holders as equal and calls equals otherwise. The
        // holders start non-null and reset replaces them with new ones, so the equals branch is
        // the one taken here.
        if ((coverUrl_StringAttributeData != null ? !coverUrl_StringAttributeData.equals(that.coverUrl_StringAttributeData) : that.coverUrl_StringAttributeData != null)) {
            object.setCoverUrl(coverUrl_StringAttributeData.toString(object.getContext()));
        }
        if ((contentTitle_StringAttributeData != null ? !contentTitle_StringAttributeData.equals(that.contentTitle_StringAttributeData) : that.contentTitle_StringAttributeData != null)) {
            object.setContentTitle(contentTitle_StringAttributeData.toString(object.getContext()));
        }
        // Listeners are compared with equals. Unless a listener's own equals says otherwise, a new
        // listener object counts as a change and is set on the view again.
        if ((clickListener_OnClickListener != null ? !clickListener_OnClickListener.equals(that.clickListener_OnClickListener) : that.clickListener_OnClickListener != null)) {
            object.setClickListener(clickListener_OnClickListener);
        }
        if ((actionClickListener_OnClickListener != null ? !actionClickListener_OnClickListener.equals(that.actionClickListener_OnClickListener) : that.actionClickListener_OnClickListener != null)) {
            object.setActionClickListener(actionClickListener_OnClickListener);
        }
        // State uses the same equals-based test, so a state whose equals reports no change leaves
        // the view's state untouched.
        if ((state_AiPodcastState != null ? !state_AiPodcastState.equals(that.state_AiPodcastState) : that.state_AiPodcastState != null)) {
            object.setState(state_AiPodcastState);
        }
        if ((contentChannelName_StringAttributeData != null ? !contentChannelName_StringAttributeData.equals(that.contentChannelName_StringAttributeData) : that.contentChannelName_StringAttributeData != null)) {
            object.setContentChannelName(contentChannelName_StringAttributeData.toString(object.getContext()));
        }
        if ((contentHostName_StringAttributeData != null ? !contentHostName_StringAttributeData.equals(that.contentHostName_StringAttributeData) : that.contentHostName_StringAttributeData != null)) {
            object.setContentHostName(contentHostName_StringAttributeData.toString(object.getContext()));
        }
    }

    @Override
    public void handlePostBind(final AiPodcastContentView object, int position) {
        if (InstrumentAPI.support($surgeonFlag, "1210841867")) {
            $surgeonFlag.surgeon$dispatch("1210841867", new Object[]{this, object, Integer.valueOf(position)});
            return;
        }
        // The bound callback runs before the second validation, so any change the callback makes
        // to this model's attributes is caught there.
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        // Compares the model again with the record made in addTo, this time covering changes made
        // during bind itself.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public AiPodcastContentViewModel_ onBind(OnModelBoundListener<AiPodcastContentViewModel_, AiPodcastContentView> listener) {
        if (InstrumentAPI.support($surgeonFlag, "-1077221309")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1077221309", new Object[]{this, listener});
        }
        // Each setter calls onMutation before storing its value, which lets the Epoxy base class
        // check that the model may still be changed.
        onMutation();
        this.onModelBoundListener = listener;
        return this;
    }

    @Override
    public void unbind(AiPodcastContentView object) {
        if (InstrumentAPI.support($surgeonFlag, "-2044399799")) {
            $surgeonFlag.surgeon$dispatch("-2044399799", new Object[]{this, object});
            return;
        }
        // The base unbind and the unbound callback run before the click listeners are cleared, so
        // the callback still sees the view with its listeners in place.
        super.unbind(object);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
        // Clearing both listeners keeps a recycled view from calling this model's handlers after
        // it starts showing other content.
        object.setClickListener(null);
        object.setActionClickListener(null);
    }

    @Override
    public AiPodcastContentViewModel_ onUnbind(OnModelUnboundListener<AiPodcastContentViewModel_, AiPodcastContentView> listener) {
        if (InstrumentAPI.support($surgeonFlag, "977773685")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("977773685", new Object[]{this, listener});
        }
        onMutation();
        this.onModelUnboundListener = listener;
        return this;
    }
    @Override
    public void onVisibilityStateChanged(int visibilityState, AiPodcastContentView object) {
        if (InstrumentAPI.support($surgeonFlag, "184671884")) {
            $surgeonFlag.surgeon$dispatch("184671884", new Object[]{this, Integer.valueOf(visibilityState), object});
            return;
        }
        // The registered callback hears about the new visibility state before the base class
        // handles it.
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public AiPodcastContentViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AiPodcastContentViewModel_, AiPodcastContentView> listener) {
        if (InstrumentAPI.support($surgeonFlag, "-948144828")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-948144828", new Object[]{this, listener});
        }
        onMutation();
        this.onModelVisibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, AiPodcastContentView object) {
        if (InstrumentAPI.support($surgeonFlag, "-28766596")) {
            $surgeonFlag.surgeon$dispatch("-28766596", new Object[]{this, Float.valueOf(percentVisibleHeight), Float.valueOf(percentVisibleWidth), Integer.valueOf(visibleHeight), Integer.valueOf(visibleWidth), object});
            return;
        }
        // The percentages and pixel sizes reach the callback unchanged, ahead of the base class's
        // own handling.
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public AiPodcastContentViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<AiPodcastContentViewModel_, AiPodcastContentView> listener) {
        if (InstrumentAPI.support($surgeonFlag, "1966000940")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1966000940", new Object[]{this, listener});
        }
        onMutation();
        this.onModelVisibilityChangedListener = listener;
        return this;
    }

    @Override
    public AiPodcastContentViewModel_ duration(long duration) {
        if (InstrumentAPI.support($surgeonFlag, "-573457019")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-573457019", new Object[]{this, Long.valueOf(duration)});
        }
        onMutation();
        this.duration = duration;
        return this;
    }

    /**
     * Returns the stored value even when duration(long) was never called, in which case it is 0.
     */
    public long duration() {
        if (InstrumentAPI.support($surgeonFlag, "2050423336")) {
            return (Long) $surgeonFlag.surgeon$dispatch("2050423336", new Object[]{this});
        }
        return duration;
    }

    @Override
    public AiPodcastContentViewModel_ state(@NotNull(exception = Exception.class, value = "") AiPodcastState state) {
        if (InstrumentAPI.support($surgeonFlag, "1783319884")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1783319884", new Object[]{this, state});
        }
        // Null is rejected before bit 1 is set. A failed call therefore leaves state counted as
        // unset, and addTo will still fail on it.
        if (state == null) {
            throw new IllegalArgumentException("state cannot be null");
        }
        assignedAttributes.set(1);
        onMutation();
        this.state_AiPodcastState = state;
        return this;
    }

    /**
     * Returns null until state(...) succeeds, and returns null again after reset.
     */
    @NotNull(exception = Exception.class, value = "")
    public AiPodcastState state() {
        if (InstrumentAPI.support($surgeonFlag, "1713095689")) {
            return (AiPodcastState) $surgeonFlag.surgeon$dispatch("1713095689", new Object[]{this});
        }
        return state_AiPodcastState;
    }

    @Override
    public AiPodcastContentViewModel_ clickListener(@Nullable("") OnModelClickListener<AiPodcastContentViewModel_, AiPodcastContentView> clickListener) {
        if (InstrumentAPI.support($surgeonFlag, "425849567")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("425849567", new Object[]{this, clickListener});
        }
        // The model-aware listener is wrapped into a plain View.OnClickListener so the view can
        // hold it. Null clears the field instead of being wrapped.
        onMutation();
        if (clickListener == null) {
            clickListener_OnClickListener = null;
        } else {
            clickListener_OnClickListener = new WrappedEpoxyModelClickListener<>( clickListener);
        }
        return this;
    }

    @Override
    public AiPodcastContentViewModel_ clickListener(@Nullable("") View.OnClickListener clickListener) {
        if (InstrumentAPI.support($surgeonFlag, "-1154244024")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1154244024", new Object[]{this, clickListener});
        }
        onMutation();
        // Stored as given, replacing any wrapped listener that the other overload set.
        this.clickListener_OnClickListener = clickListener;
        return this;
    }

    @Nullable("")
    public View.OnClickListener clickListener() {
        if (InstrumentAPI.support($surgeonFlag, "1543231631")) {
            return (View.OnClickListener) $surgeonFlag.surgeon$dispatch("1543231631", new Object[]{this});
        }
        return clickListener_OnClickListener;
    }

    @Override
    public AiPodcastContentViewModel_ actionClickListener(@Nullable("") OnModelClickListener<AiPodcastContentViewModel_, AiPodcastContentView> actionClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "-426545783")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-426545783", new Object[]{this, actionClickListener});
        }
        // Uses the same wrapping as clickListener but stores into the separate action field, so
        // the view receives two independent click handlers.
        onMutation();
        if (actionClickListener == null) {
            actionClickListener_OnClickListener = null;
        } else {
            actionClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>( actionClickListener);
        }
        return this;
    }

    @Override
    public AiPodcastContentViewModel_ actionClickListener(@Nullable("") View.OnClickListener actionClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "1523646962")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1523646962", new Object[]{this, actionClickListener});
        }
        onMutation();
        this.actionClickListener_OnClickListener = actionClickListener;
        return this;
    }

    @Nullable("")
    public View.OnClickListener actionClickListener() {
        if (InstrumentAPI.support($surgeonFlag, "1969392549")) {
            return (View.OnClickListener) $surgeonFlag.surgeon$dispatch("1969392549", new Object[]{this});
        }
        return actionClickListener_OnClickListener;
    }

    /**
     * Resolves the title with the given context on each call. A resource-backed title is looked up
     * in that context's resources.
     */
    public CharSequence getContentTitle(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "2123186239")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("2123186239", new Object[]{this, context});
        }
        return contentTitle_StringAttributeData.toString(context);
    }

    @Override
    public AiPodcastContentViewModel_ contentTitle(@NonNull CharSequence contentTitle) {
        if (InstrumentAPI.support($surgeonFlag, "1219647778")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1219647778", new Object[]{this, contentTitle});
        }
        // Stores the sequence itself. A null title throws IllegalArgumentException.
        onMutation();
        assignedAttributes.set(4);
        if (contentTitle == null) {
            throw new IllegalArgumentException("contentTitle cannot be null");
        }
        contentTitle_StringAttributeData.setValue(contentTitle);
        return this;
    }

    /**
     * Stores only the resource id. The lookup happens when the view is bound or getContentTitle is
     * called, so the id must exist in the resources of the Context used at that point.
     */
    @Override
    public AiPodcastContentViewModel_ contentTitle(@StringRes int stringRes) {
        if (InstrumentAPI.support($surgeonFlag, "2033750415")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("2033750415", new Object[]{this, Integer.valueOf(stringRes)});
        }
        onMutation();
        assignedAttributes.set(4);
        contentTitle_StringAttributeData.setValue(stringRes);
        return this;
    }

    /**
     * The format arguments are kept with the id and applied when the text is resolved, as with
     * Context.getString(id, args).
     */
    @Override
    public AiPodcastContentViewModel_ contentTitle(@StringRes int stringRes, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "-77018036")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-77018036", new Object[]{this, Integer.valueOf(stringRes), formatArgs});
        }
        onMutation();
        assignedAttributes.set(4);
        contentTitle_StringAttributeData.setValue(stringRes, formatArgs);
        return this;
    }

    /**
     * The plural form is chosen from quantity when the text is resolved. For example, quantities 1
     * and 5 can select different strings from the same pluralRes, with formatArgs filling the
     * placeholders.
     */
    @Override
    public AiPodcastContentViewModel_ contentTitleQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "891066234")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("891066234", new Object[]{this, Integer.valueOf(pluralRes), Integer.valueOf(quantity), formatArgs});
        }
        onMutation();
        assignedAttributes.set(4);
        contentTitle_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
        return this;
    }

    /**
     * The cover URL uses the same text holder type as the labels, so it can come from a string
     * resource as well as a literal.
     */
    public CharSequence getCoverUrl(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "-1050601914")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("-1050601914", new Object[]{this, context});
        }
        return coverUrl_StringAttributeData.toString(context);
    }

    /**
     * Works like the literal title setter but marks bit 5, which addTo checks first.
     */
    @Override
    public AiPodcastContentViewModel_ coverUrl(@NonNull CharSequence coverUrl) {
        if (InstrumentAPI.support($surgeonFlag, "-1699112407")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1699112407", new Object[]{this, coverUrl});
        }
        onMutation();
        assignedAttributes.set(5);
        if (coverUrl == null) {
            throw new IllegalArgumentException("coverUrl cannot be null");
        }
        coverUrl_StringAttributeData.setValue(coverUrl);
        return this;
    }

    /**
     * A resource-backed cover URL is resolved against the binding view's context, not at the
     * moment this setter runs.
     */
    @Override
    public AiPodcastContentViewModel_ coverUrl(@StringRes int stringRes) {
        if (InstrumentAPI.support($surgeonFlag, "332803176")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("332803176", new Object[]{this, Integer.valueOf(stringRes)});
        }
        onMutation();
        assignedAttributes.set(5);
        coverUrl_StringAttributeData.setValue(stringRes);
        return this;
    }

    /**
     * The formatted variant keeps its arguments until the URL is resolved at bind time.
     */
    @Override
    public AiPodcastContentViewModel_ coverUrl(@StringRes int stringRes, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "1288677587")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1288677587", new Object[]{this, Integer.valueOf(stringRes), formatArgs});
        }
        onMutation();
        assignedAttributes.set(5);
        coverUrl_StringAttributeData.setValue(stringRes, formatArgs);
        return this;
    }

    /**
     * The plural variant picks its form from quantity when the URL is resolved.
     */
    @Override
    public AiPodcastContentViewModel_ coverUrlQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "-30285439")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-30285439", new Object[]{this, Integer.valueOf(pluralRes), Integer.valueOf(quantity), formatArgs});
        }
        onMutation();
        assignedAttributes.set(5);
        coverUrl_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
        return this;
    }

    /**
     * Resolves the channel name with the given context on each call, just as bind does with the
     * view's context.
     */
    public CharSequence getContentChannelName(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "-1968818007")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("-1968818007", new Object[]{this, context});
        }
        return contentChannelName_StringAttributeData.toString(context);
    }

    /**
     * Marks bit 6, which addTo requires. A null name throws IllegalArgumentException.
     */
    @Override
    public AiPodcastContentViewModel_ contentChannelName(@NonNull CharSequence contentChannelName) {
        if (InstrumentAPI.support($surgeonFlag, "141615756")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("141615756", new Object[]{this, contentChannelName});
        }
        onMutation();
        assignedAttributes.set(6);
        if (contentChannelName == null) {
            throw new IllegalArgumentException("contentChannelName cannot be null");
        }
        contentChannelName_StringAttributeData.setValue(contentChannelName);
        return this;
    }

    /**
     * Marks bit 6 and defers the resource lookup until bind or getContentChannelName.
     */
    @Override
    public AiPodcastContentViewModel_ contentChannelName(@StringRes int stringRes) {
        if (InstrumentAPI.support($surgeonFlag, "-1356212379")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1356212379", new Object[]{this, Integer.valueOf(stringRes)});
        }
        onMutation();
        assignedAttributes.set(6);
        contentChannelName_StringAttributeData.setValue(stringRes);
        return this;
    }

    /**
     * Arguments are stored alongside the id and applied when the name is resolved.
     */
    @Override
    public AiPodcastContentViewModel_ contentChannelName(@StringRes int stringRes, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "-1243047242")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1243047242", new Object[]{this, Integer.valueOf(stringRes), formatArgs});
        }
        onMutation();
        assignedAttributes.set(6);
        contentChannelName_StringAttributeData.setValue(stringRes, formatArgs);
        return this;
    }

    /**
     * The plural form and arguments are resolved together when the name is read.
     */
    @Override
    public AiPodcastContentViewModel_ contentChannelNameQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "1519916772")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1519916772", new Object[]{this, Integer.valueOf(pluralRes), Integer.valueOf(quantity), formatArgs});
        }
        onMutation();
        assignedAttributes.set(6);
        contentChannelName_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
        return this;
    }

    /**
     * Resolves the host name with the given context on each call.
     */
    public CharSequence getContentHostName(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1483247108")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("1483247108", new Object[]{this, context});
        }
        return contentHostName_StringAttributeData.toString(context);
    }

    /**
     * Marks bit 7, the last attribute addTo checks. A null name throws IllegalArgumentException.
     */
    @Override
    public AiPodcastContentViewModel_ contentHostName(@NonNull CharSequence contentHostName) {
        if (InstrumentAPI.support($surgeonFlag, "-1331197713")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1331197713", new Object[]{this, contentHostName});
        }
        onMutation();
        assignedAttributes.set(7);
        if (contentHostName == null) {
            throw new IllegalArgumentException("contentHostName cannot be null");
        }
        contentHostName_StringAttributeData.setValue(contentHostName);
        return this;
    }

    /**
     * Marks bit 7 and defers the resource lookup until bind or getContentHostName.
     */
    @Override
    public AiPodcastContentViewModel_ contentHostName(@StringRes int stringRes) {
        if (InstrumentAPI.support($surgeonFlag, "409986146")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("409986146", new Object[]{this, Integer.valueOf(stringRes)});
        }
        onMutation();
        assignedAttributes.set(7);
        contentHostName_StringAttributeData.setValue(stringRes);
        return this;
    }

    /**
     * Arguments are stored alongside the id and applied when the name is resolved.
     */
    @Override
    public AiPodcastContentViewModel_ contentHostName(@StringRes int stringRes, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "-874517863")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-874517863", new Object[]{this, Integer.valueOf(stringRes), formatArgs});
        }
        onMutation();
        assignedAttributes.set(7);
        contentHostName_StringAttributeData.setValue(stringRes, formatArgs);
        return this;
    }

    /**
     * The plural form and arguments are resolved together when the name is read.
     */
    @Override
    public AiPodcastContentViewModel_ contentHostNameQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "591374919")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("591374919", new Object[]{this, Integer.valueOf(pluralRes), Integer.valueOf(quantity), formatArgs});
        }
        onMutation();
        assignedAttributes.set(7);
        contentHostName_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
        return this;
    }

    /**
     * Each id overload hands the value to the base model and returns this type so chaining
     * continues. Epoxy uses the id to match this row across model rebuilds.
     */
    @Override
    public AiPodcastContentViewModel_ id(long id) {
        if (InstrumentAPI.support($surgeonFlag, "1967200076")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1967200076", new Object[]{this, Long.valueOf(id)});
        }
        super.id(id);
        return this;
    }

    /**
     * The base model combines several numbers into the one id.
     */
    @Override
    public AiPodcastContentViewModel_ id(@androidx.annotation.Nullable Number... ids) {
        if (InstrumentAPI.support($surgeonFlag, "1708992687")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1708992687", new Object[]{this, ids});
        }
        super.id(ids);
        return this;
    }

    @Override
    public AiPodcastContentViewModel_ id(long key1, long key2) {
        if (InstrumentAPI.support($surgeonFlag, "-1691496638")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1691496638", new Object[]{this, Long.valueOf(key1), Long.valueOf(key2)});
        }
        super.id(key1, key2);
        return this;
    }

    @Override
    public AiPodcastContentViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
        if (InstrumentAPI.support($surgeonFlag, "-400960602")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-400960602", new Object[]{this, key});
        }
        super.id(key);
        return this;
    }

    /**
     * The base model combines the key and the extra keys into the one id.
     */
    @Override
    public AiPodcastContentViewModel_ id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... keys) {
        if (InstrumentAPI.support($surgeonFlag, "656232093")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("656232093", new Object[]{this, key1, keys});
        }
        super.id(key1, keys);
        return this;
    }

    /**
     * The base model combines the key and the number into the one id.
     */
    @Override
    public AiPodcastContentViewModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
        if (InstrumentAPI.support($surgeonFlag, "-2090033624")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-2090033624", new Object[]{this, key, Long.valueOf(id)});
        }
        super.id(key, id);
        return this;
    }

    /**
     * Refuses any layout resource because buildView constructs the view in code.
     */
    @Override
    public AiPodcastContentViewModel_ layout(@LayoutRes int layoutRes) {
        if (InstrumentAPI.support($surgeonFlag, "1921155994")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1921155994", new Object[]{this, Integer.valueOf(layoutRes)});
        }
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    /**
     * The override callback is stored by the base model and returned through this type for
     * chaining.
     */
    @Override
    public AiPodcastContentViewModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        if (InstrumentAPI.support($surgeonFlag, "1697294232")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1697294232", new Object[]{this, spanSizeOverride});
        }
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * Visibility is handled by the base model. hide() is the same as show(false).
     */
    @Override
    public AiPodcastContentViewModel_ show() {
        if (InstrumentAPI.support($surgeonFlag, "-1683616736")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1683616736", new Object[]{this});
        }
        super.show();
        return this;
    }

    @Override
    public AiPodcastContentViewModel_ show(boolean show) {
        if (InstrumentAPI.support($surgeonFlag, "-41996034")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-41996034", new Object[]{this, Boolean.valueOf(show)});
        }
        super.show(show);
        return this;
    }

    @Override
    public AiPodcastContentViewModel_ hide() {
        if (InstrumentAPI.support($surgeonFlag, "-1284976709")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("-1284976709", new Object[]{this});
        }
        super.hide();
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // There is no layout to report, so this throws unless the hook answers instead.
        if (InstrumentAPI.support($surgeonFlag, "-1069939706")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("-1069939706", new Object[]{this});
        }
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returns the full span count whatever the position, so in a grid this row takes the whole
     * width. With spanCount 3 it returns 3.
     */
    @Override
    public int getSpanSize(int spanCount, int _position, int totalSpanCount) {
        if (InstrumentAPI.support($surgeonFlag, "-703212363")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("-703212363", new Object[]{this, Integer.valueOf(spanCount), Integer.valueOf(_position), Integer.valueOf(totalSpanCount)});
        }
        return spanCount;
    }

    /**
     * Returns the model to its freshly built state. Callbacks and attributes are dropped and the
     * required bits are cleared, so addTo fails until they are set again. The base fields are
     * reset last.
     */
    @Override
    public AiPodcastContentViewModel_ reset() {
        if (InstrumentAPI.support($surgeonFlag, "1112772168")) {
            return (AiPodcastContentViewModel_) $surgeonFlag.surgeon$dispatch("1112772168", new Object[]{this});
        }
        onModelBoundListener = null;
        onModelUnboundListener = null;
        onModelVisibilityStateChangedListener = null;
        onModelVisibilityChangedListener = null;
        assignedAttributes.clear();
        duration = 0L;
        state_AiPodcastState = null;
        clickListener_OnClickListener = null;
        actionClickListener_OnClickListener = null;
        contentTitle_StringAttributeData = new StringAttributeData();
        coverUrl_StringAttributeData = new StringAttributeData();
        contentChannelName_StringAttributeData = new StringAttributeData();
        contentHostName_StringAttributeData = new StringAttributeData();
        super.reset();
        return this;
    }

    /**
     * Epoxy's diffing compares models with equals and hashCode, so two models that are equal here
     * are treated as showing the same row.
     */
    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "-367651703")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("-367651703", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof AiPodcastContentViewModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        AiPodcastContentViewModel_ that = (AiPodcastContentViewModel_) o;
        // Only the presence of each lifecycle callback matters. Two models with different bound
        // listeners are equal as long as both have one.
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
        if (duration != that.duration) {
            return false;
        }
        // The remaining attributes compare by value, matching the fields that the partial bind
        // checks one by one.
        if ((state_AiPodcastState != null ? !state_AiPodcastState.equals(that.state_AiPodcastState) : that.state_AiPodcastState != null)) {
            return false;
        }
        if ((clickListener_OnClickListener != null ? !clickListener_OnClickListener.equals(that.clickListener_OnClickListener) : that.clickListener_OnClickListener != null)) {
            return false;
        }
        if ((actionClickListener_OnClickListener != null ? !actionClickListener_OnClickListener.equals(that.actionClickListener_OnClickListener) : that.actionClickListener_OnClickListener != null)) {
            return false;
        }
        if ((contentTitle_StringAttributeData != null ? !contentTitle_StringAttributeData.equals(that.contentTitle_StringAttributeData) : that.contentTitle_StringAttributeData != null)) {
            return false;
        }
        if ((coverUrl_StringAttributeData != null ? !coverUrl_StringAttributeData.equals(that.coverUrl_StringAttributeData) : that.coverUrl_StringAttributeData != null)) {
            return false;
        }
        if ((contentChannelName_StringAttributeData != null ? !contentChannelName_StringAttributeData.equals(that.contentChannelName_StringAttributeData) : that.contentChannelName_StringAttributeData != null)) {
            return false;
        }
        if ((contentHostName_StringAttributeData != null ? !contentHostName_StringAttributeData.equals(that.contentHostName_StringAttributeData) : that.contentHostName_StringAttributeData != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "218511936")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("218511936", new Object[]{this});
        }
        // Mirrors equals field by field: each step multiplies by 31 and adds the next field's
        // hash. Lifecycle callbacks add 1 when present and 0 when absent.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener != null ? 1 : 0);
        // Folds the long into an int by xoring its high and low halves. For duration 4294967301
        // (2^32 + 5) the high half is 1, the xor gives 2^32 + 4, and the int cast keeps 4.
        _result = 31 * _result + (int) (duration ^ (duration >>> 32));
        _result = 31 * _result + (state_AiPodcastState != null ? state_AiPodcastState.hashCode() : 0);
        _result = 31 * _result + (clickListener_OnClickListener != null ? clickListener_OnClickListener.hashCode() : 0);
        _result = 31 * _result + (actionClickListener_OnClickListener != null ? actionClickListener_OnClickListener.hashCode() : 0);
        _result = 31 * _result + (contentTitle_StringAttributeData != null ? contentTitle_StringAttributeData.hashCode() : 0);
        _result = 31 * _result + (coverUrl_StringAttributeData != null ? coverUrl_StringAttributeData.hashCode() : 0);
        _result = 31 * _result + (contentChannelName_StringAttributeData != null ? contentChannelName_StringAttributeData.hashCode() : 0);
        _result = 31 * _result + (contentHostName_StringAttributeData != null ? contentHostName_StringAttributeData.hashCode() : 0);
        return _result;
    }

    @Override
    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "-1695591996")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1695591996", new Object[]{this});
        }
        // Lists the attributes but not the lifecycle callbacks, then appends the base model's
        // description. The duration label has a _Long suffix that the field name lacks.
        return "AiPodcastContentViewModel_{" +
                "duration_Long=" + duration +
                ", state_AiPodcastState=" + state_AiPodcastState +
                ", clickListener_OnClickListener=" + clickListener_OnClickListener +
                ", actionClickListener_OnClickListener=" + actionClickListener_OnClickListener +
                ", contentTitle_StringAttributeData=" + contentTitle_StringAttributeData +
                ", coverUrl_StringAttributeData=" + coverUrl_StringAttributeData +
                ", contentChannelName_StringAttributeData=" + contentChannelName_StringAttributeData +
                ", contentHostName_StringAttributeData=" + contentHostName_StringAttributeData +
                "}" + super.toString();
    }

    /**
     * Returns a fixed 0 instead of deriving the type from a layout, which getDefaultLayout refuses
     * to provide.
     */
    @Override
    protected int getViewType() {
        if (InstrumentAPI.support($surgeonFlag, "1213546656")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("1213546656", new Object[]{this});
        }
        return 0;
    }
}
