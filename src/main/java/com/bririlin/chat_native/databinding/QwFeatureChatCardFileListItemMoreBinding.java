/*
 * Binds the qw_feature_chat_card_file_list_item_more layout, whose ConstraintLayout root holds a
 * TextView and an ImageView. bind finds both by id and keeps them in public final fields. The
 * inflate overloads build the tree and pass it to bind. Each method first lets InstrumentAPI
 * decide, from the static $surgeonFlag and its key, whether surgeon$dispatch answers instead.
 */
package com.bririlin.chat_native.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class QwFeatureChatCardFileListItemMoreBinding implements ViewBinding {
    /**
     * Static and consulted at the start of each method with that method's key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final TextView moreText;
    @NonNull
    public final ImageView moreIcon;
    
    static {
        // Runs once, at class initialization, passing a fixed integer to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1979265036);
    }
    
    /**
     * Stores the three references as given; bind supplies them in this order.
     */
    private QwFeatureChatCardFileListItemMoreBinding(@NonNull final ConstraintLayout root, @NonNull final TextView moreText, @NonNull final ImageView moreIcon) {
        this.root = root;
        this.moreText = moreText;
        this.moreIcon = moreIcon;
    }
    
    @NonNull
    public static QwFeatureChatCardFileListItemMoreBinding bind(@NonNull final View view) {
        final ISurgeon surgeonFlag = QwFeatureChatCardFileListItemMoreBinding.$surgeonFlag;
        // Key "4" stands for bind; when supported, the dispatched result is cast and returned with
        // no lookup.
        final boolean support = InstrumentAPI.support(surgeonFlag, "4");
        if (support) {
            return (QwFeatureChatCardFileListItemMoreBinding)surgeonFlag.surgeon$dispatch("4", new Object[] { view });
        }
        // id holds the view looked up last, named in the error if it is missing
        int id = R.id.more;
        // Only two lookups are made. more_icon is searched for only after more is found, so if
        // both are absent the error names more.
        final TextView moreText = (TextView)ViewBindings.findChildViewById(view, id);
        if (moreText != null) {
            id = R.id.more_icon;
            final ImageView moreIcon = (ImageView)ViewBindings.findChildViewById(view, id);
            if (moreIcon != null) {
                // The bound view is cast to ConstraintLayout, so a root of another type throws
                // ClassCastException.
                return new QwFeatureChatCardFileListItemMoreBinding((ConstraintLayout)view, moreText, moreIcon);
            }
        }
        // id is R.id.more or R.id.more_icon here, whichever lookup returned null, and its resource
        // name goes into the message.
        final Resources resources = view.getResources();
        final String resourceName = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    @NonNull
    public static QwFeatureChatCardFileListItemMoreBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        final ISurgeon surgeonFlag = QwFeatureChatCardFileListItemMoreBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return (QwFeatureChatCardFileListItemMoreBinding)surgeonFlag.surgeon$dispatch("2", new Object[] { layoutInflater });
        }
        // Key "2"; otherwise the call delegates with no parent and no attaching.
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static QwFeatureChatCardFileListItemMoreBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final ISurgeon surgeonFlag = QwFeatureChatCardFileListItemMoreBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return (QwFeatureChatCardFileListItemMoreBinding)surgeonFlag.surgeon$dispatch("3", new Object[] { layoutInflater, viewGroup, attachToParent });
        }
        // attachToRoot is false so the inflated root, not viewGroup, is what bind receives.
        final View inflate = layoutInflater.inflate(R.layout.qw_feature_chat_card_file_list_item_more, viewGroup, false);
        // Requires a non-null viewGroup, since addView is called on it directly.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        final ISurgeon surgeonFlag = QwFeatureChatCardFileListItemMoreBinding.$surgeonFlag;
        // Key "1"; otherwise the stored root is returned.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return (ConstraintLayout)surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }
        return this.root;
    }
}
