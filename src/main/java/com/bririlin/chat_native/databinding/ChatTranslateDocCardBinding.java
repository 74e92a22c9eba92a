/*
 * Binds the document translation card, whose layout is placed directly into a caller-supplied
 * parent instead of returning its own root. inflate adds the layout to the parent and then passes
 * that parent to bind. bind resolves seven required children in order and throws
 * NullPointerException naming the first one that is missing, and the holder's root is the view
 * given to bind. Each public method first yields to the static $surgeonFlag hook when the hook
 * supports its key: "1" getRoot, "2" inflate, "3" bind.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.LoadingTextView;

public final class ChatTranslateDocCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final View rootView;

    /**
     * Looked up by id ai_writer_file_card_cl. Because it comes from a lookup below the root, it is
     * a separate object from rootView.
     */
    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout loadingLayout;

    /**
     * The lookup assigns to the custom LoadingTextView type, so a view with this id of another
     * class fails with ClassCastException.
     */
    @NonNull
    public final LoadingTextView titleText;

    @NonNull
    public final TextView progressText;

    static {
        // Runs once at class initialization and passes a fixed constant to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(548130689);
    }

    /**
     * Private, so instances come only from bind after all seven lookups succeed.
     */
    private ChatTranslateDocCardBinding(@NonNull View rootView,
                                 @NonNull ConstraintLayout cardLayout,
                                 @NonNull TextView descriptionText,
                                 @NonNull ProgressBar progressBar,
                                 @NonNull ImageView iconImage,
                                 @NonNull LinearLayout loadingLayout,
                                 @NonNull LoadingTextView titleText,
                                 @NonNull TextView progressText) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.descriptionText = descriptionText;
        this.progressBar = progressBar;
        this.iconImage = iconImage;
        this.loadingLayout = loadingLayout;
        this.titleText = titleText;
        this.progressText = progressText;
    }

    @NonNull
    public static ChatTranslateDocCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTranslateDocCardBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater, parent});
        }
        // Unlike the other bindings, this class has no parentless inflate, because the inflated
        // views must be added to a parent to be found.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, so the layout's views end up under parent,
        // where bind(parent) finds them.
        inflater.inflate(R.layout.chat_translate_doc_card, parent);
        return bind(parent);
    }

    @NonNull
    public static ChatTranslateDocCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTranslateDocCardBinding) surgeon.surgeon$dispatch("3", new Object[]{rootView});
        }
        // id tracks the lookup in progress. For example, if the first five views exist but
        // title_text_view does not, the break leaves id equal to R.id.title_text_view for the
        // error message.
        int id;
        missingId:
        {
            id = R.id.ai_writer_file_card_cl;
            ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.description_text_view;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.file_progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.icon_image_view;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.loading_ll;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            LoadingTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            // Reached only when all seven lookups have returned non-null views.
            return new ChatTranslateDocCardBinding(rootView, cardLayout, descriptionText,
                    progressBar, iconImage, loadingLayout, titleText,
                    progressText);
        }
        // Reached only through a break; the resource name of the failing id makes the exception
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }
}
