/*
 * Binds the item_voice_timbre_official layout to a holder with fourteen required children. They
 * are the action image and text with their containers, two tag images, a gender FrameLayout
 * holding female and male images and a gender TextView, a RelativeLayout with ID root_view, a
 * selection image and a divider. The outer LinearLayout is stored in rootView_, and getRoot
 * returns it. The public rootView field is only the inner root_view child. inflate builds the tree
 * and passes it to bind, which checks the children in a fixed order and throws on the first one
 * missing. Any public method is replaced by surgeon$dispatch when InstrumentAPI.support accepts
 * its key on the static ISurgeon flag.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemVoiceTimbreOfficialBinding implements ViewBinding {
    /**
     * Static hook shared by all instances; each method reads it once into a local before checking
     * and dispatching.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final TextView actionTv;
    @NonNull
    public final ConstraintLayout actionTvLayout;
    @NonNull
    public final ImageView firstTag;
    /**
     * Container typed as FrameLayout; the genderFemale, genderMale and tvGender views are separate
     * fields, found by their own IDs rather than through this container.
     */
    @NonNull
    public final FrameLayout gender;
    @NonNull
    public final ImageView genderFemale;
    @NonNull
    public final ImageView genderMale;
    @NonNull
    public final LinearLayout llyActionImage;
    @NonNull
    public final LinearLayout llyActionTv;
    /**
     * Outermost view of the layout, returned by getRoot; kept apart from the public rootView field
     * below.
     */
    @NonNull
    private final LinearLayout rootView_;
    /**
     * The child with ID root_view, a RelativeLayout inside the outer root; it is not what getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView secondTag;
    @NonNull
    public final ImageView selImg;
    @NonNull
    public final View split1;
    @NonNull
    public final TextView tvGender;

    /**
     * Parameters follow the field order, with the outer root first; bind passes the views in that
     * same order, so a new child has to be added to the constructor, the field list and the lookup
     * chain together.
     */
    private ItemVoiceTimbreOfficialBinding(@NonNull LinearLayout rootView_, @NonNull ImageView actionImage, @NonNull TextView actionTv, @NonNull ConstraintLayout actionTvLayout, @NonNull ImageView firstTag, @NonNull FrameLayout gender, @NonNull ImageView genderFemale, @NonNull ImageView genderMale, @NonNull LinearLayout llyActionImage, @NonNull LinearLayout llyActionTv, @NonNull RelativeLayout rootView, @NonNull ImageView secondTag, @NonNull ImageView selImg, @NonNull View split1, @NonNull TextView tvGender) {
        this.rootView_ = rootView_;
        this.actionImage = actionImage;
        this.actionTv = actionTv;
        this.actionTvLayout = actionTvLayout;
        this.firstTag = firstTag;
        this.gender = gender;
        this.genderFemale = genderFemale;
        this.genderMale = genderMale;
        this.llyActionImage = llyActionImage;
        this.llyActionTv = llyActionTv;
        this.rootView = rootView;
        this.secondTag = secondTag;
        this.selImg = selImg;
        this.split1 = split1;
        this.tvGender = tvGender;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns rootView_, the view passed to bind, not the inner rootView.
        return InstrumentAPI.support(iSurgeon, "1365214835") ? (LinearLayout) iSurgeon.surgeon$dispatch("1365214835", new Object[]{this}) : this.rootView_;
    }

    @NonNull
    public static ItemVoiceTimbreOfficialBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with no parent and no attaching, so the caller receives a detached root.
        return InstrumentAPI.support(iSurgeon, "725767744") ? (ItemVoiceTimbreOfficialBinding) iSurgeon.surgeon$dispatch("725767744", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVoiceTimbreOfficialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1650656139")) {
            return (ItemVoiceTimbreOfficialBinding) iSurgeon.surgeon$dispatch("-1650656139", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so the layout root is returned for bind; attaching is left to
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_voice_timbre_official, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVoiceTimbreOfficialBinding bind(@NonNull View view) {
        // ID of the first child not found; only the exception message reads it.
        int i;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2045758524")) {
            return (ItemVoiceTimbreOfficialBinding) iSurgeon.surgeon$dispatch("2045758524", new Object[]{view});
        }
        // Lookup order is actionImage, actionTv, actionTvLayout, firstTag, gender, gender_female,
        // gender_male, llyActionImage, llyActionTv, root_view, secondTag, sel_img, split1,
        // tvGender. Each lookup runs only if the one before it succeeded.
        ImageView actionImage = (ImageView) ViewBindings.findChildViewById(view, R.id.actionImage);
        if (actionImage != null) {
            TextView actionTv = (TextView) ViewBindings.findChildViewById(view, R.id.actionTv);
            if (actionTv != null) {
                ConstraintLayout actionTvLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.actionTvLayout);
                if (actionTvLayout != null) {
                    ImageView firstTag = (ImageView) ViewBindings.findChildViewById(view, R.id.firstTag);
                    if (firstTag != null) {
                        // The cast to FrameLayout throws ClassCastException if the view with ID
                        // gender has some other type, before any later child is checked.
                        FrameLayout gender = (FrameLayout) ViewBindings.findChildViewById(view, R.id.gender);
                        if (gender != null) {
                            ImageView genderFemale = (ImageView) ViewBindings.findChildViewById(view, R.id.gender_female);
                            if (genderFemale != null) {
                                ImageView genderMale = (ImageView) ViewBindings.findChildViewById(view, R.id.gender_male);
                                if (genderMale != null) {
                                    LinearLayout llyActionImage = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llyActionImage);
                                    if (llyActionImage != null) {
                                        LinearLayout llyActionTv = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llyActionTv);
                                        if (llyActionTv != null) {
                                            // Searches descendants only, so root_view must be a
                                            // child inside the outer LinearLayout, not the outer
                                            // view itself.
                                            RelativeLayout rootView = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.root_view);
                                            if (rootView != null) {
                                                ImageView secondTag = (ImageView) ViewBindings.findChildViewById(view, R.id.secondTag);
                                                if (secondTag != null) {
                                                    ImageView selImg = (ImageView) ViewBindings.findChildViewById(view, R.id.sel_img);
                                                    if (selImg != null) {
                                                        View split1 = ViewBindings.findChildViewById(view, R.id.split1);
                                                        if (split1 != null) {
                                                            // tvGender is checked last, so it is reported only
                                                            // when the other thirteen children are all present.
                                                            TextView tvGender = (TextView) ViewBindings.findChildViewById(view, R.id.tvGender);
                                                            if (tvGender != null) {
                                                                // The outer view is cast to LinearLayout here; any
                                                                // other root type throws ClassCastException after
                                                                // all fourteen lookups have succeeded.
                                                                return new ItemVoiceTimbreOfficialBinding((LinearLayout) view, actionImage, actionTv, actionTvLayout, firstTag, gender, genderFemale, genderMale, llyActionImage, llyActionTv, rootView, secondTag, selImg, split1, tvGender);
                                                            }
                                                            i = R.id.tvGender;
                                                        } else {
                                                            i = R.id.split1;
                                                        }
                                                    } else {
                                                        i = R.id.sel_img;
                                                    }
                                                } else {
                                                    i = R.id.secondTag;
                                                }
                                            } else {
                                                i = R.id.root_view;
                                            }
                                        } else {
                                            i = R.id.llyActionTv;
                                        }
                                    } else {
                                        i = R.id.llyActionImage;
                                    }
                                } else {
                                    i = R.id.gender_male;
                                }
                            } else {
                                i = R.id.gender_female;
                            }
                        } else {
                            i = R.id.gender;
                        }
                    } else {
                        i = R.id.firstTag;
                    }
                } else {
                    i = R.id.actionTvLayout;
                }
            } else {
                i = R.id.actionTv;
            }
        } else {
            i = R.id.actionImage;
        }
        // For example, if every child up to gender is found but gender_female is missing, i is
        // R.id.gender_female and the message names it; the eight children after it are never
        // searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
