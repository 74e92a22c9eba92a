/*
 * Describes one full-width card row for an Epoxy list whose view, CardAIImageView, is built in
 * code rather than inflated. Callers chain setters to fill the cover status, the content title,
 * three optional click listeners, the isSingleBig flag and lifecycle listeners. addTo then
 * requires that the title and the cover status were set. On bind the stored values are pushed onto
 * the view: all of them, or only those that differ when the previous model was of this type.
 * unbind clears the click listeners again, and equals and hashCode cover every bound value so
 * Epoxy can tell when a row changed.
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

public class CardAIImageViewModel_ extends EpoxyModel<CardAIImageView>
                implements GeneratedModel<CardAIImageView>, CardAIImageViewModelBuilder {
    /**
     * Shared by all instances and never assigned here. In every method, when InstrumentAPI.support
     * reports that method's fixed key as supported, the method passes this and its arguments to
     * surgeon$dispatch on this object and returns that result, skipping the rest of its body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Records which required attributes have been set: bit 0 for coverStatus and bit 4 for
     * contentTitle. Only these two bits are read, in addTo, and reset clears them all.
     */
    private final BitSet assignedAttributes = new BitSet(6);

    /**
     * The four lifecycle callbacks are optional; equals and hashCode only look at whether each one
     * is set, not at which listener it is.
     */
    private OnModelBoundListener<CardAIImageViewModel_, CardAIImageView> onModelBoundListener;

    private OnModelUnboundListener<CardAIImageViewModel_, CardAIImageView> onModelUnboundListener;

    private OnModelVisibilityStateChangedListener<CardAIImageViewModel_, CardAIImageView> onModelVisibilityStateChangedListener;

    private OnModelVisibilityChangedListener<CardAIImageViewModel_, CardAIImageView> onModelVisibilityChangedListener;

    /**
     * Required value: coverStatus(...) rejects null and marks bit 0. The field is null until that
     * call and again after reset.
     */
    @androidx.annotation.NonNull
    private CardAIBaseView.CoverStatus coverStatus;

    /**
     * The three click listeners are handed to the view on bind and removed from it on unbind; null
     * means no listener.
     */
    @androidx.annotation.Nullable
    private View.OnClickListener actionClickListener = null;

    @androidx.annotation.Nullable
    private View.OnClickListener contentIconClickListener = null;

    @androidx.annotation.Nullable
    private View.OnClickListener contentTitleClickListener = null;

    /**
     * Holds the title in the form it was given (plain text, string resource, formatted resource or
     * plurals resource) and turns it into text only when a Context is at hand, at bind or in
     * getContentTitle.
     */
    private StringAttributeData contentTitle = new StringAttributeData();

    /**
     * Defaults to false, goes back to false on reset, and is passed straight to the view's
     * isSingleBig.
     */
    private boolean isSingleBig = false;

    @Override
    public void addTo(EpoxyController controller) {
        if (InstrumentAPI.support($surgeonFlag, "-86163625")) {
            $surgeonFlag.surgeon$dispatch("-86163625", new Object[]{this,controller});
            return;
        }

        super.addTo(controller);
        addWithDebugValidation(controller);

        if (!assignedAttributes.get(4)) {
            throw new IllegalStateException("A value is required for setContentTitle");
        }
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setCoverStatus");
        }
    }

    @Override
    public CardAIImageView buildView(ViewGroup parent) {
        if (InstrumentAPI.support($surgeonFlag, "583061562")) {
            return (CardAIImageView) $surgeonFlag.surgeon$dispatch("583061562", new Object[]{this,parent});
        }

        CardAIImageView v = new CardAIImageView(parent.getContext());
        if (v.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final CardAIImageView dataBindingHolder, final int position) {
        if (InstrumentAPI.support($surgeonFlag, "-1369018927")) {
            $surgeonFlag.surgeon$dispatch("-1369018927", new Object[]{this,holder,dataBindingHolder,Integer.valueOf(position)});
            return;
        }

        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(CardAIImageView object) {
        if (InstrumentAPI.support($surgeonFlag, "-661592111")) {
            $surgeonFlag.surgeon$dispatch("-661592111", new Object[]{this,object});
            return;
        }

        super.bind(object);
        object.setContentTitle(contentTitle.toString(object.getContext()));
        object.setContentIconClickListener(contentIconClickListener);
        object.setCoverStatus(coverStatus);
        object.setActionClickListener(actionClickListener);
        object.setContentTitleClickListener(contentTitleClickListener);
        object.isSingleBig(isSingleBig);
    }

    @Override
    public void bind(CardAIImageView object, EpoxyModel previousModel) {
        if (InstrumentAPI.support($surgeonFlag, "308282829")) {
            $surgeonFlag.surgeon$dispatch("308282829", new Object[]{this,object,previousModel});
            return;
        }

        if (!(previousModel instanceof CardAIImageViewModel_)) {
            bind(object);
            return;
        }
        CardAIImageViewModel_ that = (CardAIImageViewModel_) previousModel;
        super.bind(object);
        // When the stored title data equals the previous model's, the Context lookup and the
        // setContentTitle call are both skipped.
        if (contentTitle != null ? !contentTitle.equals(that.contentTitle) : that.contentTitle != null) {
            object.setContentTitle(contentTitle.toString(object.getContext()));
        }
        if (contentIconClickListener != null ? !contentIconClickListener.equals(that.contentIconClickListener) : that.contentIconClickListener != null) {
            object.setContentIconClickListener(contentIconClickListener);
        }
        if (coverStatus != null ? !coverStatus.equals(that.coverStatus) : that.coverStatus != null) {
            object.setCoverStatus(coverStatus);
        }
        if (actionClickListener != null ? !actionClickListener.equals(that.actionClickListener) : that.actionClickListener != null) {
            object.setActionClickListener(actionClickListener);
        }
        if (contentTitleClickListener != null ? !contentTitleClickListener.equals(that.contentTitleClickListener) : that.contentTitleClickListener != null) {
            object.setContentTitleClickListener(contentTitleClickListener);
        }
        if (isSingleBig != that.isSingleBig) {
            object.isSingleBig(isSingleBig);
        }
    }

    @Override
    public void handlePostBind(final CardAIImageView object, int position) {
        if (InstrumentAPI.support($surgeonFlag, "-851256182")) {
            $surgeonFlag.surgeon$dispatch("-851256182", new Object[]{this,object,Integer.valueOf(position)});
            return;
        }

        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public CardAIImageViewModel_ onBind(
            OnModelBoundListener<CardAIImageViewModel_, CardAIImageView> onModelBoundListener) {
        if (InstrumentAPI.support($surgeonFlag, "-1678734364")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1678734364", new Object[]{this,onModelBoundListener});
        }

        onMutation();
        this.onModelBoundListener = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(CardAIImageView object) {
        if (InstrumentAPI.support($surgeonFlag, "-1052350678")) {
            $surgeonFlag.surgeon$dispatch("-1052350678", new Object[]{this,object});
            return;
        }

        super.unbind(object);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
        object.setActionClickListener(null);
        object.setContentIconClickListener(null);
        object.setContentTitleClickListener(null);
    }

    @Override
    public CardAIImageViewModel_ onUnbind(OnModelUnboundListener<CardAIImageViewModel_, CardAIImageView> onModelUnboundListener) {
        if (InstrumentAPI.support($surgeonFlag, "-1313997674")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1313997674", new Object[]{this,onModelUnboundListener});
        }

        onMutation();
        this.onModelUnboundListener = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, CardAIImageView object) {
        if (InstrumentAPI.support($surgeonFlag, "-1060961243")) {
            $surgeonFlag.surgeon$dispatch("-1060961243", new Object[]{this,Integer.valueOf(visibilityState),object});
            return;
        }

        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public CardAIImageViewModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<CardAIImageViewModel_, CardAIImageView> onModelVisibilityStateChangedListener) {
        if (InstrumentAPI.support($surgeonFlag, "-19910627")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-19910627", new Object[]{this,onModelVisibilityStateChangedListener});
        }

        onMutation();
        this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,int visibleHeight, int visibleWidth, CardAIImageView object) {
        if (InstrumentAPI.support($surgeonFlag, "318643989")) {
            $surgeonFlag.surgeon$dispatch("318643989", new Object[]{this,Float.valueOf(percentVisibleHeight),Float.valueOf(percentVisibleWidth),Integer.valueOf(visibleHeight),Integer.valueOf(visibleWidth),object});
            return;
        }

        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public CardAIImageViewModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<CardAIImageViewModel_, CardAIImageView> onModelVisibilityChangedListener) {
        if (InstrumentAPI.support($surgeonFlag, "1542521605")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("1542521605", new Object[]{this,onModelVisibilityChangedListener});
        }

        onMutation();
        this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public CardAIImageViewModel_ coverStatus(@androidx.annotation.NonNull CardAIBaseView.CoverStatus coverStatus) {
        if (InstrumentAPI.support($surgeonFlag, "-1296114868")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1296114868", new Object[]{this,coverStatus});
        }

        if (coverStatus == null) {
            throw new IllegalArgumentException("coverStatus cannot be null");
        }
        assignedAttributes.set(0);
        onMutation();
        this.coverStatus = coverStatus;
        return this;
    }

    @androidx.annotation.NonNull
    public CardAIBaseView.CoverStatus coverStatus() {
        if (InstrumentAPI.support($surgeonFlag, "-1174989706")) {
            return (CardAIBaseView.CoverStatus) $surgeonFlag.surgeon$dispatch("-1174989706", new Object[]{this});
        }

        return coverStatus;
    }

    @Override
    public CardAIImageViewModel_ actionClickListener(
            @androidx.annotation.Nullable OnModelClickListener<CardAIImageViewModel_, CardAIImageView> actionClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "1613152162")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("1613152162", new Object[]{this,actionClickListener});
        }

        onMutation();
        if (actionClickListener == null) {
            this.actionClickListener = null;
        } else {
            this.actionClickListener = new WrappedEpoxyModelClickListener<CardAIImageViewModel_, CardAIImageView>(actionClickListener);
        }
        return this;
    }

    @Override
    public CardAIImageViewModel_ actionClickListener(@androidx.annotation.Nullable View.OnClickListener actionClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "-1668886197")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1668886197", new Object[]{this,actionClickListener});
        }

        onMutation();
        this.actionClickListener = actionClickListener;
        return this;
    }

    @androidx.annotation.Nullable
    public View.OnClickListener actionClickListener() {
        if (InstrumentAPI.support($surgeonFlag, "-1207752087")) {
            return (View.OnClickListener)$surgeonFlag.surgeon$dispatch("-1207752087", new Object[]{this});
        }

        return actionClickListener;
    }

    @Override
    public CardAIImageViewModel_ contentIconClickListener(
            @androidx.annotation.Nullable OnModelClickListener<CardAIImageViewModel_, CardAIImageView> contentIconClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "435510024")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("435510024", new Object[]{this,contentIconClickListener});
        }

        onMutation();
        if (contentIconClickListener == null) {
            this.contentIconClickListener = null;
        } else {
            this.contentIconClickListener = new WrappedEpoxyModelClickListener<CardAIImageViewModel_, CardAIImageView>(contentIconClickListener);
        }
        return this;
    }

    @Override
    public CardAIImageViewModel_ contentIconClickListener(@androidx.annotation.Nullable View.OnClickListener contentIconClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "654774193")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("654774193", new Object[]{this,contentIconClickListener});
        }

        onMutation();
        this.contentIconClickListener = contentIconClickListener;
        return this;
    }

    @androidx.annotation.Nullable
    public View.OnClickListener contentIconClickListener() {
        if (InstrumentAPI.support($surgeonFlag, "-1141141821")) {
            return (View.OnClickListener)$surgeonFlag.surgeon$dispatch("-1141141821", new Object[]{this});
        }

        return contentIconClickListener;
    }

    @Override
    public CardAIImageViewModel_ contentTitleClickListener(
            @androidx.annotation.Nullable OnModelClickListener<CardAIImageViewModel_, CardAIImageView> contentTitleClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "-256324647")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-256324647", new Object[]{this,contentTitleClickListener});
        }

        onMutation();
        if (contentTitleClickListener == null) {
            this.contentTitleClickListener = null;
        } else {
            this.contentTitleClickListener = new WrappedEpoxyModelClickListener<CardAIImageViewModel_, CardAIImageView>(contentTitleClickListener);
        }
        return this;
    }

    @Override
    public CardAIImageViewModel_ contentTitleClickListener(@androidx.annotation.Nullable View.OnClickListener contentTitleClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "-1971482366")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1971482366", new Object[]{this,contentTitleClickListener});
        }

        onMutation();
        this.contentTitleClickListener = contentTitleClickListener;
        return this;
    }

    @androidx.annotation.Nullable
    public View.OnClickListener contentTitleClickListener() {
        if (InstrumentAPI.support($surgeonFlag, "674820242")) {
            return (View.OnClickListener)$surgeonFlag.surgeon$dispatch("674820242", new Object[]{this});
        }

        return contentTitleClickListener;
    }

    /**
     * Resolves the stored title with the given Context, which the resource forms need to look up
     * their text. bind instead uses the view's own Context.
     */
    public CharSequence getContentTitle(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "513358339")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("513358339", new Object[]{this,context});
        }

        return contentTitle.toString(context);
    }

    @Override
    public CardAIImageViewModel_ contentTitle(@NonNull CharSequence contentTitle) {
        if (InstrumentAPI.support($surgeonFlag, "-1781572741")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1781572741", new Object[]{this,contentTitle});
        }

        onMutation();
        assignedAttributes.set(4);
        if (contentTitle == null) {
            throw new IllegalArgumentException("contentTitle cannot be null");
        }
        this.contentTitle.setValue(contentTitle);
        return this;
    }

    @Override
    public CardAIImageViewModel_ contentTitle(@StringRes int stringRes) {
        if (InstrumentAPI.support($surgeonFlag, "-1589169104")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1589169104", new Object[]{this,Integer.valueOf(stringRes)});
        }

        onMutation();
        assignedAttributes.set(4);
        this.contentTitle.setValue(stringRes);
        return this;
    }

    @Override
    public CardAIImageViewModel_ contentTitle(@StringRes int stringRes, Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "1475156261")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("1475156261", new Object[]{this,Integer.valueOf(stringRes),formatArgs});
        }

        onMutation();
        assignedAttributes.set(4);
        this.contentTitle.setValue(stringRes, formatArgs);
        return this;
    }

    @Override
    public CardAIImageViewModel_ contentTitleQuantityRes(@PluralsRes int pluralRes, int quantity,
                                                         Object... formatArgs) {
        if (InstrumentAPI.support($surgeonFlag, "1676782547")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("1676782547", new Object[]{this,Integer.valueOf(pluralRes),Integer.valueOf(quantity),formatArgs});
        }

        onMutation();
        assignedAttributes.set(4);
        this.contentTitle.setValue(pluralRes, quantity, formatArgs);
        return this;
    }

    @Override
    public CardAIImageViewModel_ isSingleBig(boolean isSingleBig) {
        if (InstrumentAPI.support($surgeonFlag, "182137966")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("182137966", new Object[]{this,Boolean.valueOf(isSingleBig)});
        }

        onMutation();
        this.isSingleBig = isSingleBig;
        return this;
    }

    public boolean isSingleBig() {
        if (InstrumentAPI.support($surgeonFlag, "928417084")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("928417084", new Object[]{this});
        }

        return isSingleBig;
    }

    @Override
    public CardAIImageViewModel_ id(long id) {
        if (InstrumentAPI.support($surgeonFlag, "-2117765331")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-2117765331", new Object[]{this,Long.valueOf(id)});
        }

        super.id(id);
        return this;
    }

    @Override
    public CardAIImageViewModel_ id(@androidx.annotation.Nullable Number... ids) {
        if (InstrumentAPI.support($surgeonFlag, "910569296")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("910569296", new Object[]{this,ids});
        }

        super.id(ids);
        return this;
    }

    @Override
    public CardAIImageViewModel_ id(long key1, long key2) {
        if (InstrumentAPI.support($surgeonFlag, "2091419")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("2091419", new Object[]{this,Long.valueOf(key1),Long.valueOf(key2)});
        }

        super.id(key1, key2);
        return this;
    }

    @Override
    public CardAIImageViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
        if (InstrumentAPI.support($surgeonFlag, "-1644321281")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1644321281", new Object[]{this,key});
        }

        super.id(key);
        return this;
    }

    @Override
    public CardAIImageViewModel_ id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
        if (InstrumentAPI.support($surgeonFlag, "-2145364034")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-2145364034", new Object[]{this,key,otherKeys});
        }

        super.id(key, otherKeys);
        return this;
    }

    @Override
    public CardAIImageViewModel_ id(@androidx.annotation.Nullable CharSequence key, long secondaryKey) {
        if (InstrumentAPI.support($surgeonFlag, "1793955081")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("1793955081", new Object[]{this,key,Long.valueOf(secondaryKey)});
        }

        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public CardAIImageViewModel_ layout(@LayoutRes int layoutRes) {
        if (InstrumentAPI.support($surgeonFlag, "-593409285")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-593409285", new Object[]{this,Integer.valueOf(layoutRes)});
        }

        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public CardAIImageViewModel_ spanSizeOverride(@androidx.annotation.Nullable SpanSizeOverrideCallback spanSizeCallback) {
        if (InstrumentAPI.support($surgeonFlag, "-1193986447")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-1193986447", new Object[]{this,spanSizeCallback});
        }

        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public CardAIImageViewModel_ show() {
        if (InstrumentAPI.support($surgeonFlag, "-885586951")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-885586951", new Object[]{this});
        }

        super.show();
        return this;
    }
    @Override
    public CardAIImageViewModel_ show(boolean show) {
        if (InstrumentAPI.support($surgeonFlag, "1042318943")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("1042318943", new Object[]{this,Boolean.valueOf(show)});
        }

        super.show(show);
        return this;
    }

    @Override
    public CardAIImageViewModel_ hide() {
        if (InstrumentAPI.support($surgeonFlag, "766606676")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("766606676", new Object[]{this});
        }

        super.hide();
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        if (InstrumentAPI.support($surgeonFlag, "130296514")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("130296514", new Object[]{this})).intValue();
        }

        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public CardAIImageViewModel_ reset() {
        if (InstrumentAPI.support($surgeonFlag, "-448718807")) {
            return (CardAIImageViewModel_)$surgeonFlag.surgeon$dispatch("-448718807", new Object[]{this});
        }

        onModelBoundListener = null;
        onModelUnboundListener = null;
        onModelVisibilityStateChangedListener = null;
        onModelVisibilityChangedListener = null;
        assignedAttributes.clear();
        coverStatus = null;
        actionClickListener = null;
        contentIconClickListener = null;
        contentTitleClickListener = null;
        contentTitle = new StringAttributeData();
        isSingleBig = false;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "308002629")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("308002629", new Object[]{this,o})).booleanValue();
        }

        if (this == o) return true;
        if (!(o instanceof CardAIImageViewModel_)) return false;
        if (!super.equals(o)) return false;

        CardAIImageViewModel_ that = (CardAIImageViewModel_) o;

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
        if (coverStatus != null ? !coverStatus.equals(that.coverStatus) : that.coverStatus != null) {
            return false;
        }
        if (actionClickListener != null ? !actionClickListener.equals(that.actionClickListener) : that.actionClickListener != null) {
            return false;
        }
        if (contentIconClickListener != null ? !contentIconClickListener.equals(that.contentIconClickListener) : that.contentIconClickListener != null) {
            return false;
        }
        if (contentTitleClickListener != null ? !contentTitleClickListener.equals(that.contentTitleClickListener) : that.contentTitleClickListener != null) {
            return false;
        }
        if (contentTitle != null ? !contentTitle.equals(that.contentTitle) : that.contentTitle != null) {
            return false;
        }
        if (isSingleBig != that.isSingleBig) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "-837755652")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-837755652", new Object[]{this})).intValue();
        }

        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (coverStatus != null ? coverStatus.hashCode() : 0);
        result = 31 * result + (actionClickListener != null ? actionClickListener.hashCode() : 0);
        result = 31 * result + (contentIconClickListener != null ? contentIconClickListener.hashCode() : 0);
        result = 31 * result + (contentTitleClickListener != null ? contentTitleClickListener.hashCode() : 0);
        result = 31 * result + (contentTitle != null ? contentTitle.hashCode() : 0);
        result = 31 * result + (isSingleBig ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "2069823112")) {
            return (String) $surgeonFlag.surgeon$dispatch("2069823112", new Object[]{this});
        }

        return "CardAIImageViewModel_{" +
                "coverStatus_CoverStatus=" + coverStatus +
                ", actionClickListener_OnClickListener=" + actionClickListener +
                ", contentIconClickListener_OnClickListener=" + contentIconClickListener +
                ", contentTitleClickListener_OnClickListener=" + contentTitleClickListener +
                ", contentTitle_StringAttributeData=" + contentTitle +
                ", isSingleBig_Boolean=" + isSingleBig +
                "}" + super.toString();
    }


    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        if (InstrumentAPI.support($surgeonFlag, "-1305314703")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1305314703", new Object[]{this,Integer.valueOf(totalSpanCount),Integer.valueOf(position),Integer.valueOf(itemCount)})).intValue();
        }

        return totalSpanCount;
    }


    @Override
    protected int getViewType() {
        if (InstrumentAPI.support($surgeonFlag, "-1123756956")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1123756956", new Object[]{this})).intValue();
        }

        return 0;
    }
}
